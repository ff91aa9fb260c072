/*
 * Walks a signed-in guest through the profile calls of TDP: public profile, points and account
 * map, a lite profile fetch, and the web edit-profile dialog. It then repeats some of the calls
 * after logout. Each request reports through a listener into p.got. So the test clears got before
 * each batch and waits for the count of answers it expects.
 */
package com.drabevex.authen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.drabevex.GetAll.AccontMap;
import com.drabevex.GetAll.UserProFile;
import com.drabevex.callback.OngetPointListener;
import com.drabevex.callback.UserProFileLsitener;
import com.drabevex.tdpsdk.R;
import com.drabevex.utility.Await;
import com.drabevex.variable.LoginType;
import com.drabevex.variable.TDPGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Test
	public void profileAccountMapPointsAndEditProfile() throws Exception {
		final Platform p = new Platform();
		p.tdp.authen(null, null, null, LoginType.Guest);
		Await.until(() -> p.last(UserProFile.class) != null);
		String uid = p.last(UserProFile.class).getUID();
		p.tdp.setUserProFile(new UserProFileLsitener() {
			// Answers are recorded as text so the three replies can be told apart in one list. A
			// guest's code name is "Guest" plus its uid, as asserted below.
			public void onSuccess(UserProFile profile) { p.got.add("public " + profile.getUID() + " " + profile.getCodeName()); }
			public void onFailure(String msg) { p.got.add("public failed " + msg); }
		});
		p.tdp.setgetPoint(new OngetPointListener() {
			public void onSuccess(String point) { p.got.add("point " + point); }
			public void onFailure(String msg) { p.got.add("point failed " + msg); }
		});
		p.got.clear();
		p.tdp.getUserProFile1();
		p.tdp.getPoint();
		p.tdp.getAccountMap();
		Await.until(() -> p.got.size() == 3);
		assertTrue(p.got.contains("public " + uid + " Guest" + uid));
		assertTrue(p.got.contains("point 0"));
		assertEquals(uid, p.last(AccontMap.class).getUID());

		p.got.clear();
		// A lite profile comes back with an empty avatar URL. The full type is set again
		// afterwards, so the edited profile below carries its avatar.
		p.tdp.requestProfileType(TDPGlobal.LITE_PROFILE);
		p.tdp.getProfileValidToken();
		Await.until(() -> p.last(UserProFile.class) != null);
		assertEquals("", p.last(UserProFile.class).getAvartarURL());
		p.tdp.requestProfileType(TDPGlobal.FULL_PROFILE);

		p.got.clear();
		p.tdp.editProfile("game-7");
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView webView = (WebView) dialog.findViewById(R.id.webView_editprofile);
		// The edit page is submitted with a new code name over HTTP. Its redirect URL is then
		// passed to the WebView's client as a finished page, which must close the dialog and
		// deliver the updated profile.
		String redirect = Platform.redirectOf(shadowOf(webView).getLastLoadedUrl(), "&codeName=Hero");
		shadowOf(webView).getWebViewClient().onPageFinished(webView, redirect);
		assertFalse(dialog.isShowing());
		Await.until(() -> p.last(UserProFile.class) != null);
		assertEquals("Hero", p.last(UserProFile.class).getCodeName());
		assertTrue(p.last(UserProFile.class).getAvartarURL().endsWith(uid + ".png"));

		p.got.clear();
		p.tdp.authenLogout();
		p.tdp.getAccountMap();
		p.tdp.getPoint();
		Await.until(() -> p.got.size() == 2);
		assertTrue(p.got.containsAll(java.util.List.of("map failed: Please sign in", "point failed Please sign in")));
	}
}
