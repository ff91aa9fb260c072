/*
 * Runs sign-in in a web view. onCreate passes the view to ApiAuthen.authenCenter, with false as
 * the last argument when the intent has a "Lite" extra and true otherwise. A page under
 * TDPGlobal.redirectURI has its "FBATcode" and "code" parameters forwarded to ApiAuthen, and a
 * code ends the activity. Page file-upload requests open a gallery-or-camera chooser whose pick
 * returns through onActivityResult.
 */
package com.drabevex.GetAll;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.drabevex.api.ApiAuthen;
import com.drabevex.callback.AuthenButtonBack;
import com.drabevex.tdpsdk.R;
import com.drabevex.tdpsdk.TDP;
import com.drabevex.utility.Encrytor;
import com.drabevex.utility.GetCacheDir;
import com.drabevex.variable.TDPGlobal;

import java.io.File;

@SuppressLint("NewApi")
public class AuthenWithAuthenCenter extends Activity {

	/**
	 * Static, so setting it on any instance affects every instance and outlives this activity.
	 */
	static AuthenButtonBack authenButtonBack=null;
	public void SetauthenWithAuthenCenter(AuthenButtonBack authenButtonBack){
		AuthenWithAuthenCenter.authenButtonBack=authenButtonBack;
	}


	WebView webAuthenCenter;

	/**
	 * Pending page upload callback, set by openFileChooser and answered once in onActivityResult.
	 */
	ValueCallback<Uri> mUploadMessage;
	ApiAuthen tdpAuthen = null;
	String TAG = "----AuthenWithAuthenCenter---";
	int FILECHOOSER_RESULTCODE = 2888;
	/**
	 * Where the camera writes its photo; used as the result when the returned intent is null.
	 */
	Uri mCapturedImageURI = null;
	private long lastBackPressTime = 0;
	/**
	 * First authorization code seen. Once set, later redirect pages are skipped, so the profile
	 * request and finish happen once.
	 */
	private String appCode = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; this one enables the spinner
		// that WebClient toggles.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
		setContentView(R.layout.authen_with_authencenter);
		// Must run before authenCenter below, because it assigns webAuthenCenter.
		widget();


		Intent intent=getIntent();
		String lite=intent.getStringExtra("Lite");


