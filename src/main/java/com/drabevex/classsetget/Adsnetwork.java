/*
 * Plain holder for one ad network entry, filled through setters and read through getters. Every
 * value is kept as a String, including numeric-looking ones such as order, reward value and
 * quotas, so callers must parse them before doing arithmetic. The fields are package-private, so
 * classes in this package can also reach them directly. It has no constructor logic, validation or
 * defaults, and every field starts as null.
 */
package com.drabevex.classsetget;

public class Adsnetwork {
	/**
	 * idx has only a setter; each of the other nine fields has a getter and a setter.
	 */
	String idx;
	String ads_idx;
	String ads_name;
	String ads_type_idx;
	String ads_type_name;
	String ads_order;
	String reward_currency;
	String reward_value;
	String max_qouta;
	String qouta;
	
	public void setIdx(String idx) {
		this.idx = idx;
	}
	
	public String getAds_idx() {
		return ads_idx;
	}
	public void setAds_idx(String ads_idx) {
		this.ads_idx = ads_idx;
	}
	public String getAds_name() {
		return ads_name;
	}
	public void setAds_name(String ads_name) {
		this.ads_name = ads_name;
	}
	public String getAds_type_idx() {
		return ads_type_idx;
	}
	public void setAds_type_idx(String ads_type_idx) {
		this.ads_type_idx = ads_type_idx;
	}
	public String getAds_type_name() {
		return ads_type_name;
	}
	public void setAds_type_name(String ads_type_name) {
		this.ads_type_name = ads_type_name;
	}
	public String getAds_order() {
		return ads_order;
	}
	public void setAds_order(String ads_order) {
		this.ads_order = ads_order;
	}
	public String getReward_currency() {
		return reward_currency;
	}
	public void setReward_currency(String reward_currency) {
		this.reward_currency = reward_currency;
	}
	public String getReward_value() {
		return reward_value;
	}
	public void setReward_value(String reward_value) {
		this.reward_value = reward_value;
	}
	public String getMax_qouta() {
		return max_qouta;
	}
	public void setMax_qouta(String max_qouta) {
		this.max_qouta = max_qouta;
	}
	public String getQouta() {
		return qouta;
	}
	public void setQouta(String qouta) {
		this.qouta = qouta;
	}

	
}
