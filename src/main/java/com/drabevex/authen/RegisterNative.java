/*
 * Registers a new account from a guest account. On creation, it asks the server for the user's
 * country through the shared listener, which stores the reply in country_code. Submit validates
 * the form locally, then calls a username-availability endpoint with its own listener. When that
 * succeeds, UsernamePassedValidation builds a hashed request URL and JSON body and posts them
 * under REQUEST_REGISTER. The shared listener then either shows the server's remark, or stores the
 * returned code, authenticates, and finishes the activity. The register request uses whatever
 * country_code the earlier country reply has set.
 */
package com.drabevex.authen;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drabevex.api.ApiList;
import com.drabevex.callbackGG.OnConnectAPIListener;
import com.drabevex.tdpsdk.R;
import com.drabevex.tdpsdk.TDP;
import com.drabevex.utility.ConnectAPI;
import com.drabevex.utility.Utility;
import com.drabevex.variable.TDPGlobal;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class RegisterNative extends Fragment implements View.OnClickListener{
	private View rootView;
	private OnConnectAPIListener api_register_listener;
	
	protected String guest_id, guest_username;
	private String country_code;
	
	/**
	 * These request codes route replies inside api_register_listener; the availability check uses
	 * code 0 with a separate listener.
	 */
	private int REQUEST_COUNTRY_CODE = 1;
	private int REQUEST_REGISTER = 2;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.promote_register_native, container, false);
		// Must come before the country call, because ConnectAPI receives api_register_listener,
		// which is only assigned here.
		setReceiver();
		// The dialog is opened before the country request so the listener's dismiss has something
		// to close.
		LoadingDialog();
		ConnectAPI country_api = new ConnectAPI("http://api.example/WCF_Platform_Tool/WCF_Platform_Tool.svc/getUserCountry", null, REQUEST_COUNTRY_CODE, api_register_listener, getActivity());
		country_api.startExecute();
		
		rootView.findViewById(R.id.btn_CreateSubmit).setOnClickListener(this);
		rootView.findViewById(R.id.btn_CreateCancel).setOnClickListener(this);
		TextView tv_Terms = (TextView)rootView.findViewById(R.id.tv_Terms);
		String text_Register = "<a href=\"http://auth.example/authenticate_v3/Condition_EN.html\">";
		tv_Terms.setText(Html.fromHtml(text_Register+getResources().getString(R.string.AcceptTextLink)+"</a>"));
		tv_Terms.setMovementMethod(LinkMovementMethod.getInstance());
		
		return rootView;
	}
	
	private void LoadingDialog() {
	    ConnectivityManager mgr = (ConnectivityManager) getActivity().getSystemService(
	        Context.CONNECTIVITY_SERVICE);
	    NetworkInfo info = mgr.getActiveNetworkInfo();
	    if (info != null && info.isConnected() && info.isAvailable()) {
	      TDPGlobal.dialog = new ProgressDialog(getActivity());
	      TDPGlobal.dialog.setMessage("Loading..");
	      TDPGlobal.dialog.setCancelable(false);
	      TDPGlobal.dialog.setInverseBackgroundForced(false);
	      TDPGlobal.dialog.show();
	    } else {
	      Toast.makeText(getActivity(), "No internet connection, please check your network.", Toast.LENGTH_SHORT).show();
	    }
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_CreateSubmit) {
			SubmitForm();
		} else if(v.getId() == R.id.btn_CreateCancel) {
			// Cancel pops the fragment back stack, returning to the previous fragment without
			// finishing the activity.
			getActivity().getFragmentManager().popBackStack();
		}
	}
	
	private void SubmitForm() {
		String input_Username = ((EditText)rootView.findViewById(R.id.tbx_guest_signin_Username)).getText().toString();
		String input_Password = ((EditText)rootView.findViewById(R.id.tbx_CreatePassword)).getText().toString();
		String input_Email = ((EditText)rootView.findViewById(R.id.tbx_CreateEmail)).getText().toString();
		Boolean input_Accept = ((CheckBox)rootView.findViewById(R.id.cbx_CreateAcceptTerms)).isChecked();
		
		// The first failure found picks the message. Username must be at least 6 characters,
		// password at least 5, the email must match Patterns.EMAIL_ADDRESS, and the terms box must
		// be checked.
		if(input_Username.isEmpty() || input_Username.length() < 6 || input_Password.isEmpty() || input_Password.length() < 5 || input_Email.isEmpty() || Patterns.EMAIL_ADDRESS.matcher(input_Email).matches() == false || input_Accept == false) {
			int error_code = 0;
			
			// The array index equals the error code below, 0 through 6, so the checks and this
			// array must stay in the same order.
			String[] error_message = {
				getResources().getString(R.string.username_cannot_be_null),
				getResources().getString(R.string.username_length_detect),
				getResources().getString(R.string.password_cannot_be_null),
				getResources().getString(R.string.password_length_detect),
				getResources().getString(R.string.email_cannot_be_null),
				getResources().getString(R.string.email_is_invalid),
				getResources().getString(R.string.please_accept_term_and_condition)
			};
			
			// Check usernamem Password, Email, Conditions checkbox for error code
			if(input_Username.isEmpty()) error_code = 0;
			else if(input_Username.length() < 6) error_code = 1;
			else if(input_Password.isEmpty()) error_code = 2;
			else if(input_Password.length() < 5) error_code = 3;
			else if(input_Email.isEmpty()) error_code = 4;
			else if(Patterns.EMAIL_ADDRESS.matcher(input_Email).matches() == false) error_code = 5;
			else if(input_Accept == false) error_code = 6;
			
			// Shows the message for the first failure. For example, a 3-character username with an
			// empty password gives code 1, because the username checks come first.
			Toast.makeText(rootView.getContext(), error_message[error_code], Toast.LENGTH_SHORT).show();

		} else {
			// Check user availabled
			OnConnectAPIListener listener = new OnConnectAPIListener() {
				
				@Override
				public void onSuccess(int requestCode, String response) {
					if (TDPGlobal.dialog != null) TDPGlobal.dialog.dismiss();
					UsernamePassedValidation();
				}
				
				@Override
				public void onFail(int requestCode, String msgError) {
					if (TDPGlobal.dialog != null) TDPGlobal.dialog.dismiss();
					Toast.makeText(rootView.getContext(), msgError, Toast.LENGTH_SHORT).show();
				}
			};
			
			LoadingDialog();
			// The username is URI-encoded into the ApiList template with no body, using request
			// code 0.
			ConnectAPI api_username_availabled = new ConnectAPI(String.format(ApiList.apiAuthun_Register_Available_Username_Checking, Uri.encode(input_Username)), null, 0, listener, getActivity());
			api_username_availabled.startExecute();
						
		}
	}
	
	/**
	 * Reads the fields again from the views, so the values sent are the ones present when the
	 * availability reply arrives.
	 */
	private void UsernamePassedValidation() {
		String uri_register = null;
		String input_Username = ((EditText)rootView.findViewById(R.id.tbx_guest_signin_Username)).getText().toString();
		String input_Password = ((EditText)rootView.findViewById(R.id.tbx_CreatePassword)).getText().toString();
		String input_Email = ((EditText)rootView.findViewById(R.id.tbx_CreateEmail)).getText().toString();
		JSONStringer data_register = null;
		try {
			long unix_time = System.currentTimeMillis() / 1000L;
			String str_unix_time = Long.toString(unix_time);
			String password_md5 = Utility.md5(input_Password);
			String mobile_no = "";
			String channel = "1";
			
			// Twelve slots, in order: guest id, guest username, username@sso, password MD5, email,
			// mobile (empty), channel "1", country code, IP, app id, time in seconds, and secret
			// key.
			String hash_pattern = "%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s";
			String hash = Utility.md5(String.format(hash_pattern, guest_id, guest_username, input_Username+"@sso", password_md5, input_Email, mobile_no, channel, country_code, TDPGlobal.USER_IP, TDPGlobal.APP_ID, str_unix_time, TDPGlobal.SECRET_KEY));
			
			// The URL gets the same values, with the username and email URI-encoded and the hash
			// in the secret key's slot. The body below repeats them unencoded.
			uri_register = String.format(ApiList.api_Authen_doPostRegisterPromoteID, guest_id, guest_username, Uri.encode(input_Username+"@sso"), password_md5, Uri.encode(input_Email), mobile_no, channel, country_code, TDPGlobal.USER_IP, TDPGlobal.APP_ID, str_unix_time, hash);
			data_register = new JSONStringer().object().key("strGuest_uid").value(guest_id).key("strGuest_username").value(guest_username)
							.key("strUsername").value(input_Username + "@sso").key("strPasswordMD5").value(password_md5)
							.key("strEmail").value(input_Email).key("strMobileNo").value(mobile_no).key("strChannel").value(channel)
							.key("strCountryCode").value(country_code).key("strCreateIP").value(TDPGlobal.USER_IP).key("strAppID").value(TDPGlobal.APP_ID)
							.key("strUnixTime").value(str_unix_time).key("strHashValue").value(hash).endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		LoadingDialog();
		ConnectAPI register_api = new ConnectAPI(uri_register, data_register.toString(), REQUEST_REGISTER, api_register_listener, getActivity());
		register_api.startExecute();
	}
	
	private void setReceiver() {
		api_register_listener = new OnConnectAPIListener() {
			@Override
			public void onSuccess(int requestCode, String response) {
				// Dismisses the dialog for every successful reply before branching on the request
				// code.
				if (TDPGlobal.dialog != null) TDPGlobal.dialog.dismiss();
				if(requestCode == REQUEST_COUNTRY_CODE) {
					try {
						JSONObject json_response = new JSONObject(response);
						// Stores the two-letter country code that the register hash and body use
						// later.
						country_code = json_response.getString("ISO_2_Letter");
					} catch (JSONException e) {
						Log.e("PROMOTE ID ERROR : 0x1", e.toString());
					}
				} else if(requestCode == REQUEST_REGISTER) {
					try {
						JSONObject json_response = new JSONObject(response);
						// Only a result of "false" counts as failure; any other value takes the
						// success branch.
						if(json_response.getJSONObject("response").getString("result").equalsIgnoreCase("false")) {
							String error_remark = json_response.getJSONObject("response").getJSONArray("remark").getJSONObject(0).getString(TDPGlobal.MULTILANG_API_RESPONSE_2_LETTERS);
							Toast.makeText(rootView.getContext(), error_remark, Toast.LENGTH_SHORT).show();
						} else {
							// Keeps the code in the global, then passes the form's username, the
							// password's MD5, and the email to authen before finishing the
							// activity.
							TDPGlobal.code = json_response.getJSONObject("data").getString("code");
							String input_Username = ((EditText)rootView.findViewById(R.id.tbx_guest_signin_Username)).getText().toString();
							String input_Password = ((EditText)rootView.findViewById(R.id.tbx_CreatePassword)).getText().toString();
							String input_Email = ((EditText)rootView.findViewById(R.id.tbx_CreateEmail)).getText().toString();
							TDP.tdpAuthen.authen(input_Username, Utility.md5(input_Password), input_Email, getActivity());
							getActivity().finish();
						}
					} catch (JSONException e) {
						Log.e("PROMOTE ID ERROR : 0x2", e.toString());
					}
				}
			}
			
			@Override
			public void onFail(int requestCode, String msgError) {
				// Any failed request, country or register, is logged, dismisses the dialog, and
				// toasts the message.
				Log.e("PROMOTE ID ERROR : 0x50", msgError);
				if (TDPGlobal.dialog != null) TDPGlobal.dialog.dismiss();
				Toast.makeText(rootView.getContext(), msgError, Toast.LENGTH_SHORT).show();
			}
		};
	}
}
