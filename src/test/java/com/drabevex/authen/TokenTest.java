/*
 * Robolectric tests of the SDK's token life cycle, run through a Platform fixture: its tdp entry
 * points start the work, and its collected results are read back with last. The work finishes on
 * background threads, so each assertion comes after an Await.until on the awaited callback, dialog
 * or profile. The first test covers a bad saved token that leads to the login dialog. The second
 * checks, renews and expires a token against the check-token API. The third signs in once with a
 * code, signs in again with the token, then clears the cache.
 */
package com.drabevex.authen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;

import com.drabevex.GetAll.UserProFile;
import com.drabevex.api.ApiList;
import com.drabevex.callback.ExpireResult;
import com.drabevex.callback.OnAuthenticationListener;
import com.drabevex.tdpsdk.R;
import com.drabevex.utility.Await;
import com.drabevex.utility.GetCacheDir;
import com.drabevex.variable.LoginType;
import com.drabevex.variable.TDPGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class TokenTest {

	/**
	 * Callback outcomes stored as "label value" strings by listener lambdas and polled by
	 * Await.until. JUnit makes a new instance for each test, so the list starts empty every time.
	 */
	final List<String> checks = new ArrayList<String>();

	/** Every call started in the background has come back and been handed on. */
	static boolean callsDone() {
		// The cast needs AsyncTask.THREAD_POOL_EXECUTOR to be a ThreadPoolExecutor. Equal
		// completed and scheduled counts mean no pool task is running, and an idle main looper
		// means their posted results have been handled.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		return pool.getCompletedTaskCount() == pool.getTaskCount() && shadowOf(Looper.getMainLooper()).isIdle();
	}

	@Test
	public void savedTokenNotValidShowsTheLoginDialogElseTheProfileComes() throws Exception {
		Platform p = new Platform();
		// Cleared first, so the wait below can only pass on a dialog opened by this call.
		Authen_alert.alertD = null;
		// A token the server never issued is cached as tokenFile.txt, so the saved-token check
		// fails and the login dialog must open.
		GetCacheDir.writeAllCachedText(p.game, "tokenFile.txt", "Tnot-issued");
		p.tdp.loginAuthenticationCenterNative(p.game, false, true);
		Await.until(() -> Authen_alert.alertD != null && Authen_alert.alertD.isShowing());

		// Signing in as guest yields a profile; the dialog's closed state is asserted only after
		// that profile has arrived.
		Authen_alert.alertD.findViewById(R.id.authen_guest).performClick();
		Await.until(() -> p.last(UserProFile.class) != null);
		assertFalse(Authen_alert.alertD.isShowing());

		p.got.clear();
		// Reset again, so assertNull proves that the second call, now with a valid saved token,
		// opened no dialog.
		Authen_alert.alertD = null;
		p.tdp.loginAuthenticationCenterNative(p.game, false, true);
		Await.until(() -> p.last(UserProFile.class) != null);
		assertNull(Authen_alert.alertD);
		assertTrue(TDPGlobal.TOKEN_SAVED);
	}

	@Test
	public void tokenIsCheckedRenewedAndExpired() throws Exception {
		Platform p = new Platform();
		p.tdp.authen(null, null, null, LoginType.Guest);
		Await.until(() -> p.last(UserProFile.class) != null);
		String first = TDPGlobal.TOKEN;

		p.tdp.setCallBackListenerisValidToken(valid -> checks.add("valid " + valid));
		p.tdp.setCallBackListenerisValidTokenStartOnly(valid -> checks.add("start " + valid));
		p.tdp.setCallBackListenerisValidTokenOnBeCome(valid -> checks.add("become " + valid));
		p.tdp.setCheckTokenCallblack(valid -> checks.add("check " + valid));
		p.tdp.isValidToken();
		p.tdp.validTokenOnStartOnly();
		p.tdp.validTokenOnBecome(0);
		// Waiting on callsDone as well means no check started above is still in flight when the
		// renewal below begins.
		Await.until(() -> checks.size() == 3 && callsDone()); // validTokenOnBecome's own renewal check too
		assertTrue(checks.containsAll(List.of("valid true", "start true", "become true")));

		final String[] renewed = {null};
		// A one-slot array lets the lambda store the token, since a lambda can capture only
		// effectively final locals.
		p.tdp.setRenewTokenListener(token -> renewed[0] = token);
		p.tdp.setRenewTokenPercentage(100);
		p.tdp.renewToken();
		Await.until(() -> renewed[0] != null);
		assertNotEquals(first, renewed[0]);
		assertEquals(renewed[0], GetCacheDir.readAllCachedText(p.game, "tokenFile.txt"));
		// Renewal retires the old token: the check-token API, formatted with "a" and the first
		// token, now reports it not valid.
		assertTrue(Platform.http(String.format(ApiList.apiCheckToken, "a", first), null).contains("\"isvalid\":\"false\""));

		p.tdp.setCallBackExpireToken(new ExpireResult() {
			public void onSuccess(String result) { checks.add("expired " + result); }
			public void onFailure(String msg) { checks.add("not expired " + msg); }
		});
		p.tdp.authenLogout();
		Await.until(() -> checks.contains("expired Signed out"));
		assertEquals("", p.tdp.getUID());
		// After logout both the isValidToken and checkTokenFail paths report false, and the server
		// rejects the renewed token too.
		p.tdp.isValidToken();
		p.tdp.checkTokenFail();
		Await.until(() -> checks.contains("valid false") && checks.contains("check false"));
		assertTrue(Platform.http(String.format(ApiList.apiCheckToken, "a", renewed[0]), null).contains("\"isvalid\":\"false\""));
	}

	@Test
	public void signInWithCodeOnceOrWithTokenThenClearCache() throws Exception {
		Platform p = new Platform();
		p.tdp.setAuthenCallBackListener(new OnAuthenticationListener() {
			public void onSuccess(UserProFile profile) { checks.add("signed in " + profile.getUID()); }
			public void onFailure(String msg) { checks.add(msg); }
		});
		// Following the authen URL's redirect with a guest form yields an authorization code in
		// the redirect's code query parameter.
		String code = Uri.parse(Platform.redirectOf(p.tdp.urlAuthen(true, false), "&guest=1")).getQueryParameter("code");
		p.tdp.authenWithCode(code);
		Await.until(() -> p.last(UserProFile.class) != null);
		String uid = p.last(UserProFile.class).getUID();
		assertEquals(uid, p.tdp.getUID());
		// Sign-in with the code puts the same UID in the SDK, in the AccontMap result and in the
		// success callback.
		assertEquals(uid, p.last(com.drabevex.GetAll.AccontMap.class).getUID());
		assertTrue(checks.contains("signed in " + uid));

		// The same code used a second time is refused, and onFailure receives "Code is not valid".
		p.tdp.authenWithCode(code);
		Await.until(() -> checks.contains("Code is not valid"));

		p.got.clear();
		// The token stored by the code sign-in is enough on its own to sign the same user in
		// again.
		p.tdp.authenWithToken(TDPGlobal.TOKEN);
		Await.until(() -> p.last(UserProFile.class) != null);
		assertEquals(uid, p.last(UserProFile.class).getUID());

		// ClearCache empties both the UID and the Facebook access token.
		p.tdp.ClearCache();
		assertEquals("", p.tdp.getUID());
		assertEquals("", p.tdp.getFbAccessToken());
	}
}
