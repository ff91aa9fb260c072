/*
 * Reports authentication with an AccontMap, or a failure message and server-error flag.
 */
package com.drabevex.callback;

import com.drabevex.GetAll.AccontMap;

public interface OnCallBackPassAuthen_AccountMapListener {
public void onAuthenSuccess(AccontMap accountMap);
public void onAuthenFailure(String msg,Boolean errorServer);
}
