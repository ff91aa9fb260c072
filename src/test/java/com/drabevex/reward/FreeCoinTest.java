/*
 * Robolectric tests of the reward center's two ways to earn coins, each starting from a center
 * opened by RewardCenterTest.open. The video test opens the video fragment and advances the main
 * looper clock until the skip button appears. It then checks the reward dialog, the GetFreeCoin
 * log and the return to the reward list. The install test takes one offer of the FreeCoin list
 * through INSTALL, GET REWARD and OPEN, faking the install with the shadow package manager and a
 * lifecycle restart. It then checks that a second claim is refused.
 */
package com.drabevex.reward;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.VideoView;

import com.drabevex.reward.rewardtdp.FreeCoin;
import com.drabevex.reward.rewardtdp.RewardFuntion;
import com.drabevex.reward.rewardtdp.VideoView_FreeCoin;
import com.drabevex.tdpsdk.R;
import com.drabevex.utility.Await;
import com.drabevex.utility.Utility;
import com.drabevex.variable.DetechClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FreeCoinTest {

	@Test
	public void videoEventIsWatchedReportedAndRewarded() throws Exception {
		// Both video class fields are set to null before the center opens, so values left by other
		// tests don't apply here.
		DetechClass.classVideoView = null;
		DetechClass.classVideoView_open_back = null;
		ActivityRewardCenter center = RewardCenterTest.open("1001", "u-video");
		center.findViewById(R.id.view_vidio_tdp).performClick();
		// Both the fragment and a non-empty getretcodeVideo preference must be present before the
		// player is checked; the reward list is hidden while the video shows.
		Await.until(() -> center.getFragmentManager().findFragmentById(R.id.fragment_container23) instanceof VideoView_FreeCoin
				&& !Utility.loadSavedPreferences(center, "getretcodeVideo").isEmpty());
		assertEquals(View.GONE, center.findViewById(R.id.all_reward).getVisibility());
		VideoView video = (VideoView) center.findViewById(R.id.videoView);
		assertEquals("http://fileplatform.platform.example/file/mobile/bakery_trailer.mp4", shadowOf(video).getVideoURIString());
		Button skip = (Button) center.findViewById(R.id.button_skip);
		assertEquals(View.GONE, skip.getVisibility());

		// Sixteen seconds of simulated time pass on the main looper; the skip button stays hidden
		// until then, and FreeCoin.time_video later records "16".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		assertEquals(View.VISIBLE, skip.getVisibility());
		skip.performClick();
		Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("16", FreeCoin.time_video);
		assertEquals("You get 20 Coin", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The GetFreeCoin log line must hold both a true result and the 20 Coin amount, and
		// afterwards the getretcode preference is empty.
		assertTrue(ShadowLog.getLogsForTag("<----------------GetFreeCoin------------->").stream()
				.anyMatch(l -> l.msg.contains("\"result\":\"true\"") && l.msg.contains("20 Coin")));
		assertEquals("", Utility.loadSavedPreferences(center, "getretcode"));

		// Going back hides the video and shows the reward list again.
		center.onBackPressed();
		assertEquals(View.VISIBLE, center.findViewById(R.id.all_reward).getVisibility());
	}

	/**
	 * Builds, through the adapter as the list would, the child view at index i of group 0, and
	 * returns its install button.
	 */
	static Button row(ExpandableListView list, int i) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		return (Button) adapter.getChildView(0, i, false, null, list).findViewById(R.id.button_list_install);
	}

	@Test
	public void installOfferIsRecordedOpenedAndItsRewardClaimed() throws Exception {
		ActivityRewardCenter center = RewardCenterTest.open("1001", "u-install");
		center.findViewById(R.id.view_install_tdp).performClick();
		// The install button starts FreeCoin with an intent; Robolectric only records it, so the
		// activity is built and set up here from that intent.
		Intent intent = shadowOf(center).getNextStartedActivity();
		ActivityController<FreeCoin> controller = Robolectric.buildActivity(FreeCoin.class, intent).setup();
		FreeCoin freeCoin = controller.get();
		ExpandableListView list = (ExpandableListView) freeCoin.findViewById(R.id.lvExp);
		Await.until(() -> list.getExpandableListAdapter() != null);
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
		assertEquals("INSTALL", row(list, 0).getText().toString());

		// INSTALL opens the store page for the package and saves its code and package name in
		// preferences.
		row(list, 0).performClick();
		assertEquals("market://details?id=com.example.caketown", shadowOf(freeCoin).getNextStartedActivity().getDataString());
		Await.until(() -> !Utility.loadSavedPreferences(freeCoin, "getretcode").isEmpty());
		assertEquals("com.example.caketown", Utility.loadSavedPreferences(freeCoin, "getidpackname"));

		PackageInfo app = new PackageInfo();
		app.packageName = "com.example.caketown";
		// The shadow package manager now lists the app, and the pause-to-resume cycle makes the
		// screen rebuild its list, which shows up as a new adapter.
		shadowOf(freeCoin.getPackageManager()).installPackage(app);
		ExpandableListAdapter before = list.getExpandableListAdapter();
		controller.pause().stop().restart().start().resume();
		Await.until(() -> list.getExpandableListAdapter() != before);
		// The installed app's row offers GET REWARD, while the other offer still shows INSTALL.
		assertEquals("GET REWARD", row(list, 0).getText().toString());
		assertEquals("INSTALL", row(list, 1).getText().toString());

		ExpandableListAdapter claimed = list.getExpandableListAdapter();
		row(list, 0).performClick();
		// Claiming replaces the adapter again; the dialog shows 50 Coin and the row turns to OPEN.
		Await.until(() -> list.getExpandableListAdapter() != claimed);
		assertEquals("You get 50 Coin", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("OPEN", row(list, 0).getText().toString());
		// The app has no launcher activity: OPEN starts nothing, and the list stays.
		row(list, 0).performClick();
		assertNull(shadowOf(freeCoin).getNextStartedActivity());

		// A reward is claimed once.
		new RewardFuntion(freeCoin).actionUpdate("com.example.caketown", 2, null);
		Await.until(() -> "No reward to claim for this app".equals(ShadowToast.getTextOfLatestToast()));
	}
}
