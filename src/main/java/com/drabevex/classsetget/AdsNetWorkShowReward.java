package com.drabevex.classsetget;

/**
 * One reward credited to the user by an ad network, as listed by the reward display call.
 */
public class AdsNetWorkShowReward {
	String reward_send_data;
	String ads_type_idx;
	String reward_display;
	String data_06;
	
	public String getReward_send_data() {
		return reward_send_data;
	}
	public void setReward_send_data(String reward_send_data) {
		this.reward_send_data = reward_send_data;
	}
	public String getAds_type_idx() {
		return ads_type_idx;
	}
	public void setAds_type_idx(String ads_type_idx) {
		this.ads_type_idx = ads_type_idx;
	}
	public String getReward_display() {
		return reward_display;
	}
	public void setReward_display(String reward_display) {
		this.reward_display = reward_display;
	}
	public String getData_06() {
		return data_06;
	}
	public void setData_06(String data_06) {
		this.data_06 = data_06;
	}
}
