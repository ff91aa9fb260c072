/*
 * Fetches reward-center data for the ads screen: the ad SDK's app id and signature, the ad network
 * list, the screen's slots and the rewards credited to the user. Each fetch starts a ConnectAPI
 * request with its own request code and a fresh CallBack. The CallBack checks the response result,
 * parses the data array for that code and passes the result to the matching callback when one is
 * set. The app id reply is stored in TDPGlobal instead of being passed on. The list and reward
 * fetches go through ApiRewardCenter.signedGet, and refusals and parse errors alike end in onFail,
 * which routes them by code.
 */
package com.drabevex.api.reward;

import android.content.Context;
import android.util.Log;

import com.drabevex.api.ApiList;
import com.drabevex.callback.CallBackADSNetWorkShow;
import com.drabevex.callback.CallBackAppIDAdsNetWork;
import com.drabevex.callback.OnCallBackGetListAdsNetwork;
import com.drabevex.callback.OnCallBackSlot;
import com.drabevex.callbackGG.OnConnectAPIListener;
import com.drabevex.classsetget.AdsNetWorkShowReward;
import com.drabevex.classsetget.Adsnetwork;
import com.drabevex.classsetget.Slot;
import com.drabevex.utility.ConnectAPI;
import com.drabevex.variable.TDPGlobal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The ad networks of the reward center: the ad SDK's app id, the networks with their rewards and
 * quotas, the screen's slots and the rewards the networks have credited to the user.
 */
public class ApiAdsNetwork {

	/**
	 * Request codes CallBack uses to pick the parser and the callback for each reply.
	 */
	private static final int AD_APP_ID = 1, LIST = 2, SLOT = 3, REWARD = 4;
	/** Chartboost's ads_idx. */
	private static final String ADS_IDX = "1";
	private String TAG = "<-----------ApiAdsNetwork----------->";
	private Context mContext;
	/**
	 * Any of these callbacks may stay null; a reply for a request whose callback was never set is
	 * parsed and then dropped.
	 */
	private CallBackAppIDAdsNetWork callBackAppIDAdsNetWork;
	private OnCallBackGetListAdsNetwork onCallBackGetListAdsNetwork;
	private OnCallBackSlot onCallBackSlot;
	private CallBackADSNetWorkShow callBackADSNetWorkShow;

	public ApiAdsNetwork(Context context) {
		mContext = context;
	}

	public void setCallBackAppIDAdsNetWork(CallBackAppIDAdsNetWork listener) {
		callBackAppIDAdsNetWork = listener;
	}

	public void setOnCallBackGetListAdsNetwork(OnCallBackGetListAdsNetwork listener) {
		onCallBackGetListAdsNetwork = listener;
	}

	public void setOnCallBackSlot(OnCallBackSlot listener) {
		onCallBackSlot = listener;
	}

	public void setCallBackADSNetWorkShow(CallBackADSNetWorkShow listener) {
		callBackADSNetWorkShow = listener;
	}

	/** Fills TDPGlobal.appIDChartBoot and appSECRET_KEYChartBoot, then answers true. */
	public void getAppIDADSNetWork() {
		// Not signed: the app id and ADS_IDX are formatted straight into the URL.
		new ConnectAPI(String.format(ApiList.apiGetAppIdAdsNetWork, TDPGlobal.APP_ID, ADS_IDX), null, AD_APP_ID, new CallBack(), mContext).startExecute();
	}

	/** The networks in ads_order, the order the reward screen reads them. */
	public void getListAdsNetwork() {
		signed(LIST, ApiList.apiListAdsNetwork);
	}

	/** All slots of the screen in one reply ("0": every slot). */
	public void getSlot() {
		// Like the app id request, this one is not signed and sends only the app id in the URL.
		new ConnectAPI(String.format(ApiList.apislopDetech, TDPGlobal.APP_ID, "0"), null, SLOT, new CallBack(), mContext).startExecute();
	}

	public void getAdsRewardShowDisplay() {
		signed(REWARD, ApiList.apiAdsNetworkReward);
	}

	/** uid, device id, app id, the user's IP, unix time and md5 of them with SECRET_KEY. */
	private void signed(int requestCode, String url) {
		// Delegates to ApiRewardCenter.signedGet with a fresh CallBack, so the reply comes back
		// here under requestCode.
		ApiRewardCenter.signedGet(mContext, requestCode, url, new CallBack(), TDPGlobal.APP_ID);
	}

