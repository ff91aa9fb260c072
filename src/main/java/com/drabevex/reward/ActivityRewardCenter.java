/*
 * Shows a reward screen where taps start ads through the ChartBoost wrapper, and it also opens a
 * video fragment and an install screen. onCreate binds views, builds the helpers and hands the
 * views to RewardsetView. onStart asks ApiAdsNetwork for the app id, and only a true reply
 * registers the ChartBoost handlers, initialises it and refreshes the display. A permitted button
 * tap sets a pending flag and asks ApiFunction for the IP, and the GET_IP reply reaches getIP,
 * which starts each pending ad with that IP. Lifecycle and back-key events are forwarded to
 * chartBoost.
 */
package com.drabevex.reward;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chartboost.sdk.Model.CBError;
import com.drabevex.api.ApiFunction;
import com.drabevex.api.reward.ApiAdsNetwork;
import com.drabevex.callback.CallBackAppIDAdsNetWork;
import com.drabevex.callbackGG.OnConnectAPIListener;
import com.drabevex.reward.rewardtdp.FreeCoin;
import com.drabevex.reward.rewardtdp.GetFreeCoin;
import com.drabevex.tdpsdk.R;
import com.drabevex.utility.Utility;
import com.drabevex.variable.DetechClass;

public class ActivityRewardCenter extends Activity implements View.OnClickListener {

	/**
	 * Tag for every Log call in this activity.
	 */
	private String TAG ="<---------------RewardCenter------------------>";

	/**
	 * Public static, so other classes can reach these without a reference to the activity; each
	 * onCreate overwrites both with the newest instance's objects.
	 */
	public static LinearLayout progressBar;
	public static ChartBoost chartBoost;

	private RewardsetView rewardsetView;
	private TextView txt_reward_ads;
	private TextView txt_reward_video;
	private TextView txt_reward_install;
	private Button btn_ads;
	private Button btnw_video;
	private Button btn_install;
	private ImageView imageview_tutorail;
	private ImageView btn_tdp_video;
	private ImageView btn_tdp_install;
	private ImageView slot1;
	/**
	 * Reward list container: hidden while the video fragment shows, shown again on back or
	 * restart.
	 */
	private LinearLayout scrollView;
	private LinearLayout slot4;
	private LinearLayout slot5;
	private LinearLayout slot6;
	

