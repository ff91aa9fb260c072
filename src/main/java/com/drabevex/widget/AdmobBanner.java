/*
 * Supplies banner pages to a ViewPager from a list of Banner objects. Each page inflates
 * admob_banner and loads the banner's image through ImageLoader, showing default_banner until it
 * arrives. A click on a banner of type App shows its AppID in a message; any other banner opens
 * its link after OpenLinkBanner appends a parameter signed with an MD5 over the global UID, the
 * device ID, APP_ID, the current time and SECRET_KEY.
 */
package com.drabevex.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drabevex.tdpsdk.R;
import com.drabevex.utility.ImageLoader;
import com.drabevex.utility.Utility;
import com.drabevex.variable.Banner;
import com.drabevex.variable.TDPGlobal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class AdmobBanner extends PagerAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<Banner> list_banner;
	private ImageLoader loader;
	public final String USN = "0";
	public final String GGAppID = "YOUR_GG_APP_ID";
	public final String HashKey = "YOUR_HASH_KEY";
	@SuppressLint("SimpleDateFormat")
	public SimpleDateFormat sdf_UnixTimeStamp = new SimpleDateFormat("yyyyMMddHHmmss");
	public String paramA = "?param=";
	public String paramB = "&param=";
	
	static String newUrl = "";

	public AdmobBanner() {

	}

	/**
	 * Use this constructor; the empty one leaves list_banner and loader null, and getCount and
	 * instantiateItem dereference both.
	 */
	public AdmobBanner(Context context, List<Banner> list) {
		mContext = context;
		list_banner = list;

		loader = new ImageLoader(mContext);
	}
	

	@Override
	public int getCount() {

		return list_banner.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		// instantiateItem returns the page view itself as its key, so an identity comparison is
		// enough.
		return view == (View) object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {

		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the ViewPager drop and rebuild every page on
		// notifyDataSetChanged, so changes to the list always show.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		final Banner banner = list_banner.get(position);

		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.admob_banner, container, false);

		ImageView image = (ImageView) layout.findViewById(R.id.banner_picture);

		loader.DisplayImage(banner.getImage(), R.drawable.default_banner, image);

		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The type check ignores case, so "app" or "APP" also match; every other type goes
				// to the link.
				if (banner.getBannerType().equalsIgnoreCase("App")) {
					Utility.ShowMsg(mContext, "AppID : " + banner.getAppID());
				} else {
					OpenLinkBanner(banner.getLink());
				}

			}
		});
		((ViewPager) container).addView(layout);

		return layout;
	}
	
	// Appends a signed "UID|deviceID|appID|timestamp|hash" parameter to the link and opens it.
	public String OpenLinkBanner(String URL){
		String newURL ="";
		try {
			
		if(URL == null || URL.isEmpty()){
				
			}else{
				final String getDeviceID = Utility.getDeviceID(mContext);
				final String UnixTimeStamp = sdf_UnixTimeStamp.format(new Date());
				// The secret key enters only the MD5 input; u carries the hash in its last slot
				// instead of the key.
				final String getHashKey = Utility.md5(TDPGlobal.UID+"|"+getDeviceID+"|"+TDPGlobal.APP_ID+"|"+UnixTimeStamp+"|"+TDPGlobal.SECRET_KEY);
				final String u = TDPGlobal.UID+"|"+getDeviceID+"|"+TDPGlobal.APP_ID+"|"+UnixTimeStamp+"|"+getHashKey;
				
				int checkParam = URL.indexOf("?");
				// Example: "a/b" has no '?' and gets "?param=" plus u, while "a/b?x=1" gets
				// "&param=" plus u; a '?' at index 0 counts as absent.
				if(checkParam > 0){
					newURL = URL + paramB + u;
				}else{
					newURL = URL + paramA + u;
				}
				
				Log.e("ListPageBaneer11", "URL Campaign : "+newURL);
				Intent openURL = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(newURL));
				mContext.startActivity(openURL);
			}
		} catch (Exception e) {
			Log.e("ListPageBaneer11", e+"");
		}
		return newURL;
	}
	public void getUnixTime(String response){
		
	}
}
