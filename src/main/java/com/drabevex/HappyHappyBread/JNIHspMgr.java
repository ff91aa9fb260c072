/*
 * Connects the game's native code with the HHBread activity. The native JNI_ methods pass data
 * into the native library, and the static methods do Android work: device and version queries,
 * keyboard and nickname screens, store and coin payments, ad offer walls, media refresh and
 * expansion downloads. Every static method except getModel, getAndroidVersion, getKakaoPartyId,
 * getFree_InternalMemory and AdbCheckStep goes through the singleton's _activity, so
 * sharedJNIHspMgr must have run first. UI work is posted with runOnUiThread and the method returns
 * true before that work runs; methods without runOnUiThread run on the caller's thread.
 */
package com.drabevex.HappyHappyBread;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.igaworks.adbrixtracersdk.interfaces.ADBrixManager;
import com.igaworks.adpopcorn.interfaces.AdPOPcornLauncher;
import com.drabevex.HappyHappyBread.kakao.common.C;
import com.tnkfactory.ad.TnkSession;

import java.io.File;
import java.util.UUID;

public class JNIHspMgr {

	//java_cpp연결 
	/* 게임시작*/
	public native void JNI_init();	
	/**
	 * Methods marked native take their bodies from a native library that must be loaded before the
	 * first call, or Java throws UnsatisfiedLinkError.
	 */
	public native int JNI_getTextFieldLength();	
	
	public native void JNI_completeReqTransID();
	
	/* 포인트 적립 */
	public native boolean JNI_retTnkReward(long point, String unit);
	
	/* --------------------------------------- 사진 저장 후 파일  돌려줌 */
	public native void  JNI_retSavePhoto(String filePath);
	
	/* --------------------------------------- 카카오톡 닉네임 얻어오기 */
	public native void JNI_retNickName(String nickName);
	public native void JNI_searchNickName(String nickName);	
	public native void JNI_setNicknameWithCheck(String nickName);		
	
	/* --------------------------------------- 일기장 */
	public native void JNI_retMyDiaryMent(String text);	
	
	/* --------------------------------------- 쿠폰번호 */
	public native void JNI_retCouponNum(String text);	
		
	/* --------------------------------------- 추천인닉네임  */	
	public native void JNI_retSendRecommender(String text);	
	
	/* --------------------------------------- 방명록  */		
	public native void JNI_retGuestBookMessage(String text);
		
	/* --------------------------------------- 영상 */	
	public native void JNI_movieEnd();
	
	/* --------------------------------------- Google Play store */
    public native void JNI_purchaseResult(int response,String productId,String developerPayload, String purchaseState, String purchaseTime, String orderId);
	
	public native void JNI_refreshUI();  
	
	//GGCoin Balance
    public native void JNI_showGGCoinBalance(String balance, String coinName);
    
	public native void JNI_replaceMenuScene();	
	
	public native void JNI_replaceUnzipApkScene(String path, boolean initCall);
	
	public native void JNI_xApkStateBranchProc(int state);
	public native void JNI_xApkSceneUiRefresh(int percent);		   
    

    
	private static String _JNIHspMgr_TAG = "HHBREAD_ JNIHspMgr";
    
    //for singleton
   	private static JNIHspMgr 	_mySingleton = null;
   	
   	/**
   	 * Guards JNIinit so JNI_init runs once per instance.
   	 */
   	private boolean 		_init = false;
   	/**
   	 * Taken from HHBread.getActivity() when the singleton is built and never updated afterwards.
   	 */
   	private HHBread		    _activity = null;
	/**
	 * Holds the scanner from the latest refreshMediaStorage call on Android 4.4 and later; each
	 * call replaces it.
	 */
	private SingleMediaScanner _singleMediaScanner = null;
	
	//for kakaoplink
	private long				_kakaoInviter = 0;
	
	/**
	 * Creates the single instance on the first call; later calls return the same one.
	 */
	public static JNIHspMgr sharedJNIHspMgr()
	{
		if( _mySingleton == null ){
			_mySingleton = new JNIHspMgr();
		}
		
		return _mySingleton;
	}
	
	private JNIHspMgr(){
		_activity = HHBread.getActivity();
	}
	
	public void JNIinit()
	{
		if( !_init )
		{
			JNI_init();
			_init = true;
		}
	}
	
	public static String getModel(){
        return Build.MODEL;
    }
    
