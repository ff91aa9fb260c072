/*
 * Walks the game's coin flow. Login opens Authen, and the guest button plus next step lead to a
 * balance report. A billing request the wallet refuses shows a toast and adds no call. Refill
 * opens the buy-coin page, and dismissing it brings another balance report.
 */
package com.drabevex.HappyHappyBread;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.drabevex.api.ApiList;
import com.drabevex.authen.Authen;
import com.drabevex.authen.PassAuthen;
import com.drabevex.tdpsdk.R;
import com.drabevex.tdpsdk.TDP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nativegame.NativeGame;

@RunWith(RobolectricTestRunner.class)
public class GGCoinTest {
	@Test
	public void loginBalancePaymentAndRefill() throws Exception {
		HHBread game = Device.launch();
		JNIHspMgr.GGCoinLogin();
		Device.idle();
		// the player signs in as a guest on the platform's sign-in screen
		final Authen authen = Robolectric.buildActivity(Authen.class, shadowOf(game).getNextStartedActivity()).setup().get();
		authen.findViewById(R.id.authen_guest).performClick();
		Device.until(() -> authen.getFragmentManager().findFragmentById(R.id.mainLayout) instanceof PassAuthen);
		authen.findViewById(R.id.button_nextstep).performClick();
		// Waits for two recorded calls; only the second, the balance, is checked.
		Device.until(() -> NativeGame.calls.size() == 2);
		assertEquals("JNI_showGGCoinBalance(0, GGCoin)", NativeGame.calls.get(1));

		// the platform's wallet answers unpaid: the billing is refused, the game is not told it was paid
		JNIHspMgr.billingGGCoin("Golden bread", "50", "item-3", "social-1", "hhb", "order-77");
		JNIHspMgr.PostRequestGGCoinPayment();
		Device.until(() -> ShadowToast.shownToastCount() == 1);
		assertEquals("Deduction refused: not enough coins", ShadowToast.getTextOfLatestToast());
		assertEquals(2, NativeGame.calls.size());

		JNIHspMgr.GGCoinRefill();
		Device.idle();
		Dialog page = ShadowDialog.getLatestDialog();
		// The page is a dialog whose content view holds the WebView as its first child.
		String url = shadowOf((WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(ApiList.apiBuyCoin + "?app_id=" + HHBread.GG_APP_ID));
		page.dismiss();
		// Dismissing the buy-coin page makes the game hear the balance again, as the third call.
		Device.until(() -> NativeGame.calls.size() == 3);
		assertEquals("JNI_showGGCoinBalance(0, GGCoin)", NativeGame.calls.get(2));
		TDP.tdpAuthen.setAuthenCallBackListener(null); // the SDK keeps it for the whole process
	}
}
