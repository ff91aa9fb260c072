/*
 * Makes sure the expansion (obb) file is present and sound before the game scene is swapped in.
 * onCreate works out the expected main file from the app's version code and a fixed size, then
 * either CRC-checks a file already present or starts the downloader service and attaches a client
 * stub to it. The service calls back through onServiceConnected, onDownloadStateChanged and
 * onDownloadProgress. Each state is mapped to an XApkTaskState and sent to the native side through
 * JNIHspMgr, and progress is passed on as a percentage. Validation runs on an AsyncTask that
 * checks every zip entry's CRC. Success calls finishActivity, which hands the path to the native
 * scene once; failure reports EXC_FAILED and closes the activity.
 */
package com.ralberex.downloader;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Messenger;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.drabevex.HappyHappyBread.HHBread;
import com.drabevex.HappyHappyBread.JNIHspMgr;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/**
 * Extends HHBread so it can push progress and completion to the game scene through the inherited
 * xApkSceneUiRefresh and xApkDownActivityFinish, and implements IDownloaderClient to receive the
 * service's callbacks.
 */
public class XApkDownloaderActivity extends HHBread implements IDownloaderClient 
{
	// progress bar
	private ProgressBar mPB;
	
	// progress bar gui inits
	private TextView mStatusText;
	private TextView mProgressFraction;
	private TextView mProgressPercent;
	private TextView mAverageSpeed;
	private TextView mTimeRemaining;
	
	// gui parents
	private View mDashboard;
	private View mCellMessage;

	// Package Version Matching
	private int version = 0;
	
	// Expansion File Inits
	private XAPKFile[] xAPKS = null;
	/**
	 * Full path of the expected file under the external obb folder. It is built in
	 * expansionFilesDelivered only while storage is mounted, stays null otherwise, and is passed
	 * to the native scene by finishActivity.
	 */
	private String xApkPath = null;
	/**
	 * Result of the delivery check in onCreate, also forwarded to the native scene; when the file
	 * had to be downloaded first, finishActivity still passes false.
	 */
	private boolean xApkDelivered = false;
	/**
	 * Volatile because onDestroy writes it on the main thread while the validation loop reads it
	 * on the AsyncTask's worker thread; once it is set, the loop stops after its current chunk.
	 */
	private volatile boolean mCancelValidation;
	public XApkDownloaderActivity(){}
	
	/**
	 * Set by the first finishActivity call; it keeps the scene from being replaced twice and stops
	 * onDownloadProgress from sending updates afterwards.
	 */
	private boolean isReplacedScene = false;
	
    /**
     * Describes an expected expansion file: main or patch, its version code
     * and its size in bytes.
     */
    private static class XAPKFile
    {
        public final boolean mIsMain;
        public final int mFileVersion;
        public final long mFileSize;

        XAPKFile(boolean isMain, int fileVersion, long fileSize)
        {
            mIsMain = isMain;
            mFileVersion = fileVersion;
            mFileSize = fileSize;
        }
    }

    /**
     * Proxy to the downloader service, set once the service is connected.
     */
    private IDownloaderService mRemoteService;

    /**
     * Created only when a download is required and null otherwise, so onStart and onStop skip
     * connecting.
     */
    private IStub mDownloaderClientStub;

	private Button mWiFiSettingsButton;
	private Button mPauseButton;
	
