/*
 * Requests a zone's banners from the server, turns the JSON reply into Banner objects and, when
 * that works, sets them as the adapter of the caller's ViewPager. setBanner starts the request,
 * and its callback hands the reply to parseBanners. parseBanners returns null for a refused or
 * unreadable reply, so the pager then keeps whatever it showed before.
 */
package com.drabevex.api;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.drabevex.callbackGG.OnConnectAPIListener;
import com.drabevex.utility.ConnectAPI;
import com.drabevex.variable.Banner;
import com.drabevex.widget.AdmobBanner;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Banners of a zone: fetched from bannernewsbyzoneid and shown in the caller's ViewPager.
 */
public class ApiBanner {

	private Context mContext;

	public ApiBanner(Context context) {
		mContext = context;
	}

	public void setBanner(int zoneID, final ViewPager viewPager) {
		String url = String.format(ApiList.apiBannerZone, zoneID);
		// The zone ID is also the request code, so onFail's log names the zone that failed; the
		// body is null, as in the GET requests ApiFunction sends.
		new ConnectAPI(url, null, zoneID, new OnConnectAPIListener() {

			@Override
			public void onSuccess(int requestCode, String result) {
				List<Banner> list = parseBanners(result);
				if (list != null) {
					viewPager.setAdapter(new AdmobBanner(mContext, list));
				}
			}

			@Override
			public void onFail(int requestCode, String result) {
				Log.e("ApiBanner", "zone " + requestCode + ": " + result);
			}
		}, mContext).startExecute();
	}

	/** {"response":{"result":"true"},"data":[{"image","bannerType","appID","link"}]}; null when refused or unreadable. */
	static List<Banner> parseBanners(String response) {
		try {
			JSONObject root = new JSONObject(response);
			if (!root.getJSONObject("response").getString("result").equalsIgnoreCase("true")) {
				return null;
			}
			JSONArray data = root.getJSONArray("data");
			List<Banner> list = new ArrayList<Banner>();
			for (int i = 0; i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				// optString puts a default in place of an absent field rather than throwing, so
				// one incomplete item does not drop the whole list.
				list.add(new Banner(item.optString("image"), item.optString("bannerType"),
						item.optString("appID"), item.optString("link")));
			}
			return list;
		} catch (Exception e) {
			Log.e("ApiBanner", e.toString());
			return null;
		}
	}
}
