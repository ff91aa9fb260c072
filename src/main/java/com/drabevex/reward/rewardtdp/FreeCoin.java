package com.drabevex.reward.rewardtdp;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ExpandableListView;

import com.drabevex.api.reward.ApiRewardCenter;
import com.drabevex.callback.RewardCenterDetailListener;
import com.drabevex.tdpsdk.R;
import com.drabevex.variable.DetechClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Free-coin offers. With the extra keys=install it lists the install events (type "3"), and lists
 * them again when the user comes back from a store link or an opened app.
 */
public class FreeCoin extends Activity {

	/** Seconds the last free-coin video was watched, set by VideoView_FreeCoin. */
	public static String time_video = "0";
	private String TAG = "<----------------FreeCoin------------->";
	private ExpandableListView expandableListView;
	private ApiRewardCenter apiRewardCenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_downlaod);
		expandableListView = (ExpandableListView) findViewById(R.id.lvExp);
		apiRewardCenter = new ApiRewardCenter(this);
		apiRewardCenter.setClaaBackRewardCenterDetail(new RewardCenterDetailListener() {
			@Override
			public void onSuccess(int requestCode, String response) {
				setList(response);
			}

			@Override
			public void onFail(int requestCode, String msgError) {
				Log.d(TAG, msgError);
			}
		});
		if ("install".equals(getIntent().getStringExtra("keys"))) {
			getList();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Back from a store link or an opened app: the rows may now read GET REWARD or OPEN.
		DetechClass.classUpDate = null;
		getList();
	}

	void getList() {
		apiRewardCenter.getListEven("3");
	}

	private void setList(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			List<String> groups = new ArrayList<String>();
			Map<String, List<ValueNews>> offers = new HashMap<String, List<ValueNews>>();
			if (jsonObject.getJSONObject("response").getString("result").equalsIgnoreCase("true")) {
				JSONArray data = jsonObject.getJSONArray("data");
				List<ValueNews> list = new ArrayList<ValueNews>();
				for (int i = 0; i < data.length(); i++) {
					list.add(new ValueNews(data.getJSONObject(i)));
				}
				groups.add("install");
				offers.put("install", list);
			}
			expandableListView.setAdapter(new ListAllFreeCoin(this, groups, offers));
			for (int i = 0; i < groups.size(); i++) {
				expandableListView.expandGroup(i);
			}
		} catch (JSONException e) {
			Log.d(TAG, e.toString());
		}
	}
}
