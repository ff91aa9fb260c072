/*
 * Checks that CheckConnectNetWork, once started, shows a toast for being online and then another
 * when the active network goes away, waiting for each toast through Await.
 */
package com.drabevex.utility;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetWatchTest {

	@Test
	public void watcherTellsConnectedThenLost() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CheckConnectNetWork watcher = new CheckConnectNetWork(activity);
		watcher.startCheck();
		Await.until(() -> "Connected to the internet.".equals(ShadowToast.getTextOfLatestToast()));

		// Setting the shadow's active network info to null is how the test takes the device
		// offline.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Await.until(() -> "No internet connection, please check your network.".equals(ShadowToast.getTextOfLatestToast()));
		watcher.endCheck();
	}
}
