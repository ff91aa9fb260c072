/*
 * Reads the coin balance and deducts coins through signed JSON POSTs. Every reply goes to one
 * shared listener, which routes it by request code. A deduction takes two steps: deductCoin sends
 * the charge and keeps the token and reference ID in fields, and only after the server accepts the
 * charge does the listener call getDeductCoinResult, which reuses those fields to fetch the
 * outcome. Balance replies go to OnCallBackCoinBalance, and both deduction steps report to
 * OnCallBackDeductCoin, each only when that callback has been set.
 */
package com.drabevex.api;

import android.content.Context;

import com.drabevex.callback.OnCallBackCoinBalance;
import com.drabevex.callback.OnCallBackDeductCoin;
import com.drabevex.callbackGG.OnConnectAPIListener;
import com.drabevex.tdpsdk.TDP;
import com.drabevex.utility.ConnectAPI;
import com.drabevex.utility.GetCacheDir;
import com.drabevex.variable.TDPGlobal;

import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * The platform wallet: coin balance, and coin deduction followed by its result.
 */
public class ApiGGWallet {

	/**
	 * Request codes the shared listener uses to choose between the balance callback and the two
	 * deduction steps.
	 */
	private static final int REQUEST_BALANCE = 5001;
	private static final int REQUEST_DEDUCT = 5002;
	private static final int REQUEST_DEDUCT_RESULT = 5003;

	private OnCallBackCoinBalance onCallBackCoinBalance = null;
	private OnCallBackDeductCoin onCallBackDeductCoin = null;
	/**
	 * Set by deductCoin and read by getDeductCoinResult, so a second deduction started before the
	 * first one's result arrives overwrites them.
	 */
	private String referenceID;
	private String token;

	public ApiGGWallet() {
	}

	public void setCallBackCoinBalance(OnCallBackCoinBalance onCallBackCoinBalance) {
		this.onCallBackCoinBalance = onCallBackCoinBalance;
	}

	public void setCallBackDeductCoin(OnCallBackDeductCoin onCallBackDeductCoin) {
		this.onCallBackDeductCoin = onCallBackDeductCoin;
	}

	public void getBalanceCoin(String token) {
		try {
			// The same unixTime goes into both the body and the hash, so both must come from this
			// single call.
			String unixTime = ApiAuthen.unixTime();
			String body = new JSONStringer().object()
					.key("strToken").value(token.trim())
					.key("strAppID").value(TDPGlobal.APP_ID)
					.key("strUnixTime").value(unixTime)
					.key("strHashValue").value(ApiAuthen.hash(token.trim(), TDPGlobal.APP_ID, unixTime))
					.endObject().toString();
			new ConnectAPI(ApiList.apiGetBalanceCoin, body, REQUEST_BALANCE, listener, TDP.mContext).startExecute();
		} catch (Exception e) {
			listener.onFail(REQUEST_BALANCE, e.toString());
		}
	}

	public void deductCoin(String itemID, String productName, String chargeAmt, String referenceID, String product_cnt, Context context) {
		try {
			this.referenceID = referenceID;
			// The token is read from the cached tokenFile.txt rather than passed in; a failed read
			// lands in the catch and reaches the deduct callback as a failure.
			token = GetCacheDir.readAllCachedText(context, "tokenFile.txt").trim();
			String unixTime = ApiAuthen.unixTime();
			// The hash arguments follow the same order as the body's fields.
			String hash = ApiAuthen.hash(token, TDPGlobal.APP_ID, itemID, productName, chargeAmt, referenceID, product_cnt, unixTime);
			String body = new JSONStringer().object()
					.key("strToken").value(token)
					.key("strAppID").value(TDPGlobal.APP_ID)
					.key("strItemID").value(itemID)
					.key("strProductName").value(productName)
					.key("strChargeAmt").value(chargeAmt)
					.key("strReferenceID").value(referenceID)
					.key("strProductCnt").value(product_cnt)
					.key("strUnixTime").value(unixTime)
					.key("strHashValue").value(hash)
					.endObject().toString();
			new ConnectAPI(ApiList.apiDeductCoin, body, REQUEST_DEDUCT, listener, context).startExecute();
		} catch (Exception e) {
			listener.onFail(REQUEST_DEDUCT, e.toString());
		}
	}

	private void getDeductCoinResult() throws Exception {
		String unixTime = ApiAuthen.unixTime();
		String body = new JSONStringer().object()
				.key("strToken").value(token)
				.key("strAppID").value(TDPGlobal.APP_ID)
				.key("strReferenceID").value(referenceID)
				.key("strUnixTime").value(unixTime)
				.key("strHashValue").value(ApiAuthen.hash(token, TDPGlobal.APP_ID, referenceID, unixTime))
				.endObject().toString();
		new ConnectAPI(ApiList.apiGetDeductCoinResult, body, REQUEST_DEDUCT_RESULT, listener, TDP.mContext).startExecute();
	}

	/** The remark in the caller's language, for a reply whose result is not "true"; null when it is "true". */
	static String refusal(JSONObject root) throws Exception {
		// Throws when the response object or its result is missing, and the listener's catch turns
		// that into onFail.
		return root.getJSONObject("response").getString("result").equalsIgnoreCase("true") ? null : ApiAuthen.remark(root);
	}

	private OnConnectAPIListener listener = new OnConnectAPIListener() {

		@Override
		public void onSuccess(int requestCode, String result) {
			try {
				JSONObject root = new JSONObject(result);
				// refusal is worked out before the branch, so a reply without a response object
				// fails the same way under every request code.
				String refused = refusal(root);
				if (requestCode == REQUEST_BALANCE) {
					// With no balance callback set, the reply is dropped, refusals included.
					if (onCallBackCoinBalance == null) {
						return;
					}
					if (refused == null) {
						onCallBackCoinBalance.onSuccess(root.getJSONObject("data").getString("coin"));
					} else {
						onCallBackCoinBalance.onFailure(refused);
					}
				} else if (refused != null) {
					// A refusal from either deduction step goes to the same failure callback.
					if (onCallBackDeductCoin != null) {
						onCallBackDeductCoin.onFailure(refused);
					}
				} else if (requestCode == REQUEST_DEDUCT) {
					// Acceptance of the charge is not reported. It only triggers the result query,
					// and the data object of that query's reply is what reaches onSuccess, as a
					// string.
					getDeductCoinResult();
				} else if (onCallBackDeductCoin != null) {
					onCallBackDeductCoin.onSuccess(root.getJSONObject("data").toString());
				}
			} catch (Exception e) {
				// Parse errors go through onFail so they reach the callback for this request code.
				onFail(requestCode, e.toString());
			}
		}

		@Override
		public void onFail(int requestCode, String result) {
			// Any code other than the balance one counts as a deduction step.
			if (requestCode == REQUEST_BALANCE) {
				if (onCallBackCoinBalance != null) {
					onCallBackCoinBalance.onFailure(result);
				}
			} else if (onCallBackDeductCoin != null) {
				onCallBackDeductCoin.onFailure(result);
			}
		}
	};
}
