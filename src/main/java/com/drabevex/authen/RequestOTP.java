/*
 * Drives OTP-based account activation: it reads the registration details passed in as arguments,
 * shows the phone number and reference code, and sends an OTP request as soon as the view is
 * built. A successful request replaces the uid and reference code with the server's values in
 * AstrUID and AstrRefCode, and activation then submits those with the typed OTP, so activation
 * depends on a request having succeeded first. A successful activation shows a confirmation dialog
 * whose button logs in through TDP.tdpAuthen. Each API call has its callback registered just
 * before the call, and the progress dialog lives in the shared static TDPGlobal.dialog.
 */
package com.drabevex.authen;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabevex.GetAll.AccontMap;
import com.drabevex.GetAll.DataProfile_Register_OTP;
import com.drabevex.GetAll.UserProFile;
import com.drabevex.api.ApiRegisterAuthen;
import com.drabevex.callback.OnCallBackPassAuthen;
import com.drabevex.callback.OnCallBackPassAuthen_AccountMapListener;
import com.drabevex.callback.OnCallBackPassAuthen_FacebookAccessToken;
import com.drabevex.callback.OnCallBackPassAuthen_Token;
import com.drabevex.callback.OnCallBackRegister_Active_OTP;
import com.drabevex.callback.OnCallBackRegister_Request_OTP;
import com.drabevex.tdpsdk.R;
import com.drabevex.tdpsdk.TDP;
import com.drabevex.utility.Utility;
import com.drabevex.variable.DetechClass;
import com.drabevex.variable.TDPGlobal;

/**
 * Handles all three buttons itself through onClick, dispatching on the view id.
 */
