/*
 * Builds account and tool requests and sends each through ConnectAPI, tagged with its own request
 * code so one shared listener can tell the replies apart. Lookups go through get, with their
 * arguments URL-encoded into the ApiList format strings. Account changes go through post, which
 * builds a JSON body and signs it with md5 over the values in order, then the app id and the
 * secret. getUserIP stores the parsed address in TDPGlobal.USER_IP, which Forgot_Password_Checking
 * later sends.
 */
package com.drabevex.api;

import android.content.Context;
import android.util.Log;

import com.drabevex.callbackGG.OnConnectAPIListener;
import com.drabevex.utility.ConnectAPI;
import com.drabevex.utility.Utility;
import com.drabevex.variable.TDPGlobal;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import java.net.URLEncoder;

/**
 * Tool and account requests (IP, unix time, country, register, OTP, forgot password).
 * Each reports to the listener under its own request code.
 */
public class ApiFunction {

	/**
	 * Codes handed back to the listener's onSuccess and onFail so it can match each reply to its
	 * request; every value in this list is distinct.
	 */
	public static final int GET_IP = 1000, GET_UNIX_TIME = 1001, GET_COUNTRY = 1100,
			CHECK_USERNAME = 33118039, CHECK_MOBILE = 10321809, REGISTER = 33218739, REQUEST_OTP = 33218700,
			ACTIVE_OTP = 33010700, FORGOT_REQUEST = 33033700, FORGOT_RESET = 33033722, FORGOT_CHECK = 388833722;

	private OnConnectAPIListener listener;
	private Context mContext;

	public ApiFunction(OnConnectAPIListener listener, Context c) {
		this.listener = listener;
		this.mContext = c;
	}

	private void get(String url, int requestCode) {
		new ConnectAPI(url, null, requestCode, listener, mContext).startExecute();
	}

	/** POST of {key: value, ...} plus strAppID and strHashValue = md5(values|APP_ID|SECRET). */
	private void post(String url, int requestCode, String... keyValues) {
		try {
			JSONStringer body = new JSONStringer().object();
			StringBuilder hash = new StringBuilder();
			// keyValues alternates key and value, so the loop steps by two. Only values enter the
			// hash, in call order, so for ("a","x","b","y") the hashed text is
			// x|y|APP_ID|SECRET_KEY, and reordering a caller's arguments changes the signature.
			for (int i = 0; i < keyValues.length; i += 2) {
				body.key(keyValues[i]).value(keyValues[i + 1]);
				hash.append(keyValues[i + 1]).append("|");
			}
			hash.append(TDPGlobal.APP_ID).append("|").append(TDPGlobal.SECRET_KEY);
			body.key("strAppID").value(TDPGlobal.APP_ID).key("strHashValue").value(Utility.md5(hash.toString())).endObject();
			new ConnectAPI(url, body.toString(), requestCode, listener, mContext).startExecute();
		} catch (JSONException e) {
			// A JSON build error reaches the listener under the same code as a network failure, so
			// callers handle one failure path.
			listener.onFail(requestCode, e.toString());
		}
	}

	static String encode(String value) {
		try {
			// A null value becomes an empty parameter instead of throwing, and an encoding error
			// also yields an empty string.
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public void getIPAddress() {
		get(ApiList.apiGetIPAddress, GET_IP);
	}

	public String getUserIP(String response) {
		try {
			TDPGlobal.USER_IP = new JSONObject(response).getString("IP");
		} catch (JSONException e) {
			Log.d("ApiFunction", e.toString());
		}
		// The stored field is returned either way, so after an unreadable reply the caller gets
		// whatever USER_IP held before.
		return TDPGlobal.USER_IP;
	}

	public void getUnixTime() {
		get(ApiList.apiGetUnixTime, GET_UNIX_TIME);
	}

	/** The server's unix time, or this device's when the reply can't be read. */
	public String getUnixTime(String response) {
		// Every non-digit is stripped, so a reply such as "123" in quotes with a trailing newline
		// yields 123; a reply with no digits falls back to ApiAuthen.unixTime().
		String time = response == null ? "" : response.replaceAll("[^0-9]", "");
		return time.isEmpty() ? ApiAuthen.unixTime() : time;
	}

	public void getCountry() {
		get(ApiList.apigetUserCountry, GET_COUNTRY);
	}

	public void Register_Available_Username_Checking(String username) {
		get(String.format(ApiList.apiAuthun_Register_Available_Username_Checking, encode(username)), CHECK_USERNAME);
	}

	public void Available_Mobile_Number_Checking(String mobileNo) {
		get(String.format(ApiList.apiAuthun_Register_Available_Mobile_Number_Checking, encode(mobileNo)), CHECK_MOBILE);
	}

	public void Register_Available_Mobile_Activation_Register(String user, String pass, String email, String mobile,
			String channel, String countryCode, String ip, String unixTime) {
		// The password is md5-hashed before it enters the body, and the signature covers that
		// hashed form.
		post(ApiList.apiAuthun_Register_Mobile_Activation_Register, REGISTER, "strUsername", user,
				"strPasswordMD5", Utility.md5(pass), "strEmail", email, "strMobileNo", mobile, "strChannel", channel,
				"strCountryCode", countryCode, "strCreateIP", ip, "strUnixTime", unixTime);
	}

	public void Register_Available_apiAuthun_Register_Mobile_Activation_Request(String uid, String mobileNo, String ip, String unixTime) {
		post(ApiList.apiAuthun_Register_Mobile_Activation_Request, REQUEST_OTP, "strUID", uid, "strMobileNo", mobileNo,
				"strCreateIP", ip, "strUnixTime", unixTime);
	}

	public void Register_Available_OTP_Active(String uid, String refCode, String otp, String ip, String unixTime) {
		post(ApiList.apiAuthun_Register_Mobile_OTP_Activation, ACTIVE_OTP, "strUID", uid, "strRefCode", refCode,
				"strOTP", otp, "strCreateIP", ip, "strUnixTime", unixTime);
	}

	public void Forgot_Password_Request(String user, String mobile, String ip, String unixTime) {
		post(ApiList.apiAuthun_Register_Forgot_Password_Request, FORGOT_REQUEST, "strUsername", user,
				"strMobileNo", mobile, "strCreateIP", ip, "strUnixTime", unixTime);
	}

	public void Forgot_Password_Reset(String idx, String uid, String mobile, String refCode, String otp, String ip, String unixTime) {
		post(ApiList.apiAuthun_Register_Forgot_Password_Reset, FORGOT_RESET, "strIDX", idx, "strUID", uid,
				"strMobileNo", mobile, "strRefCode", refCode, "strOTP", otp, "strCreateIP", ip, "strUnixTime", unixTime);
	}

	public void Forgot_Password_Checking(String user, String mobile, String unixTime) {
		// Unlike the other account calls, the IP is read from TDPGlobal.USER_IP, so getUserIP has
		// to have run first for this field to hold the device's address.
		post(ApiList.apiAuthun_Register_Forgot_Password_Request_Checking, FORGOT_CHECK, "strUsername", user,
				"strMobileNo", mobile, "strCreateIP", TDPGlobal.USER_IP, "strUnixTime", unixTime);
	}
}
