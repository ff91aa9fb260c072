/*
 * Drives the game's JNIHspMgr entry points on a freshly launched HHBread, one feature per test.
 * Each test checks what the game is told through the recorded calls, and the intents, dialogs,
 * logs and files the platform sees. The features are device and storage facts, six text boxes, a
 * saved nickname, the terms dialog, a popup movie, links, the photo album, a store purchase,
 * offerwall and tracking logs, and closing the app.
 */
package com.drabevex.HappyHappyBread;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.gcm.GCMRegistrar;

import org.cocos2dx.lib.VideoPanel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

import nativegame.NativeGame;

@RunWith(RobolectricTestRunner.class)
public class GameShellTest {
	HHBread game;

	@Before
	public void start() throws Exception {
		game = Device.launch();
		// Cleared after launch so each test compares only its own calls.
		NativeGame.calls.clear();
	}

	String calls() {
		return NativeGame.calls.toString();
	}

	@Test
	public void deviceAndAppFacts() {
		TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("358240051111110");
		shadowOf(tm).setSimSerialNumber("89014103211118510720"); // its hash is negative
		assertTrue("89014103211118510720".hashCode() < 0);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 200000, 100000, 100000);

		assertEquals(Build.MODEL, JNIHspMgr.getModel());
		assertEquals(Build.VERSION.RELEASE, JNIHspMgr.getAndroidVersion());
		assertEquals("1.0", JNIHspMgr.getClientVersion());
		assertEquals(GCMRegistrar.getRegistrationId(game), JNIHspMgr.getGCMRegistrationId());
		assertFalse(JNIHspMgr.getGCMRegistrationId().isEmpty());
		assertEquals(com.drabevex.HappyHappyBread.kakao.common.C.CLIENT_ID, JNIHspMgr.getKakaoPartyId());
		// 100000 available blocks, taken as 4096 bytes each, give 409,600,000 bytes. Divided by
		// 1024 twice that is 390 whole MiB.
		assertEquals(100000L * 4096 / 1024 / 1024, JNIHspMgr.getFree_InternalMemory());
		// the device-id hash stays in the upper half of the low 64 bits whatever the SIM serial's hash
		UUID id = UUID.fromString(JNIHspMgr.getDeviceID());
		// Shifting the low 64 bits right by 32 and casting to int recovers the hash of the
		// telephony device id.
		assertEquals("358240051111110".hashCode(), (int) (id.getLeastSignificantBits() >> 32));
		// The id parses as a UUID, prints back the same text and is the same on a second call.
		assertEquals(id.toString(), JNIHspMgr.getDeviceID());
	}

	EditText box() {
		// The text box is the first child of the first child of the activity's content view.
		return (EditText) ((ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}

	@Test
	public void sixTextBoxes() {
		JNIHspMgr.OpenKeyBoardMyDiary("Baked today");
		assertEquals("Baked today", box().getText().toString());
		// 11 is the length of "Baked today".
		assertEquals(11, JNIHspMgr.GetTextFieldLength());
		box().onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertFalse(box().isShown());

		JNIHspMgr.OpenKeyBoardNickName();
		box().setText("Baker");
		JNIHspMgr.SetNicknameWithCheck();
		box().onEditorAction(EditorInfo.IME_ACTION_DONE);
		JNIHspMgr.OpenKeyBoardFindFriend();
		box().setText("Friend");
		JNIHspMgr.SendSearchNickname();
		JNIHspMgr.OpenKeyBoardCoupon();
		box().setText("COUPON-1");
		JNIHspMgr.SendCouponNumJNI();
		JNIHspMgr.OpenKeyBoardRecommender();
		box().setText("Mentor");
		JNIHspMgr.SendRecommenderJNI();
		JNIHspMgr.OpenKeyBoardGuestBook();
		box().setText("Nice bakery, much longer than twenty characters");
		// The guest book box keeps only the first 20 characters, as the cut message in the
		// expected calls shows.
		assertEquals(20, JNIHspMgr.GetTextFieldLength()); // the game's limit
		JNIHspMgr.SendGuestBookMessage();
		JNIHspMgr.CloseKeyBoard();
		assertFalse(box().isShown());
		// The order is fixed: a JNI_getTextFieldLength comes before each box's reply, and the
		// nickname gets a checked set and then a plain return.
		assertEquals("[JNI_getTextFieldLength(), JNI_retMyDiaryMent(Baked today), JNI_getTextFieldLength(), JNI_setNicknameWithCheck(Baker), "
				+ "JNI_retNickName(Baker), JNI_getTextFieldLength(), JNI_searchNickName(Friend), JNI_getTextFieldLength(), JNI_retCouponNum(COUPON-1), "
				+ "JNI_getTextFieldLength(), JNI_retSendRecommender(Mentor), JNI_getTextFieldLength(), JNI_retGuestBookMessage(Nice bakery, much lo)]", calls());
	}

	@Test
	public void kakaoNickname() {
		// The nickname comes from a saved preference that the test writes itself, with no network.
		game.getSharedPreferences("kakao", Context.MODE_PRIVATE).edit().putString("nickname", "BreadKing").commit();
		JNIHspMgr.kakaoSetNickName();
		assertEquals("[JNI_retNickName(BreadKing)]", calls());
	}

	@Test
	public void termsAgreementShownAndHidden() throws Exception {
		JNIHspMgr.showAgreeMent();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Device.idle();
		assertEquals("[JNI_replaceMenuScene()]", calls());
		// A second show reuses the same dialog object, since the earlier reference is shown again
		// and then hidden.
		JNIHspMgr.showAgreeMent();
		assertTrue(dialog.isShowing());
		JNIHspMgr.HideAgreeMent();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void popupMovieSkippedEndsForTheGame() {
		JNIHspMgr.showPopupMovieJNI("intro.mp4");
		Intent movie = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals(VideoPanel.class.getName(), movie.getComponent().getClassName());
		// The intent carries the raw resource id of the file name without its extension, so
		// "intro.mp4" becomes raw "intro".
		assertEquals(game.getResources().getIdentifier("intro", "raw", game.getPackageName()), movie.getIntExtra("id", -1));
		VideoPanel panel = Robolectric.buildActivity(VideoPanel.class, movie).setup().get();
		// A touch down on skip finishes the panel. The canceled result delivered to the game then
		// yields JNI_movieEnd.
		panel.skip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(panel.isFinishing());
		shadowOf(game).receiveResult(movie, Activity.RESULT_CANCELED, null);
		assertEquals("[JNI_movieEnd()]", calls());
		JNIHspMgr.stopPopupMovieJNI();
	}

	@Test
	public void openUrl() {
		JNIHspMgr.openUrl("http://bread.example/event");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://bread.example/event", view.getDataString());
	}

	@Test
	public void photoAlbumSavesScansAndReturnsThePath() throws Exception {
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(game.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream("JPEG bytes".getBytes()));
		JNIHspMgr.OpenPhotoAlbumJNI();
		Intent pick = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(game).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		// Takes the path from the last JNI_retSavePhoto argument. The file there holds the picked
		// bytes, and the media scanner was given it.
		String path = calls().replaceAll(".*JNI_retSavePhoto\\((.*)\\)]", "$1");
		assertEquals("JPEG bytes", new String(Files.readAllBytes(new File(path).toPath())));
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));

		JNIHspMgr.OpenPhotoAlbumJNI();
		shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		// A canceled pick returns an empty path.
		assertTrue(calls().endsWith("JNI_retSavePhoto()]"));

		// from Android 4.4 the storage root goes to the media scanner; before, a media-mounted broadcast
		int sdk = Build.VERSION.SDK_INT;
		assertTrue(JNIHspMgr.refreshMediaStorage());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(Environment.getExternalStorageDirectory().getAbsolutePath()));
		// Lowering SDK_INT to 4.3 takes the broadcast branch. The finally block restores the real
		// level for later tests.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.JELLY_BEAN_MR2);
		try {
			assertTrue(JNIHspMgr.refreshMediaStorage());
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		java.util.List<Intent> sent = shadowOf(game.getApplication()).getBroadcastIntents();
		assertEquals(Intent.ACTION_MEDIA_MOUNTED, sent.get(sent.size() - 1).getAction());
		// Only the lowered run sends the media-mounted broadcast, so exactly one exists.
		assertEquals(1, sent.stream().filter(i -> Intent.ACTION_MEDIA_MOUNTED.equals(i.getAction())).count());
	}

	@Test
	public void googleStorePurchaseIsNotPaid() throws Exception {
		JNIHspMgr.buyCashItemInGoogleStore("bread_pack_10", "payload-3");
		Device.until(() -> !NativeGame.calls.isEmpty());
		// Result code 1 with empty trailing fields, meaning no paid purchase reaches the game.
		assertEquals("[JNI_purchaseResult(1, bread_pack_10, payload-3, , , )]", calls());
	}

	@Test
	public void offerwallsAndTracking() {
		ShadowLog.clear();
		JNIHspMgr.linkTnk();
		JNIHspMgr.tnkRewardReplayJNI();
		JNIHspMgr.linkAdPOPcornLauncher("user-42");
		JNIHspMgr.AdbCheckStep(1);
		JNIHspMgr.AdbCheckStep(2);
		JNIHspMgr.AdbCheckStep(9);
		// Only steps 1 and 2 log a tracking event; step 9 adds none, so the tag holds two entries.
		assertEquals("[JNI_retTnkReward(0, point)]", calls());
		assertEquals("showAdList()", ShadowLog.getLogsForTag("TnkSession").get(0).msg);
		assertEquals("setUsn(user-42)", ShadowLog.getLogsForTag("AdPOPcorn").get(0).msg);
		assertEquals("openOfferWall", ShadowLog.getLogsForTag("AdPOPcorn").get(1).msg);
		assertEquals(2, ShadowLog.getLogsForTag("ADBrix").size());
		assertEquals("firstTimeExperience(CharacterCreationSave)", ShadowLog.getLogsForTag("ADBrix").get(0).msg);
		assertEquals("firstTimeExperience(TutorialStepSixComplete)", ShadowLog.getLogsForTag("ADBrix").get(1).msg);
	}

	@Test
	public void closeApplication() {
		JNIHspMgr.closeApplication();
		assertTrue(game.isFinishing());
		// Closing both finishes the activity and kills the process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
