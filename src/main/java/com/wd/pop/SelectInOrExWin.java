/*
 * Shows a centered popup with two rows, internal open and external open, and reports the tapped
 * row to the parent Handler as message 2040 or 2041. When the checkbox is ticked at tap time, the
 * choice is also written to AppInitGlobal.loginInfoRecord as a default. The constructor inflates
 * the layout and builds the popup once. Open_Menu_PopWin shows it and clears the checkbox.
 * Close_Menu_PopWin dismisses it and drops the PopupWindow, so the next open goes through
 * newPopWin and builds a new one around the same inflated layout.
 */
package com.wd.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.wd.adapter.SiwAdapter;
import com.wd.app.AppInitGlobal;

import java.util.ArrayList;
import java.util.List;

import storex.wd.activities.R;

public class SelectInOrExWin {

	private Context context;
	private View parent;
	private View popviewlayout;
	private int openWhere = 0;

	private PopupWindow mPopupWindow = null;

	private ListView siw_ll_lv;
	private CheckBox siw_cb;

	private Handler mParentHandler = null;
	
	/**
	 * mHandler must be non-null, because every row tap sends a message to it without a check.
	 */
	public SelectInOrExWin(Context context, View parent,Handler mHandler) {
		super();
		this.context = context;
		this.parent = parent;
		this.mParentHandler = mHandler;
		init();
	}

	private void init() {
		popviewlayout = View.inflate(context, R.layout.select_inorex_win, null);
		siw_ll_lv = (ListView) popviewlayout.findViewById(R.id.siw_ll_lv);
		siw_cb = (CheckBox) popviewlayout.findViewById(R.id.siw_cb);

		// Row order is significant: position 0 is the internal choice and position 1 the external
		// one, which is how on_Item maps positions to messages and stored values.
		List<String> list = new ArrayList<String>();
		list.add(context.getString(R.string.open_internal_app_opens));
		list.add(context.getString(R.string.open_external_app_opens));

		siw_ll_lv.setAdapter(new SiwAdapter(context, list));
		siw_ll_lv.setOnItemClickListener(on_Item);// listview的Item点击事件

		siw_cb.setOnCheckedChangeListener(onChecked);// checkbox的选择事件

		siw_cb.setChecked(false);

		// The popup exists from construction on, but it is not shown until Open_Menu_PopWin is
		// called.
		newPopWin();
	}

	AdapterView.OnItemClickListener on_Item = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int index,
				long arg3) {

			// Only positions 0 and 1 send a message; any other position sends nothing but still
			// closes the popup.
			if (index == 0)//内部打开
			{
				mParentHandler.sendEmptyMessage(2040);
			} else if (index == 1)//外部打开
			{
				mParentHandler.sendEmptyMessage(2041);
			}
			// The stored OPENDEFAULTWHERE is the position plus one, so tapping the second row with
			// the box ticked stores OPENDEFAULT=1 and OPENDEFAULTWHERE=2.
			if (siw_cb.isChecked()) {
				AppInitGlobal.loginInfoRecord.edit().putInt("OPENDEFAULT", 1)
						.commit();
				AppInitGlobal.loginInfoRecord.edit().putInt("OPENDEFAULTWHERE",
						index + 1).commit();
			}
			Close_Menu_PopWin();
		}
	};

	CompoundButton.OnCheckedChangeListener onChecked = new CompoundButton.OnCheckedChangeListener() {//checkbox事件

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		}
	};

	private void newPopWin() {
		// The popup is reused while it exists; Close_Menu_PopWin sets it to null, which makes this
		// build a fresh one.
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(popviewlayout,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
			// A non-null background together with focusable lets the popup close on outside touch
			// or back press on older platform versions.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setFocusable(true);
		}
	}

	public void Open_Menu_PopWin() {
		newPopWin();
		// The animation style is set after showing, and the update() call at the end applies it to
		// the visible window.
		mPopupWindow.showAtLocation(this.parent, Gravity.CENTER, 0, 0);
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
		// Clears any tick left from an earlier opening, so the default is only saved when the user
		// ticks it again.
		if (siw_cb != null) {
			siw_cb.setChecked(false);
		}
		mPopupWindow.update();
	}

	/**
	 * Does nothing if the popup was never built or is already hidden.
	 */
	public void Close_Menu_PopWin() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			while (mPopupWindow.isShowing()) {

			}
			LinearLayout lin = (LinearLayout) popviewlayout
					.findViewById(R.id.siw_list_layout);
			// The list layout's background is cleared before the popup reference is dropped.
			lin.setBackgroundDrawable(null);
			mPopupWindow = null;
			System.gc();
		}
	}
}
