package com.drabevex.callback;

/**
 * Facebook access token of the signed-in user; a message on failure.
 */
public interface RequestFBAccessToken {
	void onSuccess(String facebookAccessToken);
	void onFailure(String msg);
}
