/*
 * Lets the user merge a guest account into an existing account after accepting the terms. On
 * confirm, it builds a JSON body signed with an MD5 hash and posts it through ConnectAPI. The
 * listener built in onCreateView takes the reply: it dismisses the progress dialog held in
 * TDPGlobal.dialog and sends binding replies to the REQUEST_BINDING method. The guest_ and gg_
 * fields must be set before confirm is pressed, because they feed both the hash and the body.
 */
package com.drabevex.authen;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.drabevex.callbackGG.OnConnectAPIListener;
import com.drabevex.tdpsdk.R;
import com.drabevex.tdpsdk.TDP;
import com.drabevex.utility.ConnectAPI;
import com.drabevex.utility.Utility;
import com.drabevex.variable.TDPGlobal;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class PromoteID_Merge extends Fragment implements View.OnClickListener {
	/**
	 * Tags the binding call so the shared listener can tell its reply apart; onSuccess compares
	 * the incoming request code against this value.
	 */
	private int REQUEST_BINDING = 7882374;
	private View rootView;
	private OnConnectAPIListener listener;

	/**
	 * Assigned from outside before confirm is pressed; these values are concatenated into the hash
	 * input and written into the request body.
	 */
	protected String guest_id;
	protected String guest_username;
	protected String gg_id;
	protected String gg_username;
	protected String gg_password;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.promote_merge_native, container,
				false);
		rootView.findViewById(R.id.btn_promote_merge_confirm)
				.setOnClickListener(this);
		rootView.findViewById(R.id.btn_promote_merge_cancel)
				.setOnClickListener(this);
		TextView tv_Terms = (TextView) rootView.findViewById(R.id.tv_Terms);
		String text_Register = "<a href=\"http://auth.example/authenticate_v3/Condition_EN.html\">";
		tv_Terms.setText(Html.fromHtml(text_Register
				+ getResources().getString(R.string.AcceptTextLink) + "</a>"));
		tv_Terms.setMovementMethod(LinkMovementMethod.getInstance());

		// Must run before any click, because BindingProcess hands this listener to ConnectAPI.
		setListener();
		return rootView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_promote_merge_confirm) {
			BindingProcess();
		} else if (v.getId() == R.id.btn_promote_merge_cancel) {
			// Cancel leaves through the activity's own back handling rather than popping the
			// fragment directly.
			getActivity().onBackPressed();
		}
	}

	/**
	 * With an active connected network, it shows a non-cancellable dialog and stores it in the
	 * global so the listener can dismiss it later. Without one, it only shows a toast and creates
	 * no new dialog, which is why the listener checks the dialog for null and isShowing.
	 */
	private void LoadingDialog() {
		ConnectivityManager mgr = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mgr.getActiveNetworkInfo();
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

	private void setListener() {
		listener = new OnConnectAPIListener() {

			@Override
			public void onSuccess(int requestCode, String response) {
				if (TDPGlobal.dialog != null && TDPGlobal.dialog.isShowing())
					TDPGlobal.dialog.dismiss();

				// Only the binding request code is parsed; a reply with any other code just
				// dismisses the dialog.
				if (requestCode == REQUEST_BINDING) {
					REQUEST_BINDING(response);
				}
			}

			@Override
			public void onFail(int requestCode, String msgError) {
				if (TDPGlobal.dialog != null && TDPGlobal.dialog.isShowing())
					TDPGlobal.dialog.dismiss();
				Toast.makeText(getActivity(), msgError, Toast.LENGTH_SHORT).show();
			}
		};
	}

	/**
	 * Parses the reply. If response.result is "true" (case-insensitive), it toasts, passes
	 * data.code to authenWithCode, and finishes the activity. Any other result shows the remark
	 * text instead. A JSONException is only logged, so the user sees nothing.
	 */
	private void REQUEST_BINDING(String s) {
		try {
			JSONObject jsonObject = new JSONObject(s);

			String result = jsonObject.getJSONObject("response").getString(
					"result");

			if (result.equalsIgnoreCase("true")) {
				Toast.makeText(getActivity(),
						getResources().getString(R.string.promote_id_succeed),
						Toast.LENGTH_SHORT).show();
				String code = jsonObject.getJSONObject("data").getString("code");
				TDP.tdpAuthen.authenWithCode(code);
				getActivity().finish();
			} else {
				// Reads the first entry of the remark array, in the language chosen by the key
				// TDPGlobal.MULTILANG_API_RESPONSE_2_LETTERS.
				String remark = jsonObject.getJSONObject("response")
						.getJSONArray("remark").getJSONObject(0)
						.getString(TDPGlobal.MULTILANG_API_RESPONSE_2_LETTERS);
				Toast.makeText(getActivity(), remark, Toast.LENGTH_SHORT)
						.show();
			}
		} catch (JSONException exception) {
			Log.e("Request Binding", exception.toString());
		}
	}

	private void BindingProcess() {
		CheckBox cbxAcceptTerm = (CheckBox) rootView
				.findViewById(R.id.cbx_promote_merge_term);
		if (cbxAcceptTerm.isChecked()) {

			// Api dependencies
			try {
				// Converts milliseconds to whole seconds by integer division, e.g. 5999 ms gives
				// 5.
				long unix_time_stamp = System.currentTimeMillis() / 1000L;
				String str_unix_time_stamp = Long.toString(unix_time_stamp);
				// The hash input joins the values with pipes in a fixed order. The usernames carry
				// "@sso" and "@gt" suffixes, and the last part is the secret key. Every part
				// except that key is also sent in the body below, so the order and suffixes must
				// match.
				String api_raw_hash = gg_id + "|" + gg_username + "@sso|"
						+ guest_id + "|" + guest_username + "@gt|"
						+ Utility.md5(gg_password) + "|" + TDPGlobal.USER_IP + "|"
						+ TDPGlobal.APP_ID + "|" + str_unix_time_stamp + "|"
						+ TDPGlobal.SECRET_KEY;
				String api_md5hash = Utility.md5(api_raw_hash);

				// Preparing make JSON data type
				JSONStringer json_data = new JSONStringer().object();
				// The body repeats the hashed values under named keys, leaves out the secret key,
				// and adds the resulting hash as strHashValue.
				json_data.key("strMerger_uid").value(gg_id)
						.key("strMerger_username")
						.value(gg_username + "@sso").key("strGuest_uid").value(guest_id)
						.key("strGuest_username")
						.value(guest_username + "@gt")
						.key("strPasswordMD5")
						.value(Utility.md5(gg_password)).key("strCreateIP")
						.value(TDPGlobal.USER_IP).key("strAppID").value(TDPGlobal.APP_ID)
						.key("strUnixTime").value(str_unix_time_stamp)
						.key("strHashValue").value(api_md5hash);
				json_data.endObject();

				// Call API
				LoadingDialog();
				ConnectAPI con = new ConnectAPI("https://api.example/PromoteID/doPostBindingID",
						json_data.toString(), REQUEST_BINDING, listener,
						getActivity());
				con.startExecute();
			} catch (JSONException exception) {
				Log.e("Binding Process", exception.toString());
			}

		} else {
			Toast.makeText(getActivity(),
					getResources()
							.getString(R.string.please_accept_term_and_condition),
					Toast.LENGTH_SHORT).show();
		}
	}

}
