/*
 * Shows a remote image in an ImageView. A bitmap already in the shared in-memory map is set at
 * once. Otherwise the stub resource is set, and a task on the thread-pool executor downloads and
 * decodes the image, stores it under its URL and then sets it on the view. The view's tag links
 * each view to the last URL asked for it, so a late answer for an earlier URL is cached but not
 * shown.
 */
package com.drabevex.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads an image in the background, keeps it in memory and shows it in an ImageView;
 * the stub image (0 = none) shows meanwhile.
 */
public class ImageLoader {

	/**
	 * Static and synchronized, so every instance shares it and the download callbacks can fill it
	 * safely. The shown code never removes an entry, and the key is the untrimmed URL.
	 */
	private static final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, int stubResId, final ImageView imageView) {
		// The tag is set before the cache check, so a download still pending for this view's
		// previous URL fails the tag test when it lands.
		imageView.setTag(url);
		Bitmap cached = url == null ? null : cache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		if (stubResId != 0) {
			imageView.setImageResource(stubResId);
		}
		// A null or blank URL stops after the stub. For example, "  " leaves only the stub and
		// starts no download.
		if (url == null || url.trim().isEmpty()) {
			return;
		}
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url.trim()).openConnection();
					connection.setConnectTimeout(15000);
					connection.setReadTimeout(15000);
					InputStream in = connection.getInputStream();
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					return bitmap;
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap == null) {
					return;
				}
				cache.put(url, bitmap);
				// Compares the tag with this task's URL, so only the latest request for the view
				// is drawn.
				if (url.equals(imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
