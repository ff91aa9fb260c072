/*
 * Sends the reward-center calls and hands each raw reply to the listener set for its kind. Each
 * public call passes a request code, a URL template and its params to request. request goes
 * through signedGet, which first looks up the user's IP and then fires a signed GET through
 * ConnectAPI. CallBack then routes the reply by request code. There is one listener field per
 * code, so a later setter replaces the earlier one, and a listener must be set before its reply
 * arrives. Failures reach a listener only for DETAIL and UPDATE_VIDEO; the rest are only logged.
 */
package com.drabevex.api.reward;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.drabevex.api.ApiFunction;
import com.drabevex.api.ApiList;
import com.drabevex.callback.RewardCenterActionInsertListener;
import com.drabevex.callback.RewardCenterActionInsertVideoListener;
import com.drabevex.callback.RewardCenterActionUpDateListener;
import com.drabevex.callback.RewardCenterActionUpDateVideoListener;
import com.drabevex.callback.RewardCenterDetailListener;
import com.drabevex.callbackGG.OnConnectAPIListener;
import com.drabevex.utility.ConnectAPI;
import com.drabevex.utility.Utility;
import com.drabevex.variable.TDPGlobal;

import java.util.Arrays;

/**
 * Free-coin events and the actions a user takes on them. Each listener gets the raw JSON reply.
 */
public class ApiRewardCenter {

	/**
	 * Request codes travel unchanged through ConnectAPI and back, and CallBack matches on them to
	 * pick the listener.
	 */
	private static final int DETAIL = 1, INSERT = 2, INSERT_VIDEO = 3, UPDATE = 4, UPDATE_VIDEO = 5;
	private String TAG = "<-----------ApiRewardCenter----------->";
	private Context mContext;
	private RewardCenterDetailListener rewardCenterDetailListener;
	private RewardCenterActionInsertListener rewardCenterActionInsertListener;
	private RewardCenterActionInsertVideoListener rewardCenterActionInsertVideoListener;
	private RewardCenterActionUpDateListener rewardCenterActionUpDateListener;
	private RewardCenterActionUpDateVideoListener rewardCenterActionUpDateVideoListener;

	public ApiRewardCenter(Context context) {
		mContext = context;
	}

	public void setClaaBackRewardCenterDetail(RewardCenterDetailListener listener) {
		rewardCenterDetailListener = listener;
	}

	public void setClaaBackRewardCenterActionInsert(RewardCenterActionInsertListener listener) {
		rewardCenterActionInsertListener = listener;
	}

	public void setClaaBackRewardCenterActionInsertVideo(RewardCenterActionInsertVideoListener listener) {
		rewardCenterActionInsertVideoListener = listener;
	}

	public void setClaaBackRewardCenterActionUpDate(RewardCenterActionUpDateListener listener) {
		rewardCenterActionUpDateListener = listener;
	}

	public void setClaaBackRewardCenterActionUpDateVideo(RewardCenterActionUpDateVideoListener listener) {
		rewardCenterActionUpDateVideoListener = listener;
	}

	/** The current video event of this user, to the detail listener. */
	public void getEvenFreeCoin() {
		// The empty idx still fills its slot in the values array, so every later value keeps its
		// place in the template's order.
		getDetailList("", "1");
	}

	public void getDetailList(String idx, String even_type) {
		// "android" goes in as the third param, right after idx and even_type, because the
		// template reads values by position.
		request(DETAIL, ApiList.apigetOneEven_free, idx, even_type, "android");
	}

	/** Every event of a type, with this user's status in each, to the detail listener. */
	public void getListEven(String even_type) {
		request(DETAIL, ApiList.apigetList_free, "", even_type, "android");
	}

	public void getActionInsert(String idx, String even_type, String interval_cnt) {
		request(INSERT, ApiList.apiActionInsert, idx, even_type, interval_cnt);
	}

	public void getActionInsertVideo(String idx) {
		// With one param the values array has six entries: uid, device id, idx, IP, time and hash.
		request(INSERT_VIDEO, ApiList.apiActionInsertVideo, idx);
	}

	/** Claims the reward of the install offer of a package; status "2" is reward received. */
	public void getActionUpdate(String package_name, String status) {
		request(UPDATE, ApiList.apiActionUpdate, package_name, status);
	}

