/*
 * Delivers the ads-control slots as a Slot list, or a failure message.
 */
package com.drabevex.callback;

import com.drabevex.classsetget.Slot;

import java.util.ArrayList;

public interface OnCallBackSlot {
void onSuccess(ArrayList<Slot> responseAds);
void onFail(String message);
}
