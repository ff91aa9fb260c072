/*
 * Lets a guest account sign in to an existing account before the two are bound. Authorize reads
 * the username and password, rejects empty fields, and builds a JSON body carrying an MD5 hash
 * over the same fields. It posts the body through ConnectAPI under a request code. The listener
 * created in setListener dismisses the shared TDPGlobal.dialog and routes the reply to
 * REQUEST_CHECK_BEFORE_BINDING. If the server reports the binding as valid, that method opens
 * PromoteID_Merge with both identities. guest_username and guest_id are set by the caller before
 * the fragment is shown.
 */
package com.drabevex.authen;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.drabevex.callbackGG.OnConnectAPIListener;
import com.drabevex.tdpsdk.R;
import com.drabevex.utility.ConnectAPI;
import com.drabevex.utility.Utility;
import com.drabevex.variable.TDPGlobal;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class PromoteID_Login extends Fragment implements View.OnClickListener {

	private View rootView;
	private String gg_username;
	private String gg_password;

	protected String guest_username, guest_id;
	private OnConnectAPIListener listener;
	
	
	
	/**
	 * Tags the request so onSuccess routes its response. No other code is handled.
	 */
	private int REQUEST_CHECK_BEFORE_BINDING = 1403000;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.promote_login_native, container,
				false);

		rootView.findViewById(R.id.btn_guest_SignIn).setOnClickListener(this);
		rootView.findViewById(R.id.btn_guest_signin_Cancel).setOnClickListener(
				this);

		final Button btn_display_guest = (Button) rootView
				.findViewById(R.id.btn_DisplayGuest);
		btn_display_guest.setText(guest_username);
		// The listener is created here, before any click can reach Authorize, because Authorize
		// passes it to ConnectAPI when the request starts.
		setListener();
		return rootView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_guest_SignIn) {
			Authorize();

		} else if (v.getId() == R.id.btn_guest_signin_Cancel) {
			getActivity().onBackPressed();
		}
	}

	private void LoadingDialog() {
		//////////// Dialog
		ConnectivityManager conMgr;

		conMgr = (ConnectivityManager) getActivity().getSystemService(
				Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = conMgr.getActiveNetworkInfo();

		// The progress dialog is shown only when a network is present, connected and available.
		// Otherwise a toast appears and the request still goes ahead.
		if (info != null && info.isConnected() && info.isAvailable()) {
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

	private void Authorize() {

		gg_username = ((EditText) rootView
				.findViewById(R.id.tbx_guest_signin_Username)).getText()
				.toString();
		gg_password = ((EditText) rootView
				.findViewById(R.id.tbx_guest_signin_Password)).getText()
				.toString();

		// With both fields empty, error stays 0 and the username message is shown. With only the
		// password empty, error becomes 1.
		if (gg_username.isEmpty() || gg_password.isEmpty()) {

			int error = 0;

			String[] error_remark = {
					getResources().getString(
							R.string.username_cannot_be_null),
					getResources().getString(
							R.string.password_cannot_be_null) };

			if (gg_username.isEmpty()) {
				error = 0;
			} else if (gg_password.isEmpty()) {
				error = 1;
			}

			Toast.makeText(getActivity(), error_remark[error],
					Toast.LENGTH_SHORT).show();

		} else {

			try {
				// Whole seconds since the epoch: 1234567890123 ms becomes "1234567890".
				String UNIX_TIMESTAMP = Long.toString(System
						.currentTimeMillis() / 1000);
				// The hashed fields follow the body's order, joined by "|": guest uid, username
				// with "@sso", password MD5, an empty field in the strEmail position, IP, app ID,
				// timestamp, and then SECRET_KEY, which is not sent.
				String HASH = Utility.md5(guest_id + "|" + gg_username
						+ "@sso" + "|" + Utility.md5(gg_password) + "|" + "|"
						+ TDPGlobal.USER_IP + "|" + TDPGlobal.APP_ID + "|"
						+ UNIX_TIMESTAMP + "|" + TDPGlobal.SECRET_KEY);

				JSONStringer body = new JSONStringer().object()
						.key("strGuest_uid").value(guest_id)
						.key("strUsername").value(gg_username + "@sso")
						.key("strPasswordMD5")
						.value(Utility.md5(gg_password))
						.key("strEmail").value("")
						.key("strCreateIP").value(TDPGlobal.USER_IP)
						.key("strAppID").value(TDPGlobal.APP_ID)
						.key("strUnixTime").value(UNIX_TIMESTAMP)
						.key("strHashValue").value(HASH).endObject();

				LoadingDialog();

				new ConnectAPI(
						"https://api.authhost.example/PromoteID/doPostCheckValidBeforeBinding",
						body.toString(),
						REQUEST_CHECK_BEFORE_BINDING, listener,
						getActivity()).startExecute();

			} catch (JSONException e) {
				Log.e("Authorize Exception", e.toString());
			}
		}
	}

	private void setListener() {

		listener = new OnConnectAPIListener() {

			@Override
			public void onSuccess(int requestCode, String response) {
				// The dialog is dismissed only if it exists and is showing, since it is not shown
				// when offline.
				if (TDPGlobal.dialog != null && TDPGlobal.dialog.isShowing()) {
					TDPGlobal.dialog.dismiss();
				}

				if (requestCode == REQUEST_CHECK_BEFORE_BINDING) {
					REQUEST_CHECK_BEFORE_BINDING(response);
				}
			}

			@Override
			public void onFail(int requestCode, String msgError) {
				Log.e("Promote ID Login", msgError);
				if (TDPGlobal.dialog != null && TDPGlobal.dialog.isShowing()) {
					TDPGlobal.dialog.dismiss();
				}
				Toast.makeText(getActivity(), msgError, Toast.LENGTH_SHORT).show();
			}
		};
	}

	private void REQUEST_CHECK_BEFORE_BINDING(String response) {

		JSONObject js;
		try {
			js = new JSONObject(response);

			// Expects a "response" object with "result". On success a "data" object holds
			// "isValid" and "uid". On failure the first "remark" entry holds a message under the
			// current language key.
			if (js.getJSONObject("response").getString("result")
					.equalsIgnoreCase("true")) {

				if (js.getJSONObject("data").getString("isValid")
						.equalsIgnoreCase("false")) {
					Toast.makeText(
							getActivity(),
							getResources().getString(R.string.cannot_binding_id),
							Toast.LENGTH_SHORT).show();

				} else {
					// PromoteID_Merge receives the plain password, not its MD5, together with both
					// the guest uid and the account uid.
					final PromoteID_Merge fragInfo = new PromoteID_Merge();
					fragInfo.guest_username = guest_username;
					fragInfo.gg_username = gg_username;
					fragInfo.gg_password = gg_password;
					fragInfo.guest_id = guest_id;
					fragInfo.gg_id = js.getJSONObject("data").getString("uid");
					FragmentTransaction transaction = getFragmentManager()
							.beginTransaction();
					transaction.replace(R.id.mainLayout, fragInfo);
					transaction.addToBackStack(null);
					transaction.commit();
				}

			} else {
				Toast.makeText(
						getActivity(),
						js.getJSONObject("response").getJSONArray("remark")
								.getJSONObject(0).getString(TDPGlobal.MULTILANG_API_RESPONSE_2_LETTERS),
						Toast.LENGTH_SHORT).show();
			}

		} catch (JSONException e) {
			// A reply that is missing any expected key is only logged. By this point the dialog is
			// already dismissed, and the user sees no message.
			Log.e("Before Binding Function", e.toString());
		}
	}
}