	public void getActionUpdateVideo(String video_idx, String time_video) {
		request(UPDATE_VIDEO, ApiList.apiActionUpdateVideo, video_idx, time_video);
	}

	/**
	 * Each call gets a new CallBack, but it reads the outer listener fields when the reply comes,
	 * so the listener set at that moment is the one called.
	 */
	private void request(int requestCode, String url, String... params) {
		signedGet(mContext, requestCode, url, new CallBack(), params);
	}

	/**
	 * Asks the user's IP, then sends uid, device id, the params, IP, unix time and
	 * md5(all of them|SECRET_KEY) in the template's order.
	 */
	static void signedGet(final Context context, final int requestCode, final String url, final OnConnectAPIListener callBack, final String... params) {
		// A one-element array lets the anonymous listener reach the ApiFunction it is passed to,
		// which only exists after the listener is built.
		final ApiFunction[] ipLookup = new ApiFunction[1];
		ipLookup[0] = new ApiFunction(new OnConnectAPIListener() {
			@Override
			public void onSuccess(int code, String response) {
				// Example with two params: the array has 7 entries: [0] uid, [1] device id, [2]
				// and [3] the params, [4] IP, [5] unix seconds, [6] hash.
				String[] values = new String[params.length + 5];
				values[0] = TDPGlobal.UID;
				values[1] = Utility.getDeviceID(context);
				System.arraycopy(params, 0, values, 2, params.length);
				values[params.length + 2] = ipLookup[0].getUserIP(response);
				values[params.length + 3] = String.valueOf(System.currentTimeMillis() / 1000);
				// The hash covers every value before it, joined by "|", then "|" and the key; with
				// two params that is md5("uid|dev|p1|p2|ip|time|" + key).
				values[params.length + 4] = Utility.md5(TextUtils.join("|", Arrays.copyOf(values, params.length + 4)) + "|" + TDPGlobal.SECRET_KEY);
				// String.format fills the template's placeholders in array order; the Object[]
				// cast makes the array itself the varargs. A null body makes ConnectAPI send a
				// GET.
				new ConnectAPI(String.format(url, (Object[]) values), null, requestCode, callBack, context).startExecute();
			}

			@Override
			public void onFail(int code, String msgError) {
				// If the IP lookup fails, no API call is made and the failure goes straight to
				// CallBack.onFail with the same request code.
				callBack.onFail(requestCode, msgError);
			}
		}, context);
		// The signed request is only built once the IP reply arrives, so the timestamp is taken at
		// that moment, not when signedGet was called.
		ipLookup[0].getIPAddress();
	}

	private class CallBack implements OnConnectAPIListener {
		@Override
		public void onSuccess(int requestCode, String response) {
			// A reply whose code has no listener set is dropped without a log.
			if (requestCode == DETAIL && rewardCenterDetailListener != null) {
				rewardCenterDetailListener.onSuccess(requestCode, response);
			} else if (requestCode == INSERT && rewardCenterActionInsertListener != null) {
				rewardCenterActionInsertListener.onSuccess(requestCode, response);
			} else if (requestCode == INSERT_VIDEO && rewardCenterActionInsertVideoListener != null) {
				rewardCenterActionInsertVideoListener.onSuccess(requestCode, response);
			} else if (requestCode == UPDATE && rewardCenterActionUpDateListener != null) {
				rewardCenterActionUpDateListener.onSuccess(requestCode, response);
			} else if (requestCode == UPDATE_VIDEO && rewardCenterActionUpDateVideoListener != null) {
				rewardCenterActionUpDateVideoListener.onSuccess(requestCode, response);
			}
		}

		@Override
		public void onFail(int requestCode, String msgError) {
			// Every failure is logged, but only DETAIL and UPDATE_VIDEO are forwarded; the
			// update-video listener's onFail takes no arguments.
			Log.d(TAG, "onFail : " + msgError + "  requestCode : " + requestCode);
			if (requestCode == DETAIL && rewardCenterDetailListener != null) {
				rewardCenterDetailListener.onFail(requestCode, msgError);
			} else if (requestCode == UPDATE_VIDEO && rewardCenterActionUpDateVideoListener != null) {
				rewardCenterActionUpDateVideoListener.onFail();
			}
		}
	}
}
