/*
 * Sends the platform's web requests through ConnectAPI, tagging each with a request code that the
 * inner CallBack switches on to read the reply and tell the listeners. Password sign-in is a
 * chain: authen, an IP lookup first when TDPGlobal.USER_IP is unset, then AUTHEN gives a code,
 * authenWithCode turns it into a token, and getProfile ends in signedIn. Every request is signed
 * with hash() over its parameters in the order they are sent. State is shared through TDPGlobal
 * (TOKEN, UID, USER_IP), through the cache files tokenFile.txt, UIDFile.txt and FBTA.txt, and
 * through the static listeners and account map.
 */
package com.drabevex.api;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drabevex.GetAll.AccontMap;
import com.drabevex.GetAll.UserProFile;
import com.drabevex.authen.Authen_alert;
import com.drabevex.callback.AccontMapListener;
import com.drabevex.callback.CallBackChangePassWord;
import com.drabevex.callback.CallBackCheckAppDetial;
import com.drabevex.callback.CallbackGetOperatorName;
import com.drabevex.callback.CheckIP;
import com.drabevex.callback.ExpireResult;
import com.drabevex.callback.OnAuthenticationListener;
import com.drabevex.callback.OnCallBackListenerisValidToken;
import com.drabevex.callback.OnCallBackListenerisValidTokenOnbeCome;
import com.drabevex.callback.OnCallBackListenerisValidTokenStartOnly;
import com.drabevex.callback.OnCallBackPassAuthen;
import com.drabevex.callback.OnCallBackPassAuthen_AccountMapListener;
import com.drabevex.callback.OnCallBackPassAuthen_FacebookAccessToken;
import com.drabevex.callback.OnCallBackPassAuthen_Token;
import com.drabevex.callback.OnCheckTokenListenerCallBlack;
import com.drabevex.callback.OnMobileChargingListener;
import com.drabevex.callback.OnUserProFileListener;
import com.drabevex.callback.OngetCodeListener;
import com.drabevex.callback.OngetPointListener;
import com.drabevex.callback.OngetTokenListener;
import com.drabevex.callback.RequestFBAccessToken;
import com.drabevex.callback.UserProFileLsitener;
import com.drabevex.callbackGG.CallbackPayMentListener;
import com.drabevex.callbackGG.OnConnectAPIListener;
import com.drabevex.classsetget.ChangePassWord;
import com.drabevex.tdpsdk.R;
import com.drabevex.utility.ConnectAPI;
import com.drabevex.utility.GetCacheDir;
import com.drabevex.utility.Utility;
import com.drabevex.variable.DetechClass;
import com.drabevex.variable.DeveloperStatus;
import com.drabevex.variable.TDPGlobal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * The platform account: sign-in (password, guest, code, token), token checks, profile, points,
 * Facebook token, change password, mobile charging, buy coin, and the hand-over to the game's listeners.
 * The listeners are static, so the screens' own instances and TDP.tdpAuthen reach the same ones.
 * A screen's (internal) sign-in listeners serve one sign-in; without them the results go to the game's listeners.
 */
public class ApiAuthen {

	/**
	 * Request codes that tag each ConnectAPI call and select the branch in CallBack.onSuccess and
	 * onFail; they must stay distinct. IP, CHECK_IP and APP_DETAIL are not checked against the
	 * platform's result envelope.
	 */
	private static final int IP = 1, AUTHEN = 2, TOKEN = 3, PROFILE = 4, CHECK_IN = 5, VALID = 6, VALID_START = 7,
			VALID_BECOME = 8, CHECK_FAIL = 9, EXPIRE = 10, FB = 11, POINT = 12, DEVICE = 13, OPERATOR = 14,
			APP_DETAIL = 15, CHECK_IP = 16, PUBLIC_PROFILE = 17, MOBILE = 18, MOBILE_RESULT = 19, CHANGE_PASS = 20,
			PROFILE_ONLY = 21;

	/**
	 * Screen listeners for one sign-in: clearScreenListeners empties the first, second and fourth
	 * after signedIn or signInFailed, and the Facebook one is emptied after each FB reply.
	 */
	private static OnCallBackPassAuthen onCallBackPassAuthen;
	private static OnCallBackPassAuthen_AccountMapListener onCallBackPassAuthen_AccountMap;
	private static OnCallBackPassAuthen_FacebookAccessToken onCallBackPassAuthen_FacebookAccessToken;
	private static OnCallBackPassAuthen_Token onCallBackPassAuthen_Token;

