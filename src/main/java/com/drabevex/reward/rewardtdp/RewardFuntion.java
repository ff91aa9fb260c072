/*
 * Runs the install offers' two server actions through its own ApiRewardCenter. acTionInsert
 * registers a join and saves the reply's retcode and the event idx in preferences. actionUpdate
 * claims the reward; on success it clears those keys and getidpackname, resets
 * DetechClass.classUpDate, shows the reward and, if the host is FreeCoin, reloads its list. Each
 * method sets its listener just before sending, because the reply goes to whichever listener is
 * set when it arrives.
 */
package com.drabevex.reward.rewardtdp;

import android.app.Activity;
import android.util.Log;

import com.drabevex.api.reward.ApiRewardCenter;
import com.drabevex.callback.RewardCenterActionInsertListener;
import com.drabevex.callback.RewardCenterActionUpDateListener;
import com.drabevex.utility.Utility;
import com.drabevex.variable.DetechClass;
import com.drabevex.variable.TDPGlobal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The install offers' actions: records that the user joins an offer, and claims its reward.
 */
public class RewardFuntion {

	private String TAG = "<----------------RewardFuntion------------->";
	private Activity mContext;
	private ApiRewardCenter apiRewardCenter;

	public RewardFuntion(Activity context) {
		mContext = context;
		apiRewardCenter = new ApiRewardCenter(context);
	}

	/** Records the join; the reply's retcode is kept as getretcode, as GetFreeCoin does. */
	public void acTionInsert(final String idx, String type, String interval_cnt, String newType) {
		// The setter replaces any earlier insert listener, so if acTionInsert runs twice before
		// the first reply, both replies save the newer idx.
		apiRewardCenter.setClaaBackRewardCenterActionInsert(new RewardCenterActionInsertListener() {
			@Override
			public void onSuccess(int requestCode, String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getJSONObject("response").getString("result").equalsIgnoreCase("true")) {
						// Only the first data element's retcode is read. A missing data array or
						// retcode throws JSONException, which is logged, and neither key is saved.
						Utility.savePreferences(mContext, "getretcode", jsonObject.getJSONArray("data").getJSONObject(0).getString("retcode"));
						Utility.savePreferences(mContext, "evenId", idx);
					}
				} catch (JSONException e) {
					Log.d(TAG, e.toString());
				}
			}
		});
		apiRewardCenter.getActionInsert(idx, type, interval_cnt);
	}

	/** Claims the reward of the offer of packageName with the given status (2: reward received), then lists again. */
	public void actionUpdate(String packageName, int status, String extra) {
		apiRewardCenter.setClaaBackRewardCenterActionUpDate(new RewardCenterActionUpDateListener() {
			@Override
			public void onSuccess(int requestCode, String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					JSONObject result = jsonObject.getJSONObject("response");
					if (result.getString("result").equalsIgnoreCase("true")) {
						Utility.removeSavedPreferences(mContext, "getretcode");
						Utility.removeSavedPreferences(mContext, "evenId");
						Utility.removeSavedPreferences(mContext, "getidpackname");
						DetechClass.classUpDate = null;
						// The dialog shows reward_display from the first data element of the
						// reply.
						Utility.getDailog(mContext, "You get " + jsonObject.getJSONArray("data").getJSONObject(0).getString("reward_display"), "Reward Center", "");
						// For any other host the dialog still shows, but no list is reloaded.
						if (mContext instanceof FreeCoin) {
							((FreeCoin) mContext).getList();
						}
					} else {
						// When result is not "true", the first remark is shown in the language
						// whose key is TDPGlobal.MULTILANG_API_RESPONSE_2_LETTERS.
						Utility.ShowMsg(mContext, result.getJSONArray("remark").getJSONObject(0).getString(TDPGlobal.MULTILANG_API_RESPONSE_2_LETTERS));
					}
				} catch (JSONException e) {
					Log.d(TAG, e.toString());
				}
			}
		});
		// The int status is sent as text, for example 2 becomes "2".
		apiRewardCenter.getActionUpdate(packageName, String.valueOf(status));
	}
}
