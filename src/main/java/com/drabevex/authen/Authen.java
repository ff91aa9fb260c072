/*
 * Runs the SDK login screen: username and password login, guest login keyed to the device, a
 * Facebook OAuth page in a WebView dialog, and register or forgot-password fragments. Each login
 * path first registers result callbacks on the shared ApiAuthen through
 * callBackUserProfileForShowPass and only then starts authentication, because results come back
 * through those callbacks. On success, a guest account whose token is not yet saved goes to a
 * promote-button check and then the PassAuthen fragment. Any other account has the collected
 * profile, account map and tokens forwarded to ApiAuthen, and the activity finishes. State is
 * shared through static fields in TDPGlobal (progress dialog, checkauthen, flags) and DetechClass,
 * and through saved preferences that the back button reads.
 */
package com.drabevex.authen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabevex.GetAll.AccontMap;
import com.drabevex.GetAll.UserProFile;
import com.drabevex.api.ApiAuthen;
import com.drabevex.callback.AuthenButtonBack;
import com.drabevex.callback.OnCallBackPassAuthen;
import com.drabevex.callback.OnCallBackPassAuthen_AccountMapListener;
import com.drabevex.callback.OnCallBackPassAuthen_FacebookAccessToken;
import com.drabevex.callback.OnCallBackPassAuthen_Token;
import com.drabevex.callbackGG.OnConnectAPIListener;
import com.drabevex.tdpsdk.R;
import com.drabevex.tdpsdk.TDP;
import com.drabevex.utility.ConnectAPI;
import com.drabevex.utility.GetCacheDir;
import com.drabevex.utility.Utility;
import com.drabevex.variable.DetechClass;
import com.drabevex.variable.TDPGlobal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks itself; listener() attaches it to all six buttons and links.
 */
public class Authen extends Activity implements View.OnClickListener {
	// Object ของ XML Layout
	Button bt_sign_landscape, bt_authen_gg, bt_guse, bt_fb;
	TextView bt_regis, bt_fg;
	EditText username, password;
	LinearLayout linearLayout_allAuthun, text_guest, facebook_guest_all;
	/**
	 * email stays empty and is passed unchanged to authen for username and password logins.
	 */
	String pass, user, email = "";
	/**
	 * Set from the first Facebook redirect that carries a code parameter; once non-null, later
	 * redirects in the web dialog are ignored.
	 */
	String appCode = null;
	/**
	 * Read from the launching intent's extras in onCreate.
	 */
	String facebooklogin = null, guestlogin = null, ggpassport = null;
	ConnectivityManager conMgr; // ใช้เช็คการเชื่อมต่ออินเทอร์เน็ต
	ImageView logo1, logo2;
	/**
	 * Static, so a listener set through SetauthenWithAuthenCenter is shared by every instance;
	 * each back press sends it "black".
	 */
	static AuthenButtonBack authenButtonBack = null; // เมื่อ
														// Backปุ่
														// ม
														// Pop
														// UP
														// จะบอกGameให
														// ทำอะไร
	static Context checkAuthenNative = null;

	private ApiAuthen apiAuthen;
	/**
	 * Filled by the account-map callback and forwarded to ApiAuthen when a non-guest login
	 * finishes.
	 */
	private AccontMap accountMap;
	/**
	 * Set by the profile callback before it decides between the PassAuthen path and finishing.
	 */
	private UserProFile userProFile;
	/**
	 * Holds the isShow value from the promote check and is handed directly to PassAuthen.
	 */
	private String button_next_or_promote;
	/**
	 * Taken from the FBATcode parameter of the Facebook redirect.
	 */
	private String facebookToken;
	/**
	 * Holds whatever the token callback delivered, on success or failure, until it is forwarded at
	 * finish.
	 */
	private String ggToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Below API 16 the window is made fullscreen; newer versions only hide the action bar,
		// which may be absent.
		if (Build.VERSION.SDK_INT < 16) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else { // versions 16 and newer
			if (getActionBar() != null)
				getActionBar().hide();
		}

