/*
 * Shows a login dialog as soon as it is constructed and sends the entered or device-derived
 * credentials to TDP.tdpAuthen.authen. The constructor clears TDPGlobal.checkauthen, stores the
 * context in static fields and calls showAuthen. showAuthen inflates the layout, binds the views,
 * applies the option flags and orientation, then attaches the listeners. Both sign-in buttons run
 * the same checks, show the progress dialog and log in with the MD5 of the password. The guest
 * button skips input and builds credentials from the device ID. The progress dialog lives in
 * TDPGlobal.dialog, which PromoteID_Login also uses.
 */
package com.drabevex.authen;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drabevex.callback.AuthenButtonBack;
import com.drabevex.tdpsdk.R;
import com.drabevex.tdpsdk.TDP;
import com.drabevex.utility.CheckConnectNetWork;
import com.drabevex.utility.Utility;
import com.drabevex.variable.TDPGlobal;

/**
 * The layout is inflated with a null root in showAuthen, because it only becomes the dialog's
 * content later through setView.
 */
@SuppressLint("InflateParams")
public class Authen_alert {

	public static Context mContext;
	public static AlertDialog alertD = null;
	public static Context checkFacebook = null;

	static AuthenButtonBack authenButtonBack = null;

	ImageView logo1;
	ImageView logo2;
	Button bt_sign_landscape;
	Button bt_authen_gg;
	Button bt_guse;
	LinearLayout facebook_guest_all;

	EditText username;
	EditText password;
	View promptView;
	String user, pass;
	String email = "";
	public static CheckConnectNetWork check;

	String btnfacebook, btnGuest;
	boolean facebooklogin, guestlogin;
	String Gusername, Gpassword;
	
	ConnectivityManager conMgr;

	public Authen_alert(Context context, boolean btnfacebook, boolean btnGuest) {
		super();
		
		TDPGlobal.checkauthen=null;
		
		checkFacebook = context;
		mContext = context;
		this.facebooklogin = btnfacebook;
		this.guestlogin = btnGuest;
		
		conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		 // The dialog appears during construction, so the context must be able to show windows
		 // when this object is created.
		 showAuthen();

	}