	/**
	 * Game listeners: they stay set until replaced and are not cleared by any result.
	 */
	private static OnAuthenticationListener onAuthenticationListener;
	private static OnUserProFileListener onUserProFileListener;
	private static UserProFileLsitener userProFileLsitener;
	private static AccontMapListener accontMapListener;
	private static OngetTokenListener ongetTokenListener;
	private static OngetCodeListener ongetCodeListener;
	private static OngetPointListener ongetPointListener;
	private static RequestFBAccessToken requestFBAccessToken;
	private static OnCallBackListenerisValidToken validTokenListener;
	private static OnCallBackListenerisValidTokenOnbeCome validTokenOnBecomeListener;
	private static OnCallBackListenerisValidTokenStartOnly validTokenStartOnlyListener;
	private static OnCheckTokenListenerCallBlack checkTokenListener;
	private static ExpireResult expireResult;
	private static CallbackGetOperatorName callbackGetOperatorName;
	private static CallBackCheckAppDetial callBackCheckAppDetial;
	private static CheckIP checkIP;
	private static OnMobileChargingListener onMobileChargingListener;
	private static CallBackChangePassWord callBackChangePassWord;

	/**
	 * Static, so setRequestProfileType on any instance changes which profile URL every later
	 * getProfile uses.
	 */
	private static int profileType = TDPGlobal.FULL_PROFILE;
	/**
	 * Set by a TOKEN reply and emptied by forceExpireToken; signedIn and getAccountMap read it.
	 */
	private static AccontMap accontMap;

	/**
	 * Replaced by authen (non-null context), the token checks and getPoint, so later requests and
	 * cache writes use the latest context given.
	 */
	private Context mContext;
	/**
	 * The sign-in values are kept so the IP reply can run authen again; code is kept for the
	 * AccontMap built on the TOKEN reply.
	 */
	private String pendingUser, pendingPass, pendingEmail, code;
	/**
	 * Chooses production or test URLs for the MOBILE reply and for getresult; authenMobile sets
	 * it.
	 */
	private DeveloperStatus mobileStatus = DeveloperStatus.Production;
	/**
	 * The WebView that the MOBILE reply loads with the carrier-billing page; authenMobile sets it.
	 */
	private WebView mobileWebView;

	public ApiAuthen(Context context) {
		mContext = context;
	}

	/**
	 * Whole seconds since the epoch as text, e.g. 1700000000999 ms gives "1700000000".
	 */
	static String unixTime() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/** md5 of the values joined by "|", then the secret key. */
	static String hash(String... values) {
		// Each value is followed by "|", so hash("a", "b") hashes "a|b|" plus the secret key; a
		// null value is appended as "null".
		StringBuilder text = new StringBuilder();
		for (String value : values) {
			text.append(value).append("|");
		}
		return Utility.md5(text.append(TDPGlobal.SECRET_KEY).toString());
	}

	/**
	 * Starts a request with no body; each call gets a fresh CallBack that holds no token.
	 */
	private void get(String url, int requestCode) {
		new ConnectAPI(url, null, requestCode, new CallBack(), mContext).startExecute();
	}

	/**
	 * Reads response.remark[0] in the language TDPGlobal.MULTILANG_API_RESPONSE_2_LETTERS, falls
	 * back to "en", and gives "" when any level is missing.
	 */
	static String remark(JSONObject json) {
		JSONObject response = json.optJSONObject("response");
		JSONArray remarks = response == null ? null : response.optJSONArray("remark");
		JSONObject remark = remarks == null ? null : remarks.optJSONObject(0);
		return remark == null ? "" : remark.optString(TDPGlobal.MULTILANG_API_RESPONSE_2_LETTERS, remark.optString("en"));
	}

	/**
	 * Uses the result inside "response" when that object exists, else the top-level one; only
	 * "true" in any case counts, so a missing result is a refusal.
	 */
	private static boolean ok(JSONObject json) {
		JSONObject response = json.optJSONObject("response");
		return "true".equalsIgnoreCase(response != null ? response.optString("result") : json.optString("result"));
	}

	/* ---------------------------------- sign-in ---------------------------------- */

	public void authen(String user, String passwordMD5, String email, Context c) {
		// A null context keeps the current one; the IP reply calls authen with null for this
		// reason.
		if (c != null) {
			mContext = c;
		}
		pendingUser = user;
		pendingPass = passwordMD5;
		pendingEmail = email;
		// Without a known IP, the lookup runs first and its reply stores the IP and calls authen
		// again with the pending values, so the second pass goes straight to AUTHEN.
		if (TDPGlobal.USER_IP == null) {
			get(ApiList.apiGetIPAddress, IP);
		} else {
			get(String.format(ApiList.apiAuthentication, ApiFunction.encode(user), passwordMD5, ApiFunction.encode(email),
					TDPGlobal.APP_ID, TDPGlobal.USER_IP), AUTHEN);
		}
	}

	public void authenWithCode(String code) {
		// Kept so the TOKEN reply can put the code in the account map.
		this.code = code;
		String deviceID = Utility.getDeviceID(mContext);
		// The hash covers the same code, app id, device id and time, in the order they are sent.
		String unix = unixTime();
		get(String.format(ApiList.apiGetToken_v2, ApiFunction.encode(code), TDPGlobal.APP_ID, deviceID, unix,
				hash(code, TDPGlobal.APP_ID, deviceID, unix)), TOKEN);
	}

