/*
 * Serializable holder for an account result. The one-argument constructor builds the error form,
 * with UID empty and the other fields null. The six-argument constructor fills the account fields
 * and leaves error null.
 */
package com.drabevex.GetAll;

import java.io.Serializable;

public class AccontMap implements Serializable {
	String error;
	/**
	 * Starts empty rather than null, so the error form returns "" from getUID.
	 */
	String UID = "";
	String Refid;
	String RefName;
	String AppID;
	String code;
	String token;

 
	public AccontMap(String error) {
		this.error = error;

	}

	public AccontMap(String UID, String refid, String refName, String AppID, String code, String token) {

		this.UID = UID;
		this.Refid=refid;
		this.RefName=refName;
		this.AppID=AppID;
		this.code=code;
		this.token=token;
	}
	public String  getUID() {
		return UID;
	}

	public String  getRefid() {
		return Refid;
	}
	public String  getRefName() {
		return RefName;
	}

	public String  getAppID() {
		return AppID;
	}

	public String  getCode() {
		return code;
	}

	public String  getToken() {
		return token;
	}
	
	public String  getError() {
		return error;
	}

}
