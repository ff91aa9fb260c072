package com.drabevex.callback;

import com.drabevex.GetAll.UserProFile;

/**
 * Public profile of the signed-in user (its UID's public page data); a message on failure.
 */
public interface UserProFileLsitener {
	void onSuccess(UserProFile userProFile);
	void onFailure(String msg);
}
