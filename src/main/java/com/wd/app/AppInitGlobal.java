/*
 * Sets up, in onCreate and so before any activity starts, the static preferences store and login
 * record that the rest of the app reads and changes.
 */
package com.wd.app;

import android.app.Application;
import android.content.SharedPreferences;

import com.wd.bean.LoginRegisterInfo;

/**
 * The Application: sets up the state that the whole app shares.
 */
public class AppInitGlobal extends Application {

	public static SharedPreferences loginInfoRecord;
	public static LoginRegisterInfo login_registerinfo;
	//切换前WIFI的网络ID
	public static int curWifiNetworkId = -1;

	@Override
	public void onCreate() {
		super.onCreate();
		loginInfoRecord = getSharedPreferences("loginInfoRecord", MODE_PRIVATE);
		login_registerinfo = new LoginRegisterInfo();
	}
}
