/*
 * Drives two account flows in one screen, picked by the "regisorforgot" argument: creating an
 * account by phone or email, or asking for a password reset by phone or email. Input is checked
 * locally first. Then asynchronous requests on apiRegisterAuthen are chained: each step registers
 * its callback just before sending its request, and that callback either shows an error in the
 * info text or starts the next step. The selected dialing code (numContyS), country code
 * (strCountryCode) and phoneNumber are shared between the spinner handler, the country lookup and
 * the submit paths. TDPGlobal.dialog is the shared progress dialog, shown by Dialog() and
 * dismissed in callbacks. Successful phone flows move to an OTP fragment on the back stack; a
 * successful email registration logs in through TDP.tdpAuthen and finishes the activity.
 */
package com.drabevex.authen;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.drabevex.GetAll.AccontMap;
import com.drabevex.GetAll.DataForgotPassRequest;
import com.drabevex.GetAll.DataForgotPassRequestChecking;
import com.drabevex.GetAll.DataProfile_Register;
import com.drabevex.GetAll.UserProFile;
import com.drabevex.api.ApiList;
import com.drabevex.api.ApiRegisterAuthen;
import com.drabevex.callback.OnCallBackForgot_Password_Request;
import com.drabevex.callback.OnCallBackForgot_Password_Request_Checking;
import com.drabevex.callback.OnCallBackPassAuthen;
import com.drabevex.callback.OnCallBackPassAuthen_AccountMapListener;
import com.drabevex.callback.OnCallBackPassAuthen_FacebookAccessToken;
import com.drabevex.callback.OnCallBackPassAuthen_Token;
import com.drabevex.callback.OnCallBackRegister_Checking_Username;
import com.drabevex.callback.OnCallBackRegister_Mobile_Activation_Register;
import com.drabevex.callback.OnCallBackRegister_Mobile_Checking;
import com.drabevex.callback.OnCallBack_GET_COUNTRY;
import com.drabevex.callbackGG.OnConnectAPIListener;
import com.drabevex.tdpsdk.R;
import com.drabevex.tdpsdk.TDP;
import com.drabevex.utility.ConnectAPI;
import com.drabevex.utility.Utility;
import com.drabevex.variable.DetechClass;
import com.drabevex.variable.TDPGlobal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class Register extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener{
	private String TAG = "<----------------Register---------------->";
	/**
	 * Root of the inflated layout; every widget lookup in this fragment goes through it, so it
	 * must be set before wtdget or any listener runs.
	 */
	private View roorView;
		// Regis Form and Frogot Form
	private LinearLayout lnregis,lnforgot;
		// Contry Spinner
	private Spinner spinner, spinner_fg;
		// Username To Create
	private EditText txt_UserName,txt_UserName_fg;
		// Password To Create
	private EditText txt_pass;
		// Email to Create
	private EditText txt_email;
		// Phone Number to create
	private EditText txt_phonenumber;
		// Phone Number to forgot
	private EditText txt_phonenumber_fg;
		// Email to forgot
	private EditText txt_email_fg;
	/**
	 * Used only by Dialog() to decide whether to show the progress dialog or a no-connection
	 * toast.
	 */
	private ConnectivityManager conMgr;
	/**
	 * Dialing code digits without a plus, taken from numConty by spinner position or by the
	 * country lookup. When "Other" ("00") is selected, submit replaces it with the code the user
	 * typed, and it keeps that value until the spinner or the lookup sets it again.
	 */
	private String numContyS; // Support for putting nummber country
	
	/**
	 * "rg" (any case) shows the registration form; any other value shows the forgot-password form.
	 */
	private String typeDis;
	private TextView txt_info_username, textView_info_username_fg; // Display info register and forgot
	private Button btn_Already_got_OTP;
	private Button btn_submit,submit_fg; //Clicked
	/**
	 * goble_numContry points at whichever country-code field belongs to the visible form;
	 * onItemSelected and the country lookup write their hint into it.
	 */
	private EditText txt_numcountry, txt_numcountry_fg, goble_numContry; // getting number country code
	private RadioButton global_rbt_create_email, global_rbt_create_phone; // the radio buttons for create account type email and phone number
	/**
	 * Two-letter code from codeConty, sent with the registration request.
	 */
	private String strCountryCode; // Get the country code IP from get call Country code IP
	// Checking The Password and Confirm
	private EditText txt_passcon, txt_emailcon;
	/**
	 * Holds the local number with one leading zero removed.
	 * Register_Available_Mobile_Activation_Register then overwrites it with code plus number, and
	 * that full value is what RequestOTP receives.
	 */
	private String phoneNumber;
	/**
	 * accountMap, facebookToken and ggToken are forwarded to TDP.tdpAuthen in LoginListener's
	 * success callback when they are non-null; accountMap and ggToken are filled by the other
	 * login callbacks.
	 */
	private AccontMap accountMap;
	private String facebookToken;
	private String ggToken;
	private ApiRegisterAuthen apiRegisterAuthen;
	
    /**
     * contry, numConty and codeConty are parallel arrays of 11 entries indexed by spinner
     * position; for example, position 1 gives "Thailand", "66" and "TH". Index 10 is "Other" with
     * code "00", meaning the user types the code by hand.
     */
    private String[] contry ={"Cambodia","Thailand","Indonesia","Laos","Malaysia",
			"Myanmar(Burma)","Philippines","Singapore","Timor-Leste(East-yimor)","Vietnamese","Other"};//Arrays list of contry
	private String[] numConty = {"855","66","62","856","60","95","63","65","670","84","00"}; //Arrays list number countrys
	private String[] codeConty ={"KH","TH","ID","LA","MY","MM","PH","SG","TL","VN","Other"}; //Arrays list of codeConty
	
	/**
	 * wtdget must run before Listenner and CheckingDisplay because both read the widget fields it
	 * assigns; CheckingDisplay also sets goble_numContry, which the spinner handler and the
	 * country callback write to.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set to 1 while this screen is open; LoginListener's success callback resets it to 0.
		DetechClass.ClassRegis = 1;
		roorView = inflater.inflate(R.layout.authen_regis, container, false);
		apiRegisterAuthen = new ApiRegisterAuthen(getActivity());
		wtdget();//find resource
		Listenner(); // Clicled Button
		CheckingDisplay();// Youc Choise Register or Forgot
		getCountry(); //Getting country code
		// Fetched after the initial requests start; it is needed only when Dialog() runs on a
		// submit.
		conMgr = (ConnectivityManager)roorView.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);//Check ConnectIvity
		// On each key event, adds a leading "+" to non-empty text that lacks one and moves the
		// cursor to the end, so typing "4" leaves "+4". Returning false lets the key be handled
		// normally.
		roorView.findViewById(R.id.editText_numcountry).setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				  EditText et =(EditText) roorView.findViewById(R.id.editText_numcountry);
                if(et.getText().length() > 0){
                    if(!et.getText().toString().contains("+")){
                         et.setText("+"+ et.getText());
                         et.setSelection(et.getText().length());
                     }
                 }
				return false;
			}
		});
		// Same "+" prefixing for the forgot-password country-code field.
		roorView.findViewById(R.id.editText_numcountry_fg).setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				  EditText et =(EditText) roorView.findViewById(R.id.editText_numcountry_fg);
	                if(et.getText().length() > 0){
	                    if(!et.getText().toString().contains("+")){
	                         et.setText("+"+ et.getText());
	                         et.setSelection(et.getText().length());
	                     }
	                 }
			return false;
			}
		});
		// Switches the create form between phone and email input. Both panels are hidden first,
		// then only the one matching the phone radio button is shown.
		RadioGroup rbt_group_create = (RadioGroup) roorView.findViewById(R.id.rbt_group_create);
		rbt_group_create.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				LinearLayout ll_phone=(LinearLayout) roorView.findViewById(R.id.ll_group_create_phone);
				LinearLayout ll_email=(LinearLayout) roorView.findViewById(R.id.ll_group_create_email);
				RadioButton rbt_phone=(RadioButton) roorView.findViewById(R.id.rbt_create_phone);
				ll_phone.setVisibility(View.GONE);
				ll_email.setVisibility(View.GONE);
				if (rbt_phone.isChecked()==true) {
					ll_email.setVisibility(View.GONE);
					ll_phone.setVisibility(View.VISIBLE);
				}else{
					ll_email.setVisibility(View.VISIBLE);
					ll_phone.setVisibility(View.GONE);
				}
			}
		});
		// Same phone/email panel switch for the forgot-password form.
		RadioGroup rbt_group_forgot = (RadioGroup) roorView.findViewById(R.id.rbt_group_forgot);
		rbt_group_forgot.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				LinearLayout ll_phone=(LinearLayout) roorView.findViewById(R.id.linear_fg_phone);
				LinearLayout ll_email=(LinearLayout) roorView.findViewById(R.id.linear_fg_email);
				RadioButton rbt_phone=(RadioButton) roorView.findViewById(R.id.rbt_forgot_phone);
				ll_phone.setVisibility(View.GONE);
				ll_email.setVisibility(View.GONE);
				if (rbt_phone.isChecked()==true) {
					ll_email.setVisibility(View.GONE);
					ll_phone.setVisibility(View.VISIBLE);
				}else{
					ll_email.setVisibility(View.VISIBLE);
					ll_phone.setVisibility(View.GONE);
				}
			}
		});
		
		// Html.fromHtml builds an anchor from the localized link text, and LinkMovementMethod
		// makes it open when tapped.
		TextView tv_Terms = (TextView) roorView.findViewById(R.id.textView14);
		tv_Terms.setText(Html.fromHtml("<a href=\"http://auth.example/authenticate_v3/Condition_EN.html\">"+getResources().getString(R.string.AcceptTextLink)+"</a>"));
		tv_Terms.setMovementMethod(LinkMovementMethod.getInstance());
		return roorView;
	}
	/**
	 * Needs arguments containing the "regisorforgot" key. Only the spinner of the chosen form gets
	 * an adapter, and only that form's layout is made visible.
	 */
	private void CheckingDisplay() {
		typeDis = getArguments().getString("regisorforgot");
		if (typeDis.equalsIgnoreCase("rg")) {
			setSpinner(spinner);
			lnregis.setVisibility(View.VISIBLE);
			goble_numContry = txt_numcountry;
		}else {
			setSpinner(spinner_fg);
			lnforgot.setVisibility(View.VISIBLE);
			goble_numContry = txt_numcountry_fg;
		}
		
	}

	/**
	 * Binds every widget field to its view in roorView; any later method that reads these fields
	 * depends on this running first.
	 */
	private void wtdget() {
		lnregis = (LinearLayout) roorView.findViewById(R.id.linear_rg);
		lnforgot = (LinearLayout) roorView.findViewById(R.id.linear_fg);
		spinner = (Spinner) roorView.findViewById(R.id.spinner);
		txt_UserName = (EditText) roorView.findViewById(R.id.editText_Username);
		btn_submit = (Button) roorView.findViewById(R.id.btn_Submit_create);
		txt_info_username = (TextView) roorView.findViewById(R.id.textView_info_username);
		txt_numcountry = (EditText) roorView.findViewById(R.id.editText_numcountry);
		txt_phonenumber = (EditText) roorView.findViewById(R.id.editText_phonenumber);
		txt_pass = (EditText) roorView.findViewById(R.id.editText_pass);
		txt_passcon = (EditText) roorView.findViewById(R.id.editText_editText_passcon);
		txt_email = (EditText) roorView.findViewById(R.id.edt_create_email);
		txt_emailcon = (EditText) roorView.findViewById(R.id.edt_create_email_confirm);
		global_rbt_create_phone = (RadioButton) roorView.findViewById(R.id.rbt_create_phone);
		global_rbt_create_email = (RadioButton) roorView.findViewById(R.id.rbt_create_email);
		spinner_fg = (Spinner) roorView.findViewById(R.id.spinner_fg);
		txt_phonenumber_fg = (EditText) roorView.findViewById(R.id.editText_phonenumber_fg);
		txt_UserName_fg = (EditText) roorView.findViewById(R.id.editText_Username_fg);
		txt_numcountry_fg = (EditText) roorView.findViewById(R.id.editText_numcountry_fg);
		submit_fg = (Button) roorView.findViewById(R.id.button_submit_fg);
		textView_info_username_fg = (TextView) roorView.findViewById(R.id.textView_info_username_fg);
		txt_email_fg = (EditText) roorView.findViewById(R.id.editText2);
	}
	/**
	 * Both submit buttons and both cancel buttons route to onClick, which tells them apart by view
	 * id.
	 */
	private void Listenner() {
		btn_submit.setOnClickListener(this);
		submit_fg.setOnClickListener(this);
		roorView.findViewById(R.id.btn_Cancel_create).setOnClickListener(this);
		roorView.findViewById(R.id.btn_cancel_fg).setOnClickListener(this);
	}
	/**
	 * Fills the spinner from contry, registers this fragment as its selection listener and
	 * preselects contry[10], "Other". Until the country lookup answers, numContyS is therefore
	 * "00", and a phone submit needs a typed code.
	 */
	private void setSpinner(Spinner spinner) {
		List<String> list = new ArrayList<String>();
		for(int i=0;i<contry.length;i++){
			list.add(contry[i]);
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,list);
        dataAdapter.setDropDownViewResource
        (android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        addListenerOnSpinnerItemSelection(spinner);
        ArrayAdapter myAdapter = (ArrayAdapter) spinner.getAdapter();
		spinner.setSelection(myAdapter.getPosition(contry[10]));
		
	}
	public void addListenerOnSpinnerItemSelection(Spinner spinner) {
		spinner.setOnItemSelectedListener(this);
	}
	
	// Getting Country Event when Contry change number change
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
	        goble_numContry.setHint("+"+numConty[position]);
	        numContyS = numConty[position];
	        strCountryCode = codeConty[position];
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	/**
	 * Runs after the server accepts the username. It then checks that the passwords match and
	 * picks the next request: the phone path checks the mobile number first, and the email path
	 * registers directly. Each failed check shows its own message instead.
	 */
	private void setCallBack_Available_Username_Checking(){
		apiRegisterAuthen.setCallBackRegister_Available_Username_Checking(new OnCallBackRegister_Checking_Username() {
			
			@Override
			public void onSuccess(String respone) {
				if (TDPGlobal.dialog != null) TDPGlobal.dialog.dismiss();
				if (txt_pass.getText().toString().equals(txt_passcon.getText().toString())
						&&!txt_pass.getText().toString().isEmpty()
						&&!txt_passcon.getText().toString().isEmpty()) {
					if (global_rbt_create_phone.isChecked()) {
						if (!txt_phonenumber.getText().toString().isEmpty()) {
							txt_info_username.setVisibility(View.GONE);
							// With "Other" selected, an empty code field stops the phone path here
							// with a prompt to enter the country number.
							if (numContyS.equalsIgnoreCase("00") && goble_numContry.getText().toString().isEmpty()) {
								txt_info_username.setVisibility(View.VISIBLE);
								txt_info_username.setTextColor(getResources().getColor(R.color.orangered2));
								txt_info_username.setText(getResources().getString(R.string.please_enter_number_country));
							}else{
								// Replaces "00" with the typed code, dropping one leading "+"; for
								// example, "+44" becomes "44".
								if (numContyS.equalsIgnoreCase("00")) {
									String ss= goble_numContry.getText().toString();
									String re= ss.substring(0,1);
									if (re.equalsIgnoreCase("+")) {
										numContyS= ss.substring(1);
									}else {
										numContyS= goble_numContry.getText().toString();
									}
								}
								phoneNumber = txt_phonenumber.getText().toString();
								// Removes only one leading zero. "0712" becomes "712" and "00712"
								// becomes "0712"; with code "44" the number checked is "44712".
								String fisList= phoneNumber.substring(0, 1);
								if (fisList.equalsIgnoreCase("0")) {
									phoneNumber = phoneNumber.substring(1);
								}
								MobileNumberChecking(numContyS+phoneNumber);
							}
						}else {
							txt_info_username.setVisibility(View.VISIBLE);
							txt_info_username.setTextColor(getResources().getColor(R.color.orangered2));
							txt_info_username.setText(getResources().getString(R.string.please_enter_your_mobile_phone_number));
						}
					}else {
						// Both email fields must be non-empty, equal ignoring case and valid
						// addresses. If both are filled but fail either test, the mismatch message
						// is shown; if either is empty, the enter-email prompt is shown.
						if (!txt_email.getText().toString().isEmpty()&&!txt_emailcon.getText().toString().isEmpty()
								&& txt_email.getText().toString().equalsIgnoreCase(txt_emailcon.getText().toString())
								&& Patterns.EMAIL_ADDRESS.matcher(txt_email.getText().toString()).matches()
								&& Patterns.EMAIL_ADDRESS.matcher(txt_emailcon.getText().toString()).matches()) {
							txt_info_username.setVisibility(View.GONE);
							Register_Available_Mobile_Activation_Register();
						}else if (!txt_email.getText().toString().isEmpty()&&!txt_emailcon.getText().toString().isEmpty()) {
							txt_info_username.setVisibility(View.VISIBLE);
							txt_info_username.setTextColor(getResources().getColor(R.color.orangered2));
							txt_info_username.setText(getResources().getString(R.string.email_is_not_match));
						}else {
							txt_info_username.setVisibility(View.VISIBLE);
							txt_info_username.setTextColor(getResources().getColor(R.color.orangered2));
							txt_info_username.setText(getResources().getString(R.string.please_enter_your_email));
						}
					}
				}else {
					if (!txt_pass.getText().toString().isEmpty() 
							&&!txt_passcon.getText().toString().isEmpty()){
						txt_info_username.setVisibility(View.VISIBLE);
						txt_info_username.setTextColor(getResources().getColor(R.color.orangered2));
						txt_info_username.setText(getResources().getString(R.string.password_not_match));
					}else {
						txt_info_username.setVisibility(View.VISIBLE);
						txt_info_username.setTextColor(getResources().getColor(R.color.orangered2));
						txt_info_username.setText(getResources().getString(R.string.please_enter_password));
					}
				}
			}
			
			@Override
			public void onFail(String msgError) {
				// Shows the server's rejection text, such as for a taken username, in the
				// registration info line.
				if (TDPGlobal.dialog != null) TDPGlobal.dialog.dismiss();
				txt_info_username.setVisibility(View.VISIBLE);
				txt_info_username.setTextColor(getResources().getColor(R.color.orangered2));
				txt_info_username.setText(msgError);
			}
		});
	}
	
	/**
	 * Registration needs every field filled and the terms box checked. The progress dialog is
	 * shown and the callback registered before the username request is sent, so the reply reaches
	 * setCallBack_Available_Username_Checking.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_Submit_create){
			if (IsFilled()) {
				CheckBox cbx_check = (CheckBox) roorView.findViewById(R.id.cbx_term_condition);
				if(cbx_check.isChecked()){
					Dialog();
					setCallBack_Available_Username_Checking();
					txt_info_username.setVisibility(View.GONE);
					apiRegisterAuthen.Register_Available_Username_Checking(txt_UserName.getText().toString());
				}else {
					txt_info_username.setText(getResources().getString(R.string.please_accept_term_and_condition));
					txt_info_username.setTextColor(getResources().getColor(R.color.orangered2));
					txt_info_username.setVisibility(View.VISIBLE);
				}
			}else {
				txt_info_username.setText(getResources().getString(R.string.please_fill_all_text_field));
				txt_info_username.setTextColor(getResources().getColor(R.color.orangered2));
				txt_info_username.setVisibility(View.VISIBLE);
			}
			
		}else if(v.getId()==R.id.button_submit_fg){
				// The forgot form runs all its own validation inside Forgot_Password_Request.
				Forgot_Password_Request();
		}else if (v.getId()==R.id.btn_Cancel_create||v.getId()==R.id.btn_cancel_fg) {
		// Both cancel buttons act like the back button.
		getActivity().onBackPressed();
		}
	}
	
	/**
	 * In email mode, requires the username, both passwords and both emails. In any other state,
	 * including neither radio button checked, requires the username, both passwords and the phone
	 * number. Matching and format are checked later.
	 */
	public Boolean IsFilled(){
		Boolean IsFilled = false;
		if (global_rbt_create_email.isChecked()) {
			if (txt_UserName.getText().toString().isEmpty()==false 
					&& txt_pass.getText().toString().isEmpty()==false 
					&& txt_passcon.getText().toString().isEmpty()==false
					&& txt_email.getText().toString().isEmpty()==false
					&& txt_emailcon.getText().toString().isEmpty()==false){
				IsFilled= true;
			}else {
				IsFilled = false;
			}
		}else if(txt_UserName.getText().toString().isEmpty()==false 
				&& txt_pass.getText().toString().isEmpty()==false 
				&& txt_passcon.getText().toString().isEmpty()==false
				&& txt_phonenumber.getText().toString().isEmpty()==false){
			IsFilled= true;
		}
		return IsFilled;
	}
	
	/**
	 * A null NetworkInfo counts as offline; otherwise the network must be both connected and
	 * available.
	 */
	public boolean ChkConnection(NetworkInfo i){
		if(i==null){
			return false;
		}
		if(i.isConnected() && i.isAvailable()){
			return true;
		}
		return false;
	}
	
	/**
	 * Shows the shared non-cancelable progress dialog only when online; offline it shows a toast.
	 * Callers send their request either way, and callbacks null-check the dialog before dismissing
	 * it.
	 */
	private void Dialog(){
		if(ChkConnection(conMgr.getActiveNetworkInfo())){
	    	TDPGlobal.dialog = new ProgressDialog(roorView.getContext());
	    	TDPGlobal.dialog.setMessage("Loading..");
	    	TDPGlobal.dialog.setCancelable(false);
	    	TDPGlobal.dialog.setInverseBackgroundForced(false);
	    	TDPGlobal.dialog.show();
	    }else {
	    	Toast.makeText(roorView.getContext(), "No internet connection, please check your network.",Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Sends the username and numContyS joined directly to the typed number. The leading-zero and
	 * "Other" handling of Forgot_Password_Request are not applied here.
	 */
	private void Forgot_Password_Request_Checking() {
		setCallBackForgot_Password_Request_Checking();
		apiRegisterAuthen.Forgot_Password_Reset_Checking(txt_UserName_fg.getText().toString(), 
				numContyS+txt_phonenumber_fg.getText().toString());
	}
	
	/**
	 * On success, copies the response fields into a bundle for RequestOTP_forGot and replaces
	 * mainLayout with it. Adding the step to the back stack lets back return to this form. On
	 * failure, the error goes to Utility.ShowMsg rather than the info line.
	 */
	private void setCallBackForgot_Password_Request_Checking() {
		apiRegisterAuthen.setonCallBackForgot_Password_Request_Checking(new OnCallBackForgot_Password_Request_Checking() {
			
			@Override
			public void onSuccess(DataForgotPassRequestChecking respone) {
				if (TDPGlobal.dialog != null) TDPGlobal.dialog.dismiss();
				Log.d(TAG,respone.getUserNames());
				Bundle bundle = new Bundle();
				bundle.putString("id_gg", respone.getUserNames());
				bundle.putString("phone", respone.getMobileno());
				bundle.putString("refCode", respone.getRefcode());
				bundle.putString("strUID", respone.getUid());
				bundle.putString("strOTP", respone.getOtp());
				bundle.putString("strIDX", respone.getIdx());
				RequestOTP_forGot fragInfo = new RequestOTP_forGot();
				FragmentTransaction transaction = getFragmentManager().beginTransaction(); 
				fragInfo.setArguments(bundle);
				transaction.replace(R.id.mainLayout, fragInfo);
				transaction.addToBackStack(null);
		        transaction.commit();
			}
			
			@Override
			public void onFail(String msgError) {
				if (TDPGlobal.dialog != null) TDPGlobal.dialog.dismiss();
				Utility.ShowMsg(getActivity(), msgError);
			}
		});
	}

	/**
	 * The phone path sends the username and full number through apiRegisterAuthen. The email path
	 * posts a signed JSON request through ConnectAPI and parses the reply itself. Each path shows
	 * its first failed check in the forgot info line.
	 */
	private void Forgot_Password_Request() {
		
		RadioButton radio_phone = (RadioButton) roorView.findViewById(R.id.rbt_forgot_phone);
		if (radio_phone.isChecked()) {
			if (!txt_UserName_fg.getText().toString().isEmpty()) {
				// The number must be longer than three characters: "123" is rejected and "1234" is
				// accepted.
				if (!txt_phonenumber_fg.getText().toString().isEmpty()&& txt_phonenumber_fg.getText().toString().length()>3) {
					if (numContyS.equalsIgnoreCase("00") && goble_numContry.getText().toString().isEmpty()) {
						textView_info_username_fg.setVisibility(View.VISIBLE);
						textView_info_username_fg.setTextColor(getResources().getColor(R.color.orangered2));
						textView_info_username_fg.setText(getResources().getString(R.string.please_enter_number_country));
					}else {
						// Same code substitution and single leading-zero removal as the
						// registration path. The callback is registered before Dialog() and the
						// request, so the reply reaches setCallBackForgot_Password_Request.
						if (numContyS.equalsIgnoreCase("00")) {
							String ss = goble_numContry.getText().toString();
							String re = ss.substring(0,1);
							if (re.equalsIgnoreCase("+"))
								numContyS = ss.substring(1);
							else
								numContyS = goble_numContry.getText().toString();
						}
						phoneNumber = txt_phonenumber_fg.getText().toString();
						String sub_mo = phoneNumber.substring(0, 1);
						if (sub_mo.equalsIgnoreCase("0")) {
							phoneNumber = phoneNumber.substring(1);
						}
						setCallBackForgot_Password_Request();
						Dialog();
						apiRegisterAuthen.Forgot_Password_Request(txt_UserName_fg.getText().toString(), numContyS+phoneNumber);
					}
				}else {
					textView_info_username_fg.setVisibility(View.VISIBLE);
					textView_info_username_fg.setTextColor(getResources().getColor(R.color.orangered2));
					textView_info_username_fg.setText(getResources().getString(R.string.please_enter_your_mobile_phone_number));
				}
			}else {
				textView_info_username_fg.setVisibility(View.VISIBLE);
				textView_info_username_fg.setTextColor(getResources().getColor(R.color.orangered2));
				textView_info_username_fg.setText(getResources().getString(R.string.please_enter_your_username));
			}
		}else {
			if (!txt_UserName_fg.getText().toString().isEmpty() && 
					!txt_email_fg.getText().toString().isEmpty() && 
					Patterns.EMAIL_ADDRESS.matcher(txt_email_fg.getText().toString()).matches()) {
				
				// Expects a JSON object under "response". If its "result" is "true" ignoring case,
				// a toast is shown and the screen goes back. Otherwise the text shown comes from
				// the first "remark" entry, under the key held in
				// TDPGlobal.MULTILANG_API_RESPONSE_2_LETTERS.
				OnConnectAPIListener listener = new OnConnectAPIListener() {
					@Override
					public void onSuccess(int requestCode, String response) {
						if (TDPGlobal.dialog != null) TDPGlobal.dialog.dismiss();
						Log.e("Email Reset Pass Listen", response);
						try {
							JSONObject jsonObjectResRoot = new JSONObject(response);
							JSONObject jsonObjectRes = jsonObjectResRoot.getJSONObject("response");
							String result = jsonObjectRes.getString("result");
							if (result.equalsIgnoreCase("true")) {
								Toast.makeText(getActivity(), getResources().getString(R.string.forgot_password_success), Toast.LENGTH_SHORT).show();
								getActivity().onBackPressed();
							} else {
								textView_info_username_fg.setVisibility(View.VISIBLE);
								textView_info_username_fg.setTextColor(getResources().getColor(R.color.orangered2));
								textView_info_username_fg.setText(jsonObjectResRoot.getJSONObject("response").getJSONArray("remark").getJSONObject(0).getString(TDPGlobal.MULTILANG_API_RESPONSE_2_LETTERS));
							}
						} catch (JSONException e) {}
					}

					@Override
					public void onFail(int requestCode, String msgError) {
						if (TDPGlobal.dialog != null) TDPGlobal.dialog.dismiss();
						textView_info_username_fg.setVisibility(View.VISIBLE);
						textView_info_username_fg.setTextColor(getResources().getColor(R.color.orangered2));
						textView_info_username_fg.setText(msgError);
					}
				};
				Dialog();
				try {
					// Unix time in whole seconds; 5999 ms gives "5".
					String UNIX_TIMESTAMP = Long.toString(System.currentTimeMillis() / 1000L);
					// The MD5 input is the username with "@sso" added, the email, the IP, the app
					// id, the timestamp and the secret key, joined with "|". The secret key is
					// part of the hash input but is not a field of the JSON body, and the JSON
					// carries the same username, email, IP, app id and timestamp used in the hash.
					String HASH = Utility.md5(txt_UserName_fg.getText().toString() + "@sso" + "|"
							+ txt_email_fg.getText().toString() + "|" + TDPGlobal.USER_IP
							+ "|" + TDPGlobal.APP_ID + "|" + UNIX_TIMESTAMP + "|" + TDPGlobal.SECRET_KEY);
					JSONStringer email_reset_password_request = new JSONStringer().object()
							.key("strUsername").value(txt_UserName_fg.getText().toString() + "@sso")
							.key("strEmail").value(txt_email_fg.getText().toString())
							.key("strCreateIP").value(TDPGlobal.USER_IP)
							.key("strAppID").value(TDPGlobal.APP_ID)
							.key("strUnixTime").value(UNIX_TIMESTAMP)
							.key("strHashValue").value(HASH)
							.endObject();
					// Request code 0 is passed through to the listener's onSuccess or onFail.
					new ConnectAPI(ApiList.apiAuthen_Register_Forgot_Password_Email, email_reset_password_request.toString(), 0, listener, getActivity()).startExecute();
				} catch (JSONException e) {
					Log.e("Reset Pass Email Req", e.toString());
				}
			}else {
				// The checks run in order, so the first failure wins. An empty username shows
				// message 0 even if the email is also empty, and a filled but malformed email
				// shows message 2.
				int index_msg = 0;
				String[] error_msg = {getResources().getString(R.string.please_enter_your_username),
						getResources().getString(R.string.please_enter_your_email),
						getResources().getString(R.string.email_is_invalid)};
				if (txt_UserName_fg.getText().toString().isEmpty()) index_msg = 0;
				else if (txt_email_fg.getText().toString().isEmpty()) index_msg = 1;
				else if (!Patterns.EMAIL_ADDRESS.matcher(txt_email_fg.getText().toString()).matches()) index_msg = 2;
			
				textView_info_username_fg.setVisibility(View.VISIBLE);
				textView_info_username_fg.setTextColor(getResources().getColor(R.color.orangered2));
				textView_info_username_fg.setText(error_msg[index_msg]);
			}
		
		}
	}

	/**
	 * Handles the phone reset reply the same way as the checking callback, bundling the response
	 * for RequestOTP_forGot. The dialog is dismissed only if it is showing, and errors go to the
	 * forgot info line.
	 */
	private void setCallBackForgot_Password_Request() {
		apiRegisterAuthen.setOnCallBackonForgot_Password_Request(new OnCallBackForgot_Password_Request() {

			@Override
			public void onSuccess(DataForgotPassRequest respone) {
				if (TDPGlobal.dialog != null && TDPGlobal.dialog.isShowing()) {
					TDPGlobal.dialog.dismiss();
				}
				Log.d(TAG, respone.getUserNames());
				Bundle bundle = new Bundle();
				bundle.putString("id_gg", respone.getUserNames());
				bundle.putString("phone", respone.getMobileno());
				bundle.putString("refCode", respone.getRefcode());
				bundle.putString("strUID", respone.getUid());
				bundle.putString("strOTP", respone.getOtp());
				bundle.putString("strIDX", respone.getIdx());
				RequestOTP_forGot fragInfo = new RequestOTP_forGot();
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				fragInfo.setArguments(bundle);
				transaction.replace(R.id.mainLayout, fragInfo);
				transaction.addToBackStack(null);
				transaction.commit();
			}

			@Override
			public void onFail(String msgError) {
				if (TDPGlobal.dialog != null && TDPGlobal.dialog.isShowing()) {
					TDPGlobal.dialog.dismiss();
				}
				textView_info_username_fg.setVisibility(View.VISIBLE);
				textView_info_username_fg.setTextColor(getResources().getColor(R.color.orangered2));
				textView_info_username_fg.setText(msgError);
			}
		});
	}

	/**
	 * Registers the callback first, then asks whether the full number (code plus local number) is
	 * available.
	 */
	private void MobileNumberChecking(String mobilePhone) {
		setCallBackRegister_MobileNumberChecking();
		apiRegisterAuthen.Available_Mobile_Number_Checking(mobilePhone);
	}
	
	private void setCallBackRegister_MobileNumberChecking() {
		apiRegisterAuthen.setCallBackRegister_Mobile_Checking(new OnCallBackRegister_Mobile_Checking() {
			
			@Override
			public void onSuccess(String respone) {
				// An available number leads straight to the registration request.
				if (TDPGlobal.dialog != null) TDPGlobal.dialog.dismiss();
				Register_Available_Mobile_Activation_Register();
				Log.d(TAG, respone);
			}
			
			@Override
			public void onFail(String msgError) {
				if (TDPGlobal.dialog != null) TDPGlobal.dialog.dismiss();
				txt_info_username.setText(msgError);
				txt_info_username.setTextColor(getResources().getColor(R.color.orangered2));
				txt_info_username.setVisibility(View.VISIBLE);
			}
		});
	}
	/**
	 * Email registration sends an empty phone number. Phone registration joins the code and the
	 * stripped number, for example "44" + "712" = "44712". The account type is "1" for email and
	 * "2" for phone.
	 */
	private void Register_Available_Mobile_Activation_Register() {
		phoneNumber = global_rbt_create_email.isChecked() ? "" : numContyS+phoneNumber;
		Log.d(TAG, "sssssssssssssssssss");
		Log.d(TAG, phoneNumber);
		setCallBackRegister_Mobile_Activation_Register();
		apiRegisterAuthen.Register_Available_Mobile_Activation_Register(txt_UserName.getText().toString(), 
				txt_pass.getText().toString(), 
				txt_email.getText().toString(), 
				phoneNumber, 
				global_rbt_create_email.isChecked()? "1":"2", strCountryCode);
	}
	private void setCallBackRegister_Mobile_Activation_Register() {
		apiRegisterAuthen.setCallBackRegister_Mobile_Activation_Register(new OnCallBackRegister_Mobile_Activation_Register() {
			
			@Override
			public void onSuccess(DataProfile_Register respone) {
				// Phone registration opens RequestOTP with the new UID, full number, remark and
				// the entered credentials. Email registration registers the login callbacks and
				// then logs in with the MD5 of the password.
				RadioButton rb = (RadioButton) roorView.findViewById(R.id.rbt_create_phone);
				if(rb.isChecked()){
					Bundle bundle = new Bundle();
					bundle.putString("UID", respone.getUid());
					bundle.putString("PHONENUMBER", phoneNumber);
					bundle.putString("strRemark", respone.getRemark());
					bundle.putString("USERNAME", txt_UserName.getText().toString());
					bundle.putString("PASSWORD", txt_pass.getText().toString());
					bundle.putString("EMAIL", txt_email.getText().toString());
					RequestOTP fragInfo = new RequestOTP();
					FragmentTransaction transaction = getFragmentManager().beginTransaction(); 
					fragInfo.setArguments(bundle);
					transaction.replace(R.id.mainLayout, fragInfo);
					transaction.addToBackStack(null);
					transaction.commit();
					Log.d(TAG, respone.getUid());
					Log.d(TAG, respone.getUserNames());
				}else {
					// The callbacks must be registered before authen is called so that its results
					// reach this fragment.
					LoginListener();
					TDP.tdpAuthen.authen(txt_UserName.getText().toString(),
							Utility.md5(txt_pass.getText().toString()),
							txt_email.getText().toString(), getActivity());
					
				}
				
			}
			
			@Override
			public void onFail(String msgError) {
				// Shows the registration error in the create info line.
				Log.d(TAG, msgError);
				txt_info_username.setText(msgError);
				txt_info_username.setTextColor(getResources().getColor(R.color.orangered2));
				txt_info_username.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Registers four TDP.tdpAuthen callbacks. The account-map and Google-token callbacks only
	 * store their values in fields, and the main success callback forwards whatever is stored. The
	 * Facebook callback forwards right away, sending the error text on failure. Main success
	 * finishes the host activity and resets DetechClass.ClassRegis.
	 */
	private void LoginListener() {
		TDP.tdpAuthen.setOnCallBackPassAuthen(new OnCallBackPassAuthen() {//Listener the information of the user
			@Override
			public void onAuthenSuccess(UserProFile userProFile) {
				if (userProFile != null) TDP.tdpAuthen.sendUserProfile(userProFile);
				if (accountMap != null) TDP.tdpAuthen.sendAccountMap(accountMap);
				if (facebookToken != null) TDP.tdpAuthen.sendFacebookToken(facebookToken);
				if (ggToken != null) TDP.tdpAuthen.sendGGToken(ggToken);
				getActivity().finish();
				DetechClass.ClassRegis=0; 
			}
			@Override
			public void onAuthenFailure(String msgError) {}
		});
		TDP.tdpAuthen.setOnCallBackPassAuthen_AccountMap(new OnCallBackPassAuthen_AccountMapListener() {
			@Override
			public void onAuthenSuccess(AccontMap actMap) {
				accountMap = actMap;
			}
			@Override
			public void onAuthenFailure(String msgError, Boolean isUser) {}
		});
		TDP.tdpAuthen.setOnCallBackPassAuthen_FacebookAccessToken(new OnCallBackPassAuthen_FacebookAccessToken() {//Listener Interface Facebook Token
			@Override
			public void onSuccess(String accessToken) {
				TDP.tdpAuthen.sendFacebookToken(accessToken);
			}
			@Override
			public void onFailure(String msgError) {
				TDP.tdpAuthen.sendFacebookToken(msgError);
			}
		});
		TDP.tdpAuthen.setOnCallBackPassAuthen_Token(new OnCallBackPassAuthen_Token() {//Listener TAuthen Google Token
			@Override
			public void onSuccess(String tokenGG) {
				ggToken = tokenGG;
			}
			@Override
			public void onFailure(String msgError) {
				// A failure stores the error text in ggToken, so it is forwarded in place of a
				// token.
				ggToken = msgError;
			}
		});
	}
	/**
	 * Registers the callback before requesting the device's country code.
	 */
	private void getCountry() {
		setCallBackCountry();
		apiRegisterAuthen.getCountry();
	}
	private void setCallBackCountry() {
		apiRegisterAuthen.setCallonCallBack_GET_COUNTRY(new OnCallBack_GET_COUNTRY() {
			
			@Override
			public void onRespone(String respone) {
				Log.d(TAG, respone);
				// Compares the reply with codeConty ignoring case. A reply of "th" selects index 1
				// in both spinners and sets the hint to "+66" and numContyS to "66". With no
				// match, the "Other" preselection stays.
				for(int i=0;i<codeConty.length;i++){ 
					if(respone.equalsIgnoreCase(codeConty[i])){
			        	spinner.setSelection(i);
			        	spinner_fg.setSelection(i);
			        	goble_numContry.setHint("+"+numConty[i]);
			        	numContyS = numConty[i];
			        	strCountryCode = codeConty[i];
			        }           
			    } 
			}
		});
		
	}
}
