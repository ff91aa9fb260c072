/*
 * Robolectric tests of the reward center screen against the platform's reward server, with
 * Chartboost driven through its static fields. open sets the app id, secret and per-run UID, taps
 * the MainSDK button, and builds the ActivityRewardCenter it started. postback asks the ad-network
 * reward API to credit a custom id that the center signed. The tests check app 1001's tutorial,
 * coin amounts, slot and daily quota, what app 1002 hides or disables, and each ad button's signed
 * custom id and no-ad toast.
 */
package com.drabevex.reward;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.drabevex.tdpsdk.R;
import com.drabevex.utility.Await;
import com.drabevex.utility.Utility;
import com.drabevex.variable.TDPGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class RewardCenterTest {

	/** The server keeps users' quotas and actions for as long as it runs: each run has its own users. */
	static final String RUN = "-" + Long.toString(System.currentTimeMillis(), 36);

	/** Opens the reward center from the MainSDK button as app 1001 or 1002, and waits for its ad-network list. */
	static ActivityRewardCenter open(String app, String uid) throws Exception {
		// The secret follows the app id ("reward-secret-1001" for app 1001), and the buttons test
		// recomputes signatures with it.
		TDPGlobal.APP_ID = app;
		TDPGlobal.SECRET_KEY = "reward-secret-" + app;
		TDPGlobal.UID = uid + RUN;
		// Cleared, so the wait below ends only once the new center has set its own delegate and
		// hidden its progress bar.
		Chartboost.delegate = null;
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The MainSDK button starts the reward center with an intent that Robolectric only
		// records, so the center is built here from it.
		new MainSDK(host, null).findViewById(R.id.button_s).performClick();
		Intent intent = shadowOf(host).getNextStartedActivity();
		ActivityRewardCenter center = Robolectric.buildActivity(ActivityRewardCenter.class, intent).setup().get();
		Await.until(() -> ActivityRewardCenter.progressBar.getVisibility() == View.GONE && Chartboost.delegate != null);
		return center;
	}

	static int background(Activity a, int id) {
		// The resource id the view's background was created from, which tells which drawable a
		// button shows.
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** What the ad network's server would send after a watched ad: the custom id the app signed. */
	static String postback(Activity a, String type) throws Exception {
		// customId signs the values and leaves the result in Chartboost.customId, which is
		// URL-encoded into the request.
		ActivityRewardCenter.chartBoost.customId("127.0.0.1", type, "1");
		URL url = new URL("http://api.platform.example/PlatformAppToolsAPI/API_Ads_Network.svc/ws_ads_network_reward?custom_id="
				+ URLEncoder.encode(Chartboost.customId, "UTF-8"));
		try (Scanner s = new Scanner(url.openStream())) {
			// The \A delimiter matches only at the start of input, so next returns the whole
			// response as one token.
			return s.useDelimiter("\\A").next();
		}
	}

	@Test
	public void screenShowsTutorialRewardsQuotasSlotsAndRewardsReceived() throws Exception {
		ActivityRewardCenter center = open("1001", "u-screen");
		// The first dialog shown after open is the tutorial; closing it saves the showTutorial
		// preference.
		Dialog tutorial = ShadowDialog.getShownDialogs().get(0);
		assertTrue(tutorial.isShowing());
		tutorial.findViewById(R.id.imageView6).performClick();
		assertFalse(tutorial.isShowing());
		assertEquals("showTutorial", Utility.loadSavedPreferences(center, "showTutorial"));

		assertEquals("10", ((TextView) center.findViewById(R.id.textView_coin_ads)).getText().toString());
		assertEquals("20", ((TextView) center.findViewById(R.id.textView_coin_video)).getText().toString());
		assertEquals("50", ((TextView) center.findViewById(R.id.textView_coin_install)).getText().toString());
		assertEquals(View.VISIBLE, center.findViewById(R.id.view_vidio_tdp).getVisibility());
		center.findViewById(R.id.imageView_slot1).performClick();
		assertEquals("http://www.platform.example/reward/promo1001.html", shadowOf(center).getNextStartedActivity().getDataString());

		// Install & Run allows one reward a day: once credited, its quota is 0, and the reward is told once.
		assertTrue(postback(center, "3").contains("\"true\""));
		assertTrue(postback(center, "3").contains("No quota left"));
		// Reopened with the quota used, the install button is gray and disabled with no coin
		// amount, while the video button stays enabled.
		center = open("1001", "u-screen");
		assertFalse(center.findViewById(R.id.btn_install).isEnabled());
		assertEquals(R.drawable.install_gray, background(center, R.id.btn_install));
		assertEquals("", ((TextView) center.findViewById(R.id.textView_coin_install)).getText().toString());
		assertTrue(center.findViewById(R.id.btn_video).isEnabled());
		Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		String told = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The Thai alert reports the 50 Coin install reward. Two shown dialogs in all means the
		// tutorial, dismissed once already, did not show again on reopening.
		assertTrue(told, told.startsWith("ท่านได้รับ 50 Coin จากการ Install & Run 20"));
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void slotsHideOrDisableWhatTheAppLacks() throws Exception {
		// For app 1002 the install & run part is hidden and slot 1 is disabled. The video, install
		// and watch parts are gone too, leaving touch-and-earn at 10 coins.
		ActivityRewardCenter center = open("1002", "u-slots");
		Await.until(() -> center.findViewById(R.id.installrun).getVisibility() == View.GONE);
		assertFalse(center.findViewById(R.id.imageView_slot1).isEnabled());
		for (int id : new int[] {R.id.view_vidio_tdp, R.id.view_install_tdp, R.id.watchearn}) {
			assertEquals(View.GONE, center.findViewById(id).getVisibility());
		}
		assertEquals(View.VISIBLE, center.findViewById(R.id.touchearn).getVisibility());
		assertEquals("10", ((TextView) center.findViewById(R.id.textView_coin_ads)).getText().toString());
	}

	@Test
	public void adButtonsSignTheCustomIdAndTellWhenNoAdCame() throws Exception {
		ActivityRewardCenter center = open("1001", "u-buttons");
		String device = Utility.getDeviceID(center);
		int[] buttons = {R.id.btn_chatboot_ads, R.id.btn_video, R.id.btn_install};
		String[] types = {"4", "1", "3"}, told = {"No Interstitial", "No Video", "No More Apps"};
		for (int i = 0; i < 3; i++) {
			// Both are reset each round, so the wait and the split see only what this button
			// produced.
			Chartboost.customId = null;
			ShadowToast.reset();
			((Button) center.findViewById(buttons[i])).performClick();
			Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(told[i], ShadowToast.getTextOfLatestToast());
			String[] id = Chartboost.customId.split("\\|");
			// The fields are the UID, device id, app 1001, the button's type, "1", a 127.x client
			// IP, and last the MD5 of the first six joined by "|" plus "|reward-secret-1001". For
			// example, the video button gives type "1".
			assertEquals(TDPGlobal.UID + "|" + device + "|1001|" + types[i] + "|1", String.join("|", java.util.Arrays.copyOf(id, 5)));
			assertTrue(id[5].startsWith("127."));
			assertEquals(Utility.md5(String.join("|", java.util.Arrays.copyOf(id, 6)) + "|reward-secret-1001"), id[6]);
		}
		// Chartboost is also given the app id cb-app-1001.
		assertEquals("cb-app-1001", Chartboost.appId);
	}
}