	public static  String getDeviceID()
	{
		String uid = null;
	    
	    // Requires the singleton to exist; telephony values are read through the activity's
	    // context.
	    final TelephonyManager tm = (TelephonyManager) _mySingleton._activity.getSystemService(Context.TELEPHONY_SERVICE);
	    String tmDevice, tmSerial, androidId;
	    // Prefixing "" turns a null result into the text "null", so hashCode is never called on
	    // null.
	    tmDevice = "" + tm.getDeviceId();
	    tmSerial = "" + tm.getSimSerialNumber();
	    androidId = "" + android.provider.Settings.Secure.getString(_mySingleton._activity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
	    
	    // The most significant half is androidId's hash, sign-extended from int. The least
	    // significant half puts the device-id hash in the top 32 bits and the SIM serial hash in
	    // the bottom 32. The 0xffffffffL mask stops a negative serial hash from sign-extending: a
	    // hash of -1 would otherwise become all ones and cover the device-id bits. The same three
	    // inputs always give the same UUID.
	    UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
	    uid = deviceUuid.toString();
	    
	    return uid;
	}
	
	public static  String getGCMRegistrationId()
	{
		return GCMRegistrar.getRegistrationId(_mySingleton._activity);
	}
	
	public static String getAndroidVersion(){
		return Build.VERSION.RELEASE;
	}
	
	public static String getKakaoPartyId(){
		return C.CLIENT_ID;
	}
	
	public static  String getClientVersion(){
		
		String version = null;
		
		try {
			// Looks up this app's own package.
			PackageInfo i = _mySingleton._activity.getPackageManager().getPackageInfo(_mySingleton._activity.getPackageName(), 0 );
			
			version = i.versionName;
		} catch(PackageManager.NameNotFoundException e ) { }
		
		// version stays null if the lookup throws NameNotFoundException, and that null is
		// returned.
		Log.d(_JNIHspMgr_TAG, "version-----[" + version);
		return version;
	}
	
	public static boolean refreshMediaStorage()
	{
		// Broadcasts a media-mounted event for the external storage root so media scanning picks
		// up newly saved files. From Android 4.4 only the system may send it, so the root goes to
		// the media scanner instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			_mySingleton._singleMediaScanner = new SingleMediaScanner(_mySingleton._activity, Environment.getExternalStorageDirectory());
		else
			_mySingleton._activity.sendBroadcast( new Intent( Intent.ACTION_MEDIA_MOUNTED, Uri.parse( "file://" + Environment.getExternalStorageDirectory()) ) );
		// Returns true on both paths; it does not report whether scanning finished.
		return true;
	}
	
	public static boolean showAgreeMent()
	{
		_mySingleton._activity.runOnUiThread( new Runnable( ){
			 @Override
	            public void run( ) {
				 _mySingleton._activity.showAgreeMent( );
	            }
			 });
		
		return true;
	}
	
	public static boolean HideAgreeMent()
	{
		_mySingleton._activity.runOnUiThread( new Runnable( ){
			 @Override
	            public void run( ) {
				 _mySingleton._activity.HideAgreeMent( );
	            }
			 });
		
		return true;
	}
	
	public static boolean openUrl(String url)
	{
		// Runs on the caller's thread; whatever app handles ACTION_VIEW for the URL opens it.
		Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(url)); 
		_mySingleton._activity.startActivity(i);
		return true;
	}
	public static boolean showPopupMovieJNI(final String filename) {
		_mySingleton._activity.runOnUiThread( new Runnable( ){
			 @Override
	            public void run( ) {
				 _mySingleton._activity.showPopupMovie(filename);
	            }
			 });
		return true;
	}
	public static boolean stopPopupMovieJNI() {
		_mySingleton._activity.runOnUiThread( new Runnable( ){
			 @Override
	            public void run( ) { 
				 _mySingleton._activity.stopPopupMovie(); 
	            }
			 });
		return true;
	}
	
	
	public static int GetTextFieldLength()
	{
		// Called directly on the caller's thread, returning the activity's value synchronously,
		// unlike the posted UI calls.
		return _mySingleton._activity.GetTextFieldLength();
	}
	
	public static boolean kakaoSetNickName()
	{
		_mySingleton._activity.runOnUiThread( new Runnable( ) {
			 @Override
	            public void run( ) {
				 _mySingleton._activity.kakaoSetNickName(); 
	            }
			 });
		return true;
	}
	
