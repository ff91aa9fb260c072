/*
 * Plays a video that is packaged as an app resource full screen, with a skip button in the
 * top-right corner. The resource id comes from the launching Intent's id extra. The activity
 * finishes when playback completes or when the skip button is touched, pauses and restarts
 * playback with the activity lifecycle, and ignores the back key. MyVideoView sizes itself to the
 * whole display.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.VideoView;

import com.drabevex.HappyHappyBread.R;

public class VideoPanel extends Activity {
	MyVideoView video;
	FrameLayout layout = null;
		
	public ImageButton skip = null;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
								
		
		Intent i = getIntent();
		
		layout = new FrameLayout(this);

		// The frame and the video share these params, FILL_PARENT wide and WRAP_CONTENT high,
		// though MyVideoView's onMeasure replaces the size the video gets.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	
		
		layout.setBackgroundColor(Color.BLACK);
		layout.setLayoutParams(params);
		
		video = new MyVideoView(this);
		video.setLayoutParams(params);

		layout.addView(video);
		
		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
		        public void onCompletion(MediaPlayer mp) {
		        	
		        	Log.d("----video---","----\ufffd\ufffd\u01ae\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd ----");
		        	finish();
		        	
		        }
		});
		

		String packagename = getApplication().getPackageName(); 
		// A missing id extra yields 0, so the URI then ends in "/0".
		video.setVideoURI(Uri.parse("android.resource://"+packagename+"/" + i.getIntExtra("id",0)));
		
		video.start();
		
		
		
		
		skip = new ImageButton(this);
		
		BitmapFactory.decodeResource(getResources(), R.drawable.skip_txt);
		skip.setBackgroundResource(R.drawable.skip_txt);
						
		DisplayMetrics metrics = new DisplayMetrics();
        
  		getWindowManager().getDefaultDisplay().getMetrics(metrics);
        
  		int ResX = metrics.widthPixels;
  		int ResY = metrics.heightPixels;        


  		// Example: on a 1280x720 display the button is 211x50 pixels with a 12-pixel top and right
  		// margin (1% of the width), each value truncated by the int casts.
  		float sizeX = (float) (ResX * 0.165);
  		float sizeY = (float) (ResY * 0.07);
  		
  		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int)sizeX,(int)sizeY);
  		float marginSizePos = (float) (ResX * 0.01);
  		lp.setMargins(0, (int)marginSizePos, (int)marginSizePos, 0);
  		
  		lp.gravity = Gravity.TOP | Gravity.RIGHT;
  		
  		layout.addView(skip, lp);
  	
  		
  
		setContentView(layout);
		
		// The listener acts on the first touch event, so the activity closes as soon as a finger
		// lands; the button is removed and nulled first, and the null check skips that step for
		// any later events.
		skip.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				if(skip != null && layout != null){
					layout.removeView(skip);
					skip = null;
				}
				 finish();
				return false;
			}
			});
	
	}
	
	
	protected void onResume(){
		super.onResume();
		// onResume also runs right after onCreate, so start is called here on first launch as
		// well.
		video.start();
	}
	
	
	protected void onPause(){
		super.onPause();
		video.pause();
	}
	
	// The back key is consumed so the video cannot be left that way.
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean result = true;
		switch (keyCode){
			
			case KeyEvent.KEYCODE_BACK:
				

				break;
				
			default:
				result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	private class MyVideoView extends VideoView{
		
		public MyVideoView(Context context){
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			int deviceWidth;
			int deviceHeight;
		
			deviceWidth = displayMetrics.widthPixels;
			deviceHeight = displayMetrics.heightPixels;

			// The measure specs are ignored and the view always takes the full display size in
			// pixels, bypassing VideoView's own sizing.
			setMeasuredDimension(deviceWidth, deviceHeight);
		}
	}
}
