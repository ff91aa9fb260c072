/*
 * Lets the user finish a password reset by entering an OTP: it shows the id, phone number and
 * reference code passed in as arguments, and it sends the reset request only when the OTP field is
 * not empty. Before that call it shows a progress dialog, but only when a network is connected,
 * and registers the result callback. On success it dismisses the dialog, shows a confirmation,
 * starts Authen and closes the current activity. On failure it shows the error and stays on the
 * screen. Cancel hands control to the activity's back handling.
 */
package com.drabevex.authen;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drabevex.api.ApiRegisterAuthen;
import com.drabevex.callback.OnCallBackForgot_Password_Reset;
import com.drabevex.tdpsdk.R;
import com.drabevex.utility.Utility;
import com.drabevex.variable.DetechClass;
import com.drabevex.variable.TDPGlobal;

public class RequestOTP_forGot extends Fragment implements View.OnClickListener {
	private EditText otp_fg;
	private TextView Tsso_id, T_phone, T_refCode;
	private Button submit, cancal;
	private View view;
	private String id_gg, strUID, strIDX, strOTP, phone, refCode;
	private ApiRegisterAuthen apiRegisterAuthen;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Sets the same shared static flag that the registration OTP screen sets.
		DetechClass.ClassRegis_OTP = 1;
		// getArguments() must not be null; any missing key leaves its field null.
		id_gg = getArguments().getString("id_gg");
		phone = getArguments().getString("phone");
		refCode = getArguments().getString("refCode");
		strUID = getArguments().getString("strUID");
		strOTP = getArguments().getString("strOTP");
		strIDX = getArguments().getString("strIDX");
		view = inflater.inflate(R.layout.forgot_password, container, false);
		apiRegisterAuthen = new ApiRegisterAuthen(getActivity());
		widget();
		listener();
		setDataDispay();
		return view;
	}

	private void LoadingDialog() {
		ConnectivityManager conMgr = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conMgr.getActiveNetworkInfo();
		// Shows the progress dialog only when an active network is connected and available;
		// otherwise only a toast appears.
		if (info != null && info.isConnected() && info.isAvailable()) {

			// Kept in the shared static field so the reset callbacks can dismiss it.
			TDPGlobal.dialog = new ProgressDialog(getActivity());
			TDPGlobal.dialog.setMessage("Loading..");
			TDPGlobal.dialog.setCancelable(false);
			TDPGlobal.dialog.setInverseBackgroundForced(false);
			TDPGlobal.dialog.show();
		} else {
			Toast.makeText(getActivity(),
					"No internet connection, please check your network.",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void widget() {
		otp_fg = (EditText) view.findViewById(R.id.editText_OTP_fg);
		Tsso_id = (TextView) view.findViewById(R.id.textView_idgg);
		T_phone = (TextView) view.findViewById(R.id.textView_phonenumber_fg);
		T_refCode = (TextView) view.findViewById(R.id.textView_RefCode_fg);
		submit = (Button) view.findViewById(R.id.button_submit_OK_OTP_fg);
		cancal = (Button) view.findViewById(R.id.button2_cancel);
	}

	private void listener() {
		submit.setOnClickListener(this);
		cancal.setOnClickListener(this);
	}

	private void setDataDispay() {
		Tsso_id.setText(id_gg);
		// The phone number is shown with a leading "+", so "66812345678" becomes "+66812345678".
		T_phone.setText("+" + phone);
		T_refCode.setText(refCode);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_submit_OK_OTP_fg) {
			// An empty field sends nothing and shows a prompt, but a field holding only spaces is
			// not empty and is sent.
			if (!otp_fg.getText().toString().isEmpty()) {
				LoadingDialog();
				// The callback is registered before the request so the reply cannot arrive with no
				// listener set.
				setOnCallBackForgot_Password_Reset();
				apiRegisterAuthen.Forgot_Password_Reset(strIDX, strUID, phone,
						refCode, otp_fg.getText().toString());
			} else {
				Utility.ShowMsg(getActivity(),
						getResources().getString(R.string.please_enter_otp));
			}
		} else if (v.getId() == R.id.button2_cancel) {
			// Cancel leaves this screen by way of the host activity's back handling.
			getActivity().onBackPressed();
		}

	}

	private void setOnCallBackForgot_Password_Reset() {
		apiRegisterAuthen
				.setonCallBackForgot_Password_Reset(new OnCallBackForgot_Password_Reset() {

					@Override
					public void onSuccess(String respone) {
						// Dismisses only a dialog that exists and is still showing, since offline
						// submits create none.
						if (TDPGlobal.dialog != null
								&& TDPGlobal.dialog.isShowing()) {
							TDPGlobal.dialog.dismiss();
						}
						Utility.ShowMsg(
								getActivity(),
								getResources().getString(
										R.string.password_has_been_reset));
						// Starts the Authen activity explicitly, passing the three flags as the
						// string "true" rather than as booleans.
						Intent sent = new Intent(Intent.ACTION_VIEW, null,
								getActivity(), Authen.class);
						sent.putExtra("ggpassport", "true");
						sent.putExtra("facebooklogin", "true");
						sent.putExtra("guestlogin", "true");
						getActivity().startActivity(sent);
						// Finishing after starting Authen removes the current activity from the
						// back stack.
						getActivity().finish();
					}

					@Override
					public void onFail(String msgError) {
						if (TDPGlobal.dialog != null
								&& TDPGlobal.dialog.isShowing()) {
							TDPGlobal.dialog.dismiss();
						}
						// The dialog is closed and the error is shown, leaving the user on this
						// screen to try again.
						Utility.ShowMsg(getActivity(), msgError);
					}
				});
	}

}
