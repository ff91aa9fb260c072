package com.drabevex.GetAll;

/**
 * The state of a pending forgot-password request; same fields as the request itself.
 */
public class DataForgotPassRequestChecking extends DataForgotPassRequest {

	public DataForgotPassRequestChecking(String idx, String uid, String username, String refcode, String otp, String mobileno) {
		super(idx, uid, username, refcode, otp, mobileno);
	}
}
