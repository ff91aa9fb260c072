package com.drabevex.GetAll;

/**
 * An OTP request's answer: the account, the reference code and the OTP.
 */
public class DataProfile_Register_OTP {
	String uid;
	String refcode;
	String otp;
	String mobileno;
	String remark;

	public DataProfile_Register_OTP(String uid, String refcode, String otp, String mobileno, String remark) {
		this.uid = uid;
		this.refcode = refcode;
		this.otp = otp;
		this.mobileno = mobileno;
		this.remark = remark;
	}

	public String getUid() {
		return uid;
	}

	public String getrefcode() {
		return refcode;
	}
}
