/*
 * Fragment where a signed-in user changes their password. It reads "userName" from its arguments
 * and displays it. It marks itself active through a saved preference and
 * DetechClass.ClassChangePass. On submit it checks the new password and its confirmation,
 * registers a callback on ApiAuthen, then sends the old and new passwords. Success sets
 * DetechClass.ClearToken and leaves this screen and the one beneath it.
 */
package com.drabevex.authen;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drabevex.api.ApiAuthen;
import com.drabevex.callback.CallBackChangePassWord;
import com.drabevex.classsetget.ChangePassWord;
import com.drabevex.tdpsdk.R;
import com.drabevex.utility.Utility;
import com.drabevex.variable.DetechClass;

public class ChangePassword extends Fragment implements View.OnClickListener {

	private View roorView;
	private TextView txtUserName;
	private EditText extPassOld, extNewPass, extNewPassCon;
	private Button btnSubmit, btnCancal;
	private ApiAuthen apiAuthen;
	private String userName;
	private Activity activity;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Utility.savePreferences(getActivity(), "ClassChangePass", "1");
		DetechClass.ClassChangePass = 9;
		apiAuthen = new ApiAuthen(getActivity());
		roorView = inflater.inflate(R.layout.layout_change_password, container,
				false);
		// The fragment needs a "userName" argument. PassAuthen supplies it when it opens this
		// screen.
		userName = getArguments().getString("userName");
		// The activity is held so the success callback can still call onBackPressed on it for the
		// second time.
		activity = getActivity();
		widget();
		listener();
		txtUserName.setText(userName);
		return roorView;
	}

	private void widget() {
		txtUserName = (TextView) roorView
				.findViewById(R.id.textView_change_pass_username);
		extNewPass = (EditText) roorView.findViewById(R.id.edittext_passnew);
		extNewPassCon = (EditText) roorView
				.findViewById(R.id.edittext_passnew_confirm);
		extPassOld = (EditText) roorView.findViewById(R.id.edittext_passold);

		btnSubmit = (Button) roorView.findViewById(R.id.button_submit_change);
		btnCancal = (Button) roorView.findViewById(R.id.button_change_cancal);
	}

	private void listener() {
		btnSubmit.setOnClickListener(this);
		btnCancal.setOnClickListener(this);
	}

	 
	private void startChange() {
		String newpass = extNewPass.getText().toString();
		String newconpass = extNewPassCon.getText().toString();
		String passoldChange = extPassOld.getText().toString();
		// Matching is checked before length: "abcd"/"abce" reports a mismatch, "abc"/"abc" reports
		// the minimum, and "abcd"/"abcd" proceeds. No text is trimmed, and the old password is not
		// checked for emptiness.
		if (newpass.equals(newconpass)) {
			if (newpass.length() >= 4) {
				// The callback is registered before the request starts, so the response always has
				// a handler.
				callBackChangePassWord();
				
				apiAuthen.getChangePassWord(passoldChange, newpass);
			} else {
				Utility.ShowMsg(getActivity(), "Minimum 4 letter Password");
			}
		}
		else{
			Utility.ShowMsg(getActivity(), "Password not match");
		}
	}

	private void callBackChangePassWord() {
		apiAuthen
				.setCallBackChangePassWord(new CallBackChangePassWord() {
					@Override
					public void onSuccess(ChangePassWord data) {
						Utility.ShowMsg(getActivity(), "Change password successful.\nPlease login again.");
						DetechClass.ClearToken = 9;
						closeKeyBorad();
						 // Back is pressed twice so that the user also leaves the screen under
						 // this one, not just this one.
						 activity.onBackPressed();
						 activity.onBackPressed();
					}
					
					@Override
					public void onFail(String string) {
						Utility.ShowMsg(getActivity(), string);
					}
				});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.button_submit_change) {
			startChange();
		} else if (id == R.id.button_change_cancal) {
			closeKeyBorad();
			getActivity().onBackPressed();
		}
	}

	private void closeKeyBorad() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Activity.INPUT_METHOD_SERVICE);

		// Any view in this fragment's window supplies a usable token for hiding the keyboard.
		imm.hideSoftInputFromWindow(extPassOld.getWindowToken(), 0);
	}
}
