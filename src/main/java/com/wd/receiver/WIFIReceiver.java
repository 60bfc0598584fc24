/*
 * Handles Wi-Fi and connectivity broadcasts, though only CONNECTIVITY_ACTION leads to any action;
 * the Wi-Fi state and network state broadcasts are just logged. intoWhere uses the connection
 * info's SSID, the network type and the connected flag to choose between intoLocal and intoDevice.
 * Each of these runs on a new thread and swaps the static MainBrowerActivity.mCurrHandleLogic and
 * the global login info. netConnectMode keeps the last recorded outcome. A recorded
 * MOBILE_DISCONNECT blocks the switch to device mode on later Wi-Fi connects.
 */
package com.wd.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.wd.activities.MainBrowerActivity;
import com.wd.app.AppInitGlobal;
import com.wd.logic.DeviceHandleLogicImpl;
import com.wd.logic.LocalHandleLogicImpl;

/**
 * 侦听WIFI变化的广播
 */
public class WIFIReceiver extends BroadcastReceiver {
	
	/**
	 * Fetched again on every onReceive; both worker threads set it to null after use.
	 */
	private WifiManager wifiManager;
	private Context mContext;
	
	//连接标记
	private int netConnectMode = 0;
	//控制连接
	private int wifiCounnectFlag = 0;
	/**
	 * These four codes are the only values ever written to netConnectMode besides its initial 0.
	 */
	private  final static int WIFI_CONNECT =  101;//WIFI连接上
	private  final static int MOBILE_CONNECT =  102;//手机移动网络连接上
	private  final static int WIFI_DISCONNECT = 201;//WIFI断开
	private  final static int MOBILE_DISCONNECT = 202;//手机移动网络断开
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		mContext = context;
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		
		//WIFI开关发生变化(开，关，正在打开，正在关闭）
		if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			
			Log.e("Debug", "Setting wifistate: "+wifiManager.getWifiState());
			Log.e("Debug", "Settting wifissid:"+wifiManager.getConnectionInfo().getNetworkId());
			
		//WIFI连接上某SSID的WIFI   
		}else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {  
			Log.e("Debug", "Setting isConnected: "
					+ "NETWORK_STATE_CHANGED_ACTION");
			
		}else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			//网络状态发生变化，包括在WiFi或者GPRS接入情况下，网络状态发生变化都会发送此广播
			NetworkInfo netInfo = intent
					.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			//Wifi的连接状态 state CONNECTED or DISCONNECTED 
			Log.e("Debug", "Setting isConnected: "
					+ netInfo.isConnected());
			// The connected flag is inverted into intoWhere's disconnected argument.
			if (netInfo.isConnected()) {
				intoWhere(context, netInfo, false);
			} else {
				intoWhere(context, netInfo, true);
			}
			
		} 
		else if (action.equals("otherNetwork")) {
	           
        }
		
	}

	/**
	 * 网络变化处理操作
	 * @param context
	 * @param info
	 * @param disconnected true断开 false连接
	 */
	private void intoWhere(Context context, NetworkInfo info, boolean disconnected) {

		// If there is no WifiManager or no connection info, the broadcast causes no action at all.
		if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
			
			// With a null SSID the disconnected flag is ignored. A Wi-Fi event goes to local mode
			// and records WIFI_DISCONNECT, and any other type records MOBILE_DISCONNECT.
			if (wifiManager.getConnectionInfo().getSSID()==null) {
				
				if (info.getType() == ConnectivityManager.TYPE_WIFI) {//WIFI
					
					System.out.println("intoLocal 1");
					System.out.println("WIFI_DISCONNECT");
	
					intoLocal();
					netConnectMode = WIFI_DISCONNECT;
					
				} else {
					
					System.out.println("MOBILE_DISCONNECT");
					netConnectMode = MOBILE_DISCONNECT;
				}

			} else {
				
				// A Wi-Fi loss switches to local mode without changing netConnectMode; a mobile
				// loss records MOBILE_CONNECT.
				if (disconnected) { //移动网络或WIFI断开

					if (info.getType() == ConnectivityManager.TYPE_WIFI) {//WIFI
						intoLocal();
					} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
						System.out.println("MOBILE_CONNECT");
						netConnectMode = MOBILE_CONNECT;
					}
					
				} else {
					
					if (info.getType() == ConnectivityManager.TYPE_WIFI) {//WIFI

						// Example: an earlier null-SSID mobile event stored 202, so this Wi-Fi
						// connect skips intoDevice and leaves 202. Later Wi-Fi connects skip too,
						// until a mobile event stores another code.
						if (netConnectMode != MOBILE_DISCONNECT) {

							System.out.println("intoDevice 1");
							System.out.println("WIFI_CONNECT");
							
							intoDevice();
							netConnectMode = WIFI_CONNECT;
						}
					} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {//移动网络
						
						System.out.println("MOBILE_CONNECT");
						netConnectMode = MOBILE_CONNECT;
	
					}
				}
			}
		}
	}

	/**
	 * 移动网络模式
	 */
	private void intoLocal() {
		// Runs off the broadcast thread and reads and writes static state shared with
		// MainBrowerActivity and AppInitGlobal.
		new Thread(new Runnable() {

			@Override
			public void run() {
				
				// When no handle logic exists yet, one is created with true here; intoDevice
				// passes false.
				if (MainBrowerActivity.mCurrHandleLogic == null) {
					MainBrowerActivity.setCurrHandle(true);
				}
				// The login ID, IP, user name and password are cleared on every call, even when
				// already in local mode.
				AppInitGlobal.login_registerinfo.setID("");
				AppInitGlobal.login_registerinfo.setIP("");
				AppInitGlobal.login_registerinfo.setUserName("");
				AppInitGlobal.login_registerinfo.setUserPwd("");
				// The switch and the saved network ID only happen when the current logic is not
				// already LocalHandleLogicImpl.
				if (!(MainBrowerActivity.mCurrHandleLogic instanceof LocalHandleLogicImpl)) {//来自WiFi模式
					
					if (MainBrowerActivity.mCurrHandleLogic != null) {
						MainBrowerActivity.mCurrHandleLogic.closeWifiSettingWin();
						MainBrowerActivity.mCurrHandleLogic.intoLocal();
					}
					//记录切换前WIFI的网络ID
					if (wifiManager != null 
							&& wifiManager.getConnectionInfo() != null) {
						
						// Keeps the network ID of the Wi-Fi that was in use before switching, for
						// later code that reads curWifiNetworkId.
						AppInitGlobal.curWifiNetworkId = wifiManager.getConnectionInfo().getNetworkId();
					}
					wifiManager = null;
				}
			}
		}).start();
		
	}

	/**
	 * wifi接入模式
	 */
	private void intoDevice() {
		new Thread(new Runnable() {

			@Override
			public void run() {
		
				if (MainBrowerActivity.mCurrHandleLogic == null) {
					MainBrowerActivity.setCurrHandle(false);
				}

				// Switching happens only when the current logic is not already
				// DeviceHandleLogicImpl; otherwise the thread does nothing further.
				if (!(MainBrowerActivity.mCurrHandleLogic instanceof DeviceHandleLogicImpl)) {
					
					if (MainBrowerActivity.mCurrHandleLogic != null) {
					
						MainBrowerActivity.mCurrHandleLogic.intoDevice();
					}
					// Records the ID of the network just connected, then drops the manager so the
					// next broadcast fetches it again.
					AppInitGlobal.curWifiNetworkId = wifiManager.getConnectionInfo()
							.getNetworkId();
					wifiManager = null;
				}
			}
		}).start();
	}
}
