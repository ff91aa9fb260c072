/*
 * Stand-in for Google Play in-app billing, not the real thing: no store here, so every purchase
 * answers unpaid (BILLING_RESPONSE_RESULT_USER_CANCELED, no purchase state, time or order).
 */
package com.android.vending.billing;

import android.os.Handler;
import android.os.Looper;

public class PlayBilling {
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

	public interface OnPurchaseFinishedListener {
		void onPurchaseFinished(int response, String productId, String developerPayload, String purchaseState, String purchaseTime, String orderId);
	}

	/** Answers on the main thread. */
	public static void purchase(String itemType, final String sku, final String payload, final OnPurchaseFinishedListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onPurchaseFinished(BILLING_RESPONSE_RESULT_USER_CANCELED, sku, payload, "", "", "");
			}
		});
	}
}