	public static boolean SendSearchNickname()
	{
		_mySingleton._activity.runOnUiThread( new Runnable( ) {
			 @Override
	            public void run( ) {
				 _mySingleton._activity.SendSearchNickname(); 
	            }
			 });
		return true;
	}

	public static boolean SetNicknameWithCheck()
	{
		_mySingleton._activity.runOnUiThread( new Runnable( ) {
			 @Override
	            public void run( ) {
				 _mySingleton._activity.SetNicknameWithCheck(); 
	            }
			 });
		return true;
	}
	
	
	public static boolean OpenKeyBoardNickName()
	{		
		_mySingleton._activity.runOnUiThread( new Runnable( ) {
			 @Override
	            public void run( ) {
				 // Each keyboard opener passes its own mode number to OpenKeyBoardTextBox: 1 here,
				 // then 2 for finding friends, 3 for the diary, 4 coupon, 5 recommender, 6 guest
				 // book. Only the diary call passes text; the others pass null.
				 _mySingleton._activity.OpenKeyBoardTextBox(1, null); 
	            }
			 });
		return true;
	}
	
	public static boolean OpenKeyBoardFindFriend()
	{		
		_mySingleton._activity.runOnUiThread( new Runnable( ) {
			 @Override
	            public void run( ) {
				 _mySingleton._activity.OpenKeyBoardTextBox(2, null); 
	            }
			 });
		return true;
	}
	
	/**
	 * IntorSay is final so the posted Runnable can capture it.
	 */
	public static boolean OpenKeyBoardMyDiary(final String IntorSay)
	{				
		_mySingleton._activity.runOnUiThread( new Runnable( ) {
			 @Override
	            public void run( ) {
				 _mySingleton._activity.OpenKeyBoardTextBox(3,  IntorSay); 
	            }
			 });
		return true;
	}
	
	public static boolean OpenKeyBoardCoupon()
	{		
		_mySingleton._activity.runOnUiThread( new Runnable( ) {
			 @Override
	            public void run( ) {
				 _mySingleton._activity.OpenKeyBoardTextBox(4, null); 
	            }
			 });
		return true;
	}
	
	public static boolean SendCouponNumJNI()
	{
		_mySingleton._activity.runOnUiThread( new Runnable( ) {
			 @Override
	            public void run( ) {
				 _mySingleton._activity.SendCouponNum(); 
	            }
			 });
		return true;
	}
	
	public static boolean OpenKeyBoardRecommender()
	{
		_mySingleton._activity.runOnUiThread( new Runnable( ) {
			 @Override
	            public void run( ) {
				 _mySingleton._activity.OpenKeyBoardTextBox(5, null); 
	            }
			 });
		return true;
	}
	
	public static boolean SendRecommenderJNI()
	{
		_mySingleton._activity.runOnUiThread( new Runnable( ) {
			 @Override
	            public void run( ) {
				 _mySingleton._activity.SendRecommender(); 
	            }
			 });
		return true;
	}
	
	public static boolean OpenKeyBoardGuestBook()
	{
		_mySingleton._activity.runOnUiThread( new Runnable( ) {
			 @Override
	            public void run( ) {
				 _mySingleton._activity.OpenKeyBoardTextBox(6, null); 
	            }
			 });
		return true;
	}
	
	public static boolean SendGuestBookMessage()
	{
		_mySingleton._activity.runOnUiThread( new Runnable( ) {
			 @Override
	            public void run( ) {
				 _mySingleton._activity.SendGuestBook(); 
	            }
			 });
		return true;
	}
	
	
	public static boolean CloseKeyBoard()
	{
		_mySingleton._activity.runOnUiThread( new Runnable( ) {
			 @Override
	            public void run( ) {
				 _mySingleton._activity.CloseKeyBoard(); 
	            }
			 });
		return true;
	}
	
	
	public static boolean buyCashItemInGoogleStore(String itemId, String paylodekey){
		
		Log.d("cocos2d-x debug", "buyCashItemInGoogleStore:" + itemId + "::" + paylodekey);
		// Not posted to the UI thread; purchaseItem runs on the caller's thread with "item" as its
		// first argument.
		_mySingleton._activity.purchaseItem("item", itemId, paylodekey);
		
		return true;
	}
	
