/*
 * Robolectric tests of web sign-in. The SDK loads a login page into a WebView, and the test hands
 * the resulting redirect to that WebView's client as a finished page. Results arrive as the
 * Platform fixture's collected objects and through fbListener, which records each Facebook access
 * token or failure. The tests cover the full and lite authen-center screens, a redirect with
 * FBATcode before code, the hashed openAuthenCenter URL and what its page offers, and the Facebook
 * button of the native login screen.
 */
package com.drabevex.authen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.webkit.WebView;

import com.drabevex.GetAll.AuthenWithAuthenCenter;
import com.drabevex.GetAll.UserProFile;
import com.drabevex.callback.RequestFBAccessToken;
import com.drabevex.tdpsdk.R;
import com.drabevex.utility.Await;
import com.drabevex.utility.Utility;
import com.drabevex.variable.TDPGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebLoginTest {

	/**
	 * Tokens passed to fbListener, with failures prefixed "failed ", in arrival order.
	 */
	final List<String> fbTokens = new ArrayList<String>();

	RequestFBAccessToken fbListener = new RequestFBAccessToken() {
		public void onSuccess(String token) { fbTokens.add(token); }
		public void onFailure(String msg) { fbTokens.add("failed " + msg); }
	};

	/** The page's redirect reaches the WebView as a finished page. */
	static void follow(WebView webView, String form) throws Exception {
		// Robolectric's WebView only records the URL it was asked to load. So the redirect that
		// Platform.redirectOf builds from that URL and the form fields is passed to onPageFinished
		// directly.
		String url = shadowOf(webView).getLastLoadedUrl();
		shadowOf(webView).getWebViewClient().onPageFinished(webView, Platform.redirectOf(url, form));
	}

	@Test
	public void authenCenterSignsInWithFacebookAndLiteAsGuest() throws Exception {
		Platform p = new Platform();
		p.tdp.requestFBAccessToken(fbListener);
		p.tdp.authenCenter();
		AuthenWithAuthenCenter full = p.started(AuthenWithAuthenCenter.class);
		WebView webView = (WebView) full.findViewById(R.id.webAuthenCenter);
		assertTrue(shadowOf(webView).getLastLoadedUrl().contains("/Auth_Full/login.aspx?appid=" + TDPGlobal.APP_ID));
		// The fbid form field makes this a Facebook sign-in; the activity is already finishing
		// when onPageFinished returns, before the profile is awaited.
		follow(webView, "&fbid=fan" + Platform.unique(""));
		assertTrue(full.isFinishing());
		Await.until(() -> p.last(UserProFile.class) != null && fbTokens.size() == 1);
		assertEquals("@fb", p.last(UserProFile.class).getAccountType());
		// The listener's token is also the one the SDK keeps, as getFbAccessToken returns the same
		// value.
		assertTrue(fbTokens.get(0).startsWith("EAA"));
		assertEquals(fbTokens.get(0), p.tdp.getFbAccessToken());

		p.got.clear();
		p.tdp.authenCenterLite();
		AuthenWithAuthenCenter lite = p.started(AuthenWithAuthenCenter.class);
		webView = (WebView) lite.findViewById(R.id.webAuthenCenter);
		// The lite screen loads the Auth_Lite page; with guest=1 in the form it signs in an
		// account whose type is "@gt".
		assertTrue(shadowOf(webView).getLastLoadedUrl().contains("/Auth_Lite/Login.aspx?"));
		follow(webView, "&guest=1");
		Await.until(() -> p.last(UserProFile.class) != null);
		assertEquals("@gt", p.last(UserProFile.class).getAccountType());
	}

	@Test
	public void redirectWithTheFacebookCodeFirstSignsInWithTheCode() throws Exception {
		Platform p = new Platform();
		p.tdp.requestFBAccessToken(fbListener);
		p.tdp.authenCenter();
		WebView webView = (WebView) p.started(AuthenWithAuthenCenter.class).findViewById(R.id.webAuthenCenter);
		Uri redirect = Uri.parse(Platform.redirectOf(shadowOf(webView).getLastLoadedUrl(), "&fbid=fan" + Platform.unique("")));
		// The redirect is rebuilt with FBATcode as the first query parameter and code after it,
		// both taken from a real redirect, so sign-in must read the code from the second position.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, TDPGlobal.redirectURI + "?FBATcode="
				+ redirect.getQueryParameter("FBATcode") + "&code=" + redirect.getQueryParameter("code"));
		Await.until(() -> p.last(UserProFile.class) != null);
		assertEquals("@fb", p.last(UserProFile.class).getAccountType());
	}

	@Test
	public void openAuthenCenterShowsOnlyTheAllowedWays() throws Exception {
		Platform p = new Platform();
		WebView webView = new WebView(p.game);
		p.tdp.openAuthenCenter(TDPGlobal.redirectURI2, "device-1", false, false, webView);
		String url = shadowOf(webView).getLastLoadedUrl();
		Uri uri = Uri.parse(url);
		// The expected hash is the MD5 of the app id, the redirect URI, both flags, the device id,
		// the URL's own GTtimestamp and "secret-key", joined with "|".
		assertEquals(Utility.md5(TDPGlobal.APP_ID + "|" + TDPGlobal.redirectURI2 + "|false|false|" + Utility.getDeviceID(p.game) + "|"
				+ uri.getQueryParameter("GTtimestamp") + "|secret-key"), uri.getQueryParameter("GThashvalue"));
		// With both flags false the page offers the password form but neither Guest nor Facebook,
		// and an unknown user gets the wrong-password message.
		String page = Platform.http(url, null);
		assertTrue(page.contains("name=\"password\""));
		assertFalse(page.contains("Guest") || page.contains("Facebook"));
		assertTrue(Platform.http(url + "&username=nobody&password=x", null).contains("Wrong username or password"));
	}

	@Test
	public void facebookButtonOfTheLoginScreenSignsIn() throws Exception {
		Platform p = new Platform();
		p.tdp.requestFBAccessToken(fbListener);
		p.tdp.loginAuthenticationCenterNative(true, true, true);
		Authen authen = p.started(Authen.class);
		authen.findViewById(R.id.authen_facebook).performClick();
		// The Facebook button opens a dialog, found as the latest one shown, and its
		// webView_facebook WebView receives the redirect.
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView webView = (WebView) dialog.findViewById(R.id.webView_facebook);
		// The redirect is built from urlAuthen(false, true) with redirectURI replaced by
		// redirectURI2, so it points at redirectURI2 instead.
		String redirect = Platform.redirectOf(p.tdp.urlAuthen(false, true).replace(TDPGlobal.redirectURI, TDPGlobal.redirectURI2),
				"&fbid=fan" + Platform.unique(""));
		shadowOf(webView).getWebViewClient().onPageFinished(webView, redirect);
		// The test ends once the login screen finishes and the SDK's current Facebook token is
		// among those the listener got; by then the dialog is closed.
		Await.until(() -> authen.isFinishing() && fbTokens.contains(p.tdp.getFbAccessToken()));
		assertEquals("@fb", p.last(UserProFile.class).getAccountType());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void loginScreenDialogSignsInFromARedirectWithOnlyTheCode() throws Exception {
		Platform p = new Platform();
		String user = Platform.unique("web");
		// The account is registered first so that the password form in the redirect signs it in,
		// and the resulting profile carries that user name.
		Platform.register(user, "pass1234", "");
		p.tdp.loginAuthenticationCenterNative(true, true, true);
		Authen authen = p.started(Authen.class);
		authen.findViewById(R.id.authen_facebook).performClick();
		WebView webView = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webView_facebook);
		String redirect = Platform.redirectOf(p.tdp.urlAuthen(false, true).replace(TDPGlobal.redirectURI, TDPGlobal.redirectURI2),
				"&username=" + user + "&password=pass1234");
		shadowOf(webView).getWebViewClient().onPageFinished(webView, redirect); // redirectURI?code=... and nothing after
		Await.until(authen::isFinishing);
		assertEquals(user, p.last(UserProFile.class).getUserName());
	}
}
