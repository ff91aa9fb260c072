/*
 * Shows one push message as a non-cancelable alert with Go and See Later buttons, waking the
 * screen and lifting the keyguard while it is alive. onCreate publishes the instance in sInstance,
 * disables the keyguard and acquires a bright wake lock. The pause, stop and destroy callbacks
 * release the lock, and onDestroy restores the keyguard and clears sInstance. GCMIntentService
 * checks sInstance to decide whether to open another dialog.
 */
package com.drabevex.HappyHappyBread;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

public class GCMPushDialogActivity extends Activity {
	
	/**
	 * Non-null from onCreate until onDestroy; read by GCMIntentService.
	 */
	public static GCMPushDialogActivity sInstance = null;
	/**
	 * Stays empty when the intent carries no extras.
	 */
	String message = "";
	/**
	 * Released by whichever of onPause, onStop or onDestroy runs first; setting it to null makes
	 * the later callbacks skip it, so the lock is released once.
	 */
	private PowerManager.WakeLock wakeLock;
	private KeyguardManager.KeyguardLock keyguardLock;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	sInstance = this;
    	
    	KeyguardManager  km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        keyguardLock = km.newKeyguardLock("MyKeyguardLock");
        keyguardLock.disableKeyguard();		
        
        PowerManager pm = (PowerManager) GCMPushDialogActivity.this.getSystemService(Context.POWER_SERVICE);
        // A bright lock with ACQUIRE_CAUSES_WAKEUP turns the screen on; ON_AFTER_RELEASE keeps it
        // lit briefly after release.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MyWakeLock");
        wakeLock.acquire();
        
        Intent mIntent = getIntent();
        // Unless the intent carries screen_off set to true, the window also asks to turn the
        // screen on.
        if ( mIntent.getBooleanExtra("screen_off", false) == false ) 
        { 
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON); // 화면 켜기 
            Log.i("HHBREAD", "push test Dialog SCREEN ON");
        } 
        
    	requestWindowFeature(Window.FEATURE_NO_TITLE);

    	Bundle extra = getIntent().getExtras();

         if (extra != null ) 
         {
        	 message = extra.getString( "message" );
         }
         
        	// Alert Dialog 생성
     	try{
     	    AlertDialog.Builder ad = new AlertDialog.Builder(this);
     	    AlertDialog alertDialog  = ad.create();
     	    
     	    alertDialog.setTitle(this.getString(R.string.app_name));
     	    // The back key cannot dismiss it; only the two buttons close it.
     	    alertDialog.setCancelable(false);
     	    
     	    alertDialog.setMessage(message);
       
     	    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"Go", new DialogInterface.OnClickListener() 
     	    {

     	            public void onClick(DialogInterface dialog, int which) 
     	            {  
     	            	Log.i("HHBREAD", "push test Dialog ACTIVITY click GO");
     	            	final PackageManager pm = getBaseContext().getPackageManager();
     	    		    Intent ltIntent;		    
     	    		   	ltIntent = pm.getLaunchIntentForPackage("com.drabevex.HappyHappyBread");
     	    		   	startActivity(ltIntent);
     	    		    // finish leads to onDestroy, which re-enables the keyguard and clears
     	    		    // sInstance.
     	    		    dialog.cancel();
     	    		    finish();
     	    		    
     	            }
     	        });
     	    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,"See Later", new DialogInterface.OnClickListener() 
     	    {

     	            public void onClick(DialogInterface dialog, int which) 
     	            {
     	            	Log.i("HHBREAD", "push test Dialog ACTIVITY click Later");
     	            	// The task goes behind the others before the activity finishes, so the
     	            	// user goes back to whatever was in front.
     	            	moveTaskToBack(true);
     	            	dialog.cancel();
     	            	finish();
     	            }
     	        });
     	    alertDialog.setIcon(R.drawable.icon_new);

     	    alertDialog.show();

         }catch(Exception e)
         {
         }
    }
    
    @Override
    protected void onPause() {
        if(wakeLock!=null)
        {
	        wakeLock.release();
	        wakeLock = null;
	        Log.i("HHBREAD", "push test Dialog wakeLock release");
	   	}
	   	super.onPause();
	}
    
    @Override
    protected void onStop() {
        if(wakeLock!=null)
        {
        	wakeLock.release();
        	wakeLock = null;
        	Log.i("HHBREAD", "push test Dialog wakeLock release");
        }
        super.onStop();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        if(wakeLock!=null){
        	wakeLock.release();
        	wakeLock = null;
        	Log.i("HHBREAD", "push test Dialog wakeLock release");
	   	}
	   	// The keyguard is back once the dialog is gone.
	   	keyguardLock.reenableKeyguard();
	   	sInstance = null;
    }
}