	// States and Vars
    private int mState;
	private boolean mStatePaused;
	/**
	 * Weight of each new speed sample in the running average, so the estimate moves slowly: an
	 * average of 100 bytes/ms and a sample of 300 give 0.005*300 + 0.995*100 = 101.
	 */
	private static final float SMOOTHING_FACTOR = 0.005f;
	
    
	/**
	 * Returns null until onServiceConnected has run.
	 */
	public IDownloaderService getMRemoteService()
	{
		return mRemoteService;
	}
	
	
    /**
     * Remembers the latest downloader state.
     */
    private void setState(int newState) 
    {
        if (mState != newState) 
        {
            mState = newState;
        }
    }
    private void setButtonPausedState(boolean paused) 
    {
    }
    
	
    /**
     * Checks each expected file in turn and returns false at the first one that is missing or has
     * another size; an empty list returns true. xAPKS must be set before the call, as onCreate
     * does.
     */
    boolean expansionFilesDelivered() 
    {
        for (XAPKFile xf : xAPKS)
        {
                // The name comes from the main/patch flag and the version code, so a version code
                // left at 0 by a failed lookup looks for a file named with 0.
                String fileName = Helpers.getExpansionAPKFileName(
                		HHBread.getActivity(),
                        xf.mIsMain, xf.mFileVersion);
                
                Log.d("EXPANTION_APK", "expansionFilesDelivered() __ fileName == " + fileName);

                // The path is only rebuilt while external storage is mounted; in any other state
                // xApkPath keeps its previous value.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                {
                    File root = Environment.getExternalStorageDirectory();
                    if (root != null)
                    {
                    	// Set before the size check, so after a false return it still holds the
                    	// path of the file that failed.
                    	xApkPath = root.toString() + "/Android/obb/" + HHBread.getActivity().getPackageName() + "/" + fileName;
                    }
                }
                Log.d("EXPANTION_APK", "expansionFilesDelivered() __ xApkPath == " + xApkPath);
                
                // The size must equal mFileSize exactly; the false argument leaves a file of the
                // wrong size in place.
                if (!Helpers.doesFileExist(this, fileName, xf.mFileSize, false)){
                	
                	Log.d("EXPANTION_APK", "expansionFilesDelivered() __ return false");
                	return false;
                }
        }
        Log.d("EXPANTION_APK", "expansionFilesDelivered() __ return true");
        return true;
    }
    
	
	 /**
    * Validates the delivered expansion files by comparing the CRC of every
    * zip entry with the one stored in the zip directory, then hands the file to
    * the game when all of them match and closes the activity either way.
    */
   void validateXAPKZipFiles()
   {
	   // Runs on a worker thread so reading the whole archive does not block the UI. Progress is
	   // published back to the main thread, where onProgressUpdate reuses onDownloadProgress to
	   // move the scene's percentage.
	   AsyncTask<Object, DownloadProgressInfo, Boolean> validationTask = new AsyncTask<Object, DownloadProgressInfo, Boolean>()
	   {
		   @Override
		   protected void onPreExecute() 
		   {
			   Log.d("EXPANTION_APK", "validateXAPKZipFiles __ onPreExecute() __ verifying_download");
			   super.onPreExecute();
		   }
	 
		   @Override
		   protected Boolean doInBackground(Object... params) 
		   {
			   Log.d("EXPANTION_APK", "validateXAPKZipFiles __ doInBackground()...");
			   // Returns false as soon as any file is missing or any entry fails, so later files
			   // are not read.
			   for (XAPKFile xf : xAPKS) 
			   {
				   String fileName = Helpers.getExpansionAPKFileName(XApkDownloaderActivity.this,
						   xf.mIsMain, xf.mFileVersion);
				   if (!Helpers.doesFileExist(XApkDownloaderActivity.this, fileName,
						   xf.mFileSize, false))
					   return false;
				   // Turns the bare file name into the full storage path that ZipResourceFile
				   // opens.
				   fileName = Helpers.generateSaveFileName(XApkDownloaderActivity.this, fileName);
				   ZipResourceFile zrf;
				   // One 256 KiB buffer (262144 bytes) is reused for every chunk of every entry.
				   byte[] buf = new byte[1024 * 256];
				   try 
				   {
					   zrf = new ZipResourceFile(fileName);
					   ZipResourceFile.ZipEntryRO[] entries = zrf.getAllEntries();
					   /**
					    * First calculate the total length to be read: the uncompressed
					    * length of every entry that is checked
					    */
					   long totalUncompressedLength = 0;
					   for (ZipResourceFile.ZipEntryRO entry : entries) 
					   {
						   // Entries whose stored CRC is -1 are skipped here and in the check
						   // below, so the total counts only bytes that will actually be read.
						   if (-1 != entry.mCRC32)
							   totalUncompressedLength += entry.mUncompressedLength;
					   }
					   float averageVerifySpeed = 0;
					   long totalBytesRemaining = totalUncompressedLength;
					   long timeRemaining;
					   /**
					    * Then calculate a CRC for every file in the
					    * Zip file, comparing it to what is stored in
					    * the Zip directory. Note that for compressed
					    * Zip files we must extract the contents to do this
					    * comparison.
					    */
					   for (ZipResourceFile.ZipEntryRO entry : entries) 
					   {
						   if (-1 !=  entry.mCRC32) 
						   {
							   long length = entry.mUncompressedLength;
							   CRC32 crc = new CRC32();
							   InputStream fin = zrf.getInputStream(entry.mFileName);
							   // startTime is reset after every chunk, so each speed sample covers
							   // a single chunk.
							   long startTime = SystemClock.uptimeMillis();
							   try 
							   {
								   do 
								   {
									   // The loop ends once the entry is fully read; a zero-length
									   // entry reads nothing and is compared with the CRC of no
									   // bytes.
									   if (length <= 0) 
									   {
										   break;
									   }
									   /**
									    * Read the incoming stream
									    * an equivalent amount.
									    */
									   int seek = length > buf.length
											   ? buf.length : (int) length;
									   // Each chunk is the full buffer or the rest of the entry: a
									   // 300000-byte entry is read as 262144 and then 37856 bytes.
									   DataInputStream dis =
											   new DataInputStream(fin);
									   // readFully waits for all seek bytes and throws an
									   // EOFException, an IOException, if the stream ends early,
									   // which makes the task return false.
									   dis.readFully(buf, 0, seek);
									   crc.update(buf, 0, seek);
									   length -= seek;
									   totalBytesRemaining -= seek;
									   long currentTime =
											   SystemClock.uptimeMillis();
									   long timePassed = currentTime - startTime;
									   // Samples are in bytes per millisecond; a chunk read in
									   // under 1 ms gives no sample and no progress update.
									   if (timePassed > 0) 
									   {
										   float currentSpeedSample =
												   (float) seek / (float) timePassed;
										   // The first sample seeds the average so the estimate
										   // does not start from 0.
										   if (0 != averageVerifySpeed) 
										   {
											   averageVerifySpeed =
													   SMOOTHING_FACTOR * currentSpeedSample +
													   (1 - SMOOTHING_FACTOR) * averageVerifySpeed;
										   }
										   else 
										   {
											   averageVerifySpeed = currentSpeedSample;
										   }
										   // The remaining time is in milliseconds: 1,000,000
										   // bytes left at 100 bytes/ms gives 10,000 ms.
										   timeRemaining =
												   (long) (totalBytesRemaining / averageVerifySpeed);
										   this.publishProgress(new DownloadProgressInfo(
												   totalUncompressedLength,
												   totalUncompressedLength - totalBytesRemaining,
												   timeRemaining,
												   averageVerifySpeed));
									   }
									   startTime = currentTime;
									   // A cancel from onDestroy ends the task with true, so
									   // onPostExecute takes the success branch.
									   if (mCancelValidation)
										   return true;
								   } while (true);
							   }
							   finally 
							   {
								   // Closes the entry stream whether the loop finishes, returns
								   // early or throws.
								   if (null != fin) {
									   fin.close();
								   }
							   }
							   // One mismatching entry fails the whole check.
							   if (crc.getValue() != entry.mCRC32) 
							   {
								   Log.e("EXPANTION_APK", "validateXAPKZipFiles __ CRC does not match for entry: " + entry.mFileName);
								   Log.e("EXPANTION_APK", "validateXAPKZipFiles __ In file: " + entry.getZipFileName());
								   return false;
							   }
						   }
					   }
				   } 
				   catch (IOException e) 
				   {
					   // Any error opening or reading the archive counts as a failed validation.
					   e.printStackTrace();
					   return false;
				   }
			   }
			   return true;
		   }
	 
		   @Override
		   protected void onProgressUpdate(DownloadProgressInfo... values) 
		   {
			   Log.d("EXPANTION_APK", "validateXAPKZipFiles __ onProgressUpdate");
			   // Only the first value is used; each publishProgress call sends exactly one.
			   onDownloadProgress(values[0]);
			   super.onProgressUpdate(values);
		   }
	 
		   @Override
		   protected void onPostExecute(Boolean result) 
		   {
			   Log.d("EXPANTION_APK", "validateXAPKZipFiles __ onPostExecute() __ result == " + result);
			   
			   if (result)
			   {
				   Log.d("EXPANTION_APK", "validateXAPKZipFiles __ onPostExecute() __ validation_complete");
			   }
			   else
			   {
				   Log.d("EXPANTION_APK", "validateXAPKZipFiles __ onPostExecute() __ validation_failed");
				   // The native side learns of the failure before the activity closes.
				   JNIHspMgr.sharedJNIHspMgr().JNI_xApkStateBranchProc(HHBread.XApkTaskState.EXC_FAILED.getValue());
			   }
			   super.onPostExecute(result);
			   
			   // Only a valid file goes to the scene; after a failed check the game has EXC_FAILED and
			   // the activity just closes.
			   if (result)
				   finishActivity();
			   else
				   suicide();
		   }
	   };
	   // doInBackground does not read the argument.
	   validationTask.execute(new Object());
	   Log.d("EXPANTION_APK", "validateXAPKZipFiles __ validationTask.execute(new Object());");
   }
   
   private void initializeDownloadUI() 
   {
   }
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Log.d("EXPANTION_APK", "XApk __ onCreate()");
		super.onCreate(savedInstanceState);
		// Registers this instance with HHBread before the expansion checks below run.
		HHBread.setM_xApkActivity(this);
		
		// Checking Current Version Code
		try 
    	{
	    	PackageInfo p = super.getPackageManager().getPackageInfo(super.getPackageName(), 0 );
	    	// If the lookup fails, version stays 0 and the expected file is looked up under
	    	// version 0.
	    	version = p.versionCode;
		} 
    	catch (PackageManager.NameNotFoundException e)
    	{
    		Log.d("EXPANTION_APK", "VERSION CODE LOAD FAIL !!!");
    	}
		
		// Expansion File Section
		xAPKS = new XAPKFile[] 
		{
		    new XAPKFile(/*main file*/ true, /*current version code*/ version, /*current file size*/ 31094701L)
		};
		xApkDelivered = expansionFilesDelivered();
        if (!xApkDelivered) 
		{
            try 
            {
                Intent launchIntent = getIntent();
                Log.d("EXPANTION_APK", "onCreate() __ Intent launchIntent = XApkDownloaderActivity.this.getIntent();");
                // The notification intent reopens this same activity. NEW_TASK allows a start from
                // outside an activity, CLEAR_TOP brings back an existing instance by clearing the
                // activities above it, and copying the action and categories makes it match the
                // launching intent.
                Intent intentToLaunchThisActivityFromNotification =  new Intent(this,getClass());
                Log.d("EXPANTION_APK", "onCreate() __ Intent intentToLaunchThisActivityFromNotification = new Intent(XApkDown...");
                intentToLaunchThisActivityFromNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Log.d("EXPANTION_APK", "onCreate() __ intentToLaunchThisActivityFromNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK...");
                intentToLaunchThisActivityFromNotification.setAction(launchIntent.getAction());
                Log.d("EXPANTION_APK", "onCreate() __ intentToLaunchThisActivityFromNotification.setAction(launchIntent.getAction());");

                if (launchIntent.getCategories() != null) 
                {
                	Log.d("EXPANTION_APK", "onCreate() __ if (launchIntent.getCategories() != null");
                	for (String category : launchIntent.getCategories()) 
                	{
                		Log.d("EXPANTION_APK", "onCreate() __ for (String category : launchIntent.getCategories()) {");
                	    intentToLaunchThisActivityFromNotification.addCategory(category);
                	    Log.d("EXPANTION_APK", "onCreate() __ intentToLaunchThisActivityFromNotification.addCategory...");
                	}
                }
                // Build PendingIntent used to open this activity from Notification
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,intentToLaunchThisActivityFromNotification, PendingIntent.FLAG_UPDATE_CURRENT);
                Log.d("EXPANTION_APK", "onCreate() __ PendingIntent pendingIntent = PendingIntent.getActivity...");
                
                // Returns NO_DOWNLOAD_REQUIRED when the service finds nothing to fetch; otherwise
                // the download starts or resumes and its state reaches this activity through the
                // stub.
                int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(this,pendingIntent, XApkDownloaderService.class);
                Log.d("EXPANTION_APK", "onCreate() __ int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired...");
                Log.d("EXPANTION_APK", "onCreate() __ startResult == " + startResult);
                if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) 
                {
                	Log.d("EXPANTION_APK", "onCreate() __ if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED");
                	// The stub is only created here; onStart, which runs after onCreate returns,
                	// connects it.
                	mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, XApkDownloaderService.class);
                	Log.d("EXPANTION_APK", "onCreate() __ mDownloaderClientStub = DownloaderClientMarshaller.CreateStub..");
                	return;
                }
                else
                {
                	// Nothing needs fetching even though the local check failed, so the scene is
                	// started at once with xApkDelivered false.
                	finishActivity();
                	Log.d("EXPANTION_APK", "onCreate() __ if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED --> else");
                }
            } 
            catch (PackageManager.NameNotFoundException e)
            {
            	// In this case no download starts, and the activity stays open without a stub.
            	Log.e("EXPANTION_APK", "Cannot find own package! MAYDAY!");
            	e.printStackTrace();
            }
		}
        else
        {
        	Log.d("EXPANTION_APK", "onCreate() __ if (!expansionFilesDelivered()) --> else");
        	// A file that is already present is still CRC-checked before the scene is replaced.
        	validateXAPKZipFiles();
        	Log.d("EXPANTION_APK", "onCreate() __ validateXAPKZipFiles();");
        }
	}
	
    /**
     * Connect the stub to our service on start.
     */
	@Override
    protected void onStart()
    {
    	Log.d("EXPANTION_APK", "XApkDownloaderActivity __ onStart()");
        if (mDownloaderClientStub != null)
        {
            mDownloaderClientStub.connect(this);
        }
        super.onStart();
    }

    /**
     * Disconnect the stub from our service on stop
     */
	@Override
    protected void onStop() 
    {
    	Log.d("EXPANTION_APK", "XApkDownloaderActivity __ onStop()");
        if (mDownloaderClientStub != null) 
        {
            mDownloaderClientStub.disconnect(this);
        }
        super.onStop();
    }
    /**
     * Critical implementation detail. In onServiceConnected we create the
     * remote service and marshaler. This is how we pass the client information
     * back to the service so the client can be properly notified of changes. We
     * must do this every time we reconnect to the service.
     */
    @Override
    public void onServiceConnected(Messenger m)
    {
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        Log.d("EXPANTION_APK", "onServiceConnected() __ mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);");
        // The stub is non-null here, because onStart connects only a non-null stub.
        mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
        Log.d("EXPANTION_APK", "onServiceConnected() __ mRemoteService.onClientUpdated...");
    }

    /* Maps the downloader state to an XApkTaskState for the native side, then works out the display flags */
    @Override
    public void onDownloadStateChanged(int newState) 
    {
        // The state is stored first; the two switches below read only newState.
        setState(newState);
        boolean showDashboard = true;
        boolean showCellMessage = false;
        boolean paused;
        boolean indeterminate;
        
        // NONE means nothing is sent to the native side, which is what happens for states such as
        // idle, connecting, downloading and paused by request.
        HHBread.XApkTaskState xApkState = HHBread.XApkTaskState.NONE;
        
        switch (newState) 
        {
        case IDownloaderClient.STATE_COMPLETED:
        	// Completion is reported as VALIDATE before the CRC check starts in the second switch.
        	xApkState = HHBread.XApkTaskState.VALIDATE;
            break;
        case IDownloaderClient.STATE_PAUSED_NETWORK_UNAVAILABLE:
        case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
        case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
        case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED:
        case IDownloaderClient.STATE_PAUSED_NEED_WIFI:
        case IDownloaderClient.STATE_PAUSED_ROAMING:
        case IDownloaderClient.STATE_PAUSED_NETWORK_SETUP_FAILURE:
        // A failed URL fetch is grouped with the network pauses, so the game sees EXC_NETWORK
        // rather than EXC_FAILED.
        case IDownloaderClient.STATE_FAILED_FETCHING_URL:
           xApkState = HHBread.XApkTaskState.EXC_NETWORK;
            break;
        case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
        	xApkState = HHBread.XApkTaskState.EXC_SD_UNAVAILABLE;
            break;
        case IDownloaderClient.STATE_FAILED_UNLICENSED:
            xApkState = HHBread.XApkTaskState.EXC_UNLICENSED;
            break;
        case IDownloaderClient.STATE_FAILED_SDCARD_FULL:
            xApkState = HHBread.XApkTaskState.EXC_SD_FULL;
            break;
        case IDownloaderClient.STATE_FAILED_CANCELED:
        case IDownloaderClient.STATE_FAILED:
            xApkState = HHBread.XApkTaskState.EXC_FAILED;
            break;
        default:
            break;
        }
        if(xApkState != HHBread.XApkTaskState.NONE)
        {
        	Log.d("EXPANTION_APK", "onDownloadStateChanged() __ xApkState == " + xApkState);
        	JNIHspMgr.sharedJNIHspMgr().JNI_xApkStateBranchProc(xApkState.getValue());
        }
        
        switch (newState) 
        {
            case IDownloaderClient.STATE_IDLE:
                paused = false;
                indeterminate = true;
                break;

        	case IDownloaderClient.STATE_FETCHING_URL:
            case IDownloaderClient.STATE_CONNECTING:
                showDashboard = true;
                paused = false;
                indeterminate = true;
                break;
               
            case IDownloaderClient.STATE_DOWNLOADING:
                paused = false;
                showDashboard = true;
                indeterminate = false;
                break;

            case IDownloaderClient.STATE_COMPLETED:
            	    // Starts the CRC check and returns before the flags are logged; each
            	    // STATE_COMPLETED callback starts a new task.
            	    validateXAPKZipFiles();
                return;

            case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
                paused = true;
                indeterminate = false;
                break;

            case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
            case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
                showDashboard = false;
                paused = true;
                indeterminate = false;
                showCellMessage = true;
                break;

            case IDownloaderClient.STATE_PAUSED_ROAMING:
            case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
                paused = true;
                indeterminate = false;
                break;
              
            case IDownloaderClient.STATE_FAILED_UNLICENSED:
            case IDownloaderClient.STATE_FAILED_FETCHING_URL:
            case IDownloaderClient.STATE_FAILED_CANCELED:
            case IDownloaderClient.STATE_FAILED:
                paused = true;
                showDashboard = false;
                indeterminate = false;
                break;

            default:
                paused = true;
                indeterminate = true;
                showDashboard = true;
                break;
        }
        
        // The flags worked out above are only written to the log here.
        Log.d("EXPANTION_APK", "onDownloadStateChanged() __ newState " + newState);
        Log.d("EXPANTION_APK", "onDownloadStateChanged() __ showDashboard " + showDashboard);
        Log.d("EXPANTION_APK", "onDownloadStateChanged() __ showCellMessage " + showCellMessage);
        Log.d("EXPANTION_APK", "onDownloadStateChanged() __ paused " + paused);
        Log.d("EXPANTION_APK", "onDownloadStateChanged() __ indeterminate " + indeterminate);
    }
    /**
     * Passes the overall progress in percent to the scene until it has been replaced.
     */
    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) 
    {
    	if(!isReplacedScene)
    	{
	    	// Integer arithmetic that truncates: 15547350 of 31094701 bytes gives 1554735000 /
	    	// 31094701 = 49. Multiplying before dividing keeps the percentage, which would drop to
	    	// 0 if the division came first.
	    	long percentAge = progress.mOverallProgress * 100 / progress.mOverallTotal;
	         
	    	Log.d("EXPANTION_APK", "onDownloadProgress() __ percentAge ==" + percentAge);
	    	super.xApkSceneUiRefresh(percentAge);
    	}
   }
	
	@Override
	protected void onResume()
	{
		Log.d("EXPANTION_APK", "XApkDownloaderActivity __ onResume()");
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		Log.d("EXPANTION_APK", "XApkDownloaderActivity __ onPause()");
		super.onPause();
	}
	
	@Override
	protected void onDestroy()
	{
		Log.d("EXPANTION_APK", "XApkDownloaderActivity __ onDestroy()");
		// Tells a running validation task to stop at its next chunk.
		mCancelValidation = true;
		super.onDestroy();
	}
	
	protected void finishActivity()
	{
		// The scene is replaced only once, even if both the no-download path and validation reach
		// this call.
		if(!isReplacedScene)
		{
			isReplacedScene = true;
			Log.d("EXPANTION_APK", "finishActivity()");
			Log.d("EXPANTION_APK", "finishActivity() __ this == " + this);
			// The native side receives the stored path and the delivery flag from onCreate, and
			// after that HHBread's finish step runs.
			JNIHspMgr.sharedJNIHspMgr().JNI_replaceUnzipApkScene(xApkPath,xApkDelivered);
			Log.d("EXPANTION_APK", "finishActivity() __ JNIHspMgr.sharedJNIHspMgr().JNI_replaceUnzipApkScene(" +xApkPath+");" );
			super.xApkDownActivityFinish();
			Log.d("EXPANTION_APK", "finishActivity() __ super.xApkDownActivityFinish();" );
		}
	}
	
	public void suicide()
	{
		Log.d("EXPANTION_APK", "suicide()");
		// Closes the activity without replacing the scene and without HHBread's finish step.
		finish();
	}
}
