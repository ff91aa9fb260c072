/*
 * A compound view that inflates its layout, makes its one button open ActivityRewardCenter, and on
 * construction asks ApiFunction for the device's IP address; the inner CallBack parses the reply
 * and stores it in the shared TDPGlobal.USER_IP.
 */
package com.drabevex.reward;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.drabevex.api.ApiFunction;
import com.drabevex.callbackGG.OnConnectAPIListener;
import com.drabevex.tdpsdk.R;
import com.drabevex.variable.TDPGlobal;

import org.json.JSONException;
import org.json.JSONObject;

public class MainSDK extends LinearLayout implements View.OnClickListener  {

	private Button rewardCenterButton;
	private String TAG = "<----------MainSDK---------->";
	private Context mContext;

	public MainSDK(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		final LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.activity_main_sdk, this);
		widget();
		listener();
		
		// The IP request starts as soon as the view is built and nothing here waits for it, so
		// TDPGlobal.USER_IP is set only once onSuccess runs.
		new ApiFunction(new CallBack(), mContext).getIPAddress();
		
		
		
	}


	private void widget(){
		rewardCenterButton = (Button) findViewById(R.id.button_s);
		
	}
	private void listener(){
		rewardCenterButton.setOnClickListener(this);
	}
	
	private void startRewardCenter(){
		mContext.startActivity(new Intent(mContext,ActivityRewardCenter.class));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.button_s) {
			startRewardCenter();
		}
		
	}


	
	private class CallBack implements OnConnectAPIListener{

		@Override
		public void onSuccess(int requestCode,String response) {

				TDPGlobal.USER_IP = getUserIP(response);
			
			
		}

		/**
		 * A failed request leaves TDPGlobal.USER_IP at whatever value it already had.
		 */
		@Override
		public void onFail(int requestCode,String msgError) {

		}
		
	}
	/**
	 * Reads the "IP" field of a JSON object reply; getString throws when the key is missing or the
	 * text is not JSON, so a reply of "{}" logs the exception and returns null.
	 */
	protected String getUserIP(String response) {
		String ip =null ;
		try {
			JSONObject json = new JSONObject(response);
			ip = json.getString("IP");
		} catch (JSONException e) {
			Log.d(TAG, e.toString());
		}
		
		return ip;
	}
}
