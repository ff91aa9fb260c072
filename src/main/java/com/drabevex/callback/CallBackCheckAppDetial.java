package com.drabevex.callback;

/**
 * App detail for the platform (the reply of the page asked for); a message on failure.
 */
public interface CallBackCheckAppDetial {
	void onSuccess(String detail);
	void onFailure(String msg);
}
