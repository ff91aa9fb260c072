/*
 * Paired success and failure callbacks for a coin payment, each carrying one string.
 */
package com.drabevex.callbackGG;

public interface  CallbackGGCoinListener 
{
	public void SuccessPaybyGoodGamesCoin(String result);
	public void FailurePaybyGoodGamesCoin(String error);
}
