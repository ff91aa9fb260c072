/*
 * Checks the expansion-file path of a freshly launched game with external storage mounted. A main
 * expansion zip of the expected size is verified and handed to the game, with rising progress. One
 * changed byte fails the CRC check and reports state 6. With no file, the licence refusal reports
 * state 4, and the game's pause, continue, Wi-Fi settings and abort controls are driven.
 */
package com.drabevex.HappyHappyBread;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;

import com.google.android.vending.expansion.downloader.Helpers;
import com.ralberex.downloader.XApkAlarmReceiver;
import com.ralberex.downloader.XApkDownloaderActivity;
import com.ralberex.downloader.XApkDownloaderService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import nativegame.NativeGame;

@RunWith(RobolectricTestRunner.class)
public class ExpansionTest {
	HHBread game;
	File obb;

	@Before
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		game = Device.launch();
		NativeGame.calls.clear();
		int version = game.getPackageManager().getPackageInfo(game.getPackageName(), 0).versionCode;
		// The save path that the expansion Helpers give for the main file (true) at the app's
		// versionCode. Both writeObb overloads write here.
		obb = new File(Helpers.generateSaveFileName(game, Helpers.getExpansionAPKFileName(game, true, version)));
	}

	String calls() {
		return NativeGame.calls.toString();
	}

	/** The main expansion zip: a stored entry of `fill` zero bytes, then 20 MiB deflated to a few KiB. */
	void writeObb(long fill) throws Exception {
		obb.getParentFile().mkdirs();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb));
		// A STORED entry needs its size and CRC set before putNextEntry, or ZipOutputStream
		// refuses it. Both are computed over the same zero bytes that are written.
		byte[] data = new byte[(int) fill];
		CRC32 crc = new CRC32();
		crc.update(data);
		ZipEntry raw = new ZipEntry("movie.raw");
		raw.setMethod(ZipEntry.STORED);
		raw.setSize(fill);
		raw.setCrc(crc.getValue());
		zip.putNextEntry(raw);
		zip.write(data);
		zip.putNextEntry(new ZipEntry("scenes.dat"));
		// 20 << 20 is 20,971,520 zero bytes, which deflate to a few KiB.
		zip.write(new byte[20 << 20]);
		zip.close();
	}

	/** An expansion file of the expected 31094701 bytes. */
	void writeObb() throws Exception {
		// The first pass measures the zip with an empty stored entry, say L bytes. The second pass
		// stores 31094701 − L bytes, which are not compressed and so add exactly that many bytes.
		writeObb(0);
		writeObb(31094701L - obb.length());
		assertEquals(31094701L, obb.length());
	}

	XApkDownloaderActivity startDownloader() throws Exception {
		// Runs the activity that xApkDownActivityStart started, with its own intent. Device.idle
		// then delivers the queued work and any intent services.
		JNIHspMgr.xApkDownActivityStart();
		Intent intent = shadowOf(game).getNextStartedActivity();
		XApkDownloaderActivity downloader = Robolectric.buildActivity(XApkDownloaderActivity.class, intent).setup().get();
		Device.idle();
		return downloader;
	}

	@Test
	public void presentAndValidFileIsCheckedThenHandedToTheGame() throws Exception {
		writeObb();
		XApkDownloaderActivity downloader = startDownloader();
		Device.until(() -> calls().contains("JNI_replaceUnzipApkScene"));
		assertTrue(calls(), calls().endsWith("JNI_replaceUnzipApkScene(" + obb + ", true)]"));
		assertTrue(downloader.isFinishing());
		// progress goes up to at most 100 percent, through stored and deflated entries alike
		Matcher m = Pattern.compile("JNI_xApkSceneUiRefresh\\((\\d+)\\)").matcher(calls());
		// Progress must never fall or pass 100. Ending with last ≥ 0 proves at least one refresh
		// came.
		int last = -1;
		while (m.find()) {
			int percent = Integer.parseInt(m.group(1));
			assertTrue(calls(), percent >= last && percent <= 100);
			last = percent;
		}
		assertTrue(last >= 0);
		assertTrue(ShadowLog.getLogsForTag("EXPANTION_APK").toString().contains("result == true"));
	}

	@Test
	public void corruptFileFailsTheCrcCheck() throws Exception {
		writeObb();
		// Offset 1000 lies past the first entry's short header, inside the zero data of movie.raw,
		// so only that entry's CRC breaks.
		RandomAccessFile f = new RandomAccessFile(obb, "rw");
		f.seek(1000);
		f.write(7);
		f.close();
		XApkDownloaderActivity downloader = startDownloader();
		Device.until(() -> calls().contains("JNI_xApkStateBranchProc"));
		String log = ShadowLog.getLogsForTag("EXPANTION_APK").toString();
		assertTrue(log.contains("CRC does not match for entry: movie.raw"));
		assertTrue(log.contains("result == false"));
		// the game hears EXC_FAILED and gets no file
		assertTrue(calls(), calls().endsWith("JNI_xApkStateBranchProc(6)]"));
		assertFalse(calls(), calls().contains("JNI_replaceUnzipApkScene"));
		assertTrue(downloader.isFinishing());
	}

	@Test
	public void missingFileIsRefusedByTheLicenceServerAndTheGameControlsTheDownload() throws Exception {
		ComponentName service = new ComponentName(game, XApkDownloaderService.class);
		// Makes a bind to the downloader service component reach the binder of a freshly created
		// XApkDownloaderService.
		shadowOf(game.getApplication()).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(service), service,
				Robolectric.buildService(XApkDownloaderService.class).create().get().onBind(null));
		XApkDownloaderActivity downloader = startDownloader();
		assertEquals(service, shadowOf(game.getApplication()).getNextStartedService().getComponent());
		assertEquals("[JNI_xApkStateBranchProc(4)]", calls()); // EXC_UNLICENSED

		JNIHspMgr.xApkDownControl(HHBread.XAPK_PAUSE);
		JNIHspMgr.xApkDownControl(HHBread.XAPK_CONTINUE);
		JNIHspMgr.xApkDownControl(HHBread.XAPK_WIFI_SETTINGS);
		Device.idle();
		// The three controls add a single further state-4 report, and Wi-Fi settings opens the
		// system Wi-Fi screen.
		assertEquals("[JNI_xApkStateBranchProc(4), JNI_xApkStateBranchProc(4)]", calls());
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(game).getNextStartedActivity().getAction());
		JNIHspMgr.xApkDownControl(HHBread.XAPK_ABORT);
		Device.idle();
		assertTrue(calls().endsWith("JNI_xApkStateBranchProc(6)]")); // EXC_FAILED
		assertTrue(downloader.isFinishing());

		// the downloader's alarm restarts the service
		game.sendBroadcast(new Intent().setComponent(new ComponentName(game, XApkAlarmReceiver.class)));
		Device.idle();
		assertEquals(service, shadowOf(game.getApplication()).getNextStartedService().getComponent());
	}
}
