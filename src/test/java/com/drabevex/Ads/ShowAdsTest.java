/*
 * Checks under Robolectric that ShowAds loads the given URL into the dialog's WebView and keeps
 * the close button invisible until the page finishes, then shows it. A click passes "back" to the
 * callback and dismisses the dialog.
 */
package com.drabevex.Ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import com.drabevex.api.ApiList;
import com.drabevex.tdpsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShowAdsTest {

	@Test
	public void adPageClosesWithTheCallbackOnceLoaded() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> back = new ArrayList<String>();
		ShowAds showAds = new ShowAds(activity);
		showAds.setAdsBack(b -> back.add(b));
		// The nine values only fill the apiFullScreenAds template. The test compares the loaded
		// URL as a whole.
		String url = String.format(ApiList.apiFullScreenAds, "0", "dev-1", "0", "android", "app-2", "127.0.0.1", "TH", "0", "h");

		showAds.showAdsScreen(url);
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView web = (WebView) dialog.findViewById(R.id.webView_ads);
		View close = dialog.findViewById(R.id.button_close);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.INVISIBLE, close.getVisibility());

		// The WebViewClient's onPageFinished is called by hand to stand for the end of the page
		// load.
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertEquals(View.VISIBLE, close.getVisibility());
		close.performClick();
		assertEquals("[back]", back.toString());
		assertFalse(dialog.isShowing());
	}
}
