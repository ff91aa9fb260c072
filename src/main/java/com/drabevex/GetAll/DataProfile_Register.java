package com.drabevex.GetAll;

/**
 * The account that a register request created, with the server's remark.
 */
public class DataProfile_Register {
	String uid;
	String username;
	String remark;

	public DataProfile_Register(String uid, String username, String remark) {
		this.uid = uid;
		this.username = username;
		this.remark = remark;
	}

	public String getUid() {
		return uid;
	}

	public String getUserNames() {
		return username;
	}

	public String getRemark() {
		return remark;
	}
}