	public void authenWithToken(String token) {
		// The token is saved to tokenFile.txt so a later checkTokenIn finds it; TDPGlobal.UID and
		// the account map are left as they are.
		TDPGlobal.TOKEN = token;
		GetCacheDir.writeAllCachedText(mContext, "tokenFile.txt", token);
		getProfile(PROFILE);
	}

	public void setRequestProfileType(int type) {
		profileType = type;
	}

	/**
	 * Both templates take app id, scope and token, in this order.
	 */
	private void getProfile(int requestCode) {
		get(String.format(profileType == TDPGlobal.LITE_PROFILE ? ApiList.apiGetLiteProfile : ApiList.apiGetFullProfile,
				TDPGlobal.APP_ID, TDPGlobal.SCOPE, TDPGlobal.TOKEN), requestCode);
	}

	/**
	 * Missing keys become "" through optString, so a sparse reply still builds a profile.
	 */
	private static UserProFile profile(JSONObject data) {
		return new UserProFile(data.optString("UID"), data.optString("AvartarURL"), data.optString("codeName"),
				data.optString("UserName"), data.optString("AccountType"), data.optString("ProfileURL"));
	}

	private void dismissDialogs(boolean signedIn) {
		try {
			// On failure only this progress dialog is closed; the Authen_alert dialog closes only
			// after a sign-in.
			if (TDPGlobal.dialog != null && TDPGlobal.dialog.isShowing()) {
				TDPGlobal.dialog.dismiss();
			}
			if (signedIn && Authen_alert.alertD != null && Authen_alert.alertD.isShowing()) {
				Authen_alert.alertD.dismiss();
			}
		} catch (RuntimeException e) {
			// A RuntimeException from dismiss is logged and not thrown, so the result still
			// reaches the listeners.
			Log.e("ApiAuthen", e.toString());
		}
	}

	/** Signed in: the screen's listeners get the results (token, account map, then profile), else the game's. */
	private void signedIn(UserProFile userProFile) {
		dismissDialogs(true);
		OnCallBackPassAuthen screen = onCallBackPassAuthen;
		if (screen != null) {
			if (onCallBackPassAuthen_Token != null) onCallBackPassAuthen_Token.onSuccess(TDPGlobal.TOKEN);
			if (onCallBackPassAuthen_AccountMap != null) onCallBackPassAuthen_AccountMap.onAuthenSuccess(accontMap);
			// Cleared before the screen is called, so listeners set again inside its callback for
			// a new sign-in are not wiped.
			clearScreenListeners();
			screen.onAuthenSuccess(userProFile);
		} else {
			// No screen: the game gets the token, then the account map, then the profile.
			sendGGToken(TDPGlobal.TOKEN);
			// sendAccountMap calls getCode on the map, and accontMap is null until a TOKEN reply
			// or after forceExpireToken.
			if (accontMap != null) sendAccountMap(accontMap);
			sendUserProfile(userProFile);
		}
	}

	private void signInFailed(String msg) {
		dismissDialogs(false);
		// The message is shown to the user first, whichever listener gets it.
		Utility.ShowMsg(mContext, msg);
		OnCallBackPassAuthen screen = onCallBackPassAuthen;
		if (screen != null) {
			if (onCallBackPassAuthen_Token != null) onCallBackPassAuthen_Token.onFailure(msg);
			if (onCallBackPassAuthen_AccountMap != null) onCallBackPassAuthen_AccountMap.onAuthenFailure(msg, true);
			clearScreenListeners();
			screen.onAuthenFailure(msg);
		} else if (onAuthenticationListener != null) {
			onAuthenticationListener.onFailure(msg);
		}
	}

	private static void clearScreenListeners() {
		onCallBackPassAuthen = null;
		onCallBackPassAuthen_AccountMap = null;
		onCallBackPassAuthen_Token = null;
	}

	public void setOnCallBackPassAuthen(OnCallBackPassAuthen listener) {
		onCallBackPassAuthen = listener;
	}

	public void setOnCallBackPassAuthen_AccountMap(OnCallBackPassAuthen_AccountMapListener listener) {
		onCallBackPassAuthen_AccountMap = listener;
	}

	public void setOnCallBackPassAuthen_FacebookAccessToken(OnCallBackPassAuthen_FacebookAccessToken listener) {
		onCallBackPassAuthen_FacebookAccessToken = listener;
	}

	public void setOnCallBackPassAuthen_Token(OnCallBackPassAuthen_Token listener) {
		onCallBackPassAuthen_Token = listener;
	}

	/* ------------------------------ hand-over to the game ------------------------------ */

	public void sendUserProfile(UserProFile userProFile) {
		// When both listeners are set, both get the same profile.
		if (onUserProFileListener != null) onUserProFileListener.onSuccess(userProFile);
		if (onAuthenticationListener != null) onAuthenticationListener.onSuccess(userProFile);
	}