	public static boolean OpenPhotoAlbumJNI()
	{		
		_mySingleton._activity.runOnUiThread( new Runnable( ){
			 @Override
	            public void run( ) {
				 _mySingleton._activity.OpenPhotoAlbum(); 
	            }
			 });
		return true;
	}
	    
	
	public static long getFree_InternalMemory() 
	{
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Both factors are long, so the product does not overflow int.
		long internalFree = availableBlocks * blockSize;
		// Two divisions by 1024 turn bytes into MiB, truncating: 1,000,000 free blocks of 4096
		// bytes are 4,096,000,000 bytes, which gives 3906.
		internalFree = internalFree / 1024 /1024;
		return internalFree;
	}
	
	public static boolean tnkRewardReplayJNI()
	{
		// Called directly on the caller's thread.
		_mySingleton._activity.tnkRewardReplay();
		
		return true;
	}
	
	
	public static boolean linkTnk() 
	{
		// Called directly on the caller's thread, without runOnUiThread.
		TnkSession.showAdList(_mySingleton._activity, "");
		return true;
	}
	
	public static boolean linkAdPOPcornLauncher(final String user_id)
	{
	  
		_mySingleton._activity.runOnUiThread( new Runnable( ){
			 @Override
	            public void run( ) {
				 // The user id is set before the offer wall opens; both run in that order inside
				 // one UI-thread task.
				 AdPOPcornLauncher.setUsn(_mySingleton._activity,user_id);  
			     AdPOPcornLauncher.openOfferWall(_mySingleton._activity);
	            }
			 });
	        return true;

	}
	
	public static void AdbCheckStep(int _step)
	{
		Log.d(_JNIHspMgr_TAG, "AdbCheckStep---사용안함.-131128-[" + _step);
		
		// Only steps 2 to 9 send an event; any other value, including 1, is logged and ignored.
		switch( _step){
			case 2:
				ADBrixManager.firstTimeExperience("CharacterCreationSave");
				break;
			case 3:
				ADBrixManager.firstTimeExperience("IntroMoveComplete");
				break;
			case 4:
				ADBrixManager.firstTimeExperience("TutorialStepOneComplete");
				break;
			case 5:
				ADBrixManager.firstTimeExperience("TutorialStepTwoComplete");
				break;
			case 6:
				ADBrixManager.firstTimeExperience("TutorialStepThreeComplete");
				break;
			case 7:
				ADBrixManager.firstTimeExperience("TutorialStepFourComplete");
				break;
			case 8:
				ADBrixManager.firstTimeExperience("TutorialStepFiveComplete");
				break;
			case 9:
				ADBrixManager.firstTimeExperience("TutorialStepSixComplete");
				break;
		}
	}
	
	public static boolean billingGGCoin(String item_name, String charge_amt, String item_code, String socialId, String gameCode, String forServerParam) {
		// billingGGCoin, GGCoinLogin, PostRequestGGCoinPayment and GGCoinRefill all call the
		// activity directly on the caller's thread and return true without any result.
		_mySingleton._activity.billingGGCoin(item_name, charge_amt, item_code, socialId, gameCode, forServerParam);
		return true;
	}
	
	public static boolean GGCoinLogin() 
	{
		_mySingleton._activity.GGCoinLogin();
		return true;
	}
	
	public static boolean PostRequestGGCoinPayment()
	{
		_mySingleton._activity.PostRequestGGCoinPayment();
		return true;
	}
	
	public static boolean GGCoinRefill()
	{
		_mySingleton._activity.GGCoinRefill();
		return true;
	}
	
	public static boolean closeApplication()
	{
		_mySingleton._activity.runOnUiThread( new Runnable( ) {
			 @Override
	            public void run( ) {
				 _mySingleton._activity.closeApplication();
	            }
			 });
		
		return true;
	}
	
	public static boolean xApkDownActivityStart()
	{
		_mySingleton._activity.runOnUiThread( new Runnable( ) {
			 @Override
	            public void run( ) {
				 _mySingleton._activity.xApkDownActivityStart();
	            }
			 });
		
		return true;
	}
	
	public static boolean xApkDownControl(final int type)
	{
		_mySingleton._activity.runOnUiThread( new Runnable( ) {
			 @Override
	            public void run( ) {
				 // type is final so the posted Runnable can capture it; it is passed through
				 // unchanged.
				 _mySingleton._activity.xApkDownControl(type);
	            }
			 });
		
		return true;
	}

}
