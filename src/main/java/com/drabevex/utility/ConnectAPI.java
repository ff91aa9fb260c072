/*
 * Wraps one HttpURLConnection call in an AsyncTask run on the shared thread pool. doInBackground
 * sends the request and returns the body or records an error, and onPostExecute hands the outcome
 * to the listener. Only a 2xx status counts as success; other statuses and exceptions become the
 * error text. The error field, not the returned value, decides which listener method runs.
 */
package com.drabevex.utility;

import android.content.Context;
import android.os.AsyncTask;

import com.drabevex.callbackGG.OnConnectAPIListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP call in the background: GET when body is null, else POST of the JSON body.
 * The reply (or the failure) reaches the listener on the main thread with the caller's request code.
 */
public class ConnectAPI extends AsyncTask<Void, Void, String> {

	private String url;
	private String body;
	private int requestCode;
	private OnConnectAPIListener listener;
	private String error = null;

	public ConnectAPI(String url, String body, int requestCode, OnConnectAPIListener listener, Context context) {
		// A null url becomes "", which makes new URL throw and so ends as an onFail with the
		// exception text.
		this.url = url == null ? "" : url.trim();
		this.body = body;
		this.requestCode = requestCode;
		this.listener = listener;
	}

	public void startExecute() {
		// THREAD_POOL_EXECUTOR lets several calls run at once, where plain execute() would queue
		// them one after another.
		executeOnExecutor(THREAD_POOL_EXECUTOR);
	}

	@Override
	protected String doInBackground(Void... params) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// 15 s each for connecting and for reading; a timeout throws and becomes the error
			// text.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (body != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int status = connection.getResponseCode();
			// For example, a 404 sets the error to "HTTP 404" and the body is never read.
			if (status < 200 || status > 299) {
				error = "HTTP " + status;
				return null;
			}
			return read(connection.getInputStream());
		} catch (Exception e) {
			error = e.toString();
			return null;
		} finally {
			if (connection != null) {
				// Runs after the body has been fully read into a string, so nothing still needs
				// the connection.
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (listener == null) {
			return;
		}
		// Success can still carry an empty string when the server sent an empty body.
		if (error == null) {
			listener.onSuccess(requestCode, result);
		} else {
			listener.onFail(requestCode, error);
		}
	}

	static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		// The whole body is decoded as UTF-8, whatever charset the response declares.
		return out.toString("UTF-8");
	}
}
