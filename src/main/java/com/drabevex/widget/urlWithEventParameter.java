/*
 * Appends a param query value made from the global UID, app id and secret, the device id, and a
 * local timestamp to the second. Each call stamps a fresh time, so two calls in different seconds
 * give different links.
 */
package com.drabevex.widget;

import android.content.Context;

import com.drabevex.utility.Utility;
import com.drabevex.variable.TDPGlobal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Signs a link as AdmobBanner.OpenLinkBanner does, without opening it:
 * appends param=UID|deviceID|appID|timestamp|md5(UID|deviceID|appID|timestamp|secret).
 */
public class urlWithEventParameter {

	private Context mContext;

	public urlWithEventParameter(Context context) {
		mContext = context;
	}

	public String urlWithEventParameter(String url) {
		String deviceID = Utility.getDeviceID(mContext);
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
		String values = TDPGlobal.UID + "|" + deviceID + "|" + TDPGlobal.APP_ID + "|" + timeStamp;
		String param = values + "|" + Utility.md5(values + "|" + TDPGlobal.SECRET_KEY);
		return url + (url.indexOf("?") > 0 ? "&param=" : "?param=") + param;
	}
}
