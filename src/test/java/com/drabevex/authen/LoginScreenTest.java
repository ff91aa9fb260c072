/*
 * Checks the login center's two ways in. A guest reaches PassAuthen, and its next button hands the
 * game a profile, an account map and a token, then closes Authen. By username and password, empty
 * fields and a wrong password are refused before a registered account signs in. The Platform
 * listeners collect every callback in p.got, which the assertions read through last().
 */
package com.drabevex.authen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.drabevex.GetAll.AccontMap;
import com.drabevex.GetAll.UserProFile;
import com.drabevex.tdpsdk.R;
import com.drabevex.utility.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

	@Test
	public void guestReachesPassAuthenAndNextHandsTheGameProfileMapAndToken() throws Exception {
		final Platform p = new Platform();
		// With the second flag false, the Facebook button is gone, as the next assertion checks.
		p.tdp.loginAuthenticationCenterNative(true, false, true);
		final Authen authen = p.started(Authen.class);
		assertEquals(View.GONE, authen.findViewById(R.id.authen_facebook).getVisibility());
		authen.findViewById(R.id.authen_guest).performClick();
		Await.until(() -> authen.getFragmentManager().findFragmentById(R.id.mainLayout) instanceof PassAuthen);
		// Reaching PassAuthen delivers nothing to the game yet. The callbacks arrive only when
		// next is tapped.
		assertTrue(p.got.isEmpty());

		authen.findViewById(R.id.button_nextstep).performClick();
		UserProFile profile = p.last(UserProFile.class);
		assertEquals("@gt", profile.getAccountType());
		assertEquals(profile.getUID(), p.tdp.getUID());
		assertEquals(profile.getUID(), p.last(AccontMap.class).getUID());
		assertTrue(p.got.contains("token " + p.last(AccontMap.class).getToken()));
		assertTrue(authen.isFinishing());
	}

	@Test
	public void idAndPasswordSignInRefusingEmptyFieldsAndAWrongPassword() throws Exception {
		final Platform p = new Platform();
		String user = Platform.unique("player");
		Platform.register(user, "pass1234", "");
		p.tdp.loginAuthenticationCenterNative(true, true, true);
		final Authen authen = p.started(Authen.class);
		authen.findViewById(R.id.authen_gg).performClick();
		// Empty fields are refused at once, so the toast is read without waiting.
		assertEquals("Please enter Usernames or Password", ShadowToast.getTextOfLatestToast());

		((EditText) authen.findViewById(R.id.editText_userName)).setText(user);
		((EditText) authen.findViewById(R.id.editText_password)).setText("wrong");
		authen.findViewById(R.id.authen_gg).performClick();
		Await.until(() -> "Wrong username or password".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong password leaves the activity open for another try.
		assertFalse(authen.isFinishing());

		((EditText) authen.findViewById(R.id.editText_password)).setText("pass1234");
		authen.findViewById(R.id.authen_gg).performClick();
		Await.until(authen::isFinishing);
		assertEquals(user, p.last(UserProFile.class).getUserName());
		assertEquals("Passport", p.last(AccontMap.class).getRefName());
		assertNotNull(p.last(AccontMap.class).getCode());
	}
}
