/*
 * Sends stat events over ConnectAPI. Constructing an instance requests the user's IP only while
 * TDPGlobal.USER_IP is null. PostStats then fills the GGStats_API template with encoded values and
 * that shared IP. Both requests report to one inner CallBack, which tells them apart by request
 * code.
 */
package com.drabevex.GGStats;

import android.content.Context;
import android.util.Log;

import com.drabevex.callbackGG.OnConnectAPIListener;
import com.drabevex.utility.ConnectAPI;
import com.drabevex.utility.Utility;
import com.drabevex.variable.TDPGlobal;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LogEvent {

    private Context externContext;
    /**
     * One listener serves both the IP lookup and the log sends, so onSuccess must branch on the
     * request code.
     */
    private OnConnectAPIListener listener = new CallBack();

    public LogEvent( Context context) {
        externContext = context;

        if(TDPGlobal.USER_IP == null){ //check whether the user IP is already known
            new ConnectAPI(
                    "http://api.stats.example/WCF_Platform_Tool/WCF_Platform_Tool.svc/getUserIP"
                    , null 
                    , REQUEST_CODE_GET_IPADDR // request code for get a user IP
                    , listener
                    , externContext).startExecute();
        }
    }
    
    /**
     * PostStats
     * @param app_id
     * @param uid
     * @param stat_event_log_key
     * @param stat_event_log_value
     */
    public void PostStats(String app_id,String uid, String stat_event_log_key, String stat_event_log_value) {
        // The session value is a fixed prefix joined with TDPGlobal.APP_ID, not the app_id
        // argument.
        String fixed_stat_event_session = "ST20150611" + TDPGlobal.APP_ID;
        String DeviceID = Utility.getDeviceID(externContext);
        // app_id, session and IP go in as is, while the other four values are URL-encoded. If
        // USER_IP is still null, String.format writes the text "null" in the IP slot.
        String mURL = String.format(GGStats_API.URL_STATS, app_id, encodeString(uid), fixed_stat_event_session, encodeString(stat_event_log_key), encodeString(stat_event_log_value), encodeString(DeviceID), TDPGlobal.USER_IP);
        ConnectAPI connect = new ConnectAPI(
                mURL
                , null 
                , REQUEST_CODE_SEND_LOG // request code for sending log
                , listener
                , externContext);
                connect.startExecute();
    }

    // encodeString
    private String encodeString(String value) {
        // Any encoding failure, including a null value that makes URLEncoder throw, sends the
        // literal ENCODE_FAILED in that slot.
        String encodeResult = "ENCODE_FAILED";
        try {
            encodeResult = URLEncoder.encode(value,"UTF-8");
        } catch (Exception e) { }
        return encodeResult;
    }
    
    // getUserIP
    protected String getUserIP(String rawData) {
        String userIP = null;
        try {
            // Expects a JSON object with a string field "IP". Malformed data or a missing field is
            // logged and yields null, so USER_IP stays null and the next LogEvent asks again.
            JSONObject jsonReader = new JSONObject(rawData);
            userIP = jsonReader.getString("IP");
        } catch (JSONException e) {
            Log.d(LOG_SECTION,e.toString());
        }
        return userIP;
    }

    // Handle everything about OnConnectAPIListener
    private class CallBack implements OnConnectAPIListener {
        @Override
        public void onSuccess(int requestCode, String strData) {

            // Only the IP lookup changes shared state; a successful log send is just logged.
            if(requestCode==REQUEST_CODE_GET_IPADDR ){
                TDPGlobal.USER_IP = LogEvent.this.getUserIP(strData);
            }else {
                Log.i(LOG_SECTION,"Successful");
            }
        }

        @Override
        public void onFail(int requestCode, String errMsg) {
            // Failures of either request are only logged, so a failed IP lookup leaves USER_IP
            // null.
            Log.d(LOG_SECTION,"Failed");
        }
    }

    private static final int REQUEST_CODE_SEND_LOG = 789;
    private static final int REQUEST_CODE_GET_IPADDR = 456;
    private final String LOG_SECTION = "Log Event";
    

}
