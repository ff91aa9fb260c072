package com.drabevex.classsetget;

/**
 * Reply of a password change: whose password it was, and the server's message.
 */
public class ChangePassWord {

	public final String uid, userName, remark;

	public ChangePassWord(String uid, String userName, String remark) {
		this.uid = uid;
		this.userName = userName;
		this.remark = remark;
	}
}
