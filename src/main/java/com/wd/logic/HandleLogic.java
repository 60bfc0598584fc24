/*
 * Contract for the two mode objects that MainBrowerActivity.setCurrHandle swaps in.
 */
package com.wd.logic;

/**
 * The current mode of the app: local (LocalHandleLogicImpl) or Wi-Fi disk (DeviceHandleLogicImpl).
 */
public interface HandleLogic {

	void closeWifiSettingWin();

	void intoLocal();

	void intoDevice();
}
