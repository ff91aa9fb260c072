package com.drabevex.callback;

/**
 * Where the user's IP is: its 2-letter country code; a message on failure.
 */
public interface CheckIP {
	void onSuccess(String countryCode);
	void onFailure(String msg);
}