		tdpAuthen = new ApiAuthen(AuthenWithAuthenCenter.this);
		if(lite!=null){
			tdpAuthen.authenCenter(TDPGlobal.redirectURI,true,true,webAuthenCenter,false);
		}else{

			tdpAuthen.authenCenter(TDPGlobal.redirectURI,true,true,webAuthenCenter,true);

		}
	}

	private void encry() {
		String cryptoID= null;
		String cryptoSC= null;
		try {
			cryptoID = Encrytor.encrypt(TDP.en, TDPGlobal.APP_ID);
			cryptoSC= Encrytor.encrypt(TDP.en, TDPGlobal.SECRET_KEY);
			String cleartextid = null;
			String cleartextsc = null;


			// These are the two cache files that onRestart reads back and decrypts.
			GetCacheDir.writeAllCachedText(this, "GGAPPID.txt", cryptoID);  	
			GetCacheDir.writeAllCachedText(this, "GGAPPSC.txt", cryptoSC);  	

			TDPGlobal.APP_ID = Encrytor.decrypt(TDP.en, cleartextid);
			TDPGlobal.SECRET_KEY = Encrytor.decrypt(TDP.en, cleartextsc);

		} catch (Exception e) {

			e.printStackTrace();

		}

	}


	@SuppressLint("SetJavaScriptEnabled")
	private void widget() {

		webAuthenCenter=(WebView)findViewById(R.id.webAuthenCenter);
		webAuthenCenter.getSettings().setJavaScriptEnabled(true);
		webAuthenCenter.getSettings().setLoadsImagesAutomatically(true);
		webAuthenCenter.getSettings().setBuiltInZoomControls(true);
		webAuthenCenter.requestFocusFromTouch();
		webAuthenCenter.setWebViewClient(new WebViewClient());
		webAuthenCenter.setWebChromeClient(new WebChromeClient());
		webAuthenCenter.clearCache(false);
		// Replaces the plain client set above, so only WebClient receives page callbacks.
		webAuthenCenter.setWebViewClient(new WebClient());

		// Likewise replaces the earlier chrome client.
		webAuthenCenter.setWebChromeClient(new WebChromeClient() {
			//The undocumented magic method override
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {

				// Kept so onActivityResult can hand the chosen file back to the page.
				mUploadMessage = uploadMsg;
				try{        
					// Photos go to a subfolder of the public Pictures directory, named IMG_ plus
					// the current millis, e.g. IMG_123.jpg, created on first use.
					File imageStorageDir = new File(
							Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
							, "AndroidExampleFolder");

					if (!imageStorageDir.exists()) {
						// Create AndroidExampleFolder at sdcard

						imageStorageDir.mkdirs();

					}

					// Create camera captured image file path and name
					File file = new File(
							imageStorageDir + File.separator + "IMG_" 
									+ String.valueOf(System.currentTimeMillis())
									+ ".jpg");

					mCapturedImageURI = Uri.fromFile(file);

					// Camera capture image intent
					final Intent captureIntent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

					captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);

					// The gallery intent is the chooser's main target and the camera intent is
					// added as an initial extra, so the user sees both.
					Intent i = new Intent(Intent.ACTION_GET_CONTENT);
					i.addCategory(Intent.CATEGORY_OPENABLE);
					i.setType("image/*");

					// Create file chooser intent
					Intent chooserIntent = Intent.createChooser(i, "Image Chooser");

					// Set camera intent to file chooser
					chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS
							, new Parcelable[] { captureIntent });

					// On select image call onActivityResult method of activity
					startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
				}
				catch(Exception e){
					// A setup failure only shows a toast with the exception text.
					Toast.makeText(getBaseContext(), "Exception:"+e, 
							Toast.LENGTH_LONG).show();
				} 

			}

			// The one- and three-argument forms both route to the two-argument form, which ignores
			// acceptType and capture.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				openFileChooser(uploadMsg, "");
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				openFileChooser(uploadMsg, acceptType);
			}

			// Returning true marks console messages handled, and the three-argument form does
			// nothing, so page console output is dropped.
			public boolean onConsoleMessage(ConsoleMessage cm) {  
				onConsoleMessage(cm.message(), cm.lineNumber(), cm.sourceId());
				return true;
			}




			public void onConsoleMessage(String message, int lineNumber, String sourceID) {
			}


		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {  

		// Results for other request codes are ignored here.
		if(requestCode==FILECHOOSER_RESULTCODE)
		{
			if (null == mUploadMessage) return;
			Uri result = null;

			try{
				// A cancelled or failed pick sends null, telling the page no file was chosen.
				if (resultCode != RESULT_OK) {

					result = null;

				} else {
					// retrieve from the private variable if the intent is null
					result = intent == null ? mCapturedImageURI : intent.getData(); 
				}
			}
			catch(Exception e)
			{
				Toast.makeText(getApplicationContext(), "activity :"+e, 
						Toast.LENGTH_LONG).show();
			}

			// Cleared right after delivery so a later result cannot answer the same callback
			// twice.
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}

	}

	private void setFBT(String code) {
		tdpAuthen.setFBT(code);
	}


	private void getProfileWithCode(String code) {

		// Hands the code to ApiAuthen, then closes; the transition set after finish becomes the
		// exit fade.
		tdpAuthen.authenWithCode(code);
		finish();
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}

	@Override
	@SuppressLint("ShowToast")
	public void onBackPressed() {

		// The callback receives "black" before default Back handling finishes the activity.
		if(authenButtonBack!=null){
			authenButtonBack.ButtonBack("black");
		}

		super.onBackPressed();

	}

	@Override
	protected void onRestart() {

		super.onRestart();

		String en="ENCRYPTION_KEY_PLACEHOLDER";
		GetCacheDir cdu = new GetCacheDir();
		// Restores APP_ID and SECRET_KEY by decrypting the two cached files with the local key;
		// any exception leaves both globals unchanged.
		String cleartextid = cdu.readAllCachedText(getApplicationContext(), "GGAPPID.txt");
		String cleartextsc = cdu.readAllCachedText(getApplicationContext(), "GGAPPSC.txt");
		try {

			TDPGlobal.APP_ID = Encrytor.decrypt(en, cleartextid);
			TDPGlobal.SECRET_KEY = Encrytor.decrypt(en, cleartextsc);

		} catch (Exception e) { 

			e.printStackTrace();
		}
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


		@SuppressLint("NewApi")
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			setProgressBarIndeterminateVisibility(false);

			Uri uriUrl = Uri.parse(url);



			// Example: redirectURI + "?FBATcode=xyz&code=abc" calls setFBT("xyz") first, then
			// getProfileWithCode("abc").
			if (url.startsWith(TDPGlobal.redirectURI)) {
				Uri uri=Uri.parse(url);

				// If "code" is absent, appCode stays null and the next redirect page is checked
				// again. An empty "code" sets appCode to "", which stops later checks without
				// finishing.
				if(appCode == null){
					String FBC = uri.getQueryParameter("FBATcode"); 
					appCode = uri.getQueryParameter("code");
					if(FBC!=null&& !FBC.isEmpty()){
						setFBT(FBC);
					}		
					if(appCode != null&& !appCode.isEmpty()){
						getProfileWithCode(appCode);
					}
				}
			} 

		}

		// value of the first query parameter
		public String getQueryString(String uri){
			// Returns the text between the first '=' and the first '&'. For "a=1&b=2" that is "1",
			// and with no '&' it runs to the end.
			int start = uri.indexOf("=");
			int end = uri.indexOf("&");
			if (end < 0) {
				end = uri.length();
			}
			return uri.substring(start+1, end);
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
}
