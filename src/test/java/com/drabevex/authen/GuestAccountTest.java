/*
 * Exercises the guest account's screens inside the Authen activity against the platform server.
 * Every test starts from guestOnPassAuthen(), which leaves the guest on the PassAuthen fragment.
 * From there a test either changes the password, or promotes the guest id by signing in to an
 * existing account or by registering a new one. Tests drive the screens with type() and click() on
 * view ids. Results arrive asynchronously, so each check first waits with Await.until() on the
 * fragment in R.id.mainLayout, on a toast, or on what the Platform listeners put in p.got.
 */
package com.drabevex.authen;

import static org.junit.Assert.*;

import android.app.Fragment;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.drabevex.GetAll.UserProFile;
import com.drabevex.tdpsdk.R;
import com.drabevex.utility.Await;
import com.drabevex.utility.Utility;
import com.drabevex.variable.LoginType;
import com.drabevex.variable.TDPGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What a guest does from the PassAuthen screen: change the password, promote the guest id. */
@RunWith(RobolectricTestRunner.class)
public class GuestAccountTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets its own game activity, TDP and
	 * got list.
	 */
	Platform p = new Platform();
	Authen authen;

	/**
	 * Opens the login center, builds the Authen activity the game started, and taps the guest
	 * button. It returns only once PassAuthen fills the main container.
	 */
	void guestOnPassAuthen() throws Exception {
		p.tdp.loginAuthenticationCenterNative(true, true, true);
		authen = p.started(Authen.class);
		authen.findViewById(R.id.authen_guest).performClick();
		Await.until(() -> page() instanceof PassAuthen);
	}

	Fragment page() {
		return authen.getFragmentManager().findFragmentById(R.id.mainLayout);
	}

	void type(int id, String text) {
		((EditText) authen.findViewById(id)).setText(text);
	}

	void click(int id) {
		authen.findViewById(id).performClick();
	}

	/** PassAuthen's promote button, then "Yes" (sign in to an existing id) or "No" (make a new one). */
	void promote(int answer, Class<? extends Fragment> next) throws Exception {
		click(R.id.btn_PromoteID);
		ShadowAlertDialog.getLatestAlertDialog().getButton(answer).performClick();
		Await.until(() -> next.isInstance(page()));
	}

	@Test
	public void changePasswordFromPassAuthen() throws Exception {
		guestOnPassAuthen();
		// A guest's username is the device id followed by "@gt". The change-password page is
		// expected to show exactly that.
		String guest = Utility.getDeviceID(authen) + "@gt";
		click(R.id.button4);
		Await.until(() -> page() instanceof ChangePassword);
		assertEquals(guest, ((TextView) authen.findViewById(R.id.textView_change_pass_username)).getText().toString());

		// The checks come in a fixed order. First, a new password and confirmation that differ
		// only in case are refused. Next, a password under 4 letters is refused. Both refusals are
		// local toasts, read at once. Only after that does the server check the old password, so
		// its toast must be awaited.
		type(R.id.edittext_passold, "wrong");
		type(R.id.edittext_passnew, "Newpass1");
		type(R.id.edittext_passnew_confirm, "newpass1");
		click(R.id.button_submit_change);
		assertEquals("Password not match", ShadowToast.getTextOfLatestToast());
		type(R.id.edittext_passnew, "abc");
		type(R.id.edittext_passnew_confirm, "abc");
		click(R.id.button_submit_change);
		assertEquals("Minimum 4 letter Password", ShadowToast.getTextOfLatestToast());
		type(R.id.edittext_passnew, "newpass1");
		type(R.id.edittext_passnew_confirm, "newpass1");
		click(R.id.button_submit_change);
		Await.until(() -> "Old password is wrong".equals(ShadowToast.getTextOfLatestToast()));

		type(R.id.edittext_passold, Utility.getDeviceID(authen) + "|" + TDPGlobal.SECRET_KEY); // a guest's password
		click(R.id.button_submit_change);
		Await.until(() -> "Change password successful.\nPlease login again.".equals(ShadowToast.getTextOfLatestToast()));
		// got is cleared so that last() finds only the profile from the new sign-in, made with the
		// md5 of the new password.
		p.got.clear();
		p.tdp.authen(guest, Utility.md5("newpass1"), "");
		Await.until(() -> p.last(UserProFile.class) != null);
		assertEquals(guest, p.last(UserProFile.class).getUserName());
	}

	@Test
	public void promoteGuestBySigningInToAnIdAndMerging() throws Exception {
		// The account to merge into is registered over the API before the guest screen opens.
		String user = Platform.unique("merge");
		Platform.register(user, "pass1234", "");
		guestOnPassAuthen();
		promote(DialogInterface.BUTTON_NEGATIVE, PromoteID_Login.class);
		type(R.id.tbx_guest_signin_Username, user);
		type(R.id.tbx_guest_signin_Password, "pass1234");
		click(R.id.btn_guest_SignIn);
		Await.until(() -> page() instanceof PromoteID_Merge);
		click(R.id.btn_promote_merge_confirm);
		// The merge is refused with a toast until the terms box is checked.
		assertEquals("Please accept the terms and conditions.", ShadowToast.getTextOfLatestToast());
		((CheckBox) authen.findViewById(R.id.cbx_promote_merge_term)).setChecked(true);
		click(R.id.btn_promote_merge_confirm);
		Await.until(() -> authen.isFinishing() && p.last(UserProFile.class) != null);
		assertEquals("Your ID has been promoted.", ShadowToast.getTextOfLatestToast());
		assertEquals(user, p.last(UserProFile.class).getUserName());

		p.got.clear();
		// A fresh guest sign-in on this device must now come back as the merged user.
		p.tdp.authen(null, null, null, LoginType.Guest); // the device's guest now signs in to the id
		Await.until(() -> p.last(UserProFile.class) != null);
		assertEquals(user, p.last(UserProFile.class).getUserName());
	}

	@Test
	public void promoteGuestToANewId() throws Exception {
		guestOnPassAuthen();
		// The label reads "CusNo : " followed by the uid. Stripping the prefix gives the guest's
		// uid, which the new account is expected to keep.
		String guestUid = ((TextView) authen.findViewById(R.id.textView_uid)).getText().toString().replace("CusNo : ", "");
		promote(DialogInterface.BUTTON_POSITIVE, RegisterNative.class);
		String user = Platform.unique("newid");
		// "short" has 5 characters, under the client's minimum of 6, so the refusal is an
		// immediate toast.
		type(R.id.tbx_guest_signin_Username, "short");
		type(R.id.tbx_CreatePassword, "pass12345");
		type(R.id.tbx_CreateEmail, user + "@mail.example");
		((CheckBox) authen.findViewById(R.id.cbx_CreateAcceptTerms)).setChecked(true);
		click(R.id.btn_CreateSubmit);
		assertEquals("The username must have at least 6 characters.", ShadowToast.getTextOfLatestToast());

		// A name this long passes the client's check but the server answers HTTP 500. The loading
		// dialog must be closed afterwards.
		type(R.id.tbx_guest_signin_Username, user + "-with-a-name-longer-than-the-fifty-characters-allowed");
		click(R.id.btn_CreateSubmit);
		Await.until(() -> "HTTP 500".equals(ShadowToast.getTextOfLatestToast())); // the server failed it
		assertFalse(TDPGlobal.dialog.isShowing());

		type(R.id.tbx_guest_signin_Username, user);
		click(R.id.btn_CreateSubmit);
		Await.until(() -> p.last(UserProFile.class) != null);
		assertEquals(user, p.last(UserProFile.class).getUserName());
		assertEquals(guestUid, p.last(UserProFile.class).getUID());
	}
}
