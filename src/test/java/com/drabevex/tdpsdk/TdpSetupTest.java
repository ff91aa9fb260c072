/*
 * Robolectric tests of SDK set-up and helpers. The TDP constructor sets the app id and secret and
 * caches the secret encrypted in GGAPPSC.txt, and setLocale switches the activity's locale and the
 * default locale. The cache, preference, device-id and MD5 helpers are checked separately; a
 * missing cache file or preference reads back as "", not null.
 */
package com.drabevex.tdpsdk;

import static org.junit.Assert.*;

import android.app.Activity;

import com.drabevex.utility.Encrytor;
import com.drabevex.utility.GetCacheDir;
import com.drabevex.utility.Utility;
import com.drabevex.variable.TDPGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TdpSetupTest {

	@Test
	public void keepsAppIdAndSecretEncryptedAndSetsLocale() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Cleared first, so the assertion shows the constructor sets it.
		TDPGlobal.APP_ID = null;
		TDP tdp = new TDP(activity, "app-42", "s3cret");

		assertEquals("app-42", TDPGlobal.APP_ID);
		assertEquals("s3cret", TDPGlobal.SECRET_KEY);
		// The cached secret isn't plain text, and decrypting it with TDP.en gives it back.
		String stored = GetCacheDir.readAllCachedText(activity, "GGAPPSC.txt");
		assertFalse(stored.contains("s3cret"));
		assertEquals("s3cret", Encrytor.decrypt(TDP.en, stored));

		// VIETNAM sets the two-letter response language and the activity's configuration locale to
		// "vi"; ENGLISH then moves the default locale to "en".
		tdp.setLocale(TDP.Languages.VIETNAM);
		assertEquals("vi", TDPGlobal.MULTILANG_API_RESPONSE_2_LETTERS);
		assertEquals("vi", activity.getResources().getConfiguration().locale.getLanguage());
		tdp.setLocale(TDP.Languages.ENGLISH);
		assertEquals("en", Locale.getDefault().getLanguage());
	}

	@Test
	public void cacheAndPreferencesReadEmptyWhenAbsent() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals("", GetCacheDir.readAllCachedText(activity, "tokenFile.txt"));
		GetCacheDir.writeAllCachedText(activity, "tokenFile.txt", "tok");
		assertEquals("tok", GetCacheDir.readAllCachedText(activity, "tokenFile.txt"));
		// trimCache removes the cached file, so reading it again gives "".
		GetCacheDir.trimCache(activity);
		assertEquals("", GetCacheDir.readAllCachedText(activity, "tokenFile.txt"));

		assertEquals("", Utility.loadSavedPreferences(activity, "ClassPassAuthen"));
		Utility.savePreferences(activity, "ClassPassAuthen", "9");
		assertEquals("9", Utility.loadSavedPreferences(activity, "ClassPassAuthen"));
		Utility.removeSavedPreferences(activity, "ClassPassAuthen");
		assertEquals("", Utility.loadSavedPreferences(activity, "ClassPassAuthen"));
	}

	@Test
	public void deviceIdIsStableAndMd5IsLowerHex() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String id = Utility.getDeviceID(activity);
		assertFalse(id.isEmpty());
		// A second call returns the same id.
		assertEquals(id, Utility.getDeviceID(activity));
		// The standard MD5 of "abc", in lowercase hex.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Utility.md5("abc"));
	}
}