	private class CallBack implements OnConnectAPIListener {
		@Override
		public void onSuccess(int requestCode, String response) {
			try {
				JSONObject json = new JSONObject(response);
				JSONObject result = json.getJSONObject("response");
				// A refused reply reports its first remark, in the language
				// TDPGlobal.MULTILANG_API_RESPONSE_2_LETTERS selects, as a failure for this code.
				if (!result.getString("result").equalsIgnoreCase("true")) {
					onFail(requestCode, result.getJSONArray("remark").getJSONObject(0).getString(TDPGlobal.MULTILANG_API_RESPONSE_2_LETTERS));
					return;
				}
				// Every branch reads data as an array, the app id one included.
				JSONArray data = json.getJSONArray("data");
				if (requestCode == AD_APP_ID) {
					// Only element 0 is read, so an empty array throws JSONException and ends as
					// onResponse(false).
					TDPGlobal.appIDChartBoot = data.getJSONObject(0).getString("ads_app_id");
					TDPGlobal.appSECRET_KEYChartBoot = data.getJSONObject(0).getString("ads_app_signature");
					if (callBackAppIDAdsNetWork != null) callBackAppIDAdsNetWork.onResponse(true);
				} else if (requestCode == LIST) {
					ArrayList<Adsnetwork> list = new ArrayList<Adsnetwork>();
					for (int i = 0; i < data.length(); i++) {
						JSONObject o = data.getJSONObject(i);
						Adsnetwork adsnetwork = new Adsnetwork();
						// getString throws on any missing field, so one incomplete network fails
						// the whole list through onFail.
						adsnetwork.setIdx(o.getString("idx"));
						adsnetwork.setAds_idx(o.getString("ads_idx"));
						adsnetwork.setAds_name(o.getString("ads_name"));
						adsnetwork.setAds_type_idx(o.getString("ads_type_idx"));
						adsnetwork.setAds_type_name(o.getString("ads_type_name"));
						adsnetwork.setAds_order(o.getString("ads_order"));
						adsnetwork.setReward_currency(o.getString("reward_currency"));
						adsnetwork.setReward_value(o.getString("reward_value"));
						adsnetwork.setMax_qouta(o.getString("max_qouta"));
						adsnetwork.setQouta(o.getString("qouta"));
						list.add(adsnetwork);
					}
					// Sorts ascending by ads_order read as integers, so orders "2", "1", "3" come
					// out 1, 2, 3. An order that is not a number throws NumberFormatException,
					// which the catch below turns into a failure.
					Collections.sort(list, new Comparator<Adsnetwork>() {
						@Override
						public int compare(Adsnetwork a, Adsnetwork b) {
							return Integer.parseInt(a.getAds_order()) - Integer.parseInt(b.getAds_order());
						}
					});
					// The sorted list is delivered through AdsChartBoot, the list callback's
					// success method.
					if (onCallBackGetListAdsNetwork != null) onCallBackGetListAdsNetwork.AdsChartBoot(list);
				} else if (requestCode == SLOT) {
					ArrayList<Slot> slots = new ArrayList<Slot>();
					for (int i = 0; i < data.length(); i++) {
						JSONObject o = data.getJSONObject(i);
						Slot slot = new Slot();
						// As with the list, every slot field is required, and one missing field
						// fails the whole reply.
						slot.setSlot(o.getString("slot"));
						slot.setStatus(o.getString("status"));
						slot.setDisable_image_url(o.getString("disable_image_url"));
						slot.setEnable_image_url(o.getString("enable_image_url"));
						slot.setLink(o.getString("link"));
						slots.add(slot);
					}
					if (onCallBackSlot != null) onCallBackSlot.onSuccess(slots);
				} else if (requestCode == REWARD) {
					ArrayList<AdsNetWorkShowReward> rewards = new ArrayList<AdsNetWorkShowReward>();
					for (int i = 0; i < data.length(); i++) {
						JSONObject o = data.getJSONObject(i);
						AdsNetWorkShowReward reward = new AdsNetWorkShowReward();
						reward.setReward_send_data(o.getString("reward_send_data"));
						reward.setAds_type_idx(o.getString("ads_type_idx"));
						reward.setReward_display(o.getString("reward_display"));
						reward.setData_06(o.getString("data_06"));
						rewards.add(reward);
					}
					if (callBackADSNetWorkShow != null) callBackADSNetWorkShow.onSuccess(rewards);
				}
			} catch (JSONException | NumberFormatException e) {
				// JSON errors and bad ads_order values go to onFail under the same request code,
				// so callers see a single failure path.
				onFail(requestCode, e.toString());
			}
		}

		@Override
		public void onFail(int requestCode, String msgError) {
			// Every failure is logged, even one no callback has been set for.
			Log.d(TAG, "onFail : " + msgError + "  requestCode : " + requestCode);
			// The app id request reports failure as onResponse(false), while the other three pass
			// the message to their own onFail.
			if (requestCode == AD_APP_ID && callBackAppIDAdsNetWork != null) {
				callBackAppIDAdsNetWork.onResponse(false);
			} else if (requestCode == LIST && onCallBackGetListAdsNetwork != null) {
				onCallBackGetListAdsNetwork.onFail(msgError);
			} else if (requestCode == SLOT && onCallBackSlot != null) {
				onCallBackSlot.onFail(msgError);
			} else if (requestCode == REWARD && callBackADSNetWorkShow != null) {
				callBackADSNetWorkShow.onFail(msgError);
			}
		}
	}
}
