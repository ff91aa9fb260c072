package com.drabevex.callback;

import com.drabevex.GetAll.UserProFile;

/**
 * Profile of the signed-in user; a message on failure.
 */
public interface OnUserProFileListener {
	void onSuccess(UserProFile userProFile);
	void onFailure(String msg);
}
