/*
 * Holds the stats request template; String.format fills its seven %s slots in order with app id,
 * uid, session, log key, log value, device id and IP address.
 */
package com.drabevex.GGStats;

public class GGStats_API {

	    // GGStats_API const

	    public static String URL_STATS = 
	        "https://api.stats.example/PlatformAppToolsAPI/API_Platform_CCMS.svc/API_CCMS_StatInsertLog?"
	        + "app_id=%s&"
	        + "uid=%s&"
	        + "stat_event_session=%s&"
	        + "stat_event_log_key=%s&"
	        + "stat_event_log_value=%s&"
	        + "deviceid=%s&"
	        + "ip_address=%s";

	public GGStats_API() {
	}

}
