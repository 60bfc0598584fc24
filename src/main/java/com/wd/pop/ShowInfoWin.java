/*
 * Shows a full-screen confirm dialog whose message and OK action depend on the okhowdo string.
 * "delete" and "exit" set their own text, while other values keep the layout's text. Both buttons
 * first go through show_info_cancel, which sends message 2007 to the handler. OK then sends 2004
 * for "delete". For "exit" it deletes the temp folder, finishes the Activity and kills the
 * process. The popup is created fresh on every Open_Menu_PopWin and dropped on Close_Menu_PopWin.
 */
package com.wd.pop;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wd.dao.LocalHandleDaoImpl;

import storex.wd.activities.R;

public class ShowInfoWin  {

	private Context context;
	private View parent;
	private View popviewlayout;

	private PopupWindow mPopupWindow = null;

	private Button show_info_cancel_bt, show_info_ok_bt;
	private TextView show_info_tx;
	private Handler mhandler;
	private String okhowdo;

	/**
	 * Builds no views and sets no fields, so Open_Menu_PopWin cannot work on an instance made this
	 * way.
	 */
	public ShowInfoWin() {
		super();
	}

	/**
	 * okhowdo must be non-null, since init and show_info_ok call equals on it.
	 */
	public ShowInfoWin(Context context, View parent, Handler mHandler,
			String okhowdo) {
		super();
		this.context = context;
		this.parent = parent;
		this.mhandler = mHandler;
		this.okhowdo = okhowdo;
		init();
	}

	/**
	 * Same as the other constructor with the handler and okhowdo in swapped order.
	 */
	public ShowInfoWin(Context context, View parent, String okhowdo,
			Handler mhandler) {
		super();
		this.context = context;
		this.parent = parent;
		this.okhowdo = okhowdo;
		this.mhandler = mhandler;
		init();
	}

	private void init() {
		popviewlayout = View.inflate(context, R.layout.show_info_win, null);
		show_info_cancel_bt = (Button) popviewlayout
				.findViewById(R.id.show_info_cancel_bt);
		show_info_ok_bt = (Button) popviewlayout
				.findViewById(R.id.show_info_ok_bt);
		show_info_tx = (TextView) popviewlayout.findViewById(R.id.show_info_tx);
		show_info_cancel_bt.setText(R.string.cancel);
		show_info_ok_bt.setText(R.string.ok);
		//删除
		if (okhowdo.equals("delete")) {
			// Only "delete" and "exit" set a message here; "ok", "Expiry_date" and any other value
			// keep whatever text the layout defines.
			show_info_tx.setText(R.string.delete_ok);
		}else if (okhowdo.equals("exit")) {//退出
			show_info_tx.setText(R.string.exit_info);
		}else if (okhowdo.equals("ok")) {
			
			
		}else if (okhowdo.equals("Expiry_date")) {
			
			
		}
		// One listener serves both buttons and dispatches on the clicked view's id.
		show_info_cancel_bt.setOnClickListener(btn_onClick);
		show_info_ok_bt.setOnClickListener(btn_onClick);

	}

	View.OnClickListener btn_onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.show_info_cancel_bt:
				show_info_cancel();
				break;
			case R.id.show_info_ok_bt:
				show_info_ok();
				break;
			default:
				break;
			}
		}
	};

	private void show_info_ok() {

		// The cancel path runs first, so for "delete" the handler receives 2007 and then 2004, in
		// that order.
		show_info_cancel();
		if (okhowdo.equals("delete")) {
			mhandler.sendEmptyMessage(2004);
		} else if (okhowdo.equals("exit")) {
			
			//删除缓冲区
			// On exit, the temp folder is deleted before the Activity finishes and the process is
			// killed. context must be an Activity for this cast.
			new LocalHandleDaoImpl(context).deleteFile("/sdcard/WDisk/tmp");
			
			((Activity) context).finish();
			
			// Kills the app's own process right after finish(), so nothing queued after this point
			// runs.
			android.os.Process.killProcess(android.os.Process.myPid());   //获取PID 
		}
		
	}

	/**
	 * Does not dismiss the popup itself; closing is left to whoever handles message 2007 on the
	 * handler.
	 */
	private void show_info_cancel() {

		show_info_cancel_bt.setFocusable(false);
		mhandler.sendEmptyMessage(2007);

	}

	/**
	 * Builds a new PopupWindow on every call, filling the parent, and does not reuse an earlier
	 * one.
	 */
	public void Open_Menu_PopWin() {
		mPopupWindow = new PopupWindow(popviewlayout,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, false);
		mPopupWindow.showAtLocation(this.parent, Gravity.CENTER, 0, 0);
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
		mPopupWindow.update();
	}

	public void Close_Menu_PopWin() {
		// Does nothing if the popup was never opened or is already hidden; afterwards mPopupWindow
		// is null again.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			while (mPopupWindow.isShowing()) {

			}
			LinearLayout lin = (LinearLayout) popviewlayout
					.findViewById(R.id.show_info_layout);
			lin.setBackgroundDrawable(null);
			mPopupWindow = null;
			System.gc();
		}
	}

	/**
	 * Returns null before the first open and after a close.
	 */
	public PopupWindow getmPopupWindow() {
		return mPopupWindow;
	}

	public void setmPopupWindow(PopupWindow mPopupWindow) {
		this.mPopupWindow = mPopupWindow;
	}
	
	
}