	private void showAuthen() {

		checkFacebook = mContext;

		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		promptView = layoutInflater.inflate(R.layout.activity_authen, null);
		alertD = new AlertDialog.Builder(mContext, R.style.MyDialogTheme)
				.create();

		// wiget must run before setScreen, because setScreen changes the visibility of views that
		// wiget looks up.
		wiget();
		setScreen();
		// งงนิดนึง แต่ก็ คือ มี สาม event ง่ะ
		bt_sign_landscape.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (username.getText().toString().trim().length() > 0
						&& password.getText().toString().trim().length() > 0) {

					// Length is checked on trimmed text, so " ab1 " (3 characters) is rejected and
					// " ab12 " passes. loginwithGG then hashes the untrimmed text, spaces
					// included.
					if (password.getText().toString().trim().length() >= 4) {
						// dailog only shows progress when a network is up, and loginwithGG is
						// called in either case.
						dailog();
						loginwithGG();
					} else {
						Utility.daialohShow(
								"Password at least 4 digits", mContext);

						Toast.makeText(
										mContext,
										"Password at least 4 digits",
										Toast.LENGTH_SHORT).show();
					}

				} else {
					Utility.daialohShow(
							"Please enter Usernames or Password", mContext);
					Toast.makeText(
									mContext,
									"Please enter Usernames or Password",
									Toast.LENGTH_SHORT).show();
				}
			}
		});

		bt_authen_gg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (username.getText().toString().trim().length() > 0
						&& password.getText().toString().trim().length() > 0) {

					if (password.getText().toString().trim().length() >= 4) {
						dailog();
						loginwithGG();
					} else {
						Utility.daialohShow(
								"Password at least 4 digits", mContext);
						Toast.makeText(
										mContext,
										"Password at least 4 digits",
										Toast.LENGTH_SHORT).show();
					}
				} else {
					Utility.daialohShow(
							"Please enter Usernames or Password", mContext);
					Toast.makeText(
									mContext,
									"Please enter Usernames or Password",
									Toast.LENGTH_SHORT).show();
				}
			}
		});

		bt_guse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dailog();
				loginwithGuest();
			}
		});

		// Zero spacing lets the inflated layout fill the dialog with no extra padding.
		alertD.setView(promptView, 0, 0, 0, 0);
		alertD.show();
	}

	// ประกาศ dialog
	private void dailog() {
		
		
		// The progress dialog is stored in the shared TDPGlobal.dialog and cannot be cancelled, so
		// whichever code handles the login result is left to dismiss it.
		if (ChkConnection(conMgr.getActiveNetworkInfo())) {
			TDPGlobal.dialog = new ProgressDialog(mContext);

			TDPGlobal.dialog.setMessage("Loading..");

			TDPGlobal.dialog.setCancelable(false);

			TDPGlobal.dialog.setInverseBackgroundForced(false);
			TDPGlobal.dialog.show();
		} else {
			Toast.makeText(mContext,
					"No internet connection, please check your network.",
					Toast.LENGTH_SHORT).show();
		}

	}

	private void sent() {
	}

	// wigets
	private void wiget() {
		bt_sign_landscape = (Button) promptView.findViewById(R.id.sing_lanscape);
		bt_authen_gg = (Button) promptView.findViewById(R.id.authen_gg);
		bt_guse = (Button) promptView.findViewById(R.id.authen_guest);
		username = (EditText) promptView.findViewById(R.id.editText_userName);
		password = (EditText) promptView.findViewById(R.id.editText_password);

		facebook_guest_all = (LinearLayout) promptView.findViewById(R.id.facebook_guest_all);

	}

	// เช็ค option ต่างๆ
	private void setScreen() {

		// The facebook flag only matters here: the shared container is hidden just when both flags
		// are false. The guest button is hidden whenever guest login is off.
		if (facebooklogin == false && guestlogin == false) {

			facebook_guest_all.setVisibility(View.GONE);
		}

		if (guestlogin == false) {

			bt_guse.setVisibility(View.GONE);
		}

		// In landscape only the sign_lanscape button is shown and authen_gg is hidden. In portrait
		// the visibility set in the layout is kept. The lookups repeat those in wiget and return
		// the same views.
		if (promptView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			logo1 = (ImageView) promptView.findViewById(R.id.imageView_logo1);
			logo2 = (ImageView) promptView.findViewById(R.id.ImageView_logo2);

			logo1.setVisibility(View.GONE);
			logo2.setVisibility(View.VISIBLE);

			bt_sign_landscape = (Button) promptView.findViewById(R.id.sing_lanscape);
			bt_sign_landscape.setVisibility(View.VISIBLE);

			bt_authen_gg = (Button) promptView.findViewById(R.id.authen_gg);
			bt_authen_gg.setVisibility(View.GONE);

		} else {
	      bt_sign_landscape = (Button) promptView.findViewById(R.id.sing_lanscape);
	      bt_authen_gg = (Button) promptView.findViewById(R.id.authen_gg);
		}
	}

	public void loginwithGG() {
		user = username.getText().toString();
		pass = password.getText().toString();
		// Only the MD5 of the password is sent. The email field stays at its initial empty value.
		pass = Utility.md5(pass);
		
		// ดึงค่าแปลงเสร็จสร้าง session
		TDP.tdpAuthen.authen(user, pass, email, mContext);

	}

	public void loginwithGuest() {
		String gdeviceID = Utility.getDeviceID(mContext);
		// Guest credentials depend only on the device: for device ID "abc" the username is
		// "abc@gt" and the password is md5("abc|" followed by TDPGlobal.SECRET_KEY), so the same
		// device always produces the same guest account.
		String gusername = gdeviceID + "@gt";
		String gpassword = Utility.md5(gdeviceID + "|" + TDPGlobal.SECRET_KEY);
		 String gemail = "";
			
		TDP.tdpAuthen.authen(gusername, gpassword, gemail,mContext);
	}

	
	public boolean ChkConnection(NetworkInfo info) {
		
		// Returns true only when a network is present, connected and available. A null info means
		// no active network and gives false.
		if (info != null && info.isConnected()) {
            return info.isAvailable();
        }

		return false;

	}
	
	
}
