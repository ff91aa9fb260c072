/*
 * Receives push messages through the GCM base service and decides how to show each one. onMessage
 * reads which package owns the top task. If this app is in front with no push dialog open, it only
 * logs; otherwise it stores the "message" extra in strGcmMsg and calls GET_GCM. GET_GCM shows a
 * toast when the screen is on or the keyguard is up, and starts GCMPushDialogActivity when the
 * screen is off, the keyguard is not locked and no dialog exists; it then posts a notification on
 * every path. strGcmMsg is shared state and must be set before GET_GCM runs, because showToast and
 * setNotification both read it.
 */
package com.drabevex.HappyHappyBread;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {
    /**
     * Compared with the top task's package to tell whether the app is in front, and also used to
     * fetch the app's launch intent.
     */
    String HHBreadPkgName = "com.drabevex.HappyHappyBread";
    /**
     * Text of the latest push; each message overwrites it, so it only holds the push being
     * handled.
     */
    String strGcmMsg;
    
    public GCMIntentService() {
        // Passes the project id as the sender id the GCM base class registers with.
        super(HHBread.PROJECT_ID); 
    }
 
    @Override
    protected void onRegistered(Context context, String registrationId) { 
        // The registration id is only logged here; JNIHspMgr.getGCMRegistrationId reads it back
        // through GCMRegistrar.
        Log.i("HHBREAD", "push test:" + registrationId); 
    }
 
    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.i("HHBREAD" , "push test ID:" + registrationId);
        
    }
                 
    @Override
    protected void onMessage(Context context, Intent intent) {
    	final ActivityManager am = (ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        final String mRunningActivity=am.getRunningTasks(1).get(0).topActivity.getPackageName(); 
        Log.i("HHBREAD","push test on message-----------------------------------------------");
        Log.i("HHBREAD","push test  top pkg" + mRunningActivity + ",HHBreadpkgName" + HHBreadPkgName);
    	// Example: with the app in front and sInstance null, the push is only logged. With the app
    	// in front while a dialog exists, it goes to the else branch, where GET_GCM skips the
    	// toast and dialog and just posts a notification.
    	if(HHBreadPkgName.equals(mRunningActivity) && GCMPushDialogActivity.sInstance == null){
    		Log.i("HHBREAD" , "push test Fashioncity_APP RUN: TRUE");
    	}
    	else{
    		Log.i("HHBREAD","push test Fashioncity_APP RUN: FALSE");
            if(strGcmMsg!=null){
                strGcmMsg=null;
            }
  
    		strGcmMsg = intent.getExtras().getString("message");
    		Log.i("HHBREAD","push test message :" + strGcmMsg);
            GET_GCM(context,intent);
    	}
    }
    
    public void GET_GCM(Context context,Intent intent)
    {
    	// Called for its log output only; the returned name is dropped.
    	findLauncherPackageName();
    	final ActivityManager am = (ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // The top package is read again here rather than passed in from onMessage.
        final String mRunningActivity=am.getRunningTasks(1).get(0).topActivity.getPackageName();
        
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        
        if(!HHBreadPkgName.equals(mRunningActivity)){
            // A toast is chosen whenever the screen is on or the keyguard is up; the dialog is
            // kept for a screen that is off without a locked keyguard.
            if(pm.isScreenOn()||km.inKeyguardRestrictedInputMode()){
                showToast();
            }else{
                // When a dialog already exists (sInstance set), no new one is started and only the
                // notification below follows.
                if(GCMPushDialogActivity.sInstance == null){
                    showDialog(context,intent);
                }
            }   
        }
    	
        // Runs on every path through GET_GCM, so each push that gets here leaves a notification
        // even when a toast or dialog was also shown.
        setNotification();
    }
    
    private void setNotification()
    {
    	NotificationManager notificationManager = (NotificationManager) GCMIntentService.this.getSystemService(Context.NOTIFICATION_SERVICE);
    	Notification notification = new Notification(R.drawable.icon_new, strGcmMsg, System.currentTimeMillis());
		
    	notification.flags |= Notification.FLAG_AUTO_CANCEL;	//누르면 알림 사라짐
	    // Pattern means no delay, then 200 ms of vibration.
	    notification.vibrate = new long[] {0, 200};
	    final PackageManager pm = getBaseContext().getPackageManager();
	    Intent ltIntent;		    
	    ltIntent = pm.getLaunchIntentForPackage(HHBreadPkgName);
	    
	    // Tapping the notification fires the app's own launch intent, opening its launcher
	    // activity.
	    PendingIntent intent = PendingIntent.getActivity(GCMIntentService.this, 0, ltIntent, 0);
	    final String notiTitle = getResources().getString(R.string.app_name);
	    notification.setLatestEventInfo(GCMIntentService.this,notiTitle, strGcmMsg, intent);
		notification.number = 0;
		// NOTIFY_ID_LAST is used and then incremented, so each push gets a fresh id and earlier
		// notifications stay instead of being replaced; for example, id 5 is posted and the
		// counter moves to 6.
		notificationManager.notify(HHBread.NOTIFY_ID_LAST, notification);
		HHBread.NOTIFY_ID_LAST++;
    }
   
    private void showToast() 
    {
    	// The worker thread only posts message 0 with this push's text. The handler, bound to the
    	// thread that built the service, shows the toast.
    	final String text = strGcmMsg;
    	Thread thread = new Thread(
          new Runnable() 
          {
              @Override public void run( ) 
              {
                  handler.sendMessage(handler.obtainMessage(0, text));
              }
          }
         );
        thread.start();
    }
    
    private Handler    handler = new Handler()
    {
         @Override
         public void handleMessage( Message msg )
         {
         	Context context = getApplicationContext( );
         	int duration = Toast.LENGTH_LONG;
         	// The text came with the message, so a push that lands in between keeps its own.
         	Toast toast = Toast.makeText( context, (String) msg.obj, duration );
         	toast.show( );
         	Log.i("HHBREAD","push test message toast :" + msg.obj);
             
         }
    };
        
    private void showDialog(Context context,Intent intent)
    {
    	Bundle extra = intent.getExtras();
    	Context ctx = getBaseContext();
    	Intent ltIntent = new Intent(ctx, GCMPushDialogActivity.class);
    	// All push extras, "message" included, are copied so the dialog reads the same text.
    	ltIntent.putExtras(extra);
    	// NEW_TASK is required to start an activity from a service context; SINGLE_TOP with
    	// CLEAR_TOP reuses an instance already on top instead of stacking another.
    	ltIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK    
      			        | Intent.FLAG_ACTIVITY_SINGLE_TOP   
      			        | Intent.FLAG_ACTIVITY_CLEAR_TOP    
      			);   
    	ctx.startActivity( ltIntent );
    }
    
    @Override
    protected void onError(Context context, String errorId) {
        // Errors are only logged; nothing is retried here.
        Log.i("HHBREAD", "push test error :" + errorId);
    }
    
    /**
     * Logs and returns the package that resolves as the home screen; the caller ignores the result.
     */
    private String findLauncherPackageName() { 
    	final Intent intent = new Intent(Intent.ACTION_MAIN);
    	intent.addCategory(Intent.CATEGORY_HOME);
    	final ResolveInfo res = getPackageManager().resolveActivity(intent, 0);
    	Log.e("ANDRO_ASYNC", String.format("findLauncherPackageName()%s",res.activityInfo.packageName));
    	return res.activityInfo.packageName;
    }  
}
