package com.drabevex.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.Button;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.drabevex.tdpsdk.R;
import com.drabevex.utility.Utility;
import com.drabevex.variable.TDPGlobal;

public class ChartBoost {

	 String TAG = "<--------ChartBoost------------->";
	 private Context mContext =null;
	 Button interstitialButton,videoButton,moreAppsButton;
	 private CallBackChartBoost callBackChartBoost;
	 private String deviceid ="";
	 private ChartboostDelegate delegate = new ChartboostDelegate() {
	    	
	    	
			@Override	
			public boolean shouldRequestInterstitial(String location) {
				callBackChartBoost.shouldRequestInterstitial(location);
				return true;
			}
	        
			@Override
			public boolean shouldDisplayInterstitial(String location) {
				callBackChartBoost.shouldDisplayInterstitial(location);
				return true;
			}

			
	        // Called after an interstitial has been loaded from the Chartboost API servers
	        // and cached locally.
	        // @param location The name of the location of the interstitial.
	        public void didCacheInterstitial(String location) {
	        	callBackChartBoost.didCacheInterstitial(location);
	        }

	        // Called after an interstitial has attempted to load from the Chartboost API servers but failed.
	        // @param location The name of the location of the interstitial.
	        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
	        	callBackChartBoost.didFailToLoadInterstitial(location, error);
	        }

	        // Called after an interstitial has been dismissed.
	        // @param location The name of the location of the interstitial.
	        public void didDismissInterstitial(String location) {
	        	callBackChartBoost.didDismissInterstitial(location);
	        }

	        // Called after an interstitial has been closed.
	        // @param location The name of the location of the interstitial.
	        public void didCloseInterstitial(String location) {
	        	callBackChartBoost.didCloseInterstitial(location);
	        }

	        // Called after an interstitial has been clicked.
	        // @param location The name of the location of the interstitial.
	        public void didClickInterstitial(String location) {
	        	callBackChartBoost.didClickInterstitial(location);
	        }

	        // Called after an interstitial has been displayed on the screen.
	        // @param location The name of the location of the interstitial.
	        public void didDisplayInterstitial(String location) {
	        	callBackChartBoost.didDisplayInterstitial(location);
	        }

	        // Called before requesting the more apps page from the Chartboost API servers.
			@Override
			public boolean shouldRequestMoreApps(String location) {
				callBackChartBoost.shouldRequestMoreApps(location);
				return true;
			}
	        
	        // Called before the more apps page will be displayed on the screen.
			@Override
			public boolean shouldDisplayMoreApps(String location) {
				callBackChartBoost.shouldDisplayMoreApps(location);
				return true;
			}


