/*
 * Drives the reward center screen: the caller hands in its text views, buttons and slot views
 * through the three setters, then startAdsNetWork asks ApiAdsNetwork for the ad network list and
 * the slot list, and the listener registered before each request fills those views. Network list
 * rows set the reward buttons and ask ActivityRewardCenter.chartBoost to pick each button's image
 * by cached ad availability, while slot rows load images or hide slots. showRewardDisplay fetches
 * granted rewards and opens one dialog for each row marked as sent.
 */
package com.drabevex.reward;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabevex.api.reward.ApiAdsNetwork;
import com.drabevex.callback.CallBackADSNetWorkShow;
import com.drabevex.callback.OnCallBackGetListAdsNetwork;
import com.drabevex.callback.OnCallBackSlot;
import com.drabevex.classsetget.AdsNetWorkShowReward;
import com.drabevex.classsetget.Adsnetwork;
import com.drabevex.classsetget.Slot;
import com.drabevex.tdpsdk.R;
import com.drabevex.utility.ImageLoader;
import com.drabevex.utility.Utility;

import java.util.ArrayList;

public class RewardsetView {

	private Context mContext = null;
	private String TAG = "<--------------------------RewardsetView----------------->";
	private ApiAdsNetwork apiAdsNetwork;
	private Button buttonreward1,buttonreward2,buttonreward3;
	private TextView reward1ChartBoot,reward2ChartBoot,reward3ChartBoot;
	private Adsnetwork adsnetwork = null ;
	private ImageView slot1 ,btn_tdp_video , btn_tdp_install ;
	private ImageLoader imageLoader = null;
	/**
	 * These are static, so the latest list reply handled by any instance overwrites them; each
	 * takes the ads_idx of the row whose position and type match.
	 */
	public static String onClickVideo ;
	public static String onClickInstall ;
	public static String onClickAds ;
	private LinearLayout slot4,slot5,slot6;
	
	public RewardsetView(Context context) {
		super();
		this.mContext = context;
		apiAdsNetwork = new ApiAdsNetwork(mContext);
		imageLoader = new ImageLoader(mContext);

	}
	public void setParameterView(TextView reward1cb,TextView reward2cb,TextView reward3cb) {
		reward1ChartBoot = reward1cb ;
		reward2ChartBoot = reward2cb ;
		reward3ChartBoot = reward3cb ;
	}
	public void setParameterViewDisplay(Button rw1,Button rw2,Button rw3) {
		buttonreward1 = rw1 ;
		buttonreward2 = rw2 ;
		buttonreward3 = rw3 ;
	}
	public void setSlot(ImageView slot1 ,ImageView btn_tdp_video , ImageView btn_tdp_install,LinearLayout slot4,LinearLayout slot5,LinearLayout slot6) {
		this.slot1 = slot1;
		this.btn_tdp_video = btn_tdp_video;
		this.btn_tdp_install = btn_tdp_install;
		this.slot4 = slot4;
		this.slot5 = slot5;
		this.slot6 = slot6;
	}
	
