/*
 * Tests registration and password recovery through the Authen activity against the platform
 * server. Registration is tried by phone with an OTP, by email with field checks, and while the
 * device reports no network. Forgotten passwords are recovered by phone OTP or by email. Codes
 * sent by SMS or e-mail are read back from the server's outbox and extracted with code(). Messages
 * appear either as toasts or in the label read by info(), so each check waits on the right one.
 */
package com.drabevex.authen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.drabevex.GetAll.UserProFile;
import com.drabevex.tdpsdk.R;
import com.drabevex.utility.Await;
import com.drabevex.utility.Utility;
import com.drabevex.variable.TDPGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	static {
		// The static block sets the property before any test in the class runs.
		System.setProperty("robolectric.useRealSpinnerSelection", "true"); // a spinner tells its selection after layout, as on a device
	}

	Platform p = new Platform();
	Authen authen;

	/** The login screen, then its register ("button_register") or forgot ("button_forgot") page, with the country looked up. */
	void open(int button, int spinner) throws Exception {
		p.tdp.loginAuthenticationCenterNative(true, true, true);
		authen = p.started(Authen.class);
		authen.findViewById(button).performClick();
		Await.until(() -> authen.findViewById(spinner) != null
				&& ((Spinner) authen.findViewById(spinner)).getSelectedItemPosition() == 1); // Thailand, +66
	}

	void type(int id, String text) {
		((EditText) authen.findViewById(id)).setText(text);
	}

	void click(int id) {
		authen.findViewById(id).performClick();
	}

	Fragment page() {
		return authen.getFragmentManager().findFragmentById(R.id.mainLayout);
	}

	/**
	 * Returns the word that follows before and a space. For example, before "ref" in "... ref AB12
	 * ..." gives "AB12". Fails the test if no such word is found.
	 */
	static String code(String message, String before) {
		Matcher m = Pattern.compile(before + " (\\w+)").matcher(message);
		assertTrue(message, m.find());
		return m.group(1);
	}

	String info() {
		return ((TextView) authen.findViewById(R.id.textView_info_username)).getText().toString();
	}

	@Test
	public void registerByPhoneActivatesWithTheOtpAndSignsIn() throws Exception {
		open(R.id.button_register, R.id.spinner);
		// phone is "08", then the first four digits of a random number, then "1234". The SMS is
		// addressed to the same number with the leading 0 replaced by 66.
		String user = Platform.unique("phone"), phone = "08" + Platform.unique("").substring(0, 4) + "1234";
		type(R.id.editText_Username, user);
		type(R.id.editText_pass, "secret12");
		type(R.id.editText_editText_passcon, "secret12");
		type(R.id.editText_phonenumber, phone);
		((CheckBox) authen.findViewById(R.id.cbx_term_condition)).setChecked(true);
		click(R.id.btn_Submit_create);
		Await.until(() -> page() instanceof RequestOTP
				&& !((TextView) authen.findViewById(R.id.textView_RefCode)).getText().toString().isEmpty());

		// A second OTP request made at once is refused with a wait message, and the loading dialog
		// must not be left showing.
		click(R.id.button_submit_otp); // asked again at once: refused, and the screen is left usable
		Await.until(() -> "Please wait a minute before asking for another OTP".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(TDPGlobal.dialog.isShowing());

		// The reference code in the SMS must match the one on screen before the OTP from the same
		// SMS is entered.
		String sms = Platform.outbox("66" + phone.substring(1));
		assertEquals(code(sms, "ref"), ((TextView) authen.findViewById(R.id.textView_RefCode)).getText().toString());
		type(R.id.editText_OTP, code(sms, "OTP"));
		click(R.id.button_submit_OK_OTP);
		Await.until(() -> "Your account has been activated.".equals(
				org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		// Confirming the activation dialog signs the user in and closes Authen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Await.until(authen::isFinishing);
		assertEquals(user, p.last(UserProFile.class).getUserName());
	}

	@Test
	public void registerByEmailChecksTheFieldsThenSignsIn() throws Exception {
		open(R.id.button_register, R.id.spinner);
		String user = Platform.unique("mail");
		((RadioButton) authen.findViewById(R.id.rbt_create_email)).setChecked(true);
		type(R.id.editText_Username, user);
		// Checks run in this order. Empty fields are refused first, at once. Next comes a password
		// confirmation that differs only in case (Secret12 vs secret12), then an email
		// confirmation that differs. Last comes the server, which fails an over-long name with
		// HTTP 500. Each later message is awaited.
		click(R.id.btn_Submit_create);
		assertEquals("Please fill in all fields.", info());

		type(R.id.editText_pass, "Secret12");
		type(R.id.editText_editText_passcon, "secret12");
		type(R.id.edt_create_email, user + "@mail.example");
		type(R.id.edt_create_email_confirm, user + "@mail.example");
		((CheckBox) authen.findViewById(R.id.cbx_term_condition)).setChecked(true);
		click(R.id.btn_Submit_create);
		Await.until(() -> "The passwords do not match.".equals(info()));

		type(R.id.editText_editText_passcon, "Secret12");
		type(R.id.edt_create_email_confirm, "other@mail.example");
		click(R.id.btn_Submit_create);
		Await.until(() -> "The emails do not match.".equals(info()));

		type(R.id.edt_create_email_confirm, user + "@mail.example");
		type(R.id.editText_Username, user + "-with-a-name-longer-than-the-fifty-characters-allowed");
		click(R.id.btn_Submit_create);
		Await.until(() -> "HTTP 500".equals(info())); // the server failed the registration

		type(R.id.editText_Username, user);
		click(R.id.btn_Submit_create);
		Await.until(authen::isFinishing);
		assertEquals(user, p.last(UserProFile.class).getUserName());

		// Submitting the same form again after success is refused because the username now exists.
		click(R.id.btn_Submit_create);
		Await.until(() -> "Username is already used".equals(info()));
	}

	@Test
	public void registerWhileTheDeviceSeesNoNetworkStillSignsIn() throws Exception {
		open(R.id.button_register, R.id.spinner);
		// There is no loading dialog yet and no active network, yet the form still submits. A
		// toast warns of no connection, but the server call goes through and the user is signed
		// in.
		TDPGlobal.dialog = null; // as in a new process: no loading dialog was shown yet
		shadowOf((ConnectivityManager) authen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		String user = Platform.unique("offline");
		((RadioButton) authen.findViewById(R.id.rbt_create_email)).setChecked(true);
		type(R.id.editText_Username, user);
		type(R.id.editText_pass, "secret12");
		type(R.id.editText_editText_passcon, "secret12");
		type(R.id.edt_create_email, user + "@mail.example");
		type(R.id.edt_create_email_confirm, user + "@mail.example");
		((CheckBox) authen.findViewById(R.id.cbx_term_condition)).setChecked(true);
		click(R.id.btn_Submit_create);
		assertEquals("No internet connection, please check your network.", ShadowToast.getTextOfLatestToast());
		Await.until(authen::isFinishing);
		assertEquals(user, p.last(UserProFile.class).getUserName());
	}

	@Test
	public void forgotPasswordByPhoneResetsItWithTheOtpAndByEmailSendsALink() throws Exception {
		// mobile is kept in its 66 form for registration and the outbox. The form takes the local
		// form, with 0 in place of the leading 66.
		String user = Platform.unique("forgot"), mobile = "66" + Platform.unique("").substring(0, 4) + "77777";
		Platform.register(user, "old-pass", mobile);
		open(R.id.button_forgot, R.id.spinner_fg);
		type(R.id.editText_Username_fg, user);
		type(R.id.editText_phonenumber_fg, "0" + mobile.substring(2));
		click(R.id.button_submit_fg);
		Await.until(() -> page() instanceof RequestOTP_forGot);
		// A malformed OTP is refused by the server with a toast.
		type(R.id.editText_OTP_fg, "000000x");
		click(R.id.button_submit_OK_OTP_fg);
		Await.until(() -> "OTP is not valid".equals(ShadowToast.getTextOfLatestToast()));

		type(R.id.editText_OTP_fg, code(Platform.outbox(mobile), "OTP"));
		click(R.id.button_submit_OK_OTP_fg);
		Await.until(() -> "Your password has been reset.".equals(ShadowToast.getTextOfLatestToast()));
		// The reset sends a new password in the SMS, and signing in with its md5 must succeed.
		p.tdp.authen(user, Utility.md5(code(Platform.outbox(mobile), "password")), "");
		Await.until(() -> p.last(UserProFile.class) != null);
		assertEquals(user, p.last(UserProFile.class).getUserName());

		// The login center is opened again for email recovery. The username and address are sent,
		// and a reset mail must land in that address's outbox.
		open(R.id.button_forgot, R.id.spinner_fg);
		((RadioButton) authen.findViewById(R.id.rbt_forgot_email)).setChecked(true);
		type(R.id.editText_Username_fg, user);
		type(R.id.editText2, user + "@mail.example");
		click(R.id.button_submit_fg);
		Await.until(() -> "A new password has been sent.".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Platform.outbox(user + "@mail.example").startsWith("Reset your password"));
	}
}
