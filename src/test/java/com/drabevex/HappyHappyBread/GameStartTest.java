package com.drabevex.HappyHappyBread;

import static org.junit.Assert.*;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nativegame.NativeGame;

/** Starts the game as a device would, from its launcher activity, and prints what reached the native game. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
	@Test
	public void launcherStartsNativeGameAndRegistersForPush() throws Exception {
		HHBread game = Device.launch();
		String regId = JNIHspMgr.getGCMRegistrationId();
		System.out.println("push registration id: " + regId);
		assertSame(game, HHBread.getActivity());
		assertEquals("[JNI_init()]", NativeGame.calls.toString());
		assertTrue(regId.startsWith("local-" + HHBread.PROJECT_ID));
		assertEquals(regId, GCMRegistrar.getRegistrationId(game));
	}
}
