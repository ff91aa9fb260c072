/*
 * Stand-in for the AdPOPcorn offerwall SDK, not the real thing: no ad network here, calls are only logged.
 */
package com.igaworks.adpopcorn.interfaces;

import android.content.Context;
import android.util.Log;

public class AdPOPcornLauncher {
	public static void setUsn(Context context, String usn) {
		Log.i("AdPOPcorn", "setUsn(" + usn + ")");
	}

	public static void openOfferWall(Context context) {
		Log.i("AdPOPcorn", "openOfferWall");
	}
}
