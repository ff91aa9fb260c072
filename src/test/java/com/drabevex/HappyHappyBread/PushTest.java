/*
 * Drives the game's push-message handling under Robolectric, starting from a freshly launched game
 * before each test. Each test fakes the device state with device() and delivers a C2DM RECEIVE
 * broadcast with push(). It then checks what reached the notification tray, the toasts and the
 * started activities. The expected outcome depends on three inputs: whether the game's package is
 * the top task, whether the screen is interactive, and whether the keyguard is in restricted input
 * mode.
 */
package com.drabevex.HappyHappyBread;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	static final String PKG = "com.drabevex.HappyHappyBread";
	/**
	 * Both fields are set anew by start() before each test. tray is the shadow of the game's
	 * notification manager, so tray.size() counts the notifications posted.
	 */
	HHBread game;
	ShadowNotificationManager tray;

	@Before
	public void start() throws Exception {
		game = Device.launch();
		tray = shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/**
	 * Fakes what the push handling reads: a single running task whose top activity is in
	 * topPackage, the screen's interactive flag and the keyguard's restricted-input flag. Calling
	 * it again replaces all three, as the toast test does between its two pushes.
	 */
	void device(String topPackage, boolean screenOn, boolean keyguard) {
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(topPackage, topPackage + ".Main");
		shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		shadowOf((PowerManager) game.getSystemService(Context.POWER_SERVICE)).setIsInteractive(screenOn);
		shadowOf((KeyguardManager) game.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(keyguard);
	}

	/** A push as Google's server would deliver it. */
	void push(String message) throws Exception {
		// The broadcast uses the app's package as both category and target package, as GCM
		// delivery does, and carries the text in the "message" extra. Device.idle() then runs
		// before any assertion reads the results.
		game.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(PKG).setPackage(PKG).putExtra("message", message));
		Device.idle();
	}

	@Test
	public void gameOnTopOnlyLogs() throws Exception {
		// With the game on top, the screen on and no keyguard, the push is expected to post no
		// notification and show no toast.
		device(PKG, true, false);
		push("Fresh bread");
		assertEquals(0, tray.size());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void toastWhenScreenOnOrKeyguardAndEachPushANewNotification() throws Exception {
		// Another app is on top with the screen on, which gives a toast. The second push has the
		// screen off with the keyguard up, which also gives a toast. Two unequal notifications
		// show that each push gets its own entry instead of replacing the first.
		device("com.other.app", true, false);
		push("Fresh bread");
		Device.until(() -> ShadowToast.shownToastCount() == 1);
		assertEquals("Fresh bread", ShadowToast.getTextOfLatestToast());
		device("com.other.app", false, true);
		push("Cakes ready");
		Device.until(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("Cakes ready", ShadowToast.getTextOfLatestToast());
		assertEquals(2, tray.size());
		assertNotEquals(tray.getAllNotifications().get(0), tray.getAllNotifications().get(1));
		assertNull(shadowOf(game.getApplication()).getNextStartedActivity());
	}

	@Test
	public void lockScreenDialogWhenScreenOffAndUnlocked() throws Exception {
		// Screen off with no keyguard is the case that starts GCMPushDialogActivity and also posts
		// a notification.
		device("com.other.app", false, false);
		push("Come back");
		Intent started = shadowOf(game.getApplication()).getNextStartedActivity();
		assertEquals(GCMPushDialogActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(1, tray.size());
		// Robolectric only records the start request, so the activity is built by hand from the
		// recorded intent.
		GCMPushDialogActivity dialogActivity = Robolectric.buildActivity(GCMPushDialogActivity.class, started).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Come back", shadowOf(dialog).getMessage());
		// a dialog is already open: the next push only goes to the tray
		push("Second");
		assertNull(shadowOf(game.getApplication()).getNextStartedActivity());
		assertEquals(2, tray.size());

		// Go is expected to start HHBread and finish the dialog activity.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // Go
		Device.idle();
		assertEquals(HHBread.class.getName(), shadowOf(dialogActivity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(dialogActivity.isFinishing());

		// A second dialog activity is built from the same intent to check See Later, which
		// finishes without starting anything.
		ActivityController<GCMPushDialogActivity> controller = Robolectric.buildActivity(GCMPushDialogActivity.class, started).setup();
		GCMPushDialogActivity later = controller.get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // See Later
		Device.idle();
		assertNull(shadowOf(later).getNextStartedActivity());
		assertTrue(later.isFinishing());
		// the lock screen, put aside for the dialog, is back once the dialog is gone
		KeyguardManager.KeyguardLock lock = ((KeyguardManager) game.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("test");
		// The lock stays disabled while the dialog activity lives. Running the rest of its
		// lifecycle through destroy is what enables it again.
		assertFalse(shadowOf(lock).isEnabled());
		controller.pause().stop().destroy();
		assertTrue(shadowOf(lock).isEnabled());
	}
}
