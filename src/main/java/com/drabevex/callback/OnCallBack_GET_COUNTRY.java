package com.drabevex.callback;

/**
 * The country of the user's IP, as its 2-letter code.
 */
public interface OnCallBack_GET_COUNTRY {
	void onRespone(String country);
}
