/*
 * Shows one reward event inside a Fragment and steers the user through it. On creation it asks
 * ApiRewardCenter for the event, then setData reads the first "data" entry and branches on its
 * event_type. Type "1" records an action insert and hands off to a VideoView_FreeCoin fragment.
 * Type "3" shows an install offer whose button opens next_url_1. Between steps, state lives in
 * shared preferences (evenId, evenType, getretcode, getidpackname, startLinkInstall and others)
 * and in static DetechClass fields. When the detail reloads, checkUpdateStart reads them back,
 * sends the matching action update, and a dialog then shows the reward.
 */
package com.drabevex.reward.rewardtdp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabevex.api.reward.ApiRewardCenter;
import com.drabevex.callback.RewardCenterActionInsertListener;
import com.drabevex.callback.RewardCenterActionInsertVideoListener;
import com.drabevex.callback.RewardCenterActionUpDateListener;
import com.drabevex.callback.RewardCenterActionUpDateVideoListener;
import com.drabevex.callback.RewardCenterDetailListener;
import com.drabevex.tdpsdk.R;
import com.drabevex.utility.ImageLoader;
import com.drabevex.utility.Utility;
import com.drabevex.variable.DetechClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class GetFreeCoin extends Fragment implements View.OnClickListener {

	private View rootView;
	private ApiRewardCenter apiRewardCenter;
	/**
	 * Log tag used for this fragment's messages.
	 */
	private String TAG = "<----------------GetFreeCoin------------->";
	private ImageView imagecover;
	private LinearLayout lay_install, lay_video;
	/**
	 * idx identifies the event to load; for type "1" setData overwrites it with the idx from the
	 * response. link holds next_url_1 from a type "3" response and is what the download button
	 * opens.
	 */
	private String idx, link, retCode, evenId, idpackname,interval_cnt;
	/**
	 * Static so every instance shares the last parsed reward text; getDailog reads it when the
	 * reward dialog is shown.
	 */
	static String reward_display;
	private boolean app_installed;
	private ImageLoader imageLoader;
	private TextView logo_name, txt_conditions, txt_coinDe;
	private ImageView logo_pic;
	/**
	 * Stays 0 until setData runs, then becomes 1 for a video event or 2 for an install event.
	 * callBackActionInsert chains the video insert only when it is 1.
	 */
	private int CheckButton = 0;
	/**
	 * Static, like all_down and reward_display, so these hold the views of the most recently
	 * created instance.
	 */
	static Button bt_download;
	private String urlVideo, even_type, evenType;
	private ProgressBar progressBar;
	static RelativeLayout all_down;
	

	/*
	 * =============================================
	 * ======================START==================
	 * ========================Default
	 * CONSTRUCTION==========================================
	 */

	public GetFreeCoin() {
		// Defaults to "1", so an instance made with no arguments takes the video branch in
		// checkUpdateStart.
		even_type = "1";
	}

	/*
	 * =============================================
	 * ======================START==================
	 * ========================CONSTRUCTION==========================================
	 */

	@SuppressLint("ValidFragment")
	public GetFreeCoin(String idx, String even_type) {
		// Constructor arguments are not saved in the fragment's arguments. When the system
		// recreates the fragment it uses the no-argument constructor, so idx and even_type fall
		// back to their defaults.
		this.idx = idx;
		this.even_type = even_type;
	}

	/*
	 * =============================================
	 * ======================START (OVERIDE FRAMEWORK)==================
	 * ========================ON CREATE VIEW==========================================
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A new ApiRewardCenter is created for each view; every listener below is registered on
		// this instance.
		apiRewardCenter = new ApiRewardCenter(getActivity());

		rootView = inflater.inflate(R.layout.fragment_freecoin, container, false);
		Log.d(TAG, "ONBACL");
		// widget must run first, because listener, setData and checkUpdateStart all use the views
		// it looks up.
		widget();
		listener();
		detechevenType();

		return rootView;
	}

	/*
	 * =============================================
	 * ======================START==================
	 * ========================BACK FROM VIDEO==========================================
	 */
	private void onBackVedio() {
		if (DetechClass.classVideoView != null) {
			getActivity().onBackPressed();
		}
	}

	
	/**
	 * Every call takes the video path, so the first request is getEvenFreeCoin whatever even_type
	 * holds.
	 */
	private void detechevenType(){
		setVideo();
	}

	/*
	 * =============================================
	 * ======================START==================
	 * ========================TYPE VIDEO==========================================
	 */	
	private void setVideo() {
		getDetailListVdeo();
	}

	/*
	 * =============================================
	 * ======================START==================
	 * ========================TYPE EVEN==========================================
	 */

	private void setEven() {
		lay_install.setVisibility(View.GONE);
		lay_video.setVisibility(View.GONE);
		getDetailList();
	}

	/*
	 * =============================================
	 * ======================START==================
	 * ========================TYPE INSTALL==========================================
	 */

	private void setInstall() {
		bt_download.setVisibility(View.VISIBLE);
		lay_video.setVisibility(View.GONE);
		getDetailList();
	}

	/*
	 * =============================================
	 * ======================START==================
	 * ========================GET DATALIST VIDEO==========================================
	 */
	private void getDetailListVdeo() {

		// The detail listener is set before the request is issued, so it is in place to receive
		// the response that feeds setData.
		callBackDetailList();
		apiRewardCenter.getEvenFreeCoin();

	}

	/*
	 * =============================================
	 * ======================START==================
	 * ========================GET DATALIST==========================================
	 */
	private void getDetailList() {
		callBackDetailList();
		// Asks for the detail of the event named by idx and even_type, with the same listener as
		// the video request.
		apiRewardCenter.getDetailList(idx, even_type);

	}

	/*
	 * =============================================
	 * ======================START==================
	 * ========================REGISTER WIDGET==========================================
	 */
	private void widget() {

		all_down = (RelativeLayout) rootView.findViewById(R.id.all_down);
		lay_install = (LinearLayout) rootView.findViewById(R.id.linearLayout_install);

		imagecover = (ImageView) rootView.findViewById(R.id.videoView_download);
		lay_video = (LinearLayout) rootView.findViewById(R.id.linearLayout_Video);
		bt_download = (Button) rootView.findViewById(R.id.button_download);
		logo_name = (TextView) rootView.findViewById(R.id.text_name);
		logo_pic = (ImageView) rootView.findViewById(R.id.image_logo);
		imageLoader = new ImageLoader(getActivity());
		txt_conditions = (TextView) rootView.findViewById(R.id.textView_conditions);
		txt_coinDe = (TextView) rootView.findViewById(R.id.textView_coinDe);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);

	}

	/*
	 * =============================================
	 * ======================START==================
	 * ========================REGISTER LISTENER==========================================
	 */

	private void listener() {

		// Only the download button is wired here; checkUpdateStart can later replace this listener
		// with one that opens the installed app.
		bt_download.setOnClickListener(this);

	}

	/*
	 * =============================================
	 * ======================START==================
	 * ========================FOR INTENT URL==========================================
	 */
	private void startLink(String link) {

		// Before leaving for the download link, it records the event id and a "startLinkInstall"
		// marker. On the next load, checkUpdateStart compares them with idx to spot a return after
		// installing.
		DetechClass.classUpDate = getActivity();
		Utility.savePreferences(getActivity(), "startLinkInstallevenId",
				evenId);
		Utility.savePreferences(getActivity(), "startLinkInstall",
				"startLinkInstall");

		// Opens the link with ACTION_VIEW, so whichever app handles the URI, such as a browser or
		// store, takes over.
		Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		startActivity(myIntent);

	}

	/*
	 * =============================================
	 * ======================START==================
	 * ========================FOR  DETEC APP INSTALL==========================================
	 */
	private boolean appInstalledOrNot(String packageName) {

		PackageManager packageManager = getActivity().getPackageManager();
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed. The
			// result is also kept in the app_installed field.
			packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			app_installed = true;

		} catch (PackageManager.NameNotFoundException e) {

			app_installed = false;
		}
		return app_installed;
	}

	/*
	 * =============================================
	 * ======================START==================
	 * ========================ONCLICK==========================================
	 */

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.button_download) {
			startLink(link);
		}

	}

	/*
	 * =============================================
	 * ======================START==================
	 * ========================DECODE JSON==========================================
	 */
	private void setData(String response) {
		// Expected shape: {"response":{"result":...},"data":[{...}]}. Only the first element of
		// "data" is read.
		Log.d(TAG, response);

		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(response);
			JSONObject Response1 = jsonObject.getJSONObject("response");

			String result = Response1.getString("result");

			// Any result other than "true" skips all event handling and goes straight to showing
			// lay_install and hiding the progress bar.
			if (result.equalsIgnoreCase("true")) {

				JSONArray mainArray = jsonObject.getJSONArray("data");
				String newType = mainArray.getJSONObject(0).getString("event_type");
				String reward_status = mainArray.getJSONObject(0).getString("reward_status");
				String display_flag = mainArray.getJSONObject(0).getString("display_flag");
				String allowappexists = mainArray.getJSONObject(0).getString("allowappexists");
				evenId = mainArray.getJSONObject(0).getString("idx");
				idpackname = mainArray.getJSONObject(0).getString("next_url_2");
				reward_display = mainArray.getJSONObject(0).getString("reward_display");
				txt_coinDe.setText(reward_display);
				TextView textVideo = (TextView) rootView.findViewById(R.id.textView_videoresult);

				LinearLayout videoResultLayout = (LinearLayout) rootView.findViewById(R.id.showvideoresult);
				evenType = newType;
				// These preference values are read back later by checkUpdateStart, startOpenApp
				// and the detail callback.
				Utility.savePreferences(getActivity(), "evenType", evenType);
				Utility.savePreferences(getActivity(), "evenId",evenId);
				interval_cnt = mainArray.getJSONObject(0).getString("interval_cnt");
				Utility.savePreferences(getActivity(),"interval_cnt", interval_cnt);
				// Video event. The status text starts as "You can join event." and becomes
				// "Completed" when reward_status is above zero (for example "2" gives 2 > 0) or
				// when allowappexists is "0".
				if (newType.equalsIgnoreCase("1")) {

					videoResultLayout.setVisibility(View.VISIBLE);
					textVideo.setText("You can join event.");
					int reward_status_int = Integer.parseInt(reward_status);
					if (reward_status_int > 0) {
						videoResultLayout.setVisibility(View.VISIBLE);
						textVideo.setText("Completed");
					} else if (allowappexists.equalsIgnoreCase("0")) {
						videoResultLayout.setVisibility(View.VISIBLE);
						textVideo.setText("Completed");

					}
					String Name = mainArray.getJSONObject(0).getString("name");
					String thumbnail = mainArray.getJSONObject(0).getString("thumbnail_img");
					String conditions = mainArray.getJSONObject(0).getString("long_desc");
					String urlpackage = mainArray.getJSONObject(0).getString("next_url_2");
					String minimum_action_sec = mainArray.getJSONObject(0).getString("minimum_action_sec");
					urlVideo = mainArray.getJSONObject(0).getString("next_url_1");
					// From here idx holds the id from the response, which the insert below and the
					// detail callback's comparison use.
					idx = mainArray.getJSONObject(0).getString("idx");
					ImageButton mPlayButton = (ImageButton) rootView.findViewById(R.id.play_button);

					// The insert listener is registered before the request. The request sends the
					// constructor's even_type, not newType.
					callBackActionInsert();
					apiRewardCenter.getActionInsert(idx, even_type,interval_cnt);
					// Setting 1 tells the insert callback to follow a positive retcode with a
					// video insert.
					CheckButton = 1;
					mPlayButton.setVisibility(View.GONE);
					all_down.setVisibility(View.GONE);

					// The video fragment gets the reward text, the video URL (next_url_1) and
					// minimum_action_sec. It replaces fragment_container23 and is added to the
					// back stack, so Back returns to this screen.
					Bundle bundle = new Bundle();
					bundle.putString("reward_display", reward_display);
					bundle.putString("url", urlVideo);
					bundle.putString("minimum_action_sec", minimum_action_sec);
					VideoView_FreeCoin fragInfo = new VideoView_FreeCoin();
					fragInfo.setArguments(bundle);
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					transaction.replace(R.id.fragment_container23, fragInfo);
					transaction.addToBackStack(null);
					transaction.commit();

				} else if (newType.equalsIgnoreCase("3")) {

					int status_int = Integer.parseInt(reward_status);

					if (display_flag.equalsIgnoreCase("0")) {
						bt_download.setVisibility(View.GONE);
					} else {
						if (status_int > 0) {

							bt_download.setBackgroundColor(getResources().getColor(R.color.Gray));
							bt_download.setEnabled(false);
							bt_download.setText("Clear");
							bt_download.setTextColor(getResources().getColor(R.color.Gray2));

						} else {

							boolean checkappitem = appInstalledOrNot(idpackname.trim());

							if (checkappitem) {

								String startLinkInstall = Utility.loadSavedPreferences(getActivity(),
										"startLinkInstall");

								// When the marker is present, the install was started from this
								// screen, so the notice is skipped and checkUpdateStart handles
								// the follow-up.
								if (!startLinkInstall.equalsIgnoreCase("startLinkInstall")) {
									videoResultLayout.setVisibility(View.VISIBLE);
									textVideo.setText("You have app exists");
								}
							}
						}
					}

					// A value of 2 keeps the insert callback from chaining a video insert for this
					// event.
					CheckButton = 2;

					String name = mainArray.getJSONObject(0).getString("name");
					String thumbnail_img = mainArray.getJSONObject(0).getString("thumbnail_img");
					String conditions2 = mainArray.getJSONObject(0).getString("long_desc");
					link = mainArray.getJSONObject(0).getString("next_url_1");

					// Kept for checkUpdateStart and callActionUpdate, which read it from preferences.
					Utility.savePreferences(getActivity(), "getidpackname", idpackname);

					imageLoader.DisplayImage(thumbnail_img, 0, logo_pic);
					// long_desc is rendered as HTML markup rather than shown as raw text.
					txt_conditions.setText(Html.fromHtml(conditions2));
					logo_name.setText(name);

				}

			}

			// Runs after the result check whatever the result was. The catch block repeats it, so
			// a malformed response also reveals the layout and hides the progress bar.
			lay_install.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);

		} catch (JSONException e) {
			e.printStackTrace();
			lay_install.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		}

	}

	/*
	 * =============================================
	 * ======================START==================
	 * ========================CALL BACK INSERT==========================================
	 */
	private void callBackActionInsert() {
		// On a "true" result it stores retcode as getretcode, along with evenId. For a video event
		// a positive retcode chains the video insert: "5" gives 5 > 0 and calls
		// getActionInsertVideo(idx), while "0" stops there.
		apiRewardCenter.setClaaBackRewardCenterActionInsert(new RewardCenterActionInsertListener() {

			@Override
			public void onSuccess(int requestCode, String response) {

				Log.d("Data", response);

				try {
					JSONObject jsonObject = new JSONObject(response);

					JSONObject Response1 = jsonObject.getJSONObject("response");

					String result = Response1.getString("result");

					if (result.equalsIgnoreCase("true")) {

						JSONArray mainArray = jsonObject.getJSONArray("data");
						retCode = mainArray.getJSONObject(0).getString("retcode");
						Utility.savePreferences(getActivity(), "getretcode", retCode);
						Utility.savePreferences(getActivity(), "evenId",
								evenId);
						Log.d("Data retCode : ", retCode);

						if (CheckButton == 1) {

							int intredcode = Integer.parseInt(retCode);
							Log.d("Data retCode Vedeo: ", ": " + intredcode);
							if (intredcode > 0) {

								cllBackActionInsert_Video();

								apiRewardCenter.getActionInsertVideo(idx);

							}

						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});

	}

	/*
	 * =============================================
	 * ======================START==================
	 * ========================CALL BACK DETELIST==========================================
	 */

	private void callBackDetailList() {

		// After setData has saved evenId, the saved value is compared with idx. For example, saved
		// "12" against idx "12" runs checkUpdateStart; a different event skips it.
		apiRewardCenter.setClaaBackRewardCenterDetail(new RewardCenterDetailListener() {

			@Override
			public void onSuccess(int requestCode, String response) {

				setData(response);

				String GevenId = Utility.loadSavedPreferences(getActivity(),
						"evenId");


					if (GevenId.equalsIgnoreCase(idx)) {
						checkUpdateStart();
					}

					

			}

			// Nothing on screen is updated when the detail request fails.
			@Override
			public void onFail(int requestCode, String msgError) {

			}
		});

	}

	/*
	 * =============================================
	 * ======================START==================
	 * ========================CALL BACK VIDEO==========================================
	 */
	private void cllBackActionInsert_Video() {

		// Stores the video insert's retcode under getretcodeVideo; checkUpdateStart later sends
		// that value with getActionUpdateVideo.
		apiRewardCenter.setClaaBackRewardCenterActionInsertVideo(new RewardCenterActionInsertVideoListener() {

			@Override
			public void onSuccess(int requestCode, String response) {

				try {
					JSONObject jsonObject = new JSONObject(response);

					JSONObject Response1 = jsonObject.getJSONObject("response");

					String result = Response1.getString("result");

					if (result.equalsIgnoreCase("true")) {

						JSONArray mainArray = jsonObject.getJSONArray("data");
						retCode = mainArray.getJSONObject(0).getString("retcode");
						Utility.savePreferences(getActivity(), "getretcodeVideo", retCode);
						Log.d("Data retCode Video : ", retCode);

					

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

	/*
	 * =============================================
	 * ======================START==================
	 * ========================CHECK START UP==========================================
	 */

	private void checkUpdateStart() {

		// Works in two steps. First, if this event's link was opened from here and its package is
		// now installed, the button becomes "Open". Second, if a retcode and evenId are both
		// stored, it sends the update that matches even_type.
		String startLinkInstallevenId = Utility.loadSavedPreferences(
				getActivity(), "startLinkInstallevenId");

		String retCode = Utility.loadSavedPreferences(getActivity(), "getretcode");
		String evenIds = Utility.loadSavedPreferences(getActivity(), "evenId");
		String evenType = Utility.loadSavedPreferences(getActivity(), "evenType");
		String idpackname = Utility.loadSavedPreferences(getActivity(), "getidpackname");
		String startLinkInstall = Utility.loadSavedPreferences(getActivity(),
				"startLinkInstall");
	

		if (startLinkInstallevenId.equalsIgnoreCase(idx)) {
			boolean app_upDaet = false;
			app_upDaet = appInstalledOrNot(idpackname.trim());

			// Both the installed package and the "startLinkInstall" marker are required. Clicking
			// "Open" removes the marker, so a later load does not switch the button to "Open"
			// again.
			if (app_upDaet && startLinkInstall.equalsIgnoreCase("startLinkInstall")) {
				bt_download.setText("Open");

				bt_download.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						startOpenApp(idpackname.trim());
						Utility.removeSavedPreferences(getActivity(), "startLinkInstall");

					}
				});

			}

		}

		if (retCode.isEmpty() == false && evenIds.isEmpty() == false) {
			// Branches on the even_type field set at construction, not on the evenType read from
			// preferences.
			if (even_type.equalsIgnoreCase("3")) {
				if (idpackname.isEmpty() == false) {

					// An install event is reported only once its package is found on the device.
					if (appInstalledOrNot(idpackname.trim())) callActionUpdate();

				}
			} else if (even_type.equalsIgnoreCase("1")) {

				// The video update is sent only when DetechClass.classVideoView_open_back has been
				// set; the time comes from FreeCoin.time_video.
				if (DetechClass.classVideoView_open_back != null) {
					String video_idx = Utility.loadSavedPreferences(getActivity(),
							"getretcodeVideo");
					Log.d(TAG, "" + video_idx);
					cllBackActionUpDate_Video();

					apiRewardCenter.getActionUpdateVideo(video_idx, FreeCoin.time_video);
				
					// Clearing the flag makes the video update go out once per return from the
					// video.
					DetechClass.classVideoView_open_back = null;
				}

			}

		}

	}

	/*
	 * =============================================
	 * ======================START==================
	 * ========================FOR OPEN APP==========================================
	 */
	private void startOpenApp(String packetname) {

		// Reads idx, interval_cnt and evenType as setData saved them and posts an action insert.
		// It then starts the package's launch intent, and only if one exists.
		DetechClass.classVideoView_open = getActivity();
		String idx = Utility.loadSavedPreferences(getActivity(), "evenId");
		String interval_cnt = Utility.loadSavedPreferences(getActivity(), "interval_cnt");
		String even_type = Utility.loadSavedPreferences(getActivity(), "evenType");
			callBackActionInsert();
			apiRewardCenter.getActionInsert(idx, even_type, interval_cnt);
			Intent LaunchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(packetname);
			if (LaunchIntent != null) startActivity(LaunchIntent);

	}

	/*
	 * =============================================
	 * ======================START==================
	 * ========================UPDATE INSTALL DATA==========================================
	 */
	private void callActionUpdate() {
		// Registers the listener before issuing the update. On a "true" result it removes
		// getretcode, evenId and getidpackname, so the guard in checkUpdateStart fails on later
		// loads, then clears DetechClass.classUpDate and shows the reward dialog.
		apiRewardCenter.setClaaBackRewardCenterActionUpDate(new RewardCenterActionUpDateListener() {

			@Override
			public void onSuccess(int requestCode, String response) {

				try {
					JSONObject jsonObject = new JSONObject(response);

					JSONObject Response1 = jsonObject.getJSONObject("response");

					String result = Response1.getString("result");

					if (result.equalsIgnoreCase("true")) {
						Log.d("ActionUpdate", response);
						Utility.removeSavedPreferences(getActivity(), "getretcode");
						Utility.removeSavedPreferences(getActivity(), "evenId");
						Utility.removeSavedPreferences(getActivity(), "getidpackname");
						Log.d("ActionUpdate", "Success");
						DetechClass.classUpDate = null;
						getDailog();

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
		// The package name is read from preferences while the request is built, before a
		// successful response removes that key.
		apiRewardCenter.getActionUpdate(Utility.loadSavedPreferences(getActivity(), "getidpackname"), "2");
	}

	/*
	 * =============================================
	 * ======================START==================
	 * ========================FOR VIDEO CALL ACTIONUPDATE==========================================
	 */
	private void cllBackActionUpDate_Video() {
		// Clears the same preference keys as callActionUpdate on any successful callback, without
		// parsing the response; a failure is only logged.
		apiRewardCenter.setClaaBackRewardCenterActionUpDateVideo(new RewardCenterActionUpDateVideoListener() {
			@Override
			public void onSuccess(int requestCode, String response) {
				Log.d(TAG, response);
				Utility.removeSavedPreferences(getActivity(), "getretcode");
				Utility.removeSavedPreferences(getActivity(), "evenId");
				Utility.removeSavedPreferences(getActivity(), "getidpackname");
				getDailog();
			}

			@Override
			public void onFail() {
				Log.d(TAG, "FMX2");
			}
		});

	}
	
	/**
	 * Shows the static reward_display text. The positive button has an empty handler, and
	 * AlertDialog dismisses the dialog when it is pressed.
	 */
	private void getDailog(){
		
		new AlertDialog.Builder(getActivity())
		.setTitle("Reward Center")
		.setMessage("You get " + reward_display)
		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}).show();
		
	}
	

}