	/**
	 * Set by getIP from the lookup reply and passed to customId for each pending ad; it is null
	 * until the first reply.
	 */
	private String ipAdrees;
	/**
	 * Fixed third argument to every customId call.
	 */
	private String ads_id = "1";
	private ApiFunction apiFunction = null;
	/**
	 * Each flag is 1 from a permitted tap until the next successful IP reply starts that ad, then
	 * it is reset to 0.
	 */
	private int pendingAds = 0, pendingVideo = 0, pendingInstall = 0;
	private ApiAdsNetwork apiAdsNetwork = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_ad);
		// wiget must run before listener and AdsNetwork, which dereference the bound views.
		wiget();
		listener();
		SetActionBar();
		// These helpers must exist before onStart, onResume and the other lifecycle methods, which
		// call into apiAdsNetwork and chartBoost.
		rewardsetView = new RewardsetView(this);
		apiAdsNetwork =new ApiAdsNetwork(this);
		chartBoost =new ChartBoost(this);
		// CallBack routes ApiFunction replies; only the GET_IP reply leads to any action.
		apiFunction = new ApiFunction(new CallBack(),this);
		AdsNetwork();
		showTutorial();
	}
	private void showTutorial()
	{
		// The tutorial shows automatically only while the showTutorial preference is empty;
		// nothing in this class writes that preference.
		if(Utility.loadSavedPreferences(this, "showTutorial").isEmpty())
		{
			rewardsetView.showTutorial();
		}
	}
	private void reSultGetAppIdAdsNetwork(){
	// The handler is set before onStart issues the request, so the reply has a listener; a false
	// reply leaves ChartBoost uninitialised.
	apiAdsNetwork.setCallBackAppIDAdsNetWork(new CallBackAppIDAdsNetWork() {
		
		@Override
		public void onResponse(boolean data) {
		if(data)
		{
		startChartBoots();
		}
		}
	});
	}
	
	private void startChartBoots() {
	// The handlers are set before initialChartBoost so events raised during setup reach them.
	callBackChartBoost();
	chartBoost.initialChartBoost();
	rewardsetView.showRewardDisplay();
	// Start and resume are forwarded here because the activity's onStart never forwards start to
	// chartBoost.
	setOnStartAndReSume();
}
	private void setOnStartAndReSume(){
		chartBoost.onStart();
		chartBoost.onResume();
	}
	private void SetActionBar() {
		// Also re-run when returning from the video fragment, to restore the blur flag and hidden
		// action bar.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		ActionBar actionBar = getActionBar();
		actionBar.hide();
	}

	public void AdsNetwork() {
		// Hands the reward texts, the three ad buttons and the slot views to RewardsetView, then
		// starts its ad network load.
		rewardsetView.setParameterView(txt_reward_ads, txt_reward_video, txt_reward_install);
		rewardsetView.setParameterViewDisplay(btn_ads, btnw_video,
				btn_install);
		rewardsetView.setSlot(slot1, btn_tdp_video, btn_tdp_install,slot4,slot5,slot6);
		rewardsetView.startAdsNetWork();
	}

	private void wiget() {
		progressBar = (LinearLayout) findViewById(R.id.progressBar1);
		btn_tdp_install = (ImageView) findViewById(R.id.view_install_tdp);
		btn_tdp_video = (ImageView) findViewById(R.id.view_vidio_tdp);
		btnw_video = (Button) findViewById(R.id.btn_video);
		btn_install = (Button) findViewById(R.id.btn_install);
		btn_ads = (Button) findViewById(R.id.btn_chatboot_ads);
		txt_reward_ads = (TextView) findViewById(R.id.textView_coin_ads);
		txt_reward_video = (TextView) findViewById(R.id.textView_coin_video);
		txt_reward_install = (TextView) findViewById(R.id.textView_coin_install);
		slot1 = (ImageView) findViewById(R.id.imageView_slot1);
		scrollView = (LinearLayout) findViewById(R.id.all_reward);
		slot4 = (LinearLayout) findViewById(R.id.touchearn);
		slot5= (LinearLayout) findViewById(R.id.watchearn);
		slot6= (LinearLayout) findViewById(R.id.installrun);
		imageview_tutorail = (ImageView) findViewById(R.id.imageView_tutorail);

	};

	private void listener() {
		// Only these four views route through onClick; the video and install images are not
		// registered here.
		btnw_video.setOnClickListener(this);
		btn_install.setOnClickListener(this);
		btn_ads.setOnClickListener(this);
		imageview_tutorail.setOnClickListener(this);
	}

	// Video Tdp
	public void view_video(View view) {
		// Public with a View parameter, matching the signature of a view click handler.
		startVideo();
	}
	public void view_install(View view) {
		// Opens FreeCoin with the extra keys=install.
		startIntent("keys","install", FreeCoin.class);
	}
	private void startVideo() {
		// The list stays hidden while the fragment shows; onBackPressed and onRestart show it
		// again only when DetechClass.classVideoView is set.
		scrollView.setVisibility(View.GONE);
		GetFreeCoin fragInfo = new GetFreeCoin();
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container23, fragInfo);
		// The back-stack entry lets the back key pop the fragment instead of leaving the activity.
		transaction.addToBackStack(null);
		transaction.commit();

	}
	private void startIntent(String key, String value, Class nameclass){
		Intent start = new Intent(this,nameclass);
		start.putExtra(key, value);
		startActivity(start);
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		// This runs before dispatch, so the first tap on any of the four views, the tutorial image
		// included, also raises the one-time dialog.
		showDialogTutorial();
		if (id == R.id.btn_chatboot_ads) {
			onLoadButtonClick();
		} else if (id == R.id.btn_video) {
			onLoadVideoClick();
		} else if (id == R.id.btn_install) {
			onMoreButtonClick();
		} else if (id == R.id.imageView_tutorail) {
			rewardsetView.showTutorial();
		}
	}
	private void showDialogTutorial()
	{
		// Preference alertReward is saved before the dialog shows, so every later tap skips it.
		if(Utility.loadSavedPreferences(this,"alertReward").isEmpty())
		{
		Utility.savePreferences(this,"alertReward","alertReward");
		Utility.getDailog(this,"\u0e17\u0e48\u0e32\u0e19\u0e08\u0e30\u0e44\u0e14\u0e49\u0e23\u0e31\u0e1a Free Coin \u0e20\u0e32\u0e22\u0e43\u0e19\n 24 \u0e0a\u0e31\u0e48\u0e27\u0e42\u0e21\u0e07 \u0e2b\u0e25\u0e31\u0e07\u0e08\u0e32\u0e01\u0e17\u0e35\u0e48\u0e23\u0e48\u0e27\u0e21\n\u0e01\u0e34\u0e08\u0e01\u0e23\u0e23\u0e21","Reward Center","");
		}
	}
	private void getIP(String respone) {
		// getUserIP extracts the address from the reply, then every pending ad is started with it.
		ipAdrees = apiFunction.getUserIP(respone);
		initialChartBoost();
	}
	private void initialChartBoost() {
		// The flags are checked independently. Example: ads tapped, then video tapped, before any
		// reply gives customId(ip,"4","1") plus onLoadButtonClick, then customId(ip,"1","1") plus
		// onLoadVideoClick. The flags are cleared, so the second reply finds nothing pending.
		if (pendingAds == 1) {
			chartBoost.customId(ipAdrees, "4", ads_id);
			chartBoost.onLoadButtonClick();
			pendingAds = 0;
		}
		if (pendingVideo == 1) {
			chartBoost.customId(ipAdrees, "1", ads_id);
			chartBoost.onLoadVideoClick();
			pendingVideo = 0;
		}
		if (pendingInstall == 1) {
			chartBoost.customId(ipAdrees, "3", ads_id);
			chartBoost.onMoreButtonClick();
			pendingInstall = 0;
		}
	}
	
	public void onLoadButtonClick() {
		// A tap counts only when RewardsetView.onClickAds is "1", in any case; null or any other
		// value ignores it. The code "4" saved under clickads matches the second customId argument
		// used for ads in initialChartBoost.
		if (RewardsetView.onClickAds != null
				&& RewardsetView.onClickAds
						.equalsIgnoreCase("1")) {
			Utility.savePreferences(this,
					"clickads", "4");
			pendingAds = 1;
			apiFunction.getIPAddress();
		}
	}
	public void onLoadVideoClick() {
		// Same gate as the ads button, using onClickVideo; "1" is saved under clicVideo and later
		// passed to customId.
		if (RewardsetView.onClickVideo != null
				&& RewardsetView.onClickVideo
						.equalsIgnoreCase("1")) {
			Utility.savePreferences(this, "clicVideo", "1");
			pendingVideo = 1;
			apiFunction.getIPAddress();
		}
	}
	public void onMoreButtonClick() {
		// Same gate, using onClickInstall; "3" is saved under clickMorApp and later passed to
		// customId.
		if (RewardsetView.onClickInstall != null
				&& RewardsetView.onClickInstall
						.equalsIgnoreCase("1")) {
			Utility.savePreferences(this, "clickMorApp", "3");
			pendingInstall = 1;
			apiFunction.getIPAddress();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Listener first, then request. Each onStart repeats both, so every restart with a true
		// reply runs startChartBoots again.
		reSultGetAppIdAdsNetwork();
		apiAdsNetwork.getAppIDADSNetWork();	
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Stop, pause and destroy are forwarded even if startChartBoots never ran.
		chartBoost.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		chartBoost.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// ChartBoost start is forwarded only from here and startChartBoots, not from onStart;
		// resume also from onResume. If the video fragment was open, the list is shown again and the
		// marker cleared.
		setOnStartAndReSume();
		if (DetechClass.classVideoView != null) {
			SetActionBar();
			scrollView.setVisibility(View.VISIBLE);
			DetechClass.classVideoView = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Portrait is requested again on every resume, in addition to the call in onCreate.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		chartBoost.onResume();
	}

	@Override
	public void onBackPressed() {

		// A true result means chartBoost consumed the key, so the activity neither goes back nor
		// restores the list.
		if (!chartBoost.onBackPressed()) {

			super.onBackPressed();

			// After super pops the fragment or finishes, the list and window state are restored
			// once, and the marker is cleared.
			if (DetechClass.classVideoView != null) {
				SetActionBar();
				scrollView.setVisibility(View.VISIBLE);
				DetechClass.classVideoView = null;
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		chartBoost.onDestroy();
	}


	private class CallBack implements OnConnectAPIListener {
		@Override
		public void onSuccess(int requestCode, String response) {
			// Only ApiFunction.GET_IP (the IP lookup) is handled; other success codes are ignored.
			if (requestCode == ApiFunction.GET_IP) {
				getIP(response);
			}

		}

		@Override
		public void onFail(int requestCode, String msgError) {
			// Failures for any request code are logged and toasted. No pending flag is reset, so a
			// tapped ad still waits for the next successful IP reply.
			Log.d(TAG, "onFail : " + msgError + "  requestCode : "
					+ requestCode);
			Toast.makeText(getApplicationContext(), msgError,
					Toast.LENGTH_SHORT).show();
		}
	}

	private void callBackChartBoost() {// start build chartBoost
		// Every should* method returns true, so requests and displays are never refused; failed
		// loads show a toast, and the other events only log.
		chartBoost.setCallBackChartBoost(new CallBackChartBoost() {

			@Override
			public boolean shouldRequestInterstitial(String location) {

				Log.i(TAG, "SHOULD REQUEST INTERSTITIAL '"
						+ (location == null ? "null" : location));

				return true;
			}

			@Override
			public boolean shouldDisplayInterstitial(String location) {

				Log.i(TAG, "SHOULD DISPLAY INTERSTITIAL '"
						+ (location == null ? "null" : location));
				return true;
			}

			@Override
			public void didCacheInterstitial(String location) {

				Log.i(TAG, "DID CACHE INTERSTITIAL '"
						+ (location == null ? "null" : location));
			}

			@Override
			public void didFailToLoadInterstitial(String location,
					CBError.CBImpressionError error) {

				Log.i(TAG, "DID FAIL TO LOAD INTERSTITIAL '"
						+ (location == null ? "null" : location) + " Error: "
						+ error.name());
				// A short toast tells the user no interstitial loaded; no retry is made.
				Toast.makeText(getApplicationContext(), "No Interstitial",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void didDismissInterstitial(String location) {
				Log.i(TAG, "DID DISMISS INTERSTITIAL: "
						+ (location == null ? "null" : location));

			}

			@Override
			public void didCloseInterstitial(String location) {

				Log.i(TAG, "DID CLOSE INTERSTITIAL: "
						+ (location == null ? "null" : location));

			}

			@Override
			public void didClickInterstitial(String location) {
				Log.i(TAG, "DID CLICK INTERSTITIAL: "
						+ (location == null ? "null" : location));

			}

			@Override
			public void didDisplayInterstitial(String location) {
				Log.i(TAG, "DID DISPLAY INTERSTITIAL: "
						+ (location == null ? "null" : location));
			}

			// More apps callbacks
			@Override
			public boolean shouldRequestMoreApps(String location) {
				Log.i(TAG, "SHOULD REQUEST MORE APPS: "
						+ (location == null ? "null" : location));

				return true;
			}

			@Override
			public boolean shouldDisplayMoreApps(String location) {
				Log.i(TAG, "SHOULD DISPLAY MORE APPS: "
						+ (location == null ? "null" : location));

				return true;
			}

			@Override
			public void didFailToLoadMoreApps(String location,
					CBError.CBImpressionError error) {
				Log.i(TAG, "DID FAIL TO LOAD MORE APPS "
						+ (location == null ? "null" : location) + " Error: "
						+ error.name());
				Toast.makeText(getApplicationContext(), "No More Apps",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void didCacheMoreApps(String location) {
				Log.i(TAG, "DID CACHE MORE APPS: "
						+ (location == null ? "null" : location));
			}

			@Override
			public void didDismissMoreApps(String location) {
				Log.i(TAG, "DID DISMISS MORE APPS "
						+ (location == null ? "null" : location));

			}

			@Override
			public void didCloseMoreApps(String location) {

				Log.i(TAG, "DID CLOSE MORE APPS: "
						+ (location == null ? "null" : location));

			}

			@Override
			public void didClickMoreApps(String location) {

				Log.i(TAG, "DID CLICK MORE APPS: "
						+ (location == null ? "null" : location));
			}

			@Override
			public void didDisplayMoreApps(String location) {
				Log.i(TAG, "DID DISPLAY MORE APPS: "
						+ (location == null ? "null" : location));
			}

			@Override
			public void didFailToRecordClick(String uri, CBError.CBClickError error) {

				Log.i(TAG, "DID FAILED TO RECORD CLICK "
						+ (uri == null ? "null" : uri) + ", error: "
						+ error.name());
			}

			// Rewarded video callbacks
			@Override
			public boolean shouldDisplayRewardedVideo(String location) {
				Log.i(TAG, String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'",
						(location == null ? "null" : location)));
				return true;
			}

			@Override
			public void didCacheRewardedVideo(String location) {
				Log.i(TAG, String.format("DID CACHE REWARDED VIDEO: '%s'",
						(location == null ? "null" : location)));
			}

			@Override
			public void didFailToLoadRewardedVideo(String location,
					CBError.CBImpressionError error) {
				Log.i(TAG, String.format(
						"DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s",
						(location == null ? "null" : location), error.name()));
				Toast.makeText(getApplicationContext(), "No Video",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void didDismissRewardedVideo(String location) {
				Log.i(TAG, String.format("DID DISMISS REWARDED VIDEO '%s'",
						(location == null ? "null" : location)));

			}

			// Refreshes the reward display once the rewarded video is closed
			@Override
			public void didCloseRewardedVideo(String location) {
				rewardsetView.showRewardDisplay();

				Log.i(TAG, String.format("DID CLOSE REWARDED VIDEO '%s'",
						(location == null ? "null" : location)));

			}

			@Override
			public void didClickRewardedVideo(String location) {

				Log.i(TAG, String.format("DID CLICK REWARDED VIDEO '%s'",
						(location == null ? "null" : location)));

			}

			@Override
			public void didCompleteRewardedVideo(String location, int reward) {
				Log.i(TAG, String
						.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d",
								(location == null ? "null" : location), reward));
			}

			@Override
			public void didDisplayRewardedVideo(String location) {
				// Unlike the other handlers, location goes straight to String.format, which prints
				// null as "null".
				Log.i(TAG, String.format(
						"DID DISPLAY REWARDED VIDEO '%s' FOR REWARD", location));
			}

			@Override
			public void willDisplayVideo(String location) {
				Log.i(TAG, String.format("WILL DISPLAY VIDEO '%s", location));

			}
		});
	}
}
