/*
 * Local-mode object with the same switching as the device one. Even intoLocal here replaces the
 * current object with a new one.
 */
package com.wd.logic;

import com.wd.activities.MainBrowerActivity;

/**
 * Mode for the files of this device.
 */
public class LocalHandleLogicImpl implements HandleLogic {

	@Override
	public void closeWifiSettingWin() {
		// The app has no Wi-Fi settings window to close.
	}

	@Override
	public void intoLocal() {
		MainBrowerActivity.setCurrHandle(true);
	}

	@Override
	public void intoDevice() {
		MainBrowerActivity.setCurrHandle(false);
	}
}
