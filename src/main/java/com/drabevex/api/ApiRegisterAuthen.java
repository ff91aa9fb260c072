/*
 * Runs registration, mobile OTP activation, forgot-password and country requests through an
 * ApiFunction and turns its request-code replies into typed listener calls. Most flows chain
 * requests: a public method stores its arguments in fields, sets the static checkType and asks for
 * the server time; the time reply asks for the IP, and the IP reply sends the final request from
 * the stored fields. Reset checking sends its final request straight from the time reply. The
 * inner CallBack routes each reply by request code to a parser that reads result and remark and
 * calls the matching listener.
 */
package com.drabevex.api;

import android.content.Context;
import android.util.Log;

import com.drabevex.GetAll.DataForgotPassRequest;
import com.drabevex.GetAll.DataForgotPassRequestChecking;
import com.drabevex.GetAll.DataProfile_Register;
import com.drabevex.GetAll.DataProfile_Register_OTP;
import com.drabevex.callback.OnCallBackForgot_Password_Request;
import com.drabevex.callback.OnCallBackForgot_Password_Request_Checking;
import com.drabevex.callback.OnCallBackForgot_Password_Reset;
import com.drabevex.callback.OnCallBackRegister_Active_OTP;
import com.drabevex.callback.OnCallBackRegister_Checking_Username;
import com.drabevex.callback.OnCallBackRegister_Mobile_Activation_Register;
import com.drabevex.callback.OnCallBackRegister_Mobile_Checking;
import com.drabevex.callback.OnCallBackRegister_Request_OTP;
import com.drabevex.callback.OnCallBack_GET_COUNTRY;
import com.drabevex.callbackGG.OnConnectAPIListener;
import com.drabevex.utility.Utility;
import com.drabevex.variable.CheckTypeMethod;
import com.drabevex.variable.TDPGlobal;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRegisterAuthen {
	
	/**
	 * Created once per instance with the inner CallBack, so every reply to a request made here
	 * comes back through CallBack.onSuccess or onFail.
	 */
	private ApiFunction apiFunction;
	private Context mContext;
	private OnCallBackRegister_Checking_Username onCallBackRegister_checking_username;
	private OnCallBackRegister_Mobile_Activation_Register onCallBackRegister_Mobile_Activation_Register;
	private OnCallBackRegister_Mobile_Checking onCallBackRegister_Mobile_Checking;
	private OnCallBackRegister_Request_OTP onCallBackRegister_Request_OTP;
	private OnCallBackRegister_Active_OTP onCallBackRegister_Active_OTP;
	private OnCallBackForgot_Password_Request onCallBackForgot_Password_Request;
	private OnCallBackForgot_Password_Request_Checking onCallBackForgot_Password_Request_Checking;
	private OnCallBackForgot_Password_Reset onCallBackForgot_Password_Reset;
	private OnCallBack_GET_COUNTRY onCallBack_GET_COUNTRY;
	
	private String TAG = "<--------------ApiRegisterAuthen--------------------->";
	/**
	 * Arguments of the flow in progress, held between the time, IP and final requests. A later
	 * call overwrites them, so the final request uses whatever values are stored when the IP or
	 * time reply arrives.
	 */
	private String unixTime, ipAddress, userName, pass, email, mobilePhone, channel, strUID, strMobileNo, AstrUID, AstrRefCode, AstrOTP;
	private String strRefCode, strOTP, strIDX, strUsername, strCountryCode;
	
	/**
	 * Selects which flow the time and IP replies continue. Being static, it is shared by every
	 * instance, so a flow started on one instance changes how pending time and IP replies are
	 * routed in all of them.
	 */
	static int checkType;

	public ApiRegisterAuthen(Context c) {
		mContext = c;
		// The inner listener is passed in here; ApiFunction is shown only through the calls this
		// class makes on it.
		apiFunction = new ApiFunction(new CallBack(), c);
	}

	/**
	 * CallBack
	 */
	private class CallBack implements OnConnectAPIListener {

		/**
		 * Hands each reply to its parser by request code; a code matching none of these branches
		 * is dropped with no listener call.
		 */
		@Override
		public void onSuccess(int requestCode, String response) {
			if(requestCode == ApiFunction.CHECK_USERNAME){
				ResponseREGISTER_AVAILABLE_USERNAME_CHECKING(requestCode, response);
			}else 
			
			if(requestCode == ApiFunction.GET_UNIX_TIME){
				getUnixTime(response);
			}else
			
			if(requestCode == ApiFunction.GET_IP){
				getIPAddress(response);
			}else if(requestCode == ApiFunction.REGISTER){
				ResponseREGISTER_Mobile_Activation_Register(requestCode, response);
			}else if(requestCode == ApiFunction.CHECK_MOBILE){
				ResponseREGISTER_Mobile_Number_Checking(requestCode, response);
			}else if(requestCode == ApiFunction.REQUEST_OTP){
				ResponseMobile_Activation_RequestOTP(requestCode, response);
			}else if(requestCode == ApiFunction.ACTIVE_OTP){
				ResponseMobile_Activation_OTP(requestCode, response);
			}else if(requestCode == ApiFunction.FORGOT_REQUEST){
				ResponseMobile_Forgot_Password_Request(requestCode, response);
			}else if(requestCode == ApiFunction.FORGOT_RESET){
				ResponseMobile_Forgot_Password_Reset(requestCode, response);
			}else if(requestCode == ApiFunction.FORGOT_CHECK){
				ResponseMobile_Forgot_Password_Request_Checking(requestCode, response);
			}else if(requestCode == ApiFunction.GET_COUNTRY){
				Response_Get_Country(requestCode, response);
			}
		}

		/**
		 * Shows the code and error text first, then reports the failure to the listener of the
		 * flow that owns the request.
		 */
		@Override
		public void onFail(int requestCode, String msgError) {
			Utility.ShowMsg(mContext, "requestCode : "+requestCode+" msgError : "+msgError);
			
			// Time and IP requests have no listener of their own, so their failure is rewritten to
			// the final request code of the current flow before the dispatch below.
			if(requestCode == ApiFunction.GET_UNIX_TIME || requestCode == ApiFunction.GET_IP){
				int[] flow = {0, ApiFunction.REGISTER, ApiFunction.REQUEST_OTP, ApiFunction.ACTIVE_OTP, ApiFunction.FORGOT_REQUEST, ApiFunction.FORGOT_RESET, ApiFunction.FORGOT_CHECK};
				requestCode = flow[checkType]; // time and IP open the flow of checkType (1 register ... 6 reset checking): it failed
			}
			// The listener field is called without a null check, so its setter must have run
			// before the request was made. A GET_COUNTRY failure matches no branch and is only
			// shown.
			if(requestCode == ApiFunction.CHECK_USERNAME){
        		  onCallBackRegister_checking_username.onFail(msgError);
	        }else if(requestCode == ApiFunction.CHECK_MOBILE){
	  		  onCallBackRegister_Mobile_Checking.onFail(msgError);
	        }else if(requestCode == ApiFunction.REGISTER){
	        	onCallBackRegister_Mobile_Activation_Register.onFail(msgError);
	        }else if(requestCode == ApiFunction.REQUEST_OTP){
	        	onCallBackRegister_Request_OTP.onFail(msgError);
	        }else if(requestCode == ApiFunction.ACTIVE_OTP){
	        	onCallBackRegister_Active_OTP.onFail(msgError);
	        }else if(requestCode == ApiFunction.FORGOT_REQUEST){
	        	onCallBackForgot_Password_Request.onFail(msgError);
	        }else if(requestCode == ApiFunction.FORGOT_RESET){
	        	onCallBackForgot_Password_Reset.onFail(msgError);
	        }else if(requestCode == ApiFunction.FORGOT_CHECK){
	        	onCallBackForgot_Password_Request_Checking.onFail(msgError);
	        }
			
		}
	}
	
	/**
	 * Every branch stores the parsed server time. The first five continue to the IP request; reset
	 * checking needs no IP and sends its final request here with username, mobile number and time.
	 * A checkType matching no branch stops the chain silently.
	 */
	private void getUnixTime(String response) {
		 if(checkType == CheckTypeMethod.check_type_Mobile_Activation_Register){
			 unixTime = apiFunction.getUnixTime(response);
			 apiFunction.getIPAddress();
		 }  else if(checkType == CheckTypeMethod.check_type_Mobile_Activation_Request){
			 unixTime = apiFunction.getUnixTime(response);
			 apiFunction.getIPAddress();
		 } else if(checkType == CheckTypeMethod.check_type_Mobile_Activation_OTP){
			 unixTime = apiFunction.getUnixTime(response);
			 apiFunction.getIPAddress();
		 }else if(checkType == CheckTypeMethod.check_type_Forgot_Password_Request){
			 unixTime = apiFunction.getUnixTime(response);
			 apiFunction.getIPAddress();
		 }else if(checkType == CheckTypeMethod.check_type_Forgot_Password_Reset){
			 unixTime = apiFunction.getUnixTime(response);
			 apiFunction.getIPAddress();
		 }else if(checkType == CheckTypeMethod.check_type_Forgot_Password_Reset_Checking){
			 unixTime = apiFunction.getUnixTime(response);
			 apiFunction.Forgot_Password_Checking(strUsername, strMobileNo, unixTime);
		 }
	}
	
	/**
	 * Stores the parsed IP and sends the final request of the current flow with the fields saved
	 * by its starting method and the time from the previous step. Reset checking has no branch
	 * because it never asks for the IP.
	 */
	private void getIPAddress(String response) {
		 if(checkType == CheckTypeMethod.check_type_Mobile_Activation_Register){
			 ipAddress =  apiFunction.getUserIP(response);
			 apiFunction.Register_Available_Mobile_Activation_Register( userName,  pass,  email,  mobilePhone,
					 channel,  strCountryCode,  ipAddress,  unixTime);
		 }  else if(checkType == CheckTypeMethod.check_type_Mobile_Activation_Request){
			 ipAddress =  apiFunction.getUserIP(response);
			 apiFunction.Register_Available_apiAuthun_Register_Mobile_Activation_Request( strUID,  strMobileNo,  ipAddress,  unixTime);
		 } else if(checkType == CheckTypeMethod.check_type_Mobile_Activation_OTP){
			 ipAddress =  apiFunction.getUserIP(response);
			 apiFunction.Register_Available_OTP_Active( AstrUID,  AstrRefCode,  AstrOTP,  ipAddress,  unixTime);
		 }else if(checkType == CheckTypeMethod.check_type_Forgot_Password_Request){
			 ipAddress =  apiFunction.getUserIP(response);
			 apiFunction.Forgot_Password_Request( userName,  mobilePhone,  ipAddress,  unixTime);
		 }else if(checkType == CheckTypeMethod.check_type_Forgot_Password_Reset){
			 ipAddress =  apiFunction.getUserIP(response);
			 apiFunction.Forgot_Password_Reset( strIDX,  strUID,  strMobileNo,  strRefCode,  strOTP,  ipAddress,  unixTime);
		 }
	}
	
	/**
	 * REGISTER_Mobile_Activation_Register
	 */
	public void Register_Available_Mobile_Activation_Register(
			String userName, String pass, String email, String mobilePhone, String channel, String countryCode) {
		// checkType must be set before the time request, because the reply is routed by whatever
		// value it holds when it arrives.
		checkType = CheckTypeMethod.check_type_Mobile_Activation_Register;
		strCountryCode = countryCode;
		 this.userName = userName; this.pass = pass; this.email = email; this.mobilePhone = mobilePhone; this.channel = channel;
		apiFunction.getUnixTime();
	}

	/**
	 * REGISTER_Mobile_Activation_OTP
	 */
	public void Register_Available_OTP_Active(
			String AstrUID, String AstrRefCode, String AstrOTP) {
		checkType = CheckTypeMethod.check_type_Mobile_Activation_OTP;
		 // These fields are read only by the OTP branch of getIPAddress.
		 this.AstrUID = AstrUID; this.AstrRefCode = AstrRefCode; this.AstrOTP = AstrOTP;
		apiFunction.getUnixTime();
	}

	
	/**
	* REGITER Checking Username
	*/
	public void Register_Available_Username_Checking(String username){
		// Sent at once, with no time or IP step and no change to checkType; the reply comes back
		// as CHECK_USERNAME.
		apiFunction.Register_Available_Username_Checking(username);
	}

	
	/**
	* REGITER MOBILE NUMBER IS USED
	*/
	public void Available_Mobile_Number_Checking(String strMobileNo){
		// Sent at once like the username check; the reply comes back as CHECK_MOBILE.
		apiFunction.Available_Mobile_Number_Checking(strMobileNo);
	}
	
	
	/**
	* REGITER Request Mobile Number
	*/
	public void Register_Available_apiAuthun_Register_Mobile_Activation_Request(String strUID, String strMobileNo, String strRemark){
		checkType = CheckTypeMethod.check_type_Mobile_Activation_Request;
		// Only uid and mobile number are stored for the final request; strRemark is not passed on.
		this.strUID = strUID; this.strMobileNo = strMobileNo;
		apiFunction.getUnixTime();
	}
	
	/**
	* Forgot Password Request
	*/
	public void Forgot_Password_Request(String userName, String mobilePhone){
		
		checkType = CheckTypeMethod.check_type_Forgot_Password_Request;
		// Shares userName and mobilePhone with the register flow, so starting one flow before the
		// other finishes replaces the other's values.
		this.userName= userName; this.mobilePhone = mobilePhone;
		apiFunction.getUnixTime();
	}
	
	
	/**
	* Forgot Password Reset
	*/
	public void Forgot_Password_Reset(String strIDX, String strUID, String strMobileNo, String strRefCode, String strOTP){
		checkType = CheckTypeMethod.check_type_Forgot_Password_Reset;
		// All five values are sent by the FORGOT_RESET request along with IP and time.
		this.strIDX = strIDX; this.strUID = strUID; this.strMobileNo = strMobileNo; this.strRefCode = strRefCode; this.strOTP = strOTP;
		apiFunction.getUnixTime();
	}
	
	
	/**
	* Forgot Password Reset Checking
	*/
	public void Forgot_Password_Reset_Checking(String strUsername, String strMobileNo){
		checkType = CheckTypeMethod.check_type_Forgot_Password_Reset_Checking;
		// Uses strUsername rather than userName, so this flow does not overwrite the
		// forgot-request or register username.
		this.strUsername = strUsername; this.strMobileNo = strMobileNo;
		apiFunction.getUnixTime();
	}

	public void getCountry() {
		// Sent at once; its reply is parsed by Response_Get_Country and has no failure listener.
		apiFunction.getCountry();
	}
	
	
	/*Respone*/
	/**
	* Respone Register_Available_Username_Checking
	*/
	private void ResponseREGISTER_AVAILABLE_USERNAME_CHECKING(int requestCode, String response){
		// Expects response.result, compared case-insensitively with "true", and an object data
		// holding isvalid and a message array. For example result "TRUE" with isvalid "false"
		// calls onFail with data.message[0].en; result "false" reports response.remark[0].en.
		Log.d(TAG+" : "+requestCode, response);
		JSONObject json;
		try {
			json = new JSONObject(response);
			
			String result = json.getJSONObject("response").getString("result");
			Log.d(TAG+" : cccc1  ", result);
			
			if(result.equalsIgnoreCase("true")){
				
				String isvalid = json.getJSONObject("data").getString("isvalid");
				// The message is read before isvalid is tested, so a reply without it fails
				// through the catch even when isvalid is true.
				String message = json.getJSONObject("data").getJSONArray("message").getJSONObject(0).getString("en");
				Log.d(TAG+" : isvalid  ", isvalid);
				
				if(isvalid.equalsIgnoreCase("true")){
					Log.d(TAG, message);
					onCallBackRegister_checking_username.onSuccess(message);
				}else{
					onCallBackRegister_checking_username.onFail(message);
				}
			}else{
				onCallBackRegister_checking_username.onFail(json.getJSONObject("response").getJSONArray("remark").getJSONObject(0).getString("en"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Any missing key or malformed JSON ends here, and the listener gets the exception
			// text instead of a server message.
			onCallBackRegister_checking_username.onFail(e.getMessage());
		}	
	}
	
	/**
	* Respone REGISTER Mobile Activation Register
	*/
	private void ResponseREGISTER_Mobile_Activation_Register(int requestCode, String response){
		Log.d(TAG, response);
		JSONObject json;
		try {
			json = new JSONObject(response);
			String result = json.getJSONObject("response").getString("result");
			// The remark is read before the result is tested, so a reply lacking response.remark
			// fails through the catch even when result is true.
			String remark = json.getJSONObject("response").getJSONArray("remark").getJSONObject(0).getString("en");
			
			Log.d(TAG+" : cccc2  ", result);
			
			if(result.equalsIgnoreCase("true")){
				
				// Here data is an array and only its first element is read, unlike the username
				// check where data is an object.
				JSONObject json_data = json.getJSONArray("data").getJSONObject(0);
				String uid = json_data.getString("uid");
				String username = json_data.getString("username");
				
				
				Log.d(TAG+" : isvalid  ", remark);
				Log.d(TAG, uid);
				Log.d(TAG, username);
				// The remark is passed along with uid and username so the listener can show the
				// server's text on success.
				DataProfile_Register dataProfile_Register = new DataProfile_Register(uid, username, remark);
				onCallBackRegister_Mobile_Activation_Register.onSuccess(dataProfile_Register);
			}else{
				onCallBackRegister_Mobile_Activation_Register.onFail(remark);
			}
			
		}catch(JSONException e){
			e.printStackTrace();
			onCallBackRegister_Mobile_Activation_Register.onFail(e.getMessage());
		}
	}

	
	/**
	* Respone REGISTER_Mobile_Number Checking
	*/
	private void ResponseREGISTER_Mobile_Number_Checking(int requestCode, String response){
		Log.d(TAG, response);
		JSONObject json;
		try {
			json = new JSONObject(response);
			
			String result = json.getJSONObject("response").getString("result");
			Log.d(TAG+" : cccc3  ", result);
			
			if(result.equalsIgnoreCase("true")){
				
				// Same reply shape as the username check: data is an object with isvalid and
				// message.
				String isvalid = json.getJSONObject("data").getString("isvalid");
				String message = json.getJSONObject("data").getJSONArray("message").getJSONObject(0).getString("en");
				Log.d(TAG+" : isvalid  ", isvalid);
				
				if(isvalid.equalsIgnoreCase("true")){
					Log.d(TAG, message);
					onCallBackRegister_Mobile_Checking.onSuccess(message);
				}else{
					onCallBackRegister_Mobile_Checking.onFail(message);
				}
			}else{
				onCallBackRegister_Mobile_Checking.onFail(json.getJSONObject("response").getJSONArray("remark").getJSONObject(0).getString("en"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			onCallBackRegister_Mobile_Checking.onFail(e.getMessage());
		}
	}
	
	/**
	* Respone ResponseREGISTER_Mobile_Activation RequestOTP
	*/
	private void ResponseMobile_Activation_RequestOTP(int requestCode, String response){
		JSONObject json;
		try {
			json = new JSONObject(response);
			String result = json.getJSONObject("response").getString("result");
			// As in the other OTP and reset parsers, the remark comes from the "en" key.
			String remark = json.getJSONObject("response").getJSONArray("remark").getJSONObject(0).getString("en");
			
			Log.d(TAG+" : cccc4  ", result);
			
			if(result.equalsIgnoreCase("true")){
				
				JSONObject json_data = json.getJSONArray("data").getJSONObject(0);
				String uid = json_data.getString("uid");
				String refcode = json_data.getString("refcode");
				String otp = json_data.getString("otp");
				
				Log.d(TAG+" : isvalid  ", remark);
				Log.d(TAG, uid);
				
				// The server reply supplies uid, refcode and otp; the last two constructor
				// arguments are given as empty strings.
				DataProfile_Register_OTP dataProfile_Register_OTP = new DataProfile_Register_OTP(uid, refcode, otp, "", "");
				onCallBackRegister_Request_OTP.onSuccess(dataProfile_Register_OTP);
			}else{
				onCallBackRegister_Request_OTP.onFail(remark);
			}
			
		}catch(JSONException e){
			e.printStackTrace();
			onCallBackRegister_Request_OTP.onFail(e.getMessage());
		}
	}
	
	/**
	* Respone Mobile_Activation_OTP
	*/
	private void ResponseMobile_Activation_OTP(int requestCode, String response){
		Log.d(TAG, response);
		JSONObject json;
		try {
			json = new JSONObject(response);
			String result = json.getJSONObject("response").getString("result");
			String remark = json.getJSONObject("response").getJSONArray("remark").getJSONObject(0).getString("en");
			
			Log.d(TAG+" : cccc5  ", result);
			
			if(result.equalsIgnoreCase("true")){
				
				// The uid is read only for logging, but reading it makes a reply without it fail
				// through the catch; the listener receives the remark.
				String uid = json.getJSONArray("data").getJSONObject(0).getString("uid");
				Log.d(TAG+" : isvalid  ", remark);
				Log.d(TAG, uid);
				onCallBackRegister_Active_OTP.onSuccess(remark);
			}else{
				onCallBackRegister_Active_OTP.onFail(remark);
			}
		}catch(JSONException e){
			e.printStackTrace();
			onCallBackRegister_Active_OTP.onFail(e.getMessage());
		}
	}
	
	/**
	* Respone Mobile_Forgot_Password_Request
	*/
	private void ResponseMobile_Forgot_Password_Request(int requestCode, String response){
		JSONObject json;
		try {
			json = new JSONObject(response);
			String result = json.getJSONObject("response").getString("result");
			// This parser alone takes the remark from the key named by
			// TDPGlobal.MULTILANG_API_RESPONSE_2_LETTERS instead of "en".
			String remark = json.getJSONObject("response").getJSONArray("remark").getJSONObject(0).getString(TDPGlobal.MULTILANG_API_RESPONSE_2_LETTERS);
			
			 
			Log.d(TAG+" : cccc6  ", result);
			
			if(result.equalsIgnoreCase("true")){
				
				// Six fields are read from data[0]; any one missing sends the exception text to
				// onFail.
				JSONObject json_data = json.getJSONArray("data").getJSONObject(0);
				
				String idx = json_data.getString("idx");
				String uid = json_data.getString("uid");
				String refcode = json_data.getString("refcode");
				String otp = json_data.getString("otp");
				String mobileno = json_data.getString("mobileno");
				String username = json_data.getString("username");
				
				
				Log.d(TAG+" : isvalid  ", remark);
				Log.d(TAG, uid);
				
				DataForgotPassRequest dataForgotPassRequest = new DataForgotPassRequest(idx, uid, username, refcode, otp, mobileno);
				onCallBackForgot_Password_Request.onSuccess(dataForgotPassRequest);
			}else{
				onCallBackForgot_Password_Request.onFail(remark);
			}
			
		}catch(JSONException e){
			e.printStackTrace();
			onCallBackForgot_Password_Request.onFail(e.getMessage());
		}
	}

	/**
	* Respone Mobile_Forgot_Password_Request_Checking
	*/
	private void ResponseMobile_Forgot_Password_Request_Checking(int requestCode, String response){
		JSONObject json;
		try {
			json = new JSONObject(response);
			String result = json.getJSONObject("response").getString("result");
			String remark = json.getJSONObject("response").getJSONArray("remark").getJSONObject(0).getString("en");
			
			Log.d(TAG+" : cccc7  ", result);
			
			if(result.equalsIgnoreCase("true")){
				
				JSONObject json_data = json.getJSONArray("data").getJSONObject(0);
				
				String idx = json_data.getString("idx");
				String uid = json_data.getString("uid");
				String refcode = json_data.getString("refcode");
				String otp = json_data.getString("otp");
				String mobileno = json_data.getString("mobileno");
				String username = json_data.getString("username");
				
				
				Log.d(TAG+" : isvalid  ", remark);
				Log.d(TAG, uid);
				
				// Reads the same six fields as the forgot request but wraps them in
				// DataForgotPassRequestChecking for its own listener.
				DataForgotPassRequestChecking dataForgotPassRequest = new DataForgotPassRequestChecking(idx, uid, username, refcode, otp, mobileno);
				onCallBackForgot_Password_Request_Checking.onSuccess(dataForgotPassRequest);
			}else{
				onCallBackForgot_Password_Request_Checking.onFail(remark);
			}
			
		}catch(JSONException e){
			e.printStackTrace();
			onCallBackForgot_Password_Request_Checking.onFail(e.getMessage());
		}
	}

	
	/**
	* Respone Mobile_Forgot_Password_Reset
	*/
	private void ResponseMobile_Forgot_Password_Reset(int requestCode, String response){
		Log.d(TAG, response);
		JSONObject json;
		try {
			json = new JSONObject(response);
			String result = json.getJSONObject("response").getString("result");
			String remark = json.getJSONObject("response").getJSONArray("remark").getJSONObject(0).getString("en");
			
			Log.d(TAG+" : cccc8  ", result);
			
			// Success carries only the remark; no data element is read.
			if(result.equalsIgnoreCase("true")){
				onCallBackForgot_Password_Reset.onSuccess(remark);
			}else{
				onCallBackForgot_Password_Reset.onFail(remark);
			}
			
		}catch(JSONException e){
			e.printStackTrace();
			onCallBackForgot_Password_Reset.onFail(e.getMessage());
		}
	}
	
	

	/**
	* Respone Get_COUNTRY
	*/
	private void Response_Get_Country(int requestCode, String response){
		Log.d(TAG, response);
		JSONObject json;
		try {
			json = new JSONObject(response);
				
				// The country reply has no response envelope; ISO_2_Letter is read from the
				// top-level object.
				String ISO_2_Letter = json.getString("ISO_2_Letter");
				Log.d(TAG+" : cccc9  ", ISO_2_Letter);
				
				onCallBack_GET_COUNTRY.onRespone(ISO_2_Letter);

			
		} catch (JSONException e) {
			e.printStackTrace();
			// The exception text goes to the same onRespone as a real country code, so the
			// listener receives both through one method.
			onCallBack_GET_COUNTRY.onRespone(e.getMessage());
		}
	}
	
	
	/*OnCallBack*/
	
	public void setCallonCallBack_GET_COUNTRY(OnCallBack_GET_COUNTRY onCallBack_GET_COUNTRY){
		// Each setter stores one listener; the parsers and onFail call these fields directly, so
		// set the listener before starting its flow.
		this.onCallBack_GET_COUNTRY = onCallBack_GET_COUNTRY;
	}
	
	public void setCallBackRegister_Available_Username_Checking(OnCallBackRegister_Checking_Username onCallBackRegister_checking_username){
		this.onCallBackRegister_checking_username = onCallBackRegister_checking_username;
	}
	
	public void setCallBackRegister_Mobile_Activation_Register(OnCallBackRegister_Mobile_Activation_Register onCallBackRegister_Mobile_Activation_Register){
		this.onCallBackRegister_Mobile_Activation_Register = onCallBackRegister_Mobile_Activation_Register;
	}
	
	public void setCallBackRegister_Mobile_Checking(OnCallBackRegister_Mobile_Checking onCallBackRegister_Mobile_Checking){
		this.onCallBackRegister_Mobile_Checking = onCallBackRegister_Mobile_Checking;
	}
	
	public void setOnCallBackRegister_Request_OTP(OnCallBackRegister_Request_OTP onCallBackRegister_Request_OTP){
		this.onCallBackRegister_Request_OTP = onCallBackRegister_Request_OTP;
	}
	
	public void setOnCallBackRegister_Active_OTP(OnCallBackRegister_Active_OTP onCallBackRegister_Active_OTP){
		this.onCallBackRegister_Active_OTP = onCallBackRegister_Active_OTP;
	}
	
	public void setOnCallBackonForgot_Password_Request(OnCallBackForgot_Password_Request onCallBackForgot_Password_Request){
		this.onCallBackForgot_Password_Request = onCallBackForgot_Password_Request;
	}
	
	public void setonCallBackForgot_Password_Request_Checking(OnCallBackForgot_Password_Request_Checking onCallBackForgot_Password_Request_Checking){
		this.onCallBackForgot_Password_Request_Checking = onCallBackForgot_Password_Request_Checking;
	}
	
	public void setonCallBackForgot_Password_Reset(OnCallBackForgot_Password_Reset onCallBackForgot_Password_Reset){
		this.onCallBackForgot_Password_Reset = onCallBackForgot_Password_Reset;
	}

	
}
