package com.drabevex.HappyHappyBread;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import nativegame.NativeGame;

/** Plays the device's part under Robolectric: starts the game from its launcher and runs the services it starts. */
final class Device {
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A fresh start of the game, as from the launcher. */
	static HHBread launch() throws Exception {
		Field f = JNIHspMgr.class.getDeclaredField("_mySingleton");
		f.setAccessible(true);
		f.set(null, null);
		GCMPushDialogActivity.sInstance = null;
		NativeGame.calls.clear();
		ResolveInfo home = new ResolveInfo();
		home.activityInfo = new ActivityInfo();
		home.activityInfo.packageName = "com.android.launcher";
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		HHBread game = (HHBread) Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(HHBread.class), launcher).setup().get();
		idle();
		return game;
	}

	/** Delivers what is queued on the main thread and runs the intent services started meanwhile. */
	static void idle() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent i; (i = shadowOf(app()).peekNextStartedService()) != null && i.getComponent().getClassName().endsWith(".GCMIntentService");) {
			shadowOf(app()).getNextStartedService();
			IntentService s = Robolectric.buildService(GCMIntentService.class, i).create().get();
			Method m = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
			m.setAccessible(true);
			m.invoke(s, i);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits up to 10 s for the condition, delivering what comes meanwhile; the device's clock runs along. */
	static void until(BooleanSupplier done) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(1)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			ShadowSystemClock.advanceBy(1, TimeUnit.MILLISECONDS);
			idle();
		}
	}
}
