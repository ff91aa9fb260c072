/*
 * Checks that ConnectAPI answers each request through its OnConnectAPIListener on the main thread,
 * tagged with the request code it was given. The listener records the code, ok or fail, the
 * main-looper flag and the result, and the three records are matched in any order.
 */
package com.drabevex.utility;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Looper;

import com.drabevex.api.ApiList;
import com.drabevex.callbackGG.OnConnectAPIListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectAPITest {

	final List<String> results = new ArrayList<String>();

	OnConnectAPIListener listener = new OnConnectAPIListener() {
		@Override
		public void onSuccess(int requestCode, String result) {
			results.add(requestCode + " ok " + (Looper.myLooper() == Looper.getMainLooper()) + " " + result);
		}

		@Override
		public void onFail(int requestCode, String result) {
			results.add(requestCode + " fail " + (Looper.myLooper() == Looper.getMainLooper()) + " " + result);
		}
	};

	@Test
	public void deliversOnTheMainThreadWithTheRequestCode() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The tab and trailing space around the URL must not stop code 7 from succeeding.
		new ConnectAPI("\t" + ApiList.apiGetIPAddress + " ", null, 7, listener, activity).startExecute();
		new ConnectAPI(ApiList.apiGetIPAddress + "/nothing", null, 8, listener, activity).startExecute();
		// Nothing is expected to answer on port 9, so only the failure and the main-thread flag
		// are checked, not the message.
		new ConnectAPI("http://api.platform.example:9/closed", "{}", 9, listener, activity).startExecute();
		Await.until(() -> results.size() == 3);

		assertTrue(results.stream().anyMatch(r -> r.startsWith("7 ok true {\"IP\":\"127.")));
		assertTrue(results.contains("8 fail true HTTP 404"));
		assertTrue(results.stream().anyMatch(r -> r.startsWith("9 fail true ")));
	}
}
