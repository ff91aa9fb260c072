package com.drabevex.callback;

import com.drabevex.GetAll.AccontMap;

/**
 * Account map of the signed-in user; a message on failure.
 */
public interface AccontMapListener {
	void onSuccess(AccontMap accontMap);
	void onFailure(String msg);
}
