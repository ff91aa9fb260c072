package com.drabevex.GetAll;

/**
 * An OTP request's answer: the account and the reference code that the OTP screen shows.
 */
public class DataProfile_Register_OTP {
	String uid;
	String refcode;

	public DataProfile_Register_OTP(String uid, String refcode, String otp, String mobileno, String remark) {
		this.uid = uid;
		this.refcode = refcode;
	}

	public String getUid() {
		return uid;
	}

	public String getrefcode() {
		return refcode;
	}
}
