/*
 * On success a ChangePassWord object arrives; otherwise a message string.
 */
package com.drabevex.callback;

import com.drabevex.classsetget.ChangePassWord;

/**
 * Change-password result.
 */
public interface CallBackChangePassWord {
	void onSuccess(ChangePassWord data);
	void onFail(String msg);
}
