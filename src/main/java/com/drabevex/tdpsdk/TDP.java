/*
 * Wraps the SDK's authentication, wallet, banner and token-renewal services behind one facade
 * object that an app builds with its context, app ID and secret key. The three-argument
 * constructor creates the service objects and loads the credentials into TDPGlobal, which many
 * methods read, so it must run first. tdpAuthen and mContext are static and shared by every
 * instance, while apiBanner and apiGGWallet exist only on an instance built with that constructor.
 * Most public methods forward straight to ApiAuthen, ApiGGWallet or ApiBanner, or register
 * callbacks on them. Token renewal is handled here: renewToken asks the server how much lifetime
 * is left and, below a set percentage, renewTokenProcess fetches a new token and caches it.
 */
package com.drabevex.tdpsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.webkit.WebView;

import com.drabevex.GetAll.AuthenWithAuthenCenter;
import com.drabevex.api.ApiAuthen;
import com.drabevex.api.ApiBanner;
import com.drabevex.api.ApiGGWallet;
import com.drabevex.api.ApiList;
import com.drabevex.authen.Authen;
import com.drabevex.authen.Authen_alert;
import com.drabevex.callback.AccontMapListener;
import com.drabevex.callback.AuthenButtonBack;
import com.drabevex.callback.CallBackCheckAppDetial;
import com.drabevex.callback.CallbackGetOperatorName;
import com.drabevex.callback.CheckIP;
import com.drabevex.callback.ExpireResult;
import com.drabevex.callback.OnAuthenticationListener;
import com.drabevex.callback.OnCallBackCoinBalance;
import com.drabevex.callback.OnCallBackDeductCoin;
import com.drabevex.callback.OnCallBackListenerisValidToken;
import com.drabevex.callback.OnCallBackListenerisValidTokenOnbeCome;
import com.drabevex.callback.OnCallBackListenerisValidTokenStartOnly;
import com.drabevex.callback.OnCheckTokenListenerCallBlack;
import com.drabevex.callbackGG.OnConnectAPIListener;
import com.drabevex.callback.OnMobileChargingListener;
import com.drabevex.callback.OnRenewToken;
import com.drabevex.callback.OnUserProFileListener;
import com.drabevex.callback.OngetCodeListener;
import com.drabevex.callback.OngetPointListener;
import com.drabevex.callback.OngetTokenListener;
import com.drabevex.callback.RequestFBAccessToken;
import com.drabevex.callback.UserProFileLsitener;
import com.drabevex.utility.ConnectAPI;
import com.drabevex.utility.Encrytor;
import com.drabevex.utility.GetCacheDir;
import com.drabevex.utility.Utility;
import com.drabevex.variable.DeveloperStatus;
import com.drabevex.variable.LoginType;
import com.drabevex.variable.PaymentGroup;
import com.drabevex.variable.TDPGlobal;
import com.drabevex.widget.urlWithEventParameter;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TDP {

	/**
	 * Shared by all instances and replaced by each three-argument construction; the forwarding
	 * methods call it, so they need such a construction to have happened, even on an instance made
	 * with the empty constructor.
	 */
	public static ApiAuthen tdpAuthen = null;
	/**
	 * Static context used for cache files, resources and starting activities; the context of the
	 * last constructed instance is the one every instance uses.
	 */
	public static Context mContext = null;
	/**
	 * Key passed to Encrytor both to encrypt the credentials into the cache and to decrypt them
	 * back.
	 */
	public static String en = "ENCRYPTION_KEY_PLACEHOLDER";
	/**
	 * Device identifier read once in the constructor and sent along by urlAuthen.
	 */
	String DeviceID;
	/**
	 * Holds the context given to the context-taking loginAuthenticationCenterNative until the
	 * token-check callback builds its alert; facebooklogin and guestlogin below are kept for the
	 * same callback.
	 */
	Context contextNative;
	boolean facebooklogin, guestlogin;
	/**
	 * Filled in by the guest branch of authen.
	 */
	String gdeviceID, gusername, gpassword, gemail;
	/**
	 * Last device token passed to GGNotification.
	 */
	String deviceToken = null;
	private ApiBanner apiBanner = null;
	private ApiGGWallet apiGGWallet = null;
	private AuthenWithAuthenCenter authenWithAuthenCenter = null;
	/**
	 * Optional listener told of each new token from renewTokenProcess; while null, renewal happens
	 * without notification.
	 */
	private OnRenewToken onRenewToken = null;

	/**
	 * Creates no services and leaves the credentials untouched, so apiBanner and apiGGWallet stay
	 * null on such an instance.
	 */
	public TDP() {
	}

	public TDP(final Context mContext, String appID, String secretKey) {
		Log.e("TDP", "GoodGames Framework Android Version 2.0d");

		tdpAuthen = new ApiAuthen(mContext);

		apiBanner = new ApiBanner(mContext);

		apiGGWallet = new ApiGGWallet();

		TDP.mContext = mContext;
		DeviceID = Utility.getDeviceID(mContext);

		// The credentials make a round trip: each is encrypted with en, written to its cache file,
		// read back and decrypted into TDPGlobal. TDPGlobal.APP_ID and SECRET_KEY therefore come
		// from the cache, not straight from the arguments. Any exception is only printed, which
		// can leave the globals unset.
		try {
			String cryptoID = Encrytor.encrypt(en, appID);
			String cryptoSC = Encrytor.encrypt(en, secretKey);

			GetCacheDir.writeAllCachedText(mContext, "GGAPPID.txt", cryptoID);
			GetCacheDir.writeAllCachedText(mContext, "GGAPPSC.txt", cryptoSC);

			String cleartextid = GetCacheDir.readAllCachedText(mContext, "GGAPPID.txt");
			String cleartextsc = GetCacheDir.readAllCachedText(mContext, "GGAPPSC.txt");

			TDPGlobal.APP_ID = Encrytor.decrypt(en, cleartextid);
			TDPGlobal.SECRET_KEY = Encrytor.decrypt(en, cleartextsc);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Stores the minute count as text in minit.txt; it does not contact the server.
	 */
	private void renewToken(int minit) {
		String mi = String.valueOf(minit);
		GetCacheDir.writeAllCachedText(mContext, "minit.txt", mi);
	}

	public enum Languages {
		ENGLISH, VIETNAM
	}

	/**
	 * Sets the language to "vi" or "en" for both the API responses and the app locale.
	 */
	public void setLocale(Languages language) {
		// Any value other than VIETNAM, null included, keeps English.
		String LOCALE_2_LETTER = "en"; // uses ENGLISH
		if(language == Languages.VIETNAM)
			LOCALE_2_LETTER = "vi"; // uses VIETNAM

		// The same two-letter code goes to the API responses and, below, to the default Locale and
		// the context's resource configuration; for example, VIETNAM gives "vi" for both.
		TDPGlobal.MULTILANG_API_RESPONSE_2_LETTERS = LOCALE_2_LETTER;
					
		/* Set locale */
		Locale locale = new Locale(LOCALE_2_LETTER);
		Locale.setDefault(locale);
		Configuration configuration = mContext.getResources()
				.getConfiguration();
		configuration.locale = locale;
		mContext.getResources().updateConfiguration(configuration, null);
	}

	public void forceExpireToken() {
		String tokensave = null;
		String UID = null;

		// Token and UID are read from the cache and copied, trimmed, into the globals and their
		// save copies before the server call and before trimCache runs at the end.
		tokensave = GetCacheDir.readAllCachedText(mContext, "tokenFile.txt");
		UID = GetCacheDir.readAllCachedText(mContext, "UIDFile.txt");

		TDPGlobal.TOKEN = tokensave.trim();

		TDPGlobal.saveToken = TDPGlobal.TOKEN;
		TDPGlobal.saveUID = UID.trim();

		tdpAuthen.forceExpireToken();

		GetCacheDir.trimCache(mContext);
	}

	public void isVisibleGGCoin() {
		tdpAuthen.isVisibleGGCoin();
	}

	/**
	 * Returns whatever Utility.wifiManage reports for the stored context.
	 */
	public boolean isVisibleMobileCharging() {
		boolean check = Utility.wifiManage(mContext);
		return check;
	}

	public void GGMobileOperator() {
		tdpAuthen.GGMobileOperator();
	}

	public String getUID() {
		return GetCacheDir.readAllCachedText(mContext, "UIDFile.txt");
	}

	public String getFbAccessToken() {
		return GetCacheDir.readAllCachedText(mContext, "FBTA.txt");
	}

	/**
	 * Adds the DeviceID captured at construction to the two login flags.
	 */
	public String urlAuthen(boolean FTlogin, boolean FBlogin) {

		return tdpAuthen.urlAuthen(FTlogin, FBlogin, DeviceID);
	}
	public void getresult(String ref) {
		tdpAuthen.getresult(ref);
	}
	
	public void GGNotification(String DeviceToken) {
		
		deviceToken = DeviceToken;
		
	    tdpAuthen.AddDeviceToken(DeviceToken);
		
	}

	public String urlWithEventParameter(String url) {
		return new urlWithEventParameter(mContext).urlWithEventParameter(url);
	}

	/************** api ****************/

	public void editProfile(String key) {
		tdpAuthen.editProfile(mContext, key);
	}

	public void ClearCache() {

		GetCacheDir.trimCache(mContext);
	}

	public void getProfileValidToken() {
		tdpAuthen.checkTokenIn(mContext);
	}

	public void isValidToken() {
		tdpAuthen.isValidToken(mContext);
	}

	public void validTokenOnStartOnly() {
		tdpAuthen.validTokenOnStartOnly(mContext);
	}

	public void validTokenOnBecome(int sec) {
		// Starts the renewal check before the validity check with the given seconds.
		renewToken();
		tdpAuthen.validTokenOnBecome(mContext, sec);
	}

	public void authen(String username, String passwordWithMD5, String email,
			LoginType type) {

		// The guest branch ignores all three given credentials. The username becomes the device ID
		// plus "@gt", and the password is the MD5 of the device ID, a pipe and
		// TDPGlobal.SECRET_KEY, so the constructor must already have loaded the secret.
		if (type == LoginType.Guest) {
			gdeviceID = Utility.getDeviceID(mContext);
			gusername = gdeviceID + "@gt";
			gpassword = Utility.md5(gdeviceID + "|" + TDPGlobal.SECRET_KEY);
			gemail = "";
			tdpAuthen.authen(gusername, gpassword, gemail, mContext);
		} else {
			tdpAuthen.authen(username, passwordWithMD5, email, mContext);
		}

	}

	public void getPoint() {
		tdpAuthen.getPoint(mContext);
	}
	
	public void renewToken() {
		// Does nothing until a token is known; the check result arrives later through the listener
		// below.
		if(TDPGlobal.TOKEN != null)
		{
			OnConnectAPIListener token_info_listener = new OnConnectAPIListener() {
	
				@Override
				public void onSuccess(int requestCode, String response) {
					try {
						JSONObject jsonObjectRoot = new JSONObject(response);
						JSONObject jsonObjectResponse = jsonObjectRoot.getJSONObject("response");
						// Renewal goes ahead only when both response.result and data.isvalid equal
						// "true", ignoring letter case; an invalid token is not renewed here.
						if(jsonObjectResponse.getString("result").equalsIgnoreCase("true")) {
							JSONObject jsonObjectData = jsonObjectRoot.getJSONObject("data");
							if(jsonObjectData.getString("isvalid").equalsIgnoreCase("true")) {
								double expire_minute = Integer.parseInt(jsonObjectRoot.getJSONObject("data").getString("ExpireMinute"));
								double remain_minute = Integer.parseInt(jsonObjectRoot.getJSONObject("data").getString("RemainMinute"));
						
								// Gives the share of the token lifetime still left. For example,
								// ExpireMinute 60 and RemainMinute 12 give 20; with
								// RENEW_TOKEN_PERCENTAGE 25 that is at or below the threshold, so
								// a new token is requested, while RemainMinute 30 gives 50 and
								// nothing happens.
								double current_percentage = (remain_minute/expire_minute) * 100;
						
								if(current_percentage <= TDPGlobal.RENEW_TOKEN_PERCENTAGE) {
									renewTokenProcess();
								}
							}
						}
					} catch (JSONException e) {
						// Malformed JSON is only logged; no listener is told.
						Log.e("renewToken Catch", e.toString());
					}
				}
	
				@Override
				public void onFail(int requestCode, String msgError) {
					// A failed check is only logged; the current token stays in use.
					Log.e("renewToken Fail", msgError);
				}
			};
	
			String token_info = String.format(	ApiList.apiCheckToken,
												TDPGlobal.APP_ID, TDPGlobal.TOKEN.trim());
	
			new ConnectAPI(token_info, null, 0, token_info_listener, mContext).startExecute();
		}
	}
	
	private void renewTokenProcess() {
		// The request is signed with the MD5 of token, app ID, user IP, UID and secret key joined
		// by pipes, all read from TDPGlobal at call time.
		String renew_token_hash = Utility.md5(	TDPGlobal.TOKEN.trim() + "|" + TDPGlobal.APP_ID + "|" +
												TDPGlobal.USER_IP + "|" + TDPGlobal.UID.trim() + "|" +
												TDPGlobal.SECRET_KEY);
	
		String renew_token_url = String.format(ApiList.apiReNewsToken,	TDPGlobal.TOKEN.trim(), TDPGlobal.APP_ID,
																		TDPGlobal.USER_IP, TDPGlobal.UID,
																		renew_token_hash);
	
		OnConnectAPIListener renew_token_listener = new OnConnectAPIListener() {
	
			@Override
			public void onSuccess(int requestCode, String response) {
				try {
					JSONObject jsonObjectRoot = new JSONObject(response);
					if(jsonObjectRoot.getString("result").equalsIgnoreCase("true")) {
						// The new token replaces TDPGlobal.TOKEN and tokenFile.txt before the
						// listener hears of it, so later reads of either already see the new
						// value.
						TDPGlobal.TOKEN = jsonObjectRoot.getJSONObject("data").getString("token");
	
						GetCacheDir.writeAllCachedText(mContext, "tokenFile.txt", TDPGlobal.TOKEN);
	
						if(onRenewToken != null) {
							onRenewToken.onSuccess(TDPGlobal.TOKEN);
						}
					}
				} catch (JSONException e) {
					Log.e("renewTokenProcess Catch", e.toString());
				}
			}
	
			@Override
			public void onFail(int requestCode, String msgError) {
				Log.e("renewTokenProcess Fail", msgError);
			}
		};
	
		new ConnectAPI(renew_token_url, null, 0, renew_token_listener, mContext).startExecute();
	}
	
	public void setRenewTokenListener(OnRenewToken listener) {
		this.onRenewToken = listener;
	}

	/**
	 * Clamps to 0..100 before storing; for example, 150 becomes 100 and -5 becomes 0. renewToken
	 * compares the remaining-lifetime percentage against this value.
	 */
	public void setRenewTokenPercentage(int integer) {
		if(integer>100) {
			integer=100;
		}
		TDPGlobal.RENEW_TOKEN_PERCENTAGE = ((integer<0)?0:integer);
	}

	public void authenWithCode(String code) {
		tdpAuthen.authenWithCode(code);
	}

	public void authenWithToken(String token) {
		tdpAuthen.authenWithToken(token);
	}

	public void requestProfileType(int getProfileType) {
		tdpAuthen.setRequestProfileType(getProfileType);
	}

	public void setBanner(int zoneID, ViewPager viewPager) {
		apiBanner.setBanner(zoneID, viewPager);
	}

	public void buyCoin(PaymentGroup paymentGroup, WebView buyCoinWebView) {
		// Maps All, ScratchCard, MobileCharging and FreePoint to 1 through 4; any other value,
		// null included, sends 0.
		int payment_Group = 0;

		if (paymentGroup == PaymentGroup.All) {
			payment_Group = 1;

		} else if (paymentGroup == PaymentGroup.ScratchCard) {
			payment_Group = 2;

		} else if (paymentGroup == PaymentGroup.MobileCharging) {
			payment_Group = 3;

		} else if (paymentGroup == PaymentGroup.FreePoint) {
			payment_Group = 4;
		}
		tdpAuthen.buyCoin(payment_Group, buyCoinWebView, mContext, null);
	}

	public void openAuthenCenter(String redirectURI, String deviceID,
			Boolean guestLogin, Boolean facebookLogin, WebView webView) {
		tdpAuthen.authenCenter(redirectURI, guestLogin, facebookLogin, webView, true);
	}

	public void openMobile(String gameCode, String itemname, String currency,
			int price, String referenceID, WebView webView,
			DeveloperStatus status) {
		tdpAuthen.authenMobile(gameCode, itemname, currency, price, referenceID, webView, status);
	}

	/****************** ggwallet *******************/

	public void getBalanceCoin() {
		/******** getcache ******************/
		new GetCacheDir();
		// The balance is requested with the token as cached in tokenFile.txt, not the one held in
		// TDPGlobal.
		String readText = GetCacheDir.readAllCachedText(mContext,"tokenFile.txt");
		/**************** ( token ) ************************/
		apiGGWallet.getBalanceCoin(readText);
	}

	public void deductCoin(String itemID, String productName,
			String chargeAmt, String referenceID, String product_cnt
			) {
			// Needs apiGGWallet, which only the three-argument constructor creates.
			apiGGWallet.deductCoin(itemID, productName,	chargeAmt, referenceID, product_cnt, mContext);
	}

	/****************** callback ******************/

	public void setAuthenCallBackListener(
			OnAuthenticationListener onAuthenticationListener) {

		tdpAuthen.setAuthenCallBackListener(onAuthenticationListener);
	}

	public void setGGWalletCallBackListener(
			OnCallBackDeductCoin onGGWalletListener) {
		// Makes the same call as setCallBackDeductCoin.
		apiGGWallet.setCallBackDeductCoin(onGGWalletListener);

	}

	public void setCallBackCoinBalance(
			OnCallBackCoinBalance onCallBackCoinBalance) {
		apiGGWallet.setCallBackCoinBalance(onCallBackCoinBalance);
	}

	public void setCallBackDeductCoin(OnCallBackDeductCoin onCallBackDeductCoin) {
		apiGGWallet.setCallBackDeductCoin(onCallBackDeductCoin);
	}

	public void setAuthenCallBackMobile(OnMobileChargingListener MobileListener) {

		tdpAuthen.setAuthenCallBackMobile(MobileListener);
	}

	public void setUserProfile(OnUserProFileListener onUserProFileListener) {
		tdpAuthen.setUserProfile(onUserProFileListener);
	}

	public void setgetPoint(OngetPointListener OngetPointListener) {
		tdpAuthen.setgetPoint(OngetPointListener);
	}

	public void setgetToken(OngetTokenListener OngetTokenListener) {
		tdpAuthen.setgetToken(OngetTokenListener);
	}

	public void setgetCode(OngetCodeListener OngetCodeListener) {
		tdpAuthen.setgetCode(OngetCodeListener);
	}

	public void setAccontMap(AccontMapListener AccontMapListener) {
		tdpAuthen.setAccontMap(AccontMapListener);
	}

	public void setCallBackListenerisValidToken(
			OnCallBackListenerisValidToken onCallBackListenerisValidToken) {
		tdpAuthen
				.setCallBackListenerisValidToken(onCallBackListenerisValidToken);
	}

	public void setCallBackListenerisValidTokenOnBeCome(
			OnCallBackListenerisValidTokenOnbeCome onCallBackListenerisValidTokenOnbeCome) {

		tdpAuthen
				.setCallBackListenerisValidTokenOnBeCome(onCallBackListenerisValidTokenOnbeCome);
	}

	public void setCallBackListenerisValidTokenStartOnly(
			OnCallBackListenerisValidTokenStartOnly onCallBackListenerisValidTokenStartOnly) {

		tdpAuthen
				.setCallBackListenerisValidTokenStartOnly(onCallBackListenerisValidTokenStartOnly);

	}

	public void SetAuthenButtonBack(AuthenButtonBack authenButtonBack) {
		// Each call builds a fresh AuthenWithAuthenCenter object just to register the back-button
		// listener on it.
		authenWithAuthenCenter = new AuthenWithAuthenCenter();
		authenWithAuthenCenter.SetauthenWithAuthenCenter(authenButtonBack);

	}

	public void didCloseAuthenNative(AuthenButtonBack authenButtonBack) {

		// Each call builds a fresh Authen object just to register the listener on it.
		Authen authen = new Authen();
		authen.SetauthenWithAuthenCenter(authenButtonBack);
	}

	public void getAccountMap() {
		tdpAuthen.getAccountMap();
	}

	public void setUserProFile(UserProFileLsitener UserProFileLsitener) {
		tdpAuthen.setUserProFileCC(UserProFileLsitener);

	}

	public void getUserProFile1() {
		tdpAuthen.getUserProFilecc();

	}

	public void checkTokenFail() {
		tdpAuthen.checkTokenValid();

	}

	public void authenCenter() {
		// Starts the authentication-center activity from the stored context.
		Intent intent = new Intent(mContext, AuthenWithAuthenCenter.class);
		mContext.startActivity(intent);

	}
	
	public void authenCenterLite() {
		Intent intent = new Intent(mContext, AuthenWithAuthenCenter.class);
		// The lite variant differs only by this string extra.
		intent.putExtra("Lite", "true");
		mContext.startActivity(intent);

	}

	public void setCheckTokenCallblack(
			OnCheckTokenListenerCallBlack onCheckTokenListenerCallBlack) {
		tdpAuthen.setCkectTokenCallBlack(onCheckTokenListenerCallBlack);

	}

	public void requestFBAccessToken(
			RequestFBAccessToken RequestFBAccessToken) {

		tdpAuthen.requestFBAccessTokenCallBlack(RequestFBAccessToken);

	}

	public void setCallBackGetOperatorName(
			CallbackGetOperatorName callbackGetOperatorName) {
		tdpAuthen.setCallBackGetOperatorName(callbackGetOperatorName);

	}

	public void setCallCheckAppDetailForGG(
			CallBackCheckAppDetial callBackCheckAppDetial) {

		tdpAuthen.setCallCheckAppDetailForGG(callBackCheckAppDetial);

	}

	public void setCallBackExpireToken(ExpireResult expireResult) {

		tdpAuthen.setCallBackExpireToken(expireResult);
	}

	public void AppDetailForGG(String url) {
		tdpAuthen.AppDetailForGG(url);

	}

	public void setCheckIP(CheckIP checkIP) {
		tdpAuthen.setCheckIP(checkIP);

	}

	public boolean checkConnectInyernet() {
		return Utility.checkInternet(mContext);
	}

	public void loginAuthenticationCenterNative(boolean ggpassport,
			boolean facebooklogin, boolean guestlogin) {
		// Each flag is sent as the string "true" or "false". The if/else pairs cover both values,
		// so all three extras are always present.
		Intent sent = new Intent(Intent.ACTION_VIEW, null, mContext,
				Authen.class);

		if (ggpassport == true) {
			sent.putExtra("ggpassport", "true");

		} else if (ggpassport == false) {
			sent.putExtra("ggpassport", "false");

		}

		if (facebooklogin == true) {
			sent.putExtra("facebooklogin", "true");

		} else if (facebooklogin == false) {
			sent.putExtra("facebooklogin", "false");

		}

		if (guestlogin == true) {
			sent.putExtra("guestlogin", "true");

		} else if (guestlogin == false) {
			sent.putExtra("guestlogin", "false");

		}

		// The cast below requires mContext to be an Activity; fade animations replace the default
		// transition.
		mContext.startActivity(sent);
		((Activity) mContext).overridePendingTransition(R.anim.fadein, R.anim.fadeout);

	}

	public void loginAuthenticationCenterNative(final Context contextNative,
			boolean facebooklogin, boolean guestlogin) {

		this.contextNative = contextNative;
		this.facebooklogin = facebooklogin;
		this.guestlogin = guestlogin;

		// The callback must be registered before the token check starts so that the result reaches
		// it. When the check fails, an Authen_alert is built with the stored context and flags.
		setCheckToken_AuthenALERT();
		getProfileValidToken();

	}

	private void setCheckToken_AuthenALERT() {

		setCheckTokenCallblack(new OnCheckTokenListenerCallBlack() {

			@Override
			public void onCheckToken(boolean check) {
				if (!check) {
					new Authen_alert(contextNative, facebooklogin, guestlogin);
				}
			}
		});
	}

	public void authenLogout() {

		// Logout is the same as forcing the token to expire.
		forceExpireToken();

	}
	/**
	 * Unlike the four-argument overload, this has no guest branch and forwards the credentials as
	 * given.
	 */
	public void authen(String username, String passwordWithMD5, String email) {

		tdpAuthen.authen(username, passwordWithMD5, email, mContext);


	}

}
