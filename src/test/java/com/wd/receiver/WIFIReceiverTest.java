/*
 * Robolectric tests that send connectivity broadcasts to the WIFIReceiver registered by a started
 * MainBrowerActivity, then check the shared mode. setUp gives the shadow Wi-Fi manager a
 * connection with network ID 7. When Wi-Fi connects, the mode must switch to device and store that
 * ID. When it drops, the mode must return to local and the login record must be emptied. Mobile
 * changes must leave the mode alone. The checks poll or wait, so a switch that lands after the
 * broadcast returns is still seen.
 */
package com.wd.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.wd.activities.MainBrowerActivity;
import com.wd.app.AppInitGlobal;
import com.wd.logic.DeviceHandleLogicImpl;
import com.wd.logic.LocalHandleLogicImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WIFIReceiverTest {

	private Context app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("disk");
		shadowOf(info).setNetworkId(7);
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		// Starting the activity registers the receiver and resets the mode to local.
		Robolectric.buildActivity(MainBrowerActivity.class).setup();
	}

	private void send(int type, boolean connected) {
		Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		// The connected flag sets both the detailed state and isConnected, so the two never
		// disagree.
		intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, connected));
		app.sendBroadcast(intent);
		// Idling delivers the broadcast queued by sendBroadcast.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls up to 100 times at 20 ms, about two seconds, then asserts once more so a wrong mode
	 * fails.
	 */
	private void await(Class<?> mode) throws InterruptedException {
		for (int i = 0; i < 100 && !mode.isInstance(MainBrowerActivity.mCurrHandleLogic); i++) {
			Thread.sleep(20);
		}
		assertTrue(mode.isInstance(MainBrowerActivity.mCurrHandleLogic));
	}

	@Test
	public void wifiSwitchesBetweenDeviceAndLocal() throws Exception {
		send(ConnectivityManager.TYPE_WIFI, true);
		await(DeviceHandleLogicImpl.class);
		// 7 is the network ID given to the shadow connection in setUp.
		assertEquals(7, AppInitGlobal.curWifiNetworkId);

		// Filled first, so empty strings after the drop show they were cleared and are not just
		// the defaults.
		AppInitGlobal.login_registerinfo.setID("1");
		AppInitGlobal.login_registerinfo.setIP("2");
		AppInitGlobal.login_registerinfo.setUserName("u");
		AppInitGlobal.login_registerinfo.setUserPwd("p");
		send(ConnectivityManager.TYPE_WIFI, false);
		await(LocalHandleLogicImpl.class);
		assertEquals("", AppInitGlobal.login_registerinfo.getID());
		assertEquals("", AppInitGlobal.login_registerinfo.getIP());
		assertEquals("", AppInitGlobal.login_registerinfo.getUserName());
		assertEquals("", AppInitGlobal.login_registerinfo.getUserPwd());
	}

	@Test
	public void mobileChangesKeepTheMode() throws Exception {
		send(ConnectivityManager.TYPE_MOBILE, true);
		// A fixed wait, because the expected outcome is no change, which polling cannot wait for.
		Thread.sleep(200);
		assertTrue(MainBrowerActivity.mCurrHandleLogic instanceof LocalHandleLogicImpl);

		// Forces device mode, so the next check shows that losing mobile data does not return to
		// local.
		MainBrowerActivity.setCurrHandle(false);
		send(ConnectivityManager.TYPE_MOBILE, false);
		Thread.sleep(200);
		assertTrue(MainBrowerActivity.mCurrHandleLogic instanceof DeviceHandleLogicImpl);
	}
}
