/*
 * Covers the payment calls of TDP: the buy-coin page for each PaymentGroup, and the
 * mobile-charging page opened either in the game's WebView or as the MobileWebView activity. It
 * also covers looking up a charge's result and naming the operator from the network code. Pages
 * are never rendered. Instead, a test reads the URL the WebView last loaded and fetches it with
 * Platform.http to inspect the HTML. Outcomes reported through listeners land in p.got.
 */
package com.drabevex.authen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.drabevex.GetAll.MobileWebView;
import com.drabevex.GetAll.UserProFile;
import com.drabevex.api.ApiList;
import com.drabevex.callback.CallbackGetOperatorName;
import com.drabevex.callback.OnMobileChargingListener;
import com.drabevex.tdpsdk.R;
import com.drabevex.utility.Await;
import com.drabevex.variable.DeveloperStatus;
import com.drabevex.variable.LoginType;
import com.drabevex.variable.PaymentGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	Platform p = new Platform();

	/**
	 * Signs in as a guest and returns only once the profile has arrived.
	 */
	void signIn() throws Exception {
		p.tdp.authen(null, null, null, LoginType.Guest);
		Await.until(() -> p.last(UserProFile.class) != null);
	}

	@Test
	public void buyCoinPageShowsTheChannelsOfEachGroup() throws Exception {
		signIn();
		WebView webView = new WebView(p.game);
		// Each row is a PaymentGroup name followed by the channel labels its page must list, and
		// All lists all three. For the ScratchCard row, the length is 2, so exactly one list item
		// is expected.
		String[][] shown = {{"All", "Scratch card", "Mobile charging", "Free point"}, {"ScratchCard", "Scratch card"},
				{"MobileCharging", "Mobile charging"}, {"FreePoint", "Free point"}};
		for (String[] group : shown) {
			p.tdp.buyCoin(PaymentGroup.valueOf(group[0]), webView);
			String page = Platform.http(shadowOf(webView).getLastLoadedUrl(), null);
			// Splitting on "<li>" yields one more piece than there are items, so both sides
			// subtract one. For example, a page with 3 items splits into 4 pieces.
			assertEquals(group.length - 1, page.split("<li>").length - 1);
			for (int i = 1; i < group.length; i++) assertTrue(page.contains("<li>" + group[i] + "</li>"));
		}
		// After logout, the same page asks the user to sign in instead of listing channels.
		p.tdp.authenLogout();
		p.tdp.buyCoin(PaymentGroup.All, webView);
		assertTrue(Platform.http(shadowOf(webView).getLastLoadedUrl(), null).contains("Please sign in"));
	}

	/**
	 * Routes both outcomes of mobile charging into got. Success is recorded as "paid " plus the
	 * JSON, and failure as the bare message.
	 */
	void recordMobileCharging() {
		p.tdp.setAuthenCallBackMobile(new OnMobileChargingListener() {
			public void onAuthenSuccess(String json) { p.got.add("paid " + json); }
			public void onAuthenFail(String msg) { p.got.add(msg); }
		});
	}

	@Test
	public void mobileChargingInTheGamesWebViewWithItsStatusThenItsResultIsUnpaid() throws Exception {
		signIn();
		recordMobileCharging();
		String ref = Platform.unique("ref-");
		WebView webView = new WebView(p.game);
		// With Development status, the loaded URL starts with ApiList.mobilewebview. The activity
		// started directly, in the next test, loads ApiList.mobilewebviewPro instead.
		p.tdp.openMobile("game-1", "Gems", "THB", 35, ref, webView, DeveloperStatus.Development);
		Await.until(() -> shadowOf(webView).getLastLoadedUrl() != null);
		String url = shadowOf(webView).getLastLoadedUrl();
		assertTrue(url, url.startsWith(ApiList.mobilewebview + "?TranID="));
		assertTrue(Platform.http(url, null).contains("<h1>Gems</h1><p>Price 35 THB"));

		p.got.clear();
		// One reference is unpaid and one is unknown. The two failure messages may arrive in
		// either order, hence the size wait and containsAll.
		p.tdp.getresult(ref);
		p.tdp.getresult("no-such-ref");
		Await.until(() -> p.got.size() == 2);
		assertTrue(p.got.containsAll(java.util.List.of("Payment not completed", "No such transaction")));
	}

	@Test
	public void mobileChargingScreenStartedWithExtrasClosesUnpaid() throws Exception {
		recordMobileCharging();
		Intent intent = new Intent(p.game, MobileWebView.class).putExtra("gameCode", "game-1").putExtra("itemname", "Gems")
				.putExtra("currency", "THB").putExtra("price", 35).putExtra("referenceID", Platform.unique("ref-"));
		MobileWebView charging = Robolectric.buildActivity(MobileWebView.class, intent).setup().get();
		WebView webView = (WebView) charging.findViewById(R.id.MobileWebView);
		Await.until(() -> shadowOf(webView).getLastLoadedUrl() != null);
		String url = shadowOf(webView).getLastLoadedUrl();
		assertTrue(url, url.startsWith(ApiList.mobilewebviewPro + "?TranID="));
		assertTrue(Platform.http(url, null).contains("<h1>Gems</h1><p>Price 35 THB"));

		p.got.clear();
		// Closing the screen finishes it and reports the charge as not completed through the
		// listener.
		charging.findViewById(R.id.btCloseMobilewebView).performClick();
		assertTrue(charging.isFinishing());
		Await.until(() -> p.got.contains("Payment not completed"));
	}

	@Test
	public void operatorOfTheNetwork() throws Exception {
		TelephonyManager telephony = (TelephonyManager) p.game.getSystemService(Context.TELEPHONY_SERVICE);
		// "52001" is expected to name AIS, while an unknown code such as "99999" reports a failure
		// message instead.
		shadowOf(telephony).setNetworkOperator("52001");
		p.tdp.setCallBackGetOperatorName(new CallbackGetOperatorName() {
			public void onSuccess(String name) { p.got.add(name); }
			public void onFailure(String msg) { p.got.add(msg); }
		});
		p.tdp.GGMobileOperator();
		Await.until(() -> p.got.contains("AIS"));
		shadowOf(telephony).setNetworkOperator("99999");
		p.tdp.GGMobileOperator();
		Await.until(() -> p.got.contains("Unknown mobile operator"));
	}
}
