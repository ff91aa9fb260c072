/*
 * Callback reporting authentication: a UserProFile on success, a message on failure.
 */
package com.drabevex.callback;

import com.drabevex.GetAll.UserProFile;

public interface  OnCallBackPassAuthen {
	public void onAuthenSuccess(UserProFile userProFile);
	public void onAuthenFailure(String msg);
}
