/*
 * Shows the entries of the WDisk folder as a list and lets the user open or delete one. A tap or
 * long press first stores the entry in selectFile. A tap then either opens it at once from the
 * saved default or shows SelectInOrExWin. A long press or Back shows ShowInfoWin. Both popups get
 * mHandler, whose message codes trigger the open, the delete and reload, or the close. onCreate
 * starts in local mode and registers WIFIReceiver, and onDestroy unregisters it.
 */
package com.wd.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wd.adapter.SiwAdapter;
import com.wd.app.AppInitGlobal;
import com.wd.dao.LocalHandleDaoImpl;
import com.wd.logic.DeviceHandleLogicImpl;
import com.wd.logic.HandleLogic;
import com.wd.logic.LocalHandleLogicImpl;
import com.wd.pop.SelectInOrExWin;
import com.wd.pop.ShowInfoWin;
import com.wd.receiver.WIFIReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import storex.wd.activities.R;

/**
 * 文件浏览主界面: lists the files of /sdcard/WDisk.
 */
public class MainBrowerActivity extends Activity {

	/**
	 * Static so code outside this activity, such as the HandleLogic implementations, can switch
	 * the mode. Every switch goes through setCurrHandle and replaces the object.
	 */
	public static HandleLogic mCurrHandleLogic = null;

	private ListView main_lv;
	/**
	 * Kept parallel to the adapter's names, because loadFiles fills both in one loop. List
	 * position i is therefore fileList.get(i).
	 */
	private List<File> fileList = new ArrayList<File>();
	/**
	 * Set before any popup opens; openFile and the delete code in mHandler act on it later.
	 */
	private File selectFile;
	/**
	 * Only one info popup exists at a time: showInfo closes the previous one, and code 2007 closes
	 * the current one.
	 */
	private ShowInfoWin showInfoWin;
	private WIFIReceiver wifiReceiver;

	/**
	 * @param isLocal true本地模式 false设备模式
	 */
	public static void setCurrHandle(boolean isLocal) {
		// Each call builds a fresh object with no fields, so the mode is told only by its class.
		if (isLocal) {
			mCurrHandleLogic = new LocalHandleLogicImpl();
		} else {
			mCurrHandleLogic = new DeviceHandleLogicImpl();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_brower);
		main_lv = (ListView) findViewById(R.id.main_lv);
		main_lv.setOnItemClickListener(on_Item);
		main_lv.setOnItemLongClickListener(on_LongItem);
		// Must follow the findViewById above, since loadFiles sets the adapter on main_lv.
		loadFiles();

		// Runs on every onCreate, so a new activity resets the shared mode even if a receiver had
		// switched it.
		setCurrHandle(true);//启动时为本地模式
		wifiReceiver = new WIFIReceiver();
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		// Registered here and unregistered in onDestroy, tying the receiver to this activity's
		// lifetime.
		registerReceiver(wifiReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(wifiReceiver);
		super.onDestroy();
	}

	private void loadFiles() {
		// Cleared first so a reload after a delete keeps no stale entries.
		fileList.clear();
		List<String> names = new ArrayList<String>();
		// listFiles returns null when the folder is missing or unreadable; the list then shows
		// empty instead of failing.
		File[] files = new File("/sdcard/WDisk").listFiles();
		if (files != null) {
			for (File f : files) {
				fileList.add(f);
				names.add(f.getName());
			}
		}
		// The rows come in whatever order listFiles gives; nothing sorts them.
		main_lv.setAdapter(new SiwAdapter(this, names));
	}

	/**
	 * @param external true由其他应用打开 false默认打开
	 */
	private void openFile(boolean external) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				MimeTypeMap.getFileExtensionFromUrl(selectFile.getName()));
		intent.setDataAndType(Uri.fromFile(selectFile), type == null ? "*/*" : type);
		if (external) {
			// The chooser wraps the view intent in EXTRA_INTENT, so the user picks the app every
			// time.
			intent = Intent.createChooser(intent, null);
		}
		startActivity(intent);
	}

	/**
	 * okhowdo is passed through unchanged; the callers use "delete" and "exit".
	 */
	private void showInfo(String okhowdo) {
		if (showInfoWin != null) {
			showInfoWin.Close_Menu_PopWin();
		}
		showInfoWin = new ShowInfoWin(this, main_lv, mHandler, okhowdo);
		showInfoWin.Open_Menu_PopWin();
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2004://删除
				// Deletes recursively, then reloads so fileList and the rows match the disk again.
				new LocalHandleDaoImpl(MainBrowerActivity.this).deleteFile(selectFile.getPath());
				loadFiles();
				break;
			case 2007://关闭提示框
				showInfoWin.Close_Menu_PopWin();
				break;
			case 2040://内部打开
				openFile(false);
				break;
			case 2041://外部打开
				openFile(true);
				break;
			default:
				break;
			}
		}
	};

	AdapterView.OnItemClickListener on_Item = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int index,
				long arg3) {
			// index is a list position and is valid in fileList because both are filled together.
			selectFile = fileList.get(index);
			// OPENDEFAULT 1 means a default was saved. OPENDEFAULTWHERE 2 then means the chooser;
			// any other value, and 1 when absent, means the direct viewer. With no saved default,
			// the popup asks.
			if (AppInitGlobal.loginInfoRecord.getInt("OPENDEFAULT", 0) == 1) {
				openFile(AppInitGlobal.loginInfoRecord.getInt("OPENDEFAULTWHERE", 1) == 2);
			} else {
				new SelectInOrExWin(MainBrowerActivity.this, main_lv, mHandler)
						.Open_Menu_PopWin();
			}
		}
	};

	AdapterView.OnItemLongClickListener on_LongItem = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				int index, long arg3) {
			selectFile = fileList.get(index);
			showInfo("delete");
			// Returning true consumes the long press.
			return true;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never leaves directly; it always asks through the exit popup.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showInfo("exit");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