	public void sendAccountMap(AccontMap map) {
		if (accontMapListener != null) accontMapListener.onSuccess(map);
		if (ongetCodeListener != null) ongetCodeListener.onSuccess(map.getCode());
	}

	public void sendFacebookToken(String facebookToken) {
		if (requestFBAccessToken != null) requestFBAccessToken.onSuccess(facebookToken);
	}

	public void sendGGToken(String token) {
		if (ongetTokenListener != null) ongetTokenListener.onSuccess(token);
	}

	public void setAuthenCallBackListener(OnAuthenticationListener listener) {
		onAuthenticationListener = listener;
	}

	public void setUserProfile(OnUserProFileListener listener) {
		onUserProFileListener = listener;
	}

	public void setgetToken(OngetTokenListener listener) {
		ongetTokenListener = listener;
	}

	public void setgetCode(OngetCodeListener listener) {
		ongetCodeListener = listener;
	}

	public void setAccontMap(AccontMapListener listener) {
		accontMapListener = listener;
	}

	/** The account map of the last sign-in. */
	public void getAccountMap() {
		// Nothing happens without a listener; with one, it gets the map or the "Please sign in"
		// failure.
		if (accontMapListener == null) return;
		if (accontMap != null) accontMapListener.onSuccess(accontMap);
		else accontMapListener.onFailure("Please sign in");
	}

	public void setUserProFileCC(UserProFileLsitener listener) {
		userProFileLsitener = listener;
	}

	/** Public profile of the signed-in UID. */
	public void getUserProFilecc() {
		get(String.format(ApiList.apiuserprofile, TDPGlobal.UID), PUBLIC_PROFILE);
	}

	/* ---------------------------------- Facebook ---------------------------------- */

	/** The FBATcode of a redirect: its Facebook access token is fetched and kept in FBTA.txt. */
	public void setFBT(String fbatCode) {
		// Signed like authenWithCode: code, app id, device id and time, hashed in the order sent.
		String deviceID = Utility.getDeviceID(mContext);
		String unix = unixTime();
		get(String.format(ApiList.apiDeGenerateFBATCode, ApiFunction.encode(fbatCode), TDPGlobal.APP_ID, deviceID, unix,
				hash(fbatCode, TDPGlobal.APP_ID, deviceID, unix)), FB);
	}

	public void requestFBAccessTokenCallBlack(RequestFBAccessToken listener) {
		// Kept so a later FB reply with no screen listener reaches it through sendFacebookToken.
		requestFBAccessToken = listener;
		String saved = GetCacheDir.readAllCachedText(mContext, "FBTA.txt").trim();
		// A token saved in FBTA.txt is delivered at once; with none, the listener waits for an FB
		// reply.
		if (listener != null && !saved.isEmpty()) {
			listener.onSuccess(saved);
		}
	}

	/* ---------------------------------- token ---------------------------------- */

	private String savedToken() {
		// Trimmed so stray whitespace in the file is not sent; an empty result means no saved
		// token.
		return GetCacheDir.readAllCachedText(mContext, "tokenFile.txt").trim();
	}

	private void validate(String token, int requestCode) {
		// A blank or null token is reported as not valid without a request.
		if (token == null || token.trim().isEmpty()) {
			tokenChecked(requestCode, false, null);
		} else {
			// The CallBack carries the trimmed token so tokenChecked can install it when the
			// server says valid.
			new ConnectAPI(String.format(ApiList.apiCheckToken, TDPGlobal.APP_ID, token.trim()), null, requestCode,
					new CallBack(token.trim()), mContext).startExecute();
		}
	}

	/** Checks the saved token: when valid the profile is fetched for the game's listeners. */
	public void checkTokenIn(Context c) {
		mContext = c;
		validate(savedToken(), CHECK_IN);
	}

	public void isValidToken(Context c) {
		mContext = c;
		validate(savedToken(), VALID);
	}

	public void validTokenOnStartOnly(Context c) {
		mContext = c;
		validate(savedToken(), VALID_START);
	}

