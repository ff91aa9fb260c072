package com.ralberex.downloader;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * Gives the download service its licensing public key, salt and alarm receiver class.
 */
public class XApkDownloaderService extends DownloaderService 
{    
    // You must use the public key belonging to your publisher account
    public static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
    // Placeholder salt; replace with your own random bytes
    public final byte[] SALT = new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 };

    @Override
	public String getPublicKey() 
	{
	      return BASE64_PUBLIC_KEY;
	}

	@Override
	public byte[] getSALT() 
	{
		return SALT;
	}

	@Override
	public String getAlarmReceiverClassName() 
	{
		// The service's alarms go to this receiver, which restarts the service.
		return XApkAlarmReceiver.class.getName();
	}
}
