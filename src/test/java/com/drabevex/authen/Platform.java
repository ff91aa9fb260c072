package com.drabevex.authen;

import android.app.Activity;
import android.content.Intent;

import com.drabevex.GetAll.AccontMap;
import com.drabevex.GetAll.UserProFile;
import com.drabevex.callback.AccontMapListener;
import com.drabevex.callback.OnUserProFileListener;
import com.drabevex.callback.OngetTokenListener;
import com.drabevex.tdpsdk.TDP;

import org.robolectric.Robolectric;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/** What the tests of the sign-in jobs share: a game with the SDK, what its listeners got, and the user's side of the stand-in. */
public class Platform {

	public final List<Object> got = new ArrayList<Object>();
	public Activity game;
	public TDP tdp;

	/** A game activity with a new TDP whose profile, account map and token listeners record what they get. */
	public Platform() {
		game = Robolectric.buildActivity(Activity.class).setup().get();
		tdp = new TDP(game, "app-" + new Random().nextInt(1000), "secret-key");
		tdp.setUserProfile(new OnUserProFileListener() {
			public void onSuccess(UserProFile p) { got.add(p); }
			public void onFailure(String msg) { got.add("profile failed: " + msg); }
		});
		tdp.setAccontMap(new AccontMapListener() {
			public void onSuccess(AccontMap m) { got.add(m); }
			public void onFailure(String msg) { got.add("map failed: " + msg); }
		});
		tdp.setgetToken(new OngetTokenListener() {
			public void onSuccess(String token) { got.add("token " + token); }
			public void onFailure(String msg) { got.add("token failed: " + msg); }
		});
	}

	public <T> T last(Class<T> type) {
		for (int i = got.size() - 1; i >= 0; i--) {
			if (type.isInstance(got.get(i))) return type.cast(got.get(i));
		}
		return null;
	}

	/** The activity the game started last, created and shown. */
	public <T extends Activity> T started(Class<T> type) {
		Intent intent = org.robolectric.Shadows.shadowOf(game).getNextStartedActivity();
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static String unique(String prefix) {
		return prefix + new Random().nextInt(1000000);
	}

	/** A GET (body null) or POST as a user's browser or another client would send it. */
	public static String http(String url, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (body != null) {
			c.setDoOutput(true);
			OutputStream out = c.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
		}
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	/** The last SMS or e-mail the stand-in "sent" to this number or address. */
	public static String outbox(String to) throws Exception {
		return http("http://api.platform.example/stand-in/outbox?to=" + to, null);
	}

	/** An active account (user@mail.example, and this mobile number) made over the register API. */
	public static void register(String user, String password, String mobile) throws Exception {
		http("http://api.platform.example/PlatformAccount_beta/NativeRegister", "{\"strUsername\":\"" + user
				+ "\",\"strPasswordMD5\":\"" + com.drabevex.utility.Utility.md5(password) + "\",\"strEmail\":\"" + user
				+ "@mail.example\",\"strMobileNo\":\"" + mobile + "\",\"strChannel\":\"1\"}");
	}

	/** A page filled in and sent (e.g. the web login with "&guest=1"): the URL it redirects to. */
	public static String redirectOf(String url, String form) throws Exception {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("url=([^\"]*)").matcher(http(url + form, null));
		return m.find() ? m.group(1).replace("&amp;", "&") : null;
	}

	/** Trusts the stand-in's own certificate (made by the server stand-in) for https. */
	public static void trustStandIn() throws Exception {
		java.io.File file = new java.io.File(System.getProperty("java.io.tmpdir"), "platform-server-stand-in.p12");
		for (int i = 0; i < 100 && !file.exists(); i++) Thread.sleep(100); // the stand-in makes it as it starts
		KeyStore store = KeyStore.getInstance("PKCS12");
		store.load(new FileInputStream(file), "changeit".toCharArray());
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(store);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(null, trust.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
	}

	/** Registered with surefire: the whole test run trusts the stand-in, as a device trusts the platform's certificate. */
	public static class TrustStandIn extends org.junit.runner.notification.RunListener {
		@Override
		public void testRunStarted(org.junit.runner.Description description) throws Exception {
			trustStandIn();
			// the JDK's TLS classes set up now, before a test's sandbox puts Robolectric's Conscrypt provider first
			HttpsURLConnection.getDefaultSSLSocketFactory().createSocket().close();
		}
	}
}
