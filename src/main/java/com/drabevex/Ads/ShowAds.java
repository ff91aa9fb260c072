/*
 * Shows a full-screen ad in a non-cancelable dialog. The inflated layout's web view loads the
 * given URL while a progress dialog covers loading. The close button dismisses the dialog and
 * first notifies an optional back callback. That callback must be registered through setAdsBack
 * before the user taps close, or the tap only dismisses.
 */
package com.drabevex.Ads;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.drabevex.callback.AdsButtonBack;
import com.drabevex.tdpsdk.R;

public class ShowAds {
	private Context mContext;
	private AdsButtonBack adsButtonBack=null;

	public ShowAds(Context context){
		mContext=context;
	}

	public void showAdsScreen(String url){

		// The stored context must be an Activity, since it is cast here to reach its layout
		// inflater.
		LayoutInflater li = ((Activity) mContext).getLayoutInflater();
		View customView = li.inflate(R.layout.adsfullscreen, null);
		WebView ads = (WebView)customView.findViewById(R.id.webView_ads);
		final ImageView btnclose =(ImageView)customView.findViewById(R.id.button_close);

		final ProgressDialog pd = new ProgressDialog(mContext);
		pd.setMessage("Please wait Loading...");
		pd.show();

		ads.loadUrl(url);
		ads.getSettings().setJavaScriptEnabled(true);
		ads.setWebViewClient(new WebViewClient(){	
			@Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                 // Every link followed inside the ad loads in this same web view, and the progress
                 // dialog is shown again if an earlier page finish had dismissed it.
                 view.loadUrl(url);
                 if (!pd.isShowing()) {
                     pd.show();
                 }
                 return true;
            }
			@Override
			public void onPageFinished(WebView view, final String url) {
				 System.out.println("on finish");
				 // Each finished page hides the progress dialog and makes the close button
				 // visible.
				 if (pd.isShowing()) {
					 pd.dismiss();
				 }
				 btnclose.setVisibility(View.VISIBLE);
			} 
		});

		
		final Dialog customDialog = new Dialog(mContext, R.style.CustomDialog);
		customDialog.setContentView(customView);
		customDialog.show();
		// With cancel disabled, Back and outside taps do not close the dialog; the close button's
		// listener is the path in this code that dismisses it.
		customDialog.setCancelable(false);
		btnclose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback is optional and receives the fixed string "back" before the dialog
				// goes away.
				if(adsButtonBack!=null){
					adsButtonBack.ButtonBack("back");
				} 
				customDialog.dismiss();
			}
		});
	}
	
	public void setAdsBack(AdsButtonBack adsButtonBack) {
		this.adsButtonBack = adsButtonBack;
	}

}