public class RequestOTP extends Fragment implements View.OnClickListener {
	private View view;
	private ConnectivityManager conMgr;
	private Button btOTP, btsub_mit, btn_cancel;
	private EditText txt_OTP;
	private TextView txt_phone, txt_refCode;
	/**
	 * PHONENUMBER, UID, USERNAME, PASSWORD and EMAIL come from the fragment arguments; AstrUID is
	 * filled only by a successful OTP request.
	 */
	private String PHONENUMBER, UID, AstrUID, USERNAME, PASSWORD;
	private String EMAIL;
	private String AstrRefCode;
	private String AstrOTP;
	private String refcode;
	private String otp;
	private String TAG = "<------------RequestOTP---------------->";
	private ApiRegisterAuthen apiRegisterAuthen;
	private String strRemark;
	private LinearLayout All_active_otp;
	/**
	 * accountMap, ggToken and facebookToken are filled by login callbacks and forwarded when the
	 * profile callback succeeds.
	 */
	private AccontMap accountMap;
	private String ggToken;
	private String facebookToken;
	private static Boolean FIRST_TIME_LOGIN;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Sets the shared static flag to 1 each time this view is created.
		DetechClass.ClassRegis_OTP = 1;
		// getArguments() is dereferenced directly, so the fragment must be created with an
		// arguments Bundle holding these keys; a missing key yields null.
		UID = getArguments().getString("UID");
		strRemark = getArguments().getString("strRemark");
		PHONENUMBER = getArguments().getString("PHONENUMBER");
		refcode = getArguments().getString("strRefCode");
		otp = getArguments().getString("strOTP");
		USERNAME = getArguments().getString("USERNAME");
		PASSWORD = getArguments().getString("PASSWORD");
		EMAIL = getArguments().getString("EMAIL");
		view = inflater.inflate(R.layout.active_otp, container, false);
		apiRegisterAuthen = new ApiRegisterAuthen(getActivity());
		conMgr = (ConnectivityManager) view.getContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		// Widgets must be looked up before listener() and setDataDispay() use them, and
		// reQuesOTP() immediately sends the first OTP request.
		widget();
		listener();
		setDataDispay();
		reQuesOTP();
		return view;
	}

	// Work with Widget
	private void widget() {
		txt_phone = (TextView) view.findViewById(R.id.textView_phonenumber);
		txt_refCode = (TextView) view.findViewById(R.id.textView_RefCode);
		btOTP = (Button) view.findViewById(R.id.button_submit_otp);
		btsub_mit = (Button) view.findViewById(R.id.button_submit_OK_OTP);
		txt_OTP = (EditText) view.findViewById(R.id.editText_OTP);
		btn_cancel = (Button) view.findViewById(R.id.button2);
		All_active_otp = (LinearLayout) view.findViewById(R.id.all_active_otp);
	}

	// Work with Listener
	private void listener() {
		btOTP.setOnClickListener(this);
		btsub_mit.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

	}

	private void setDataDispay() {
		// The stored number carries no plus sign, so "66812345678" is shown as "+66812345678".
		txt_phone.setText("+" + PHONENUMBER);
		txt_refCode.setText(refcode);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.button_submit_otp) {
			// Request OTP
			reQuesOTP();
		} else if (id == R.id.button_submit_OK_OTP) {
			// Submit OTP
			activeOTP();
		} else if (id == R.id.button2) {
			// Login
			Login();
		}
	}

	private void Login() {
		LoginListener();
		// The password goes through Utility.md5 instead of being sent as entered, and the
		// listeners are registered first so results of this call reach them.
		TDP.tdpAuthen.authen(USERNAME, Utility.md5(PASSWORD), EMAIL,
				getActivity());
	}

	private void LoginListener() {

		TDP.tdpAuthen
				.setOnCallBackPassAuthen(new OnCallBackPassAuthen() {

					@Override
					public void onAuthenSuccess(UserProFile profile) {

						// Forwards the profile and whichever account map and tokens have been
						// stored by the time this runs, then closes the host activity.
						if (profile != null)
							TDP.tdpAuthen.sendUserProfile(profile);
						if (accountMap != null)
							TDP.tdpAuthen.sendAccountMap(accountMap);
						if (facebookToken != null)
							TDP.tdpAuthen.sendFacebookToken(facebookToken);
						if (ggToken != null)
							TDP.tdpAuthen.sendGGToken(ggToken);
						// The fragment may be detached when the callback arrives, in which case
						// getActivity() is null and nothing is finished.
						if (getActivity() != null) {
							getActivity().finish();

						}

					}

					@Override
					public void onAuthenFailure(String strError) {

					}
				});

		TDP.tdpAuthen
				.setOnCallBackPassAuthen_AccountMap(new OnCallBackPassAuthen_AccountMapListener() {

					@Override
					public void onAuthenSuccess(AccontMap aMap) {
						// Kept for the profile-success callback to forward.
						accountMap = aMap;
					}

					@Override
					public void onAuthenFailure(String strError,
							Boolean BisOnline) {

					}
				});

		TDP.tdpAuthen
				.setOnCallBackPassAuthen_FacebookAccessToken(new OnCallBackPassAuthen_FacebookAccessToken() {

					@Override
					public void onSuccess(String strToken) {

						TDP.tdpAuthen.sendFacebookToken(strToken);
					}

					@Override
					public void onFailure(String strError) {
						TDP.tdpAuthen.sendFacebookToken(strError);
					}
				});

		TDP.tdpAuthen
				.setOnCallBackPassAuthen_Token(new OnCallBackPassAuthen_Token() {

					@Override
					public void onSuccess(String strToken) {
						ggToken = strToken;

					}

					@Override
					public void onFailure(String strError) {
						ggToken = strError;
					}
				});
	}

	// start Active OTP
	private void activeOTP() {
		setCallBackActiveOTP();
		// Uses the uid and reference code from the last successful request, not the arguments;
		// they stay null until a request succeeds, and the OTP text is sent without an emptiness
		// check.
		apiRegisterAuthen.Register_Available_OTP_Active(AstrUID, AstrRefCode,
				txt_OTP.getText().toString());
	}

	// work with CallBack Active OTP
	private void setCallBackActiveOTP() {
		apiRegisterAuthen
				.setOnCallBackRegister_Active_OTP(new OnCallBackRegister_Active_OTP() {

					@Override
					public void onSuccess(String respone) {
						Log.d(TAG, respone);
						final String some_response = respone;
						// Show in Dialog
						AlertDialog.Builder Instance = new AlertDialog.Builder(
								view.getContext());
						// The dialog cannot be cancelled, so the user must press OK, which shows
						// the server response and then logs in.
						Instance.setMessage(
								getResources().getString(R.string.OTP_Activated))
								.setTitle(R.string.GoodGames)
								.setCancelable(false)
								.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												Utility.ShowMsg(getActivity(),
														some_response);
												// Resets the shared registration flag to 0 before
												// the login starts.
												DetechClass.ClassRegis = 0;
												Login();
											}
										});
						AlertDialog Dialog = Instance.show();
						// The message view exists only after show() has built the dialog, so it is
						// looked up afterwards in order to center the text.
						TextView messageText = (TextView) Dialog
								.findViewById(android.R.id.message);
						messageText.setGravity(Gravity.CENTER);
						Dialog.show();
					}

					@Override
					public void onFail(String msgError) {
						Utility.ShowMsg(getActivity(), msgError);
					}
				});
	}

	// Request OTP
	private void reQuesOTP() {
		// The callback is set before the API call so it is already in place when the response
		// arrives, and the request is sent even when Dialog() found no connection.
		Dialog();
		CallBackreQuesOTP();
		apiRegisterAuthen
				.Register_Available_apiAuthun_Register_Mobile_Activation_Request(
						UID, PHONENUMBER, strRemark);

	}

	private void Dialog() {
		// Show Dialog
		if (ChkConnection(conMgr.getActiveNetworkInfo())) {
			// Stored in a static field so the request callbacks can dismiss it.
			TDPGlobal.dialog = new ProgressDialog(view.getContext());
			TDPGlobal.dialog.setMessage("Loading..");
			TDPGlobal.dialog.setCancelable(false);
			TDPGlobal.dialog.setInverseBackgroundForced(false);
			TDPGlobal.dialog.show();
		} else
			Toast.makeText(view.getContext(),
					"No internet connection, please check your network.",
					Toast.LENGTH_SHORT).show();
	}

	// Work with CkeckConnection
	public boolean ChkConnection(NetworkInfo info) {
		// True only when there is an active network that is both connected and available; null
		// info means no active network.
		return (info != null) && (info.isConnected()) && (info.isAvailable());
	}

	// Work with CallBack Request OTP
	private void CallBackreQuesOTP() {
		apiRegisterAuthen
				.setOnCallBackRegister_Request_OTP(new OnCallBackRegister_Request_OTP() {

					@Override
					public void onSuccess(DataProfile_Register_OTP respone) {
						// The dialog may never have been created when the device was offline.
						if (TDPGlobal.dialog != null)
							TDPGlobal.dialog.dismiss();
						Log.d(TAG, respone.getrefcode());
						// set refcode
						txt_refCode.setText(respone.getrefcode());
						// get uid and refcode
						AstrUID = respone.getUid();
						AstrRefCode = respone.getrefcode();
						// Dialog OTP code
						AlertDialog.Builder Instance = new AlertDialog.Builder(
								view.getContext());
						// The resource string is used as a format template with the new reference
						// code inserted.
						Instance.setMessage(
								String.format(
										getResources().getString(
												R.string.OTP_AlertMessage),
										AstrRefCode))
								.setTitle(R.string.GoodGames)
								.setCancelable(false)
								.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});
						AlertDialog Dialog = Instance.show();
						TextView messageText = (TextView) Dialog
								.findViewById(android.R.id.message);
						messageText.setGravity(Gravity.CENTER);

						Dialog.show();
						Log.d(TAG, "AstrOTP : " + AstrOTP);

					}

					@Override
					public void onFail(String msgError) {
						if (TDPGlobal.dialog != null)
							TDPGlobal.dialog.dismiss();
						// On failure the error text is shown, and AstrUID and AstrRefCode keep
						// their previous values.
						Utility.ShowMsg(getActivity(), msgError);
					}
				});

	}

}