		apiAuthen = new ApiAuthen(this);
		// checkAuthenNative keeps a static reference to this activity.
		checkAuthenNative = this;
		
		conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		Intent intentFacebook = getIntent();
		facebooklogin = intentFacebook.getStringExtra("facebooklogin");
		guestlogin = intentFacebook.getStringExtra("guestlogin");
		ggpassport = intentFacebook.getStringExtra("ggpassport");
		setScreen();
		// onRestart re-registers this activity here if the field has been cleared since.
		TDPGlobal.checkauthen = this;
	}

	/**
	 * Created in wiget, which runs during setScreen.
	 */
	private ValidateButtonAuthen validateButtonAuthen = null;

	@Override
	public void onClick(View v) {
		int i = v.getId();
		// sing_lanscape and authen_gg run the same check and login; ShowScreen makes only one of
		// them visible in landscape.
		if (i == R.id.sing_lanscape) {
			if (username.getText().toString().trim().length() > 0
					&& password.getText().toString().trim().length() > 0) {
				// dailog shows the progress dialog only when a network is up, and the login call
				// follows either way.
				dailog();
				loginwithGG();
			} else {
				Toast.makeText(getApplicationContext(),
						"Please enter Usernames or Password", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (i == R.id.authen_gg) {
			if (username.getText().toString().trim().length() > 0
					&& password.getText().toString().trim().length() > 0) {
				dailog();
				loginwithGG();
			} else {
				Toast.makeText(getApplicationContext(),
						"Please enter Usernames or Password", Toast.LENGTH_SHORT)
						.show();
			}
		}

		if (i == R.id.authen_guest) {
			dailog();
			// Clearing TOKEN_SAVED makes the profile callback take the guest path to the promote
			// check instead of finishing.
			TDPGlobal.TOKEN_SAVED = false;
			loginwithGuest();
		} else if (i == R.id.button_register) {
			// Hides the login panel and swaps in Register with "rg"; adding to the back stack lets
			// back restore this screen.
			linearLayout_allAuthun.setVisibility(View.GONE);
			Bundle bundle2 = new Bundle();
			bundle2.putString("regisorforgot", "rg");
			Register fragInfo = new Register();
			fragInfo.setArguments(bundle2);
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.mainLayout, fragInfo);
			transaction.addToBackStack(null);
			transaction.commit();
		}

		if (i == R.id.button_forgot) {
			// Uses the same Register fragment as registration but passes "fg" to choose the
			// forgot-password mode.
			linearLayout_allAuthun.setVisibility(View.GONE);
			Bundle bundle3 = new Bundle();
			bundle3.putString("regisorforgot", "fg");
			Register fragInfo = new Register();
			fragInfo.setArguments(bundle3);
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.mainLayout, fragInfo);
			transaction.addToBackStack(null);
			transaction.commit();
		} else if (i == R.id.authen_facebook) {
			// Callbacks are registered before the web dialog opens, because the result of
			// authenWithCode arrives through them.
			callBackUserProfileForShowPass();
			AuthenFacrbook();
		}

	}

	/**
	 * Asks the promote endpoint about this guest UID and app ID under request code 5678, and opens
	 * PassAuthen only when response.result is "true" in any letter case.
	 */
	private void loginToPassAuthen(final String codeName, final String uID,
			final String userName, final String avartarURL,
			final String accountType, final String profileURL) {

		OnConnectAPIListener responseAPI = new OnConnectAPIListener() {

			@Override
			public void onSuccess(int requestCode, String response) {
				// Closing the dialog first means it closes on any reply, including one that fails
				// to parse.
				if (TDPGlobal.dialog != null && TDPGlobal.dialog.isShowing()) {
					TDPGlobal.dialog.dismiss();
				}
				try {
					JSONObject rootJson = new JSONObject(response);
					JSONObject rootJsonObj = rootJson
							.getJSONObject("response");
					String resultStr = rootJsonObj
							.getString("result");
					// For any other result only the dialog closes; the login panel stays visible.
					if (resultStr.equalsIgnoreCase("true")) {

						JSONObject data = rootJson
								.getJSONObject("data");

						button_next_or_promote = data
								.getString("isShow");

						linearLayout_allAuthun.setVisibility(View.GONE);
						Bundle data1 = new Bundle();
						data1.putString("codeName", codeName);
						data1.putString("uID", uID);
						data1.putString("userName", userName);
						data1.putString("accountType", accountType);
						data1.putString("profileURL", profileURL);
						data1.putSerializable("USER_PROFILE", userProFile);
						data1.putSerializable("ACCOUNT_MAP", accountMap);
						data1.putString("FACEBOOK_TOKEN", facebookToken);
						data1.putString("GG_TOKEN", ggToken);

						PassAuthen fragInfo = new PassAuthen();
						fragInfo.setArguments(data1);
						// The fragment gets this activity's ApiAuthen instance and the isShow
						// value through fields, while everything else goes in the bundle.
						fragInfo.apiAuthen = apiAuthen;
						fragInfo.button_next_or_promote = button_next_or_promote;

						FragmentTransaction transaction = getFragmentManager()
								.beginTransaction();
						transaction.replace(R.id.mainLayout, fragInfo);
						transaction.addToBackStack(null);
						transaction.commit();
					}
				} catch (JSONException e) {
					// A malformed reply is only logged, leaving the user on the login screen.
					Log.e("Check Promote", e.toString());
				}
			}

			@Override
			public void onFail(int requestCode, String msgError) {
				Log.e("Login With Guest Failed", msgError);
				if (TDPGlobal.dialog != null && TDPGlobal.dialog.isShowing()) {
					TDPGlobal.dialog.dismiss();
				}
				Toast.makeText(Authen.this, msgError, Toast.LENGTH_SHORT).show();
			}
		};
		String urlString = String.format(
				"http://api.sdkhost.example/PromoteID/doGetCheckButton?GuestUID=%s&AppID=%s", uID,
				TDPGlobal.APP_ID);
		new ConnectAPI(urlString, null, 5678, responseAPI,
				getApplicationContext()).startExecute();

	}

	private void listener() {
		bt_sign_landscape.setOnClickListener(this);
		bt_authen_gg.setOnClickListener(this);
		bt_guse.setOnClickListener(this);
		bt_fb.setOnClickListener(this);
		bt_regis.setOnClickListener(this);
		bt_fg.setOnClickListener(this);
	}

	private void starLinkWithBrowser(String UrlLink) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(UrlLink));
		startActivity(browserIntent);
	}

	private void dailog() {
		// No active network gives false, so only a toast is shown and no dialog is created.
		if (ChkConnection(conMgr.getActiveNetworkInfo()) == false) {

			Toast.makeText(this,
					"No internet connection, please check your network.",
					Toast.LENGTH_SHORT).show();
		} else {
			// A new non-cancelable dialog goes into the static TDPGlobal.dialog, which the API
			// callbacks later dismiss.
			TDPGlobal.dialog = new ProgressDialog(this);
			TDPGlobal.dialog.setMessage("Loading..");
			TDPGlobal.dialog.setCancelable(false);
			TDPGlobal.dialog.setInverseBackgroundForced(false);
			TDPGlobal.dialog.show();
		}
	}

	/**
	 * Must run after setContentView in ShowScreen, or findViewById finds none of these views.
	 */
	private void wiget() {
		validateButtonAuthen = new ValidateButtonAuthen(this);
		bt_sign_landscape = (Button) findViewById(R.id.sing_lanscape);
		bt_authen_gg = (Button) findViewById(R.id.authen_gg);
		bt_guse = (Button) findViewById(R.id.authen_guest);
		username = (EditText) findViewById(R.id.editText_userName);
		password = (EditText) findViewById(R.id.editText_password);
		linearLayout_allAuthun = (LinearLayout) findViewById(R.id.linearLayout);
		text_guest = (LinearLayout) findViewById(R.id.text_guest);
		facebook_guest_all = (LinearLayout) findViewById(R.id.facebook_guest_all);
		bt_regis = (TextView) findViewById(R.id.button_register);
		bt_fg = (TextView) findViewById(R.id.button_forgot);
		bt_fb = (Button) findViewById(R.id.authen_facebook);
	}

	private void setScreen() {
		ShowScreen();

	}

	private void ShowScreen() {
		boolean scal = false;
		// The order is layout, view lookup, then listeners; the landscape changes below need the
		// looked-up views.
		setContentView(R.layout.activity_authen);
		wiget();
		listener();
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			scal = true;
		}
		
		if (scal == true) {
			logo1 = (ImageView) findViewById(R.id.imageView_logo1);
			logo2 = (ImageView) findViewById(R.id.ImageView_logo2);
			bt_sign_landscape = (Button) findViewById(R.id.sing_lanscape);
			// In landscape only sing_lanscape is shown and authen_gg is hidden, so one login
			// button appears.
			bt_sign_landscape.setVisibility(View.VISIBLE);
			bt_authen_gg = (Button) findViewById(R.id.authen_gg);
			bt_authen_gg.setVisibility(View.GONE);
			float scale = getResources().getDisplayMetrics().density;
			// Converts dp to pixels, with +0.5 for rounding: at density 2.0, 180*2+0.5=360.5 gives
			// 360 px wide and 45*2+0.5=90.5 gives 90 px high.
			int dpWidthInPx = (int) (180 * scale + 0.5f);
			int dpHeightInPx = (int) (45 * scale + 0.5f);
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(dpWidthInPx,
					dpHeightInPx);
			username.setLayoutParams(lparams);
			password.setLayoutParams(lparams);
			username.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_username2));
			password.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_password2));
			// A non-zero ClassRegis keeps the login panel hidden; onBackPressed shows it again
			// under the same flag.
			if(DetechClass.ClassRegis != 0){
				linearLayout_allAuthun.setVisibility(View.GONE);
			}

		} else {
			bt_sign_landscape = (Button) findViewById(R.id.sing_lanscape);
			bt_authen_gg = (Button) findViewById(R.id.authen_gg);
		}
		

	}
	
	public void loginwithGG() {
		user = username.getText().toString();
		pass = password.getText().toString();
		// Only the MD5 hash of the typed password is passed to authen.
		pass = Utility.md5(pass);
		
		callBackUserProfileForShowPass();
		// Callbacks are set just above so the result of this call has a handler.
		TDP.tdpAuthen.authen(user, pass, email, getApplicationContext());
	}
	
	private void callBackUserProfileForShowPass() {
		// Installs four callbacks on apiAuthen; the account-map and token callbacks store values
		// that the profile callback forwards later.
		apiAuthen.setOnCallBackPassAuthen(new OnCallBackPassAuthen() {

			@Override
			public void onAuthenSuccess(UserProFile userProFile) {

				Authen.this.userProFile = userProFile;

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(password.getWindowToken(), 0);

				// The guest suffix "@gt" from loginwithGuest, with no saved token, routes to the
				// promote check; any other result forwards data and finishes.
				if (userProFile != null
						&& userProFile.getAccountType().toString()
								.equalsIgnoreCase("@gt")
						&& !TDPGlobal.TOKEN_SAVED
						) {

					loginToPassAuthen(userProFile.getCodeName(),
							userProFile.getUID(), userProFile.getUserName(),
							userProFile.getAvartarURL(),
							userProFile.getAccountType(),
							userProFile.getProfileURL());
				} else {

					// Only values that have already arrived are forwarded, in the order profile,
					// account map, Facebook token, GG token, and then the activity closes.
					if (Authen.this.userProFile != null) {
						apiAuthen.sendUserProfile(Authen.this.userProFile);
					}

					if (Authen.this.accountMap  != null) {
						apiAuthen.sendAccountMap(Authen.this.accountMap );
					}

					if (Authen.this.facebookToken != null) {
						apiAuthen.sendFacebookToken(Authen.this.facebookToken);
					}

					if (Authen.this.ggToken != null) {
						apiAuthen.sendGGToken(Authen.this.ggToken);
					}

					Authen.this.finish();
				}

			}

			@Override
			public void onAuthenFailure(String respMessage) {

			}
		});

		apiAuthen
				.setOnCallBackPassAuthen_AccountMap(new OnCallBackPassAuthen_AccountMapListener() {

					@Override
					public void onAuthenSuccess(AccontMap accontMap) {

						Authen.this.accountMap = accontMap;

					}

					@Override
					public void onAuthenFailure(String respMessage,
							Boolean canConnected) {
					}
				});

		apiAuthen
				.setOnCallBackPassAuthen_FacebookAccessToken(new OnCallBackPassAuthen_FacebookAccessToken() {

					@Override
					public void onSuccess(String accessToken) {

						// The Facebook token callback passes its value, or the error text on
						// failure, straight to sendFacebookToken instead of storing it.
						apiAuthen.sendFacebookToken(accessToken);
					}

					@Override
					public void onFailure(String error) {

						apiAuthen.sendFacebookToken(error);
					}
				});

		apiAuthen.setOnCallBackPassAuthen_Token(new OnCallBackPassAuthen_Token() {

			@Override
			public void onSuccess(String tokenGG) {
				// The token is only stored here and is sent when the profile callback finishes the
				// activity.
				ggToken = tokenGG;
			}

			@Override
			public void onFailure(String error) {
				ggToken = error;
			}
		});

	}

	public void loginwithGuest() {
		 
		// Guest credentials depend only on the device ID and SECRET_KEY, so one device keeps
		// producing the same account: the username is ID+"@gt" and the password is
		// md5(ID+"|"+SECRET_KEY).
		String gdeviceID = Utility.getDeviceID(getApplicationContext());
		String gusername = gdeviceID + "@gt";
		String gpassword = Utility.md5(gdeviceID + "|" + TDPGlobal.SECRET_KEY);
		String gemail = "";
		
		callBackUserProfileForShowPass();
		TDP.tdpAuthen.authen(gusername, gpassword, gemail, getApplicationContext());
		
	}

	public void SetauthenWithAuthenCenter(AuthenButtonBack listener) {
		authenButtonBack = listener;
	}

	@SuppressLint("ShowToast")
	@Override
	public void onBackPressed() {
		
		// The listener is notified before any state changes, whichever branch follows.
		if (authenButtonBack != null) {
			authenButtonBack.ButtonBack("black");
		}
		
		// Under saved ClassPassAuthen, back handles one level at a time: it removes
		// ClassChangePass if present, otherwise resets ClassEditProfile from 9, otherwise clears
		// fields and cache when ClearToken is 9, shows the panel and removes ClassPassAuthen.
		if(DetechClass.ClassRegis != 0){
			linearLayout_allAuthun.setVisibility(View.VISIBLE);
		}else{
			if(!Utility.loadSavedPreferences(this, "ClassPassAuthen").isEmpty()){
				if(!Utility.loadSavedPreferences(this, "ClassChangePass").isEmpty()){
					Utility.removeSavedPreferences(this, "ClassChangePass");
				}else{
					
					if(!Utility.loadSavedPreferences(this, "ClassPassAuthen").isEmpty()){
						if(DetechClass.ClassEditProfile == 9){
							DetechClass.ClassEditProfile = 0;
						}else{
							
							if(!Utility.loadSavedPreferences(this, "ClassPassAuthen").isEmpty()){
								if(DetechClass.ClearToken == 9){
										clearText();
										GetCacheDir.trimCache(getApplicationContext());
										DetechClass.ClearToken = 0;
								}
								linearLayout_allAuthun.setVisibility(View.VISIBLE);
								Utility.removeSavedPreferences(this, "ClassPassAuthen");
							}
						}
					}
				}
			}
		}
		
		// Always reached, so the back stack is popped or the activity closes after the flags are
		// handled.
		super.onBackPressed();
	}

	private void clearText(){
		username.setText("");
		password.setText("");
	}
	
	
	@Override
	protected void onRestart() {
		super.onRestart();

		// Restores the global reference only if something cleared it while stopped.
		if (TDPGlobal.checkauthen == null) {
			TDPGlobal.checkauthen = this;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * A null NetworkInfo, meaning no active network, gives false; otherwise it needs to be both
	 * connected and available.
	 */
	public boolean ChkConnection(NetworkInfo activeNetInfo) { // ตรวจสอบอินเตอร์เน็ต
		boolean mIsConnect = false;
		if (activeNetInfo != null) {
			mIsConnect = activeNetInfo.isConnected()
					&& activeNetInfo.isAvailable();
		}
		return mIsConnect;
	}

	/**
	 * Opens the Facebook OAuth page in a WebView inside a custom dialog; the state parameter
	 * carries TDPGlobal.APP_ID between fixed markers.
	 */
	private void AuthenFacrbook(){
		LayoutInflater factory = getLayoutInflater();
		View customView = factory.inflate(R.layout.webview_authenfacebook, null);
		WebView ads = (WebView) customView.findViewById(R.id.webView_facebook);
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("Please wait Loading...");
		
		final Dialog customDialog = new Dialog(this, R.style.CustomDialog);
		customDialog.setContentView(customView);
		customDialog.show();
		

		ads.loadUrl("https://www.facebook.com/v2.2/dialog/oauth/?"
				+ "client_id=YOUR_FACEBOOK_APP_ID"
				+ "&redirect_uri=http://auth.sdkhost.example/Authenticate_V3/FacebookGateWay.aspx"
				+ "&state=First" + "$" + TDPGlobal.APP_ID + "$$$$TheEnd.aspx"
				+ "&scope=email,user_friends" + "&display=popup");

		ads.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Every navigation is loaded in the same WebView and shows the wait dialog, which
				// onPageFinished then closes.
				view.loadUrl(url);
				pd.show();
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (pd.isShowing())
					pd.dismiss();
				setProgressBarIndeterminateVisibility(false);

				
				// Only pages under redirectURI2 are inspected; FBATcode is stored even when no
				// code parameter exists.
				if (url.startsWith(TDPGlobal.redirectURI2)) {
					Uri uri = Uri.parse(url);
					
					if(appCode == null){
						String FBC = uri.getQueryParameter("FBATcode");
						// A missing code gives null, which leaves appCode null so a later redirect
						// can still be handled.
						appCode = uri.getQueryParameter("code");
						
						if(FBC != null && !FBC.isEmpty()){
							setFBT(FBC);
						}
						
						if(appCode != null && !appCode.isEmpty()){
							// The web dialog closes only once a non-empty code is sent to
							// authenWithCode.
							apiAuthen.authenWithCode(appCode);
							customDialog.dismiss();
						}
					}
				}
			}
		});
	}
	
	private void setFBT(String fbt){
		// Kept locally for forwarding at finish, and also handed to apiAuthen at once.
		facebookToken = fbt;
		apiAuthen.setFBT(fbt);
	}
	
	// Returns the text between the first "=" and the first "&" of the URL, or its end when it has no "&"
	public String getQueryString(String url) {
		// For example, "x?a=1&b=2" gives start 3 and end 5, so substring(4,5) returns "1"; the
		// first "&" must not come before the first "=", or substring throws
		// StringIndexOutOfBoundsException.
		int start = url.indexOf("=");
		int end = url.indexOf("&");
		String query = url.substring(start + 1, end < 0 ? url.length() : end);
		return query;
	}

}
