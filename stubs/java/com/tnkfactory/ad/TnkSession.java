/*
 * Stand-in for the Tnk ad SDK (offerwall and reward points), not the real thing: no ad network
 * here, so the offerwall is only logged and no points are ever earned.
 */
package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class TnkSession {
	public static void showAdList(Activity activity, String title) {
		Log.i("TnkSession", "showAdList(" + title + ")");
	}

	/** Points earned and not yet withdrawn. */
	public static int queryPoint(Context context) {
		Log.i("TnkSession", "queryPoint");
		return 0;
	}
}