	/** Checks the saved token after the given number of seconds. */
	public void validTokenOnBecome(Context c, int sec) {
		mContext = c;
		// Runs on the main looper; a negative delay becomes 0, and sec 5 waits 5000 ms. The
		// multiply is in long because of 1000L, so a large sec cannot overflow int.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				validate(savedToken(), VALID_BECOME);
			}
		}, Math.max(sec, 0) * 1000L);
	}

	/** A token failed in the game: check it again; when not valid the saved one is cleared. */
	public void checkTokenValid() {
		// The token in memory is checked first; the saved one only when none is set.
		validate(TDPGlobal.TOKEN != null ? TDPGlobal.TOKEN : savedToken(), CHECK_FAIL);
	}

	private void tokenChecked(int requestCode, boolean valid, String token) {
		switch (requestCode) {
		case CHECK_IN:
			// A valid saved token becomes the session: UID from UIDFile.txt, TOKEN_SAVED set, and
			// the profile fetched as PROFILE_ONLY, which goes to the game's listeners.
			if (valid) {
				TDPGlobal.TOKEN = token;
				TDPGlobal.UID = GetCacheDir.readAllCachedText(mContext, "UIDFile.txt").trim();
				TDPGlobal.TOKEN_SAVED = true;
				getProfile(PROFILE_ONLY);
			}
			if (checkTokenListener != null) checkTokenListener.onCheckToken(valid);
			break;
		// The three VALID codes only report; they never install or clear a token.
		case VALID:
			if (validTokenListener != null) validTokenListener.onCheckToken(valid);
			break;
		case VALID_START:
			if (validTokenStartOnlyListener != null) validTokenStartOnlyListener.onCheckToken(valid);
			break;
		case VALID_BECOME:
			if (validTokenOnBecomeListener != null) validTokenOnBecomeListener.onCheckToken(valid);
			break;
		// CHECK_FAIL: an invalid token is cleared from memory and from tokenFile.txt before
		// checkTokenListener hears of it.
		default:
			if (!valid) {
				TDPGlobal.TOKEN = null;
				GetCacheDir.writeAllCachedText(mContext, "tokenFile.txt", "");
			}
			if (checkTokenListener != null) checkTokenListener.onCheckToken(valid);
		}
	}

	public void setCkectTokenCallBlack(OnCheckTokenListenerCallBlack listener) {
		checkTokenListener = listener;
	}

	public void setCallBackListenerisValidToken(OnCallBackListenerisValidToken listener) {
		validTokenListener = listener;
	}

	public void setCallBackListenerisValidTokenOnBeCome(OnCallBackListenerisValidTokenOnbeCome listener) {
		validTokenOnBecomeListener = listener;
	}

	public void setCallBackListenerisValidTokenStartOnly(OnCallBackListenerisValidTokenStartOnly listener) {
		validTokenStartOnlyListener = listener;
	}

	/** Ends TDPGlobal.saveToken (set by TDP) on the server. */
	public void forceExpireToken() {
		// Uses the saveToken and saveUID kept by TDP, not TOKEN; the token and account map here
		// are cleared at once, without waiting for the EXPIRE reply.
		String token = TDPGlobal.saveToken, uid = TDPGlobal.saveUID;
		get(String.format(ApiList.apiForce_Token, token, TDPGlobal.USER_IP, uid,
				hash(token, String.valueOf(TDPGlobal.USER_IP), uid)), EXPIRE);
		TDPGlobal.TOKEN = null;
		accontMap = null;
	}

	public void setCallBackExpireToken(ExpireResult listener) {
		expireResult = listener;
	}

	/* ---------------------------------- web sign-in ---------------------------------- */

	private static String webLoginUrl(String template, String redirectURI, boolean guest, boolean fb, String deviceID) {
		String unix = unixTime();
		// The hash takes the same values in the same order as the URL, booleans as "true" or
		// "false", so guest true, Facebook false hashes "...|true|false|...".
		return String.format(template, TDPGlobal.APP_ID, redirectURI, guest, fb, deviceID, unix,
				hash(TDPGlobal.APP_ID, redirectURI, String.valueOf(guest), String.valueOf(fb), deviceID, unix));
	}

	public String urlAuthen(boolean gtLogin, boolean fbLogin, String deviceID) {
		// Always the full sign-in page and TDPGlobal.redirectURI.
		return webLoginUrl(ApiList.urlAuthenCenter, TDPGlobal.redirectURI, gtLogin, fbLogin, deviceID);
	}

	public void authenCenter(String redirectURI, boolean guest, boolean fb, WebView webView, boolean full) {
		// full picks the full or lite page; the device id is taken from the WebView's context.
		webView.loadUrl(webLoginUrl(full ? ApiList.urlAuthenCenter : ApiList.urlAuthenLite, redirectURI, guest, fb,
				Utility.getDeviceID(webView.getContext())));
	}

	/** The profile gateway in a dialog; on its return the new profile goes to the game. */
	public void editProfile(Context c, String key) {
		DetechClass.ClassEditProfile = 9;
		final Dialog dialog = new Dialog(c);
		dialog.setContentView(R.layout.editprofile_for_native);
		WebView webView = (WebView) dialog.findViewById(R.id.webView_editprofile);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// The isShowing check makes the profile fetch run once, even when several pages
				// under redirectURI finish.
				if (url.startsWith(TDPGlobal.redirectURI) && dialog.isShowing()) {
					dialog.dismiss();
					// PROFILE_ONLY sends the new profile to the game's listeners without the
					// sign-in steps.
					getProfile(PROFILE_ONLY);
				}
			}
		});
		webView.loadUrl(String.format(ApiList.apiEdiProfile, TDPGlobal.TOKEN, ApiFunction.encode(key),
				ApiFunction.encode(TDPGlobal.redirectURI)));
		dialog.show();
	}

	/* ---------------------------------- points, tools ---------------------------------- */

	public void getPoint(Context c) {
		// A null token enters the URL and the hash as "null".
		mContext = c;
		get(String.format(ApiList.apigetPoint, TDPGlobal.TOKEN, TDPGlobal.APP_ID, hash(TDPGlobal.TOKEN, TDPGlobal.APP_ID)), POINT);
	}

	public void setgetPoint(OngetPointListener listener) {
		ongetPointListener = listener;
	}

	public void AddDeviceToken(String deviceToken) {
		String deviceID = Utility.getDeviceID(mContext);
		String unix = unixTime();
		try {
			// The hash covers the body's values in body order, with "android" in both.
			String body = new JSONStringer().object().key("strAppID").value(TDPGlobal.APP_ID).key("strUID").value(TDPGlobal.UID)
					.key("strDeviceID").value(deviceID).key("strDeviceToken").value(deviceToken).key("strOS").value("android")
					.key("strUnixTime").value(unix)
					.key("strHashValue").value(hash(TDPGlobal.APP_ID, TDPGlobal.UID, deviceID, deviceToken, "android", unix))
					.endObject().toString();
			// The DEVICE reply has no branch of its own in CallBack; it is only logged, on success
			// or failure.
			new ConnectAPI(ApiList.apiAddDeviceForNotification, body, DEVICE, new CallBack(), mContext).startExecute();
		} catch (JSONException e) {
			Log.e("AddDeviceToken", e.toString());
		}
	}

	/** Whether the platform's coin is shown for this app; the reply goes to the app-detail listener. */
	public void isVisibleGGCoin() {
		get(String.format(ApiList.apiDisplayShow, TDPGlobal.APP_ID, TDPGlobal.USER_IP), APP_DETAIL);
	}

	/** The network operator of the SIM's network (MCC+MNC). */
	public void GGMobileOperator() {
		TelephonyManager telephony = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// MCC+MNC of the registered network, or "" when there is no telephony service; encoded
		// into the URL.
		String header = telephony == null ? "" : telephony.getNetworkOperator();
		get(String.format(ApiList.apiGetOperator, ApiFunction.encode(header)), OPERATOR);
	}

	public void setCallBackGetOperatorName(CallbackGetOperatorName listener) {
		callbackGetOperatorName = listener;
	}

	/**
	 * The reply goes to the app-detail listener whole, since APP_DETAIL skips the envelope check.
	 */
	public void AppDetailForGG(String url) {
		get(url, APP_DETAIL);
	}

	public void setCallCheckAppDetailForGG(CallBackCheckAppDetial listener) {
		callBackCheckAppDetial = listener;
	}

	public void setCheckIP(CheckIP listener) {
		// Setting the listener also starts the request; the reply's top-level ISO_2_Letter is
		// passed on.
		checkIP = listener;
		get(ApiList.apiCheckIP, CHECK_IP);
	}

	/* ---------------------------------- payment ---------------------------------- */

	/** The payment page of the group (1 all, 2 scratch card, 3 mobile charging, 4 free point). */
	public void buyCoin(int paymentGroup, WebView webView, Context c, CallbackPayMentListener listener) {
		String deviceID = Utility.getDeviceID(c);
		String unix = unixTime();
		// The group number as text, e.g. 3 gives "3", in the URL and in the hash.
		String group = String.valueOf(paymentGroup);
		webView.getSettings().setJavaScriptEnabled(true);
		// The hash takes app id, token, group, device id and time in the URL's order; a null token
		// is hashed as "null".
		webView.loadUrl(ApiList.apiBuyCoin + "?app_id=" + TDPGlobal.APP_ID + "&token=" + TDPGlobal.TOKEN + "&payment_group=" + group
				+ "&device_id=" + deviceID + "&timestamp=" + unix
				+ "&hash_value=" + hash(TDPGlobal.APP_ID, String.valueOf(TDPGlobal.TOKEN), group, deviceID, unix));
	}

	/** Registers the charge with the carrier-billing service, then shows its page in the WebView. */
	public void authenMobile(String gameCode, String itemname, String currency, int price, String referenceID,
			WebView webView, DeveloperStatus status) {
		// Kept for the MOBILE reply and for getresult.
		mobileStatus = status;
		mobileWebView = webView;
		String deviceID = Utility.getDeviceID(mContext);
		String unix = unixTime();
		try {
			// The price goes in as text, and the hash covers all nine values in body order.
			String body = new JSONStringer().object().key("strAppID").value(TDPGlobal.APP_ID).key("strGameCode").value(gameCode)
					.key("strItemName").value(itemname).key("strCurrency").value(currency).key("strPrice").value(String.valueOf(price))
					.key("strReferenceID").value(referenceID).key("strUID").value(TDPGlobal.UID).key("strDeviceID").value(deviceID)
					.key("strUnixTime").value(unix)
					.key("strHashValue").value(hash(TDPGlobal.APP_ID, gameCode, itemname, currency, String.valueOf(price),
							referenceID, TDPGlobal.UID, deviceID, unix))
					.endObject().toString();
			// Production status uses the production URL; any other status uses the test one.
			new ConnectAPI(status == DeveloperStatus.Production ? ApiList.apiGetMobilePro : ApiList.apiGetMobile, body, MOBILE,
					new CallBack(), mContext).startExecute();
		} catch (JSONException e) {
			// A body that cannot be built goes to the charging listener as a failure, and no
			// request is sent.
			if (onMobileChargingListener != null) onMobileChargingListener.onAuthenFail(e.toString());
		}
	}

	/** The result of the charge with this reference id. */
	public void getresult(String referenceID) {
		String unix = unixTime();
		try {
			String body = new JSONStringer().object().key("strAppID").value(TDPGlobal.APP_ID).key("strReferenceID").value(referenceID)
					.key("strUnixTime").value(unix).key("strHashValue").value(hash(TDPGlobal.APP_ID, referenceID, unix))
					.endObject().toString();
			// Uses mobileStatus from the last authenMobile, Production by default.
			new ConnectAPI(mobileStatus == DeveloperStatus.Production ? ApiList.closemobilewebviewPro : ApiList.closemobilewebview,
					body, MOBILE_RESULT, new CallBack(), mContext).startExecute();
		} catch (JSONException e) {
			if (onMobileChargingListener != null) onMobileChargingListener.onAuthenFail(e.toString());
		}
	}

	public void setAuthenCallBackMobile(OnMobileChargingListener listener) {
		onMobileChargingListener = listener;
	}

	/* ---------------------------------- password ---------------------------------- */

	public void getChangePassWord(String oldPass, String newPass) {
		String unix = unixTime();
		// Both passwords are sent and hashed only as md5.
		String oldMD5 = Utility.md5(oldPass), newMD5 = Utility.md5(newPass);
		try {
			String body = new JSONStringer().object().key("strToken").value(TDPGlobal.TOKEN).key("strOldPasswordMD5").value(oldMD5)
					.key("strNewPasswordMD5").value(newMD5).key("strAppID").value(TDPGlobal.APP_ID).key("strUnixTime").value(unix)
					.key("strHashValue").value(hash(String.valueOf(TDPGlobal.TOKEN), oldMD5, newMD5, TDPGlobal.APP_ID, unix))
					.endObject().toString();
			new ConnectAPI(ApiList.apiChangePass, body, CHANGE_PASS, new CallBack(), mContext).startExecute();
		} catch (JSONException e) {
			if (callBackChangePassWord != null) callBackChangePassWord.onFail(e.toString());
		}
	}

	public void setCallBackChangePassWord(CallBackChangePassWord listener) {
		callBackChangePassWord = listener;
	}

	/* ---------------------------------- replies ---------------------------------- */

	private class CallBack implements OnConnectAPIListener {

		/**
		 * Null for every request but the token checks.
		 */
		private String token;

		CallBack() {
		}

		/** For a token check: the token checked. */
		CallBack(String token) {
			this.token = token;
		}

		@Override
		public void onSuccess(int requestCode, String response) {
			try {
				JSONObject json = new JSONObject(response);
				JSONObject data = json.optJSONObject("data");
				// Any other reply whose envelope is not "true" becomes that request's failure,
				// carrying the server's remark.
				if (requestCode != IP && requestCode != CHECK_IP && requestCode != APP_DETAIL && !ok(json)) {
					onFail(requestCode, remark(json)); // refused in the platform's envelope: as a failure
					return;
				}
				switch (requestCode) {
				case IP:
					// Stored globally, so later authen calls skip the lookup.
					TDPGlobal.USER_IP = json.getString("IP");
					authen(pendingUser, pendingPass, pendingEmail, null);
					break;
				case AUTHEN:
					// The code from AUTHEN goes into the token request.
					authenWithCode(data.getString("code"));
					break;
				case TOKEN:
					TDPGlobal.TOKEN = data.getString("token");
					TDPGlobal.UID = data.getString("UID");
					// Token and UID are saved for the later checkTokenIn; RefID and RefName become
					// "" when missing.
					GetCacheDir.writeAllCachedText(mContext, "tokenFile.txt", TDPGlobal.TOKEN);
					GetCacheDir.writeAllCachedText(mContext, "UIDFile.txt", TDPGlobal.UID);
					accontMap = new AccontMap(TDPGlobal.UID, data.optString("RefID"), data.optString("RefName"),
							TDPGlobal.APP_ID, code, TDPGlobal.TOKEN);
					// The profile reply with PROFILE finishes the sign-in through signedIn.
					getProfile(PROFILE);
					break;
				case PROFILE:
					signedIn(profile(data));
					break;
				case PROFILE_ONLY:
					sendUserProfile(profile(data));
					break;
				case PUBLIC_PROFILE:
					if (userProFileLsitener != null) userProFileLsitener.onSuccess(profile(data));
					break;
				case CHECK_IN: case VALID: case VALID_START: case VALID_BECOME: case CHECK_FAIL:
					// Valid only when "data" is present and its isvalid is "true" in any case.
					tokenChecked(requestCode, data != null && "true".equalsIgnoreCase(data.optString("isvalid")), token);
					break;
				case EXPIRE:
					if (expireResult != null) expireResult.onSuccess(remark(json));
					break;
				case FB:
					String fbToken = data.getString("FBAccessToken");
					GetCacheDir.writeAllCachedText(mContext, "FBTA.txt", fbToken);
					if (onCallBackPassAuthen_FacebookAccessToken != null) onCallBackPassAuthen_FacebookAccessToken.onSuccess(fbToken);
					else sendFacebookToken(fbToken);
					// The screen's Facebook listener serves one reply and is cleared either way.
					onCallBackPassAuthen_FacebookAccessToken = null;
					break;
				case POINT:
					if (ongetPointListener != null) ongetPointListener.onSuccess(data.getString("point"));
					break;
				case OPERATOR:
					if (callbackGetOperatorName != null) callbackGetOperatorName.onSuccess(data.getString("operator"));
					break;
				case APP_DETAIL:
					if (callBackCheckAppDetial != null) callBackCheckAppDetial.onSuccess(response);
					break;
				case CHECK_IP:
					if (checkIP != null) checkIP.onSuccess(json.getString("ISO_2_Letter"));
					break;
				case MOBILE:
					String url = mobileStatus == DeveloperStatus.Production ? ApiList.mobilewebviewPro : ApiList.mobilewebview;
					// The transaction id is encoded into the query of the carrier-billing page.
					mobileWebView.loadUrl(url + "?TranID=" + ApiFunction.encode(data.getString("transactionID")));
					break;
				case MOBILE_RESULT:
					// The listener gets the raw reply text.
					if (onMobileChargingListener != null) onMobileChargingListener.onAuthenSuccess(response);
					break;
				case CHANGE_PASS:
					if (callBackChangePassWord != null) callBackChangePassWord.onSuccess(new ChangePassWord());
					break;
				default:
					Log.d("ApiAuthen", response);
				}
			} catch (JSONException e) {
				// A reply that is not JSON or lacks a required key fails that request, e.g. a
				// TOKEN reply with no "token" ends in signInFailed.
				onFail(requestCode, e.toString());
			}
		}

		@Override
		public void onFail(int requestCode, String msgError) {
			// Reached from network errors, from envelope refusals and from parse errors, with the
			// code of the request that failed.
			Log.e("ApiAuthen " + requestCode, msgError);
			switch (requestCode) {
			// A failure at any step of the sign-in chain, the IP lookup included, ends the
			// sign-in.
			case IP: case AUTHEN: case TOKEN: case PROFILE:
				signInFailed(msgError);
				break;
			case PROFILE_ONLY:
				if (onUserProFileListener != null) onUserProFileListener.onFailure(msgError);
				break;
			case PUBLIC_PROFILE:
				if (userProFileLsitener != null) userProFileLsitener.onFailure(msgError);
				break;
			// A failed check counts as not valid, so for CHECK_FAIL the saved token is cleared.
			case CHECK_IN: case VALID: case VALID_START: case VALID_BECOME: case CHECK_FAIL:
				tokenChecked(requestCode, false, null);
				break;
			case EXPIRE:
				if (expireResult != null) expireResult.onFailure(msgError);
				break;
			case FB:
				if (onCallBackPassAuthen_FacebookAccessToken != null) onCallBackPassAuthen_FacebookAccessToken.onFailure(msgError);
				else if (requestFBAccessToken != null) requestFBAccessToken.onFailure(msgError);
				onCallBackPassAuthen_FacebookAccessToken = null;
				break;
			case POINT:
				if (ongetPointListener != null) ongetPointListener.onFailure(msgError);
				break;
			case OPERATOR:
				if (callbackGetOperatorName != null) callbackGetOperatorName.onFailure(msgError);
				break;
			case APP_DETAIL:
				if (callBackCheckAppDetial != null) callBackCheckAppDetial.onFailure(msgError);
				break;
			case CHECK_IP:
				if (checkIP != null) checkIP.onFailure(msgError);
				break;
			// Both charging steps report to the same onAuthenFail; codes without a case, such as
			// DEVICE, are only logged.
			case MOBILE: case MOBILE_RESULT:
				if (onMobileChargingListener != null) onMobileChargingListener.onAuthenFail(msgError);
				break;
			case CHANGE_PASS:
				if (callBackChangePassWord != null) callBackChangePassWord.onFail(msgError);
				break;
			}
		}
	}
}
