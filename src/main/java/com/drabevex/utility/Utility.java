package com.drabevex.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.Toast;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * Shared helpers of the SDK: device id, md5, preferences, messages, browser, network state.
 */
public class Utility {

	private static final String DEVICE_ID_KEY = "TDPDeviceID";

	/** ANDROID_ID, or (where the device gives none) an id made once and kept in the preferences. */
	public static String getDeviceID(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null || id.isEmpty()) {
			id = loadSavedPreferences(context, DEVICE_ID_KEY);
			if (id.isEmpty()) {
				id = UUID.randomUUID().toString().replace("-", "");
				savePreferences(context, DEVICE_ID_KEY, id);
			}
		}
		return id;
	}

	/** Lower-case hex MD5 of the UTF-8 bytes. */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	/** True when the connected network is a mobile (carrier) one, not Wi-Fi: carrier billing needs it. */
	public static boolean wifiManage(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/** True when there is an active network that is connected and available. */
	public static boolean checkInternet(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.isAvailable();
	}

	public static void ShowMsg(Context context, String msg) {
		if (context != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public static void daialohShow(String msg, Context context) {
		new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("OK", null).show();
	}

	public static void getDailog(Context context, String message, String title, String extra) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
	}

	private static SharedPreferences preferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static void savePreferences(Context context, String key, String value) {
		preferences(context).edit().putString(key, value).commit();
	}

	/** The saved value, "" when the key is absent. */
	public static String loadSavedPreferences(Context context, String key) {
		return preferences(context).getString(key, "");
	}

	public static void removeSavedPreferences(Context context, String key) {
		preferences(context).edit().remove(key).commit();
	}

	public static void openBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
