/*
 * Opens a mobile payment page. onCreate reads price, referenceID, itemname, gameCode and currency
 * from the intent, prepares the web view and toasts network status. It then passes everything to
 * ApiAuthen.authenMobile in production mode. The close button sends the reference id to
 * ApiAuthen.getresult and finishes. sendResultData returns one key/value to the caller, and
 * setMobileCallBack registers a listener that only logs.
 */
package com.drabevex.GetAll;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drabevex.api.ApiAuthen;
import com.drabevex.callback.OnMobileChargingListener;
import com.drabevex.tdpsdk.R;
import com.drabevex.variable.DeveloperStatus;

public class MobileWebView extends Activity implements View.OnClickListener {
	int price;
	String itemname, referenceID, gameCode, currency, transactionID,
	   encryptMsg, TranID;

	TextView show;



	WebView MobileWebView;

	Button btCloseMobilewebView;
	ApiAuthen getresult = new ApiAuthen(this);

	String TAG = "<--MobileWebView-->";
	String deviceID;
	String AppID, AppSecret;
	ApiAuthen tdpAuthen = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.activity_mobilewebview);
		
		tdpAuthen = new ApiAuthen(MobileWebView.this);
		// The default is the field's current value, 0, when the "price" extra is absent.
		price = getIntent().getIntExtra("price", price);
		referenceID = getIntent().getStringExtra("referenceID");
		itemname = getIntent().getStringExtra("itemname");
		gameCode = getIntent().getStringExtra("gameCode");
		currency = getIntent().getStringExtra("currency");
		// Must run before authenMobile and the listener setup, because it assigns the web view and
		// the close button.
		widget();
		// Only shows a toast; the page loads whether or not a network is available.
		chkStatus();
		tdpAuthen.authenMobile(gameCode ,itemname, currency, price, referenceID, MobileWebView, DeveloperStatus.Production);		
		btCloseMobilewebView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the reference id from the launching intent.
				closeWebView(referenceID);

			}
		});

	}

	
	private void listener() {

		btCloseMobilewebView.setOnClickListener(this);

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void widget() {
		MobileWebView = (WebView) findViewById(R.id.MobileWebView);
		
		MobileWebView.getSettings().setJavaScriptEnabled(true);
		MobileWebView.getSettings().setLoadsImagesAutomatically(true);
		MobileWebView.getSettings().setBuiltInZoomControls(true);
		MobileWebView.requestFocusFromTouch();
		MobileWebView.setWebViewClient(new WebViewClient());
		MobileWebView.setWebChromeClient(new WebChromeClient());
		MobileWebView.clearCache(false);
		// Replaces the plain client set above, so only WebClient receives page callbacks.
		MobileWebView.setWebViewClient(new WebClient());



		btCloseMobilewebView = (Button) findViewById(R.id.btCloseMobilewebView);
		show = (TextView) findViewById(R.id.showURL);
	}


	private void getMobileCharging() {

	}


	@Override
	public void onClick(View v) {

	}

	public void sendResultData(int resultCode, String key, String value) {
		Intent intent = new Intent();
		intent.putExtra(key, value);
		// The result must be set before finish so the caller receives the code and extra.
		setResult(resultCode, intent);
		MobileWebView.this.finish();
	}

	public void closeWebView(String idref){

		// Calls ApiAuthen.getresult with the reference id before the activity finishes.
		tdpAuthen.getresult(idref);
		finish();
	}

	public void setMobileCallBack(){

		// Both outcomes are only logged under TAG; nothing is returned to the caller.
		tdpAuthen.setAuthenCallBackMobile(new OnMobileChargingListener() {

			@Override
			public void onAuthenSuccess(String mJson) {
				Log.d(TAG,mJson);


			}

			@Override
			public void onAuthenFail(String msgError) {
				Log.d(TAG,msgError);

			}
		});
	}



	private class WebClient extends WebViewClient {

		@SuppressWarnings("static-access")
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The title spinner runs from page start until onPageFinished turns it off.
			setProgressBarIndeterminateVisibility(true);
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			setProgressBarIndeterminateVisibility(false);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {


			// Any SSL error cancels the load instead of proceeding.
			handler.cancel();
		}

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Load errors show a toast with the web view's error description.
			Toast.makeText(
					getApplicationContext(),
					"Your Internet Connection May not be active Or " + description,
					Toast.LENGTH_LONG).show();

		}
	} 

	void chkStatus(){
		ConnectivityManager cn=(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo nf=cn.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so null is checked first.
		// With no active network it shows "Network Not Available".
		if(nf != null && nf.isConnected()==true )
		{
			Toast.makeText(this,"Network Available", Toast.LENGTH_LONG).show();
		}
		else
		{
			Toast.makeText(this, "Network Not Available", Toast.LENGTH_LONG).show();
		}
	}
}