	/**
	 * The setters must run first, since both listeners write into the views they store.
	 */
	public void startAdsNetWork() {
		getListAdnetWork();
		getSlot();
		
		
	}
	/**
	 * Closing through the image both dismisses the dialog and stores the "showTutorial"
	 * preference.
	 */
	public void showTutorial() {
		// get reward_tutorial.xml view 
		LayoutInflater layoutInflater = ((Activity) mContext).getLayoutInflater ();
		View customView = layoutInflater.inflate (R.layout.reward_tutorial , null);

		ImageView imageViewclose = (ImageView) customView.findViewById(R.id.imageView6);

		final Dialog customDialog = new Dialog(mContext,R.style.CustomDialog);

		imageViewclose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				customDialog.dismiss();
				Utility.savePreferences(mContext, "showTutorial", "showTutorial");
			}

		});
		customDialog.setContentView(customView);
		customDialog.show();
		// The dialog can only be closed through the close image.
		customDialog.setCancelable(false);
	}

	public void showRewardDisplay() {
		setCallBackShowDisplayReward();
		apiAdsNetwork.getAdsRewardShowDisplay();
	}
	/**
	 * Each request helper registers its listener before issuing the request, so the listener is
	 * already in place when the request is made.
	 */
	private void getSlot() {
		setCallBaclSlot();
		apiAdsNetwork.getSlot();
	}
	private void getListAdnetWork() {
		startCallBackListAdsNetwork();
		apiAdsNetwork.getListAdsNetwork();
	}
	private void startCallBackListAdsNetwork() {
		apiAdsNetwork.setOnCallBackGetListAdsNetwork(new OnCallBackGetListAdsNetwork() {
			
			@Override
			public void AdsChartBoot(ArrayList<Adsnetwork> responseAds) {

				setDisPlayReward(responseAds,reward1ChartBoot,reward2ChartBoot,reward3ChartBoot);
			}

			@Override
			public void onFail(String message) {
				
				
				Log.d(TAG, message);
			}
		});
		
	}
	private void setCallBackShowDisplayReward() {
		apiAdsNetwork.setCallBackADSNetWorkShow(new CallBackADSNetWorkShow() {
			
			@Override
			public void onSuccess(ArrayList<AdsNetWorkShowReward> rewards) {
				Log.d(TAG, " "+rewards.size());
				String nameAdsType = null ;
				if(!rewards.isEmpty()){
					for (int i = 0; i < rewards.size(); i++) {
						AdsNetWorkShowReward reward =rewards.get(i);
						// Only rows whose reward_send_data is "2" produce a dialog, and several
						// such rows give one dialog each.
						if(reward.getReward_send_data().equalsIgnoreCase("2")){
							// ads_type_idx values "3", "1" and "4" pick a label; any other value
							// keeps the label of the previous matching row, or null if there was
							// none, because nameAdsType is declared outside the loop.
							if(reward.getAds_type_idx().equalsIgnoreCase("3")){
								nameAdsType = "Install & Run";
							}else if (reward.getAds_type_idx().equalsIgnoreCase("1")){
								nameAdsType = "Watch & Earn";
							}else if (reward.getAds_type_idx().equalsIgnoreCase("4")){
								nameAdsType = "Touch & Earn";
							}
							Utility.getDailog(mContext, "ท่านได้รับ "+reward.getReward_display()+" จากการ "+nameAdsType +" "+ reward.getData_06(), "Reward Center", "");

						}
					}

				}
			}
			
			@Override
			public void onFail(String message) {
			}
		});
		
	}
	private void setCallBaclSlot() {
		apiAdsNetwork.setOnCallBackSlot(new OnCallBackSlot() {
			
			@Override
			public void onSuccess(ArrayList<Slot> responseAds) {
				
				// Rows are matched by their slot number rather than their position in the list,
				// and numbers outside 1 to 6 are skipped.
				for (int i = 0; i < responseAds.size(); i++) {
					
					final Slot slot=  responseAds.get(i);
					
					// Slot 1 also opens the row's link in a browser when tapped, while slots 2 and
					// 3 only get their image or visibility.
					if(slot.getSlot().equalsIgnoreCase("1")){
						setSlot(slot.getStatus(),slot.getDisable_image_url(),slot.getEnable_image_url(),RewardsetView.this.slot1);
						RewardsetView.this.slot1.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Utility.openBrowser(mContext,slot.getLink());
								
							}
						});
					}else if(slot.getSlot().equalsIgnoreCase("2")){
						setSlot(slot.getStatus(),slot.getDisable_image_url(),slot.getEnable_image_url(),RewardsetView.this.btn_tdp_video);

					}else if(slot.getSlot().equalsIgnoreCase("3")){
						setSlot(slot.getStatus(),slot.getDisable_image_url(),slot.getEnable_image_url(),RewardsetView.this.btn_tdp_install);

					}else if(slot.getSlot().equalsIgnoreCase("4")){
						// Slots 4 to 6 are layouts with no image, so their status matters only
						// when it is "-1", which hides them.
						setSlotHide(slot.getStatus(),RewardsetView.this.slot4);

					}else if(slot.getSlot().equalsIgnoreCase("5")){
						setSlotHide(slot.getStatus(),RewardsetView.this.slot5);

					}else if(slot.getSlot().equalsIgnoreCase("6")){
						setSlotHide(slot.getStatus(),RewardsetView.this.slot6);

					}
				}
				
			}
			
			@Override
			public void onFail(String message) {
				
			}
		});
		
	}

	private void setSlotHide(String status,LinearLayout imgSlot) {

		if(status.equalsIgnoreCase("-1")){
			imgSlot.setVisibility(View.GONE);
		}
		
	}
	/**
	 * Status "-1" hides the view, "0" disables it and loads the disabled image, "1" loads the
	 * enabled image, and any other value changes nothing, so a view disabled earlier stays
	 * disabled. The comparison ignores case.
	 */
	private void setSlot(String status,String disable_image_url,String enable_image_url ,ImageView imgSlot  ) {
		if(status.equalsIgnoreCase("-1")){
			imgSlot.setVisibility(View.GONE);

		}else if(status.equalsIgnoreCase("0")){
			imgSlot.setEnabled(false);
			imageLoader.DisplayImage(disable_image_url, 0, imgSlot);
		}else if (status.equalsIgnoreCase("1")){
			imageLoader.DisplayImage(enable_image_url, 0, imgSlot);
		}
		
		
		
	}
	
	/**
	 * Rows are matched by position, not by type: row 0 must be type "4" for button 1, row 1 type
	 * "1" for button 2 and row 2 type "3" for button 3, and a row whose type does not fit its
	 * position is skipped. A quota of "0" disables the button and grays it; otherwise the reward
	 * value is shown and ChartBoost picks the button image by whether an ad is cached.
	 */
	private void setDisPlayReward(ArrayList<Adsnetwork> responseAds,TextView setreward1,TextView setreward2,TextView setreward3) {

		// The three buttons go to ChartBoost first, because its setDisplayhas* methods set
		// backgrounds on them.
		ActivityRewardCenter.chartBoost.setDisplaylChartBoost(buttonreward1,buttonreward2,buttonreward3);
		for (int i = 0; i < responseAds.size(); i++) {
			adsnetwork = responseAds.get(i);
			switch (i) {
			case 0:

				if(adsnetwork.getAds_type_idx().equalsIgnoreCase("4")){
					onClickAds = adsnetwork.getAds_idx();
					if(adsnetwork.getQouta().equalsIgnoreCase("0")){
						buttonreward1.setEnabled(false);
						setBackgroundReward(R.drawable.ad_gray, buttonreward1);
					}
					else{
						setreward1.setText(adsnetwork.getReward_value());
						ActivityRewardCenter.chartBoost.setDisplayhasInterstitial();
						
					 }
				}
				break;
			case 1:
				if(adsnetwork.getAds_type_idx().equalsIgnoreCase("1")){
					onClickVideo = adsnetwork.getAds_idx();
					if(adsnetwork.getQouta().equalsIgnoreCase("0")){
						buttonreward2.setEnabled(false);
						setBackgroundReward(R.drawable.vdo_gray, buttonreward2);
					}
					else{
						setreward2.setText(adsnetwork.getReward_value());
						ActivityRewardCenter.chartBoost.setDisplayhasRewardedVideo();
						
					}
				}
				break;
			case 2:
				if(adsnetwork.getAds_type_idx().equalsIgnoreCase("3")){
					onClickInstall = adsnetwork.getAds_idx();
					if(adsnetwork.getQouta().equalsIgnoreCase("0")){
						buttonreward3.setEnabled(false);
						setBackgroundReward(R.drawable.install_gray, buttonreward3);
					}
					else{
						
						setreward3.setText(adsnetwork.getReward_value());
						ActivityRewardCenter.chartBoost.setDisplayhasMoreApps();
					}
				}
				break;
			// A fourth or later row disables and grays all three buttons, even ones the earlier
			// rows enabled; a list of four rows therefore always ends with every button gray.
			default:
				buttonreward1.setEnabled(false);
				buttonreward2.setEnabled(false);
				buttonreward3.setEnabled(false);


				setBackgroundReward(R.drawable.ad_gray, buttonreward1);
				setBackgroundReward(R.drawable.vdo_gray, buttonreward2);
				setBackgroundReward(R.drawable.install_gray, buttonreward3);
				break;
				
			}
			
		}
		// This runs after the loop even for an empty list, so the progress bar is hidden once any
		// list reply arrives.
		ActivityRewardCenter.progressBar.setVisibility(View.GONE);
	}
	@SuppressWarnings("deprecation")
	private void setBackgroundReward(int image, Button bgtxtReward) {
		// setBackground is not available below Jelly Bean, so the older setBackgroundDrawable is
		// used there.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			bgtxtReward.setBackgroundDrawable(mContext.getResources().getDrawable(image));
		}else {
			bgtxtReward.setBackground(mContext.getResources().getDrawable(image));
		}
		
		
	}

	
	

}
