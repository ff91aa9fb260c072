/*
 * Stand-in for Google's GCM client library (com.google.android.gcm), not the real thing.
 * The local work is real: the registration id is kept in SharedPreferences and read back.
 * Google's push server is a stand-in too: a registration is answered at once with an id made on
 * this machine, sent back as the REGISTRATION intent that GCMBroadcastReceiver receives.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class GCMRegistrar {
	static final String PREFS = "com.google.android.gcm";
	static final String PROPERTY_REG_ID = "regId";

	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(PROPERTY_REG_ID, "");
	}

	static void setRegistrationId(Context context, String regId) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	/** Stand-in push server: answers with an id made here. */
	public static void register(Context context, String... senderIds) {
		Intent answer = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
		answer.setPackage(context.getPackageName());
		answer.addCategory(context.getPackageName());
		answer.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, "local-" + senderIds[0] + "-" + UUID.randomUUID());
		context.sendBroadcast(answer);
	}
}
