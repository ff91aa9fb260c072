/*
 * Reads one event object into fixed fields when it is built. Any missing key throws JSONException,
 * and FreeCoin.setList then logs it and sets no adapter, so one bad event leaves the whole list
 * empty. next_url_2, trimmed, becomes the package name and next_url_1 the download link.
 * getevenType, getType and getNewType all return the same event_type.
 */
package com.drabevex.reward.rewardtdp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One install offer of the free-coin list, read from an event of the event list.
 */
public class ValueNews {
	String idx;
	private String nameT, detail, thumbnail_img, package_name, allowappexists, reward_status, linkdownload, evenType, interval_cnt;

	public ValueNews(JSONObject event) throws JSONException {
		idx = event.getString("idx");
		nameT = event.getString("name");
		detail = event.getString("reward_display");
		thumbnail_img = event.getString("thumbnail_img");
		// Trimmed, so surrounding whitespace in the reply never reaches the package name used to
		// match the offer.
		package_name = event.getString("next_url_2").trim();
		allowappexists = event.getString("allowappexists");
		reward_status = event.getString("reward_status");
		linkdownload = event.getString("next_url_1");
		evenType = event.getString("event_type");
		interval_cnt = event.getString("interval_cnt");
	}

	public String getidx() {
		return idx;
	}
	public String getnameT() {
		return nameT;
	}
	public String getdetail() {
		return detail;
	}
	public String getthumbnail_img() {
		return thumbnail_img;
	}
	public String getpackage_name() {
		return package_name;
	}
	public String getAllowappexists() {
		return allowappexists;
	}
	public String getReward_status() {
		return reward_status;
	}
	public String getLinkdownload() {
		return linkdownload;
	}
	public String getevenType() {
		return evenType;
	}
	/**
	 * Returns event_type, exactly as getevenType does.
	 */
	public String getType() {
		return evenType;
	}
	public String getNewType() {
		return evenType;
	}
	public String getInterval_cnt() {
		return interval_cnt;
	}
}
