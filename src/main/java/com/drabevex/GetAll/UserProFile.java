/*
 * Serializable holder for a user profile. The one-argument constructor builds the error form, with
 * UID empty and the other fields null. The six-argument constructor fills the profile and leaves
 * error null. Getters return fields as stored.
 */
package com.drabevex.GetAll;

import java.io.Serializable;

public class UserProFile implements Serializable {
	String error;
	/**
	 * Starts empty rather than null, so the error form returns "" from getUID.
	 */
	String UID = "";
	String AvartarURL;
	String codeName;
	String UserName;
	String AccountType;
	String ProfileURL;

 
	public UserProFile(String error) {
		this.error = error;

	}

	/**
	 * All six arguments are positional strings, so swapping two compiles silently and stores them
	 * in the wrong fields.
	 */
	public UserProFile(String UID, String AvartarURL, String codeName, String UserName, String AccountType, String ProfileURL) {

		this.UID = UID;
		this.AvartarURL=AvartarURL;
		this.codeName=codeName;
		this.UserName=UserName;
		this.AccountType=AccountType;
		this.ProfileURL=ProfileURL;
	}
	public String  getUID() {
		return UID;
	}

	public String  getAvartarURL() {
		return AvartarURL;
	}
	public String  getCodeName() {
		return codeName;
	}

	public String  getUserName() {
		return UserName;
	}

	public String  getError() {
		return error;
	}

	public String  getAccountType() {
		return AccountType;
	}

	public String  getProfileURL() {
		return ProfileURL;
	}

}
