/*
 * Polls network connectivity on a background thread and shows a toast on the UI thread whenever
 * the state changes between connected and not connected. startCheck sets the shared check flag and
 * starts a thread that sleeps two seconds and then posts showConnectionChange through handler,
 * repeating while the flag stays set. showConnectionChange asks ChkConnection about the active
 * network and uses checkFirst and checkFirstV so each message appears once per change rather than
 * on every poll.
 */
package com.drabevex.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.widget.Toast;

public class CheckConnectNetWork {

	
	ConnectivityManager conMgr = null;
	Context mContext;
	boolean checknetWork;
	boolean checkFirst = false;
	boolean checkFirstV = false;
	/**
	 * Created with the object, so the Handler binds to the constructing thread's Looper; build the
	 * instance on the UI thread for the posted toasts to run there.
	 */
	private Handler handler = new Handler();
	/**
	 * Static, so one flag governs the polling threads of every instance; volatile lets the loop
	 * see a change made on another thread.
	 */
	public static volatile boolean check;
	Runnable runnable;
	public CheckConnectNetWork(Context mContext) {
	this.mContext=mContext;
		conMgr = (android.net.ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);

	}
	
public void startCheck(){
	check = true;
	CheckNetWork();
	
}
/**
 * Clearing the flag ends a running loop after its current sleep; the thread started here finds the
 * flag false and exits without posting.
 */
public void endCheck(){
	check = false;
	CheckNetWork();
}
	// True only when there is an active network that is connected and available.
	public  boolean ChkConnection(NetworkInfo activeNetwork) {
		
 
		boolean isConnected = true; // Initial Value
 		if (activeNetwork == null ) {
					isConnected = false; 
					if(!checkFirst){
						checkFirst = false;
					}		
		} else {
			if(!checkFirstV){
				checkFirstV = false;
			}
			if (!activeNetwork.isConnected() ) {
				isConnected = false; 
				if(!checkFirst){
					checkFirst = false;
				}
				
			} else {
				if(!checkFirstV){
					checkFirstV = false;
				}
				if(!activeNetwork.isAvailable()){
					isConnected = false; 
					if(!checkFirst){
						checkFirst = false;
					}
					
				}else{
					if(!checkFirstV){
						checkFirstV = false;
					}
					isConnected  = true;
					if(!checkFirstV){
						checkFirstV = false;
					}
						
				}
			}
			 
		}
	
		return isConnected;


	}
	
	// Polls the connection state every two seconds on the UI thread while check is set.
	private void CheckNetWork() {
		

		runnable = new Runnable() {
			@Override
			public void run() {
				while (check) {
					
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					handler.post(new Runnable() {
						public void run() {
							showConnectionChange();
						}
							});
					
					
				
				}
			

			
			}
		};
		new Thread(runnable).start();
			
	}
	private void showConnectionChange(){
		boolean chkNT = ChkConnection(conMgr.getActiveNetworkInfo());
		
		// Example: polls that read online, online, then offline give one Connected toast and then
		// one No internet toast, because each branch sets its own flag and clears the other's.
		if(chkNT){
				if(checkFirstV != true){
				Toast.makeText(mContext, "Connected to the internet.", Toast.LENGTH_SHORT).show();
				checkFirstV = true;
				checkFirst = false;
			}
		}else{
			
			if(checkFirst != true){
				Toast.makeText(mContext, "No internet connection, please check your network.", Toast.LENGTH_SHORT).show();
				checkFirst = true;
				checkFirstV = false;
			}
		}
		
	}
	
	
	
	
}
