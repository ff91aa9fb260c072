/*
 * Robolectric test of zone banners. setBanner fills a ViewPager with one page per zone-2 banner;
 * the first page opens a link with a signed param, and the second shows a toast. The device time
 * zone is moved so the local clock reads 15:xx, and zoneBack puts it back after the test.
 */
package com.drabevex.tdpsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.drabevex.utility.Await;
import com.drabevex.utility.Utility;
import com.drabevex.variable.TDPGlobal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

	/**
	 * Captured when the test instance is created, so zoneBack can restore it.
	 */
	final TimeZone deviceZone = TimeZone.getDefault();

	@After
	public void zoneBack() {
		TimeZone.setDefault(deviceZone);
	}

	@Test
	public void zoneBannersFillThePagerAndOpenSignedLinks() throws Exception {
		// Whole hours since the epoch, mod 24, give the current UTC hour.
		int utcHour = (int) (System.currentTimeMillis() / 3600000 % 24);
		// The offset in hours is (15 − utcHour + 36) % 24 − 12, which stays within −12..11. At 09
		// UTC it is 18 − 12 = 6, at 20 UTC it is 7 − 12 = −5, and both give 15 local.
		TimeZone.setDefault(new SimpleTimeZone(((15 - utcHour + 36) % 24 - 12) * 3600000, "afternoon")); // 15:xx on the device
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TDP tdp = new TDP(activity, "app-5", "banner-secret");
		TDPGlobal.UID = "77";
		ViewPager pager = new ViewPager(activity);
		activity.setContentView(pager);

		tdp.setBanner(2, pager);
		Await.until(() -> pager.getAdapter() != null);
		assertEquals(2, pager.getAdapter().getCount());

		ImageView first = (ImageView) pager.getAdapter().instantiateItem(pager, 0);
		assertNotNull(first.getDrawable()); // the placeholder, while (or since) the image can't be had
		SimpleDateFormat clock = new SimpleDateFormat("yyyyMMddHHmmss");
		// yyyyMMddHHmmss is fixed-width digits, so string order is time order, and the link's
		// timestamp can be bounded by the times before and after the click.
		String before = clock.format(new Date());
		first.performClick();
		String after = clock.format(new Date());
		String url = shadowOf(activity).getNextStartedActivity().getDataString();
		String prefix = "http://api.platform.example/banner/zone2/0.html?param=77|" + Utility.getDeviceID(activity) + "|app-5|";
		assertTrue(url, url.startsWith(prefix));
		String[] signed = url.substring(prefix.length()).split("\\|");
		// signed[0] is the timestamp; signed[1] is the MD5 of everything between "=" and the last
		// "|", plus "|banner-secret".
		assertEquals(Utility.md5(url.substring(url.indexOf("=") + 1, url.lastIndexOf("|")) + "|banner-secret"), signed[1]);
		assertTrue(signed[0], before.compareTo(signed[0]) <= 0 && signed[0].compareTo(after) <= 0);

		((View) pager.getAdapter().instantiateItem(pager, 1)).performClick();
		assertEquals("AppID : 1021", ShadowToast.getTextOfLatestToast());
	}
}
