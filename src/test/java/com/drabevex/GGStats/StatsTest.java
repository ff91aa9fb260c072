/*
 * Checks that a new LogEvent fills the user IP, which the test clears first and then waits for. A
 * PostStats call with a user id logs "Successful" under the tag "Log Event", and one with an empty
 * user id logs "Failed".
 */
package com.drabevex.GGStats;

import static org.junit.Assert.*;

import android.app.Activity;

import com.drabevex.utility.Await;
import com.drabevex.variable.TDPGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {

	/**
	 * Counts only entries whose message matches exactly, so each wait looks for one new result.
	 */
	static long count(String msg) {
		return ShadowLog.getLogsForTag("Log Event").stream().filter(l -> l.msg.equals(msg)).count();
	}

	@Test
	public void postStatsIsLoggedAndAnIncompleteOneRefused() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TDPGlobal.USER_IP = null;
		TDPGlobal.APP_ID = "app-3";
		LogEvent logEvent = new LogEvent(activity);
		Await.until(() -> TDPGlobal.USER_IP != null);
		assertTrue(TDPGlobal.USER_IP.startsWith("127."));

		logEvent.PostStats("app-3", "42", "level end", "stage 3 / 1200 pts");
		Await.until(() -> count("Successful") == 1);
		logEvent.PostStats("app-3", "", "level end", "no user");
		Await.until(() -> count("Failed") == 1);
	}
}