			@Override
			public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
				callBackChartBoost.didFailToLoadMoreApps(location, error);
			}

			@Override
			public void didCacheMoreApps(String location) {
				callBackChartBoost.didCacheMoreApps(location);
			}

			@Override
			public void didDismissMoreApps(String location) {
				callBackChartBoost.didDismissMoreApps(location);
			}

			@Override
			public void didCloseMoreApps(String location) {
				callBackChartBoost.didCloseMoreApps(location);
			}

			@Override
			public void didClickMoreApps(String location) {
				callBackChartBoost.didClickMoreApps(location);
			}

			@Override
			public void didDisplayMoreApps(String location) {
				callBackChartBoost.didDisplayMoreApps(location);
			}


			// ----------------------------------------------
	        // LINK CLICK DELEGATE METHODS
	        // ----------------------------------------------

			@Override
			public void didFailToRecordClick(String uri, CBError.CBClickError error) {
				callBackChartBoost.didFailToRecordClick(uri, error);
			}

			// ----------------------------------------------
	        // REWARDED VIDEO DELEGATE METHODS
	        // ----------------------------------------------

	        // Called before a rewarded video will be displayed on the screen.
	        // @param location The name of the location of the rewarded video.
	        // @return By default we return YES. Return NO to not display the rewarded video.
			@Override
			public boolean shouldDisplayRewardedVideo(String location) {
				callBackChartBoost.shouldDisplayRewardedVideo(location);
				return true;
			}

	        // Called after a rewarded video has been loaded from the Chartboost API servers
	        // and cached locally.
	        // @param location The name of the location of the rewarded video.
			@Override
			public void didCacheRewardedVideo(String location) {
				callBackChartBoost.didCacheRewardedVideo(location);
				
			}

			// Called after a rewarded video has attempted to load from the Chartboost API servers but failed.
	        // @param location The name of the location of the rewarded video.
			@Override
			public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
				callBackChartBoost.didFailToLoadRewardedVideo(location, error);
				
			}

			// Called after a rewarded video has been dismissed.
	        // @param location The name of the location of the rewarded video.
			@Override
			public void didDismissRewardedVideo(String location) {
				callBackChartBoost.didDismissRewardedVideo(location);
				
			}

			// Called after a rewarded video has been closed.
	        // @param location The name of the location of the rewarded video.
			@Override
			public void didCloseRewardedVideo(String location) {
				callBackChartBoost.didCloseRewardedVideo(location);
				
			}

			// Called after a rewarded video has been clicked.
	        // @param location The name of the location of the rewarded video.
			@Override
			public void didClickRewardedVideo(String location) {
				callBackChartBoost.didClickRewardedVideo(location);
				
			}

			// Called after a rewarded video has been viewed completely and user is to be given the reward.
	        // @param location The name of the location of the rewarded video.
	        // @param reward The reward the user is to be given.
			@Override
			public void didCompleteRewardedVideo(String location, int reward) {
				callBackChartBoost.didCompleteRewardedVideo(location, reward);
				
			}

			// Called after a rewarded video has been displayed on the screen.
	        // @param location The name of the location of the rewarded video.
			public void didDisplayRewardedVideo(String location) {
				 callBackChartBoost.didDisplayRewardedVideo(location);
			}

			public void willDisplayVideo(String location) {
				callBackChartBoost.willDisplayVideo(location);
			}
			
	    };

	public ChartBoost(Context context) {
		this.mContext = context;
	}

	public void initialChartBoost(){
		Chartboost.startWithAppId((Activity) mContext, TDPGlobal.appIDChartBoot, TDPGlobal.appSECRET_KEYChartBoot);
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        Chartboost.setDelegate(delegate);
        Chartboost.onCreate((Activity) mContext);
		
	}
	public void setDisplaylChartBoost(Button interstitial,Button video,Button moreApps) {
		interstitialButton = interstitial;
		videoButton = video;
		moreAppsButton = moreApps; 
	}
	public void customId(String ipAdrees,String event_type_id,String ads_id) {
		deviceid = Utility.getDeviceID(mContext);
		
		final String hashRPM =Utility.md5(TDPGlobal.UID+"|"+deviceid+"|"+TDPGlobal.APP_ID+"|"+event_type_id+"|"+ads_id+"|"+ipAdrees+"|"+TDPGlobal.SECRET_KEY);
		
		final String customid ="" +TDPGlobal.UID+"|"+deviceid+"|"+TDPGlobal.APP_ID+"|"+event_type_id+"|"+ads_id+"|"+ipAdrees+"|"+hashRPM;
		Chartboost.setCustomId(customid);
	

	}
	@SuppressWarnings("deprecation")
	private void setBackgroundReward(int image, Button bgtxtReward) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			bgtxtReward.setBackgroundDrawable(mContext.getResources().getDrawable(image));
		}else {
			bgtxtReward.setBackground(mContext.getResources().getDrawable(image));
		}
		
		
	}
	public void setDisplayhasInterstitial() {
		if(Chartboost.hasInterstitial("Default")){
			setBackgroundReward(R.drawable.reward_ad, interstitialButton);
		}else{
			setBackgroundReward(R.drawable.ad_gray, interstitialButton);
		}
	}
	
	  
	public void setDisplayhasRewardedVideo() {
		if(Chartboost.hasRewardedVideo("Default")){
			Log.d(TAG,"hasRewardedVideo TRUE" );
			setBackgroundReward(R.drawable.reward_vdo, videoButton);
		}else{
			Log.d(TAG,"hasRewardedVideo FALSE" );
			setBackgroundReward(R.drawable.vdo_gray, videoButton);
		}
	}
	public void setDisplayhasMoreApps() {
		if(Chartboost.hasMoreApps("Default")){
			setBackgroundReward(R.drawable.reward_install, moreAppsButton);
		}else{
			setBackgroundReward(R.drawable.install_gray, moreAppsButton);
		}
	}
	
	public void onLoadButtonClick(){
		String message = "Loading Interstitial";


		if(Chartboost.hasInterstitial("Default")){
			message = "Loading Rewarded Interstitial From Cache";
			Utility.ShowMsg(mContext, message);
		}
		Log.i(TAG,message);
		Chartboost.showInterstitial("Default");

	}

	public void onLoadVideoClick(){
		String message = "Loading Rewarded Interstitial";


		if(Chartboost.hasRewardedVideo("Default")){
			message = "Loading Rewarded Interstitial From Cache";
			Utility.ShowMsg(mContext, message);
		}
		Log.i(TAG,message);
		Chartboost.showRewardedVideo("Default");
	
	}
	public void onMoreButtonClick(){
		String message = "Loading More Apps";


		if(Chartboost. hasMoreApps("Default")){
			message = "Loading Rewarded Interstitial From Cache";
			Utility.ShowMsg(mContext, message);
		}
		Log.i(TAG,message);
		Chartboost.showMoreApps("Default");
	}
	
	public void setCallBackChartBoost(CallBackChartBoost callBackChartBoost) {
		this.callBackChartBoost = callBackChartBoost;
	}
	

	public void onStart() {
		Chartboost.onStart((Activity) mContext);
		Chartboost.cacheInterstitial("Default");
		Chartboost.cacheRewardedVideo("Default");
		Chartboost.cacheMoreApps("Default");

	}

	protected void onStop() {

		Chartboost.onStop((Activity) mContext);

	}

	protected void onPause() {

		Chartboost.onPause((Activity) mContext);
	}

	protected void onResume() {

		Chartboost.onResume((Activity) mContext);
	}


	public boolean onBackPressed() {

		return Chartboost.onBackPressed();

	}

	protected void onDestroy() {

		Chartboost.onDestroy((Activity) mContext);

	}
}
