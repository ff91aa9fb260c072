package com.drabevex.GetAll;

/**
 * A forgot-password request as the server answers it: the account, and the OTP sent to its phone.
 */
public class DataForgotPassRequest {
	String idx;
	String uid;
	String username;
	String refcode;
	String otp;
	String mobileno;

	public DataForgotPassRequest(String idx, String uid, String username, String refcode, String otp, String mobileno) {
		this.idx = idx;
		this.uid = uid;
		this.username = username;
		this.refcode = refcode;
		this.otp = otp;
		this.mobileno = mobileno;
	}

	public String getIdx() {
		return idx;
	}

	public String getUid() {
		return uid;
	}

	public String getUserNames() {
		return username;
	}

	public String getRefcode() {
		return refcode;
	}

	public String getOtp() {
		return otp;
	}

	public String getMobileno() {
		return mobileno;
	}
}
