/*
 * Robolectric tests of TDP's tool calls, each run on a fresh activity with a TDP for app-8, secret
 * tool-secret and UID 501. A push token is confirmed by the ApiAuthen log, and event links get a
 * signed param. App detail and IP country arrive through callbacks, and the network checks follow
 * whatever active network the shadow ConnectivityManager reports.
 */
package com.drabevex.tdpsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drabevex.api.ApiList;
import com.drabevex.callback.CallBackCheckAppDetial;
import com.drabevex.callback.CheckIP;
import com.drabevex.utility.Await;
import com.drabevex.utility.Utility;
import com.drabevex.variable.TDPGlobal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	/**
	 * Results from both listeners of the detail test, in arrival order.
	 */
	final List<String> got = new ArrayList<String>();
	Activity activity;
	TDP tdp;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		tdp = new TDP(activity, "app-8", "tool-secret");
		TDPGlobal.UID = "501";
	}

	@Test
	public void deviceTokenReachesThePlatform() throws Exception {
		// System.nanoTime makes each run's token different.
		tdp.GGNotification("push-token-" + System.nanoTime());
		// Success is visible only as a "Device token added" line under the ApiAuthen log tag.
		Await.until(() -> ShadowLog.getLogsForTag("ApiAuthen").stream().anyMatch(l -> l.msg.contains("Device token added")));
	}

	@Test
	public void urlWithEventParameterSignsTheLink() {
		String url = tdp.urlWithEventParameter("http://game.example/event?id=4");
		String prefix = "http://game.example/event?id=4&param=501|" + Utility.getDeviceID(activity) + "|app-8|";
		assertTrue(url, url.startsWith(prefix));
		// 7 is the length of "&param=", so signed starts at the UID; the text after its last "|"
		// is the MD5 of the rest plus "|tool-secret".
		String signed = url.substring(url.indexOf("&param=") + 7);
		String values = signed.substring(0, signed.lastIndexOf("|"));
		assertEquals(Utility.md5(values + "|tool-secret"), signed.substring(signed.lastIndexOf("|") + 1));
		// Without a query the param is appended with "?" instead of "&".
		assertTrue(tdp.urlWithEventParameter("http://game.example/event").startsWith("http://game.example/event?param=501|"));
	}

	@Test
	public void appDetailAndCheckIpReport() throws Exception {
		tdp.setCallCheckAppDetailForGG(new CallBackCheckAppDetial() {
			public void onSuccess(String detail) { got.add(detail); }
			public void onFailure(String msg) { got.add("failed " + msg); }
		});
		tdp.AppDetailForGG(String.format(ApiList.apiDisplayShow, "app-8", "10.0.0.1"));
		tdp.setCheckIP(new CheckIP() {
			public void onSuccess(String country) { got.add("country " + country); }
			public void onFailure(String msg) { got.add("failed " + msg); }
		});
		// The two calls can finish in either order, so the test waits for two entries and then
		// looks for each one.
		Await.until(() -> got.size() == 2);
		assertTrue(got.toString(), got.contains("country TH"));
		assertTrue(got.toString(), got.stream().anyMatch(g -> g.contains("\"AppID\":\"app-8\"")));
	}

	@Test
	public void networkChecksFollowTheActiveNetwork() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		// A connected mobile network counts as online and as mobile. On Wi-Fi
		// isVisibleMobileCharging is false, and with no active network there is no connection.
		assertTrue(tdp.checkConnectInyernet());
		assertTrue(tdp.isVisibleMobileCharging());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertFalse(tdp.isVisibleMobileCharging());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(tdp.checkConnectInyernet());
	}
}
