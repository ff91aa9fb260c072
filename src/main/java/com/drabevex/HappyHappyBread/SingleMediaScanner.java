package com.drabevex.HappyHappyBread;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import java.io.File;

/**
 * Asks the media scanner to add one saved file, so that it shows in the gallery.
 */
public class SingleMediaScanner implements MediaScannerConnection.OnScanCompletedListener {

	public SingleMediaScanner(Context context, File file) {
		MediaScannerConnection.scanFile(context, new String[] { file.getAbsolutePath() }, null, this);
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		Log.d("HHBREAD", "scanned " + path + " -> " + uri);
	}
}
