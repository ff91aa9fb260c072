/*
 * Fragment shown after authentication. It displays the account's uid and username and holds the
 * profile, account map and tokens passed in its arguments. Next Step sends each of those items
 * that is not null through apiAuthen and then finishes the activity. The promote button opens a
 * dialog that leads either to RegisterNative or to PromoteID_Login, passing the guest uid and
 * username. A third button opens ChangePassword for the same username. Every screen it opens
 * replaces mainLayout and goes on the back stack, so Back returns here.
 */
package com.drabevex.authen;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.drabevex.GetAll.AccontMap;
import com.drabevex.GetAll.UserProFile;
import com.drabevex.api.ApiAuthen;
import com.drabevex.tdpsdk.R;
import com.drabevex.utility.Utility;
import com.drabevex.variable.DetechClass;

public class PassAuthen extends Fragment implements View.OnClickListener {

	private Button btnNextStep, btn_PromoteID;
	private TextView txtuid, txtusername, txtcodename;
	private View roorView = null;
	private String uID, userName, codeName, accountType, profileURL;
	private UserProFile userProFile;
	protected String button_next_or_promote;

	private AccontMap accountMap;
	private String facebookToken;
	private String ggToken;
	protected ApiAuthen apiAuthen;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Records this screen as shown, both in a saved preference and in
		// DetechClass.ClassPassAuthen.
		Utility.savePreferences(getActivity(), "ClassPassAuthen", "1");
		DetechClass.ClassPassAuthen = 9;
		roorView = inflater.inflate(R.layout.layout_pass_authen, container,
				false);

		Bundle bundle = getArguments();
		// Any of these four items may be missing from the arguments. SendAuthenData skips each one
		// that is null.
		userProFile = (UserProFile) bundle.getSerializable("USER_PROFILE");
		accountMap = (AccontMap) bundle.getSerializable("ACCOUNT_MAP");
		facebookToken = bundle.getString("FACEBOOK_TOKEN");
		ggToken = bundle.getString("GG_TOKEN");

		// getData and wtdget must run before setView, which writes uID and userName into the text
		// views they provide.
		getData();
		wtdget();

		Listenner();
		setView();
		
		
		/// Handle PromoteId
		if (button_next_or_promote.equalsIgnoreCase("true")) {
			roorView.findViewById(R.id.ll_NextStep).setVisibility(View.VISIBLE);
		}
		
		((TextView)roorView.findViewById(R.id.textView18)).setText(getResources().getString(R.string.pass_authen_warning));
		return roorView;
	}

	private void getData() {
		codeName = getArguments().getString("codeName");
		uID = getArguments().getString("uID");
		userName = getArguments().getString("userName");
		accountType = getArguments().getString("accountType");
		profileURL = getArguments().getString("profileURL");
	}

	
	private void PromoteID() {
		AlertDialog.Builder Instance = new AlertDialog.Builder(roorView.getContext());

		// The button labelled "No" is the positive button and opens RegisterNative. The one
		// labelled "Yes" is the negative button and opens PromoteID_Login. Each receives the guest
		// uid and username as fields and is pushed under its own back-stack tag.
		Instance.setMessage(getResources().getString(R.string.PromoteID_PopUp))
				.setTitle("PlayCenter")
				.setCancelable(false)
				.setPositiveButton("No", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

				      final RegisterNative fragInfo = new RegisterNative();
			  		fragInfo.guest_id = uID;
			  		fragInfo.guest_username = userName;
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					transaction.replace(R.id.mainLayout, fragInfo, "PromoteID_NO");
					transaction.addToBackStack("PromoteID_NO");
					transaction.commit();
						
					}
				}).setNegativeButton("Yes", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						final PromoteID_Login fragInfo = new PromoteID_Login();
				  		fragInfo.guest_id = uID;
				  		fragInfo.guest_username = userName;
						FragmentTransaction transaction = getFragmentManager().beginTransaction();
						transaction.replace(R.id.mainLayout, fragInfo, "PromoteID_YES");
						transaction.addToBackStack("PromoteID_YES");
						transaction.commit();
					}
				});

		// The message view exists only after the dialog is shown, so it is centred after show
		// returns.
		AlertDialog Dialog = Instance.show();
		TextView messageText = (TextView) Dialog
				.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);

		Dialog.show();
	}

	private void wtdget() {
		btnNextStep = (Button) roorView.findViewById(R.id.button_nextstep);
		txtuid = (TextView) roorView.findViewById(R.id.textView_uid);
		txtusername = (TextView) roorView.findViewById(R.id.textView_username);
		
		/////// Handle PromoteId
		btn_PromoteID= (Button) roorView.findViewById(R.id.btn_PromoteID);
		roorView.findViewById(R.id.button4).setOnClickListener(this);
	}

	private void Listenner() {
		btnNextStep.setOnClickListener(this);
		
		/////// Handle PromoteId
		btn_PromoteID.setOnClickListener(this);
	}

	private void setView() {
		// The uid is shown with a "CusNo : " prefix. The username is shown as received.
		txtuid.setText("CusNo : " + uID);
		txtusername.setText(userName);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.button_nextstep) {
			// The data is sent before finish, while the fragment still has its activity.
			SendAuthenData();
			getActivity().finish();

		/////// Handle PromoteId
		} else if (id == R.id.btn_PromoteID) {
			PromoteID();
		} else if (id == R.id.button4) {
			Bundle args = new Bundle();
			args.putString("userName", userName);
			ChangePassword fragInfo = new ChangePassword();
			fragInfo.setArguments(args);
			getFragmentManager().beginTransaction().replace(R.id.mainLayout, fragInfo).addToBackStack(null).commit();
		}

	}

	private void SendAuthenData() {
		if (userProFile != null) {
			apiAuthen.sendUserProfile(userProFile);
		}
		if (accountMap != null) {
			apiAuthen.sendAccountMap(accountMap);
		}
		if (facebookToken != null) {
			apiAuthen.sendFacebookToken(facebookToken);
		}
		if (ggToken != null) {
			apiAuthen.sendGGToken(ggToken);
		}

	}

}
