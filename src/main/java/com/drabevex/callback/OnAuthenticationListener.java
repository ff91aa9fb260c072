package com.drabevex.callback;

import com.drabevex.GetAll.UserProFile;

/**
 * Sign-in result for the game: the signed-in user's profile; a message on failure.
 */
public interface OnAuthenticationListener {
	void onSuccess(UserProFile userProFile);
	void onFailure(String msg);
}
