package com.drabevex.HappyHappyBread;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.PlayBilling;
import com.drabevex.GetAll.UserProFile;
import com.drabevex.callback.OnAuthenticationListener;
import com.drabevex.callback.OnCallBackCoinBalance;
import com.drabevex.callback.OnCallBackDeductCoin;
import com.drabevex.callbackGG.CallbackGGCoinListener;
import com.drabevex.tdpsdk.TDP;
import com.drabevex.variable.PaymentGroup;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.kakao.api.Kakao;
import com.ralberex.downloader.XApkDownloaderActivity;
import com.tnkfactory.ad.TnkSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The game's main activity. It loads the native game, hands itself to JNIHspMgr and answers the
 * game's calls through JNIHspMgr's JNI_* methods. XApkDownloaderActivity extends it and is started
 * on top of it by the game when the expansion file must be checked or fetched.
 */
public class HHBread extends Activity implements CallbackGGCoinListener {

	private static final String TAG = "HHBREAD";

	/** GCM sender id (Google API project number). Placeholder: the real one is not in the project. */
	static final String PROJECT_ID = "000000000000";

	/** Id of the next push notification. */
	static int NOTIFY_ID_LAST = 1;

	private static HHBread m_activity = null;
	private static XApkDownloaderActivity m_xApkActivity = null;

	static final int REQ_MOVIE = 1;
	static final int REQ_PHOTO = 2;

	/** xApkDownControl types, as the game sends them. */
	static final int XAPK_PAUSE = 0, XAPK_CONTINUE = 1, XAPK_OVER_CELLULAR = 2, XAPK_WIFI_SETTINGS = 3, XAPK_ABORT = 4;

	/** Expansion-file states for the game; getValue() is 0 (NONE) to 6 (EXC_FAILED), in this order. */
	public enum XApkTaskState {
		NONE, VALIDATE, EXC_NETWORK, EXC_SD_UNAVAILABLE, EXC_UNLICENSED, EXC_SD_FULL, EXC_FAILED;

		public int getValue() {
			return ordinal();
		}
	}

	private EditText m_textBox;
	private int m_textBoxType = 0;
	private volatile int m_textLength = 0;
	private AlertDialog m_agreeDialog;

	/** The game's platform app id and secret key. Placeholders: the real ones are not in the project. */
	static final String GG_APP_ID = "GG_APP_ID_PLACEHOLDER", GG_SECRET_KEY = "GG_SECRET_KEY_PLACEHOLDER";
	static final String GG_COIN_NAME = "GGCoin";
	private TDP m_tdp;
	/** The coin billing the game asked for: item name, charge, item code, social id, game code, reference for the server. */
	private String[] m_ggBilling;

	public static HHBread getActivity() {
		return m_activity;
	}

	public static void setM_xApkActivity(XApkDownloaderActivity activity) {
		m_xApkActivity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The downloader runs on top of the game, which is already started.
		if (getClass() != HHBread.class)
			return;
		m_activity = this;
		try {
			System.loadLibrary("game");
		} catch (UnsatisfiedLinkError e) {
			Log.e(TAG, "native game not loaded: " + e.getMessage());
		}

		FrameLayout layout = new FrameLayout(this);
		m_textBox = new EditText(this);
		m_textBox.setSingleLine();
		m_textBox.setImeOptions(EditorInfo.IME_ACTION_DONE);
		m_textBox.setVisibility(View.GONE);
		m_textBox.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				m_textLength = s.length();
			}
		});
		m_textBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				sendTextBox(m_textBoxType);
				CloseKeyBoard();
				return true;
			}
		});
		layout.addView(m_textBox, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		setContentView(layout);

		JNIHspMgr.sharedJNIHspMgr().JNIinit();

		if (GCMRegistrar.getRegistrationId(this).equals(""))
			GCMRegistrar.register(this, PROJECT_ID);
	}

	@Override
	protected void onDestroy() {
		if (this == m_xApkActivity)
			m_xApkActivity = null;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_MOVIE) {
			JNIHspMgr.sharedJNIHspMgr().JNI_movieEnd();
		} else if (requestCode == REQ_PHOTO) {
			String path = "";
			if (resultCode == RESULT_OK && data != null && data.getData() != null) {
				File file = savePhoto(data);
				if (file != null) {
					new SingleMediaScanner(this, file);
					path = file.getAbsolutePath();
				}
			}
			JNIHspMgr.sharedJNIHspMgr().JNI_retSavePhoto(path);
		}
	}

	/** Copies the picked image to a file of its own under the external storage; null on failure. */
	private File savePhoto(Intent data) {
		File dir = new File(Environment.getExternalStorageDirectory(), getPackageName());
		dir.mkdirs();
		File file = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			out.close();
			in.close();
			return file;
		} catch (IOException e) {
			Log.e(TAG, "photo not saved: " + e);
			return null;
		}
	}

	/* --------------------------------------- expansion file */

	protected void xApkSceneUiRefresh(long percent) {
		JNIHspMgr.sharedJNIHspMgr().JNI_xApkSceneUiRefresh((int) percent);
	}

	protected void xApkDownActivityFinish() {
		if (m_xApkActivity != null)
			m_xApkActivity.suicide();
	}

	void xApkDownActivityStart() {
		if (m_xApkActivity == null)
			startActivity(new Intent(this, XApkDownloaderActivity.class));
	}

	void xApkDownControl(int type) {
		if (type == XAPK_WIFI_SETTINGS) {
			startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			return;
		}
		IDownloaderService service = m_xApkActivity == null ? null : m_xApkActivity.getMRemoteService();
		if (service == null)
			return;
		switch (type) {
		case XAPK_PAUSE:
			service.requestPauseDownload();
			break;
		case XAPK_CONTINUE:
			service.requestContinueDownload();
			break;
		case XAPK_OVER_CELLULAR:
			service.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
			service.requestContinueDownload();
			break;
		case XAPK_ABORT:
			service.requestAbortDownload();
			m_xApkActivity.suicide();
			break;
		}
	}

	void closeApplication() {
		xApkDownActivityFinish();
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/* --------------------------------------- terms agreement */

	void showAgreeMent() {
		if (m_agreeDialog == null) {
			m_agreeDialog = new AlertDialog.Builder(this).setTitle(R.string.app_name)
					.setMessage(R.string.please_accept_term_and_condition).setCancelable(false)
					.setPositiveButton(R.string.AcceptTextLink, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							JNIHspMgr.sharedJNIHspMgr().JNI_replaceMenuScene();
						}
					}).create();
		}
		m_agreeDialog.show();
	}

	void HideAgreeMent() {
		if (m_agreeDialog != null)
			m_agreeDialog.dismiss();
	}

	/* --------------------------------------- movie */

	void showPopupMovie(String filename) {
		int id = getResources().getIdentifier(filename.replaceFirst("\\.[^.]*$", ""), "raw", getPackageName());
		startActivityForResult(new Intent(this, org.cocos2dx.lib.VideoPanel.class).putExtra("id", id), REQ_MOVIE);
	}

	void stopPopupMovie() {
		finishActivity(REQ_MOVIE);
	}

	/* --------------------------------------- text boxes: 1 nickname, 2 friend search, 3 diary, 4 coupon, 5 recommender, 6 guest book */

	void OpenKeyBoardTextBox(int box, String initText) {
		m_textBoxType = box;
		int max = JNIHspMgr.sharedJNIHspMgr().JNI_getTextFieldLength();
		m_textBox.setFilters(max > 0 ? new InputFilter[] { new InputFilter.LengthFilter(max) } : new InputFilter[0]);
		m_textBox.setText(initText == null ? "" : initText);
		m_textBox.setVisibility(View.VISIBLE);
		m_textBox.requestFocus();
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(m_textBox, 0);
	}

	/** Called on the game's thread: the length of the open box's text. */
	int GetTextFieldLength() {
		return m_textLength;
	}

	void CloseKeyBoard() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(m_textBox.getWindowToken(), 0);
		m_textBox.setVisibility(View.GONE);
	}

	/** Hands the box's text to the game, by the box's kind. */
	private void sendTextBox(int box) {
		String text = m_textBox.getText().toString();
		JNIHspMgr game = JNIHspMgr.sharedJNIHspMgr();
		switch (box) {
		case 1:
			game.JNI_retNickName(text);
			break;
		case 2:
			game.JNI_searchNickName(text);
			break;
		case 3:
			game.JNI_retMyDiaryMent(text);
			break;
		case 4:
			game.JNI_retCouponNum(text);
			break;
		case 5:
			game.JNI_retSendRecommender(text);
			break;
		case 6:
			game.JNI_retGuestBookMessage(text);
			break;
		}
	}

	void SendSearchNickname() {
		sendTextBox(2);
	}

	void SetNicknameWithCheck() {
		JNIHspMgr.sharedJNIHspMgr().JNI_setNicknameWithCheck(m_textBox.getText().toString());
	}

	void SendCouponNum() {
		sendTextBox(4);
	}

	void SendRecommender() {
		sendTextBox(5);
	}

	void SendGuestBook() {
		sendTextBox(6);
	}

	/** KakaoTalk nickname of the signed-in user. */
	void kakaoSetNickName() {
		JNIHspMgr.sharedJNIHspMgr().JNI_retNickName(Kakao.localUserNickName(this));
	}

	/* --------------------------------------- photo album */

	void OpenPhotoAlbum() {
		startActivityForResult(new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), REQ_PHOTO);
	}

	/* --------------------------------------- Google Play store; called on the game's thread */

	void purchaseItem(String type, String itemId, String payload) {
		PlayBilling.purchase(type, itemId, payload, new PlayBilling.OnPurchaseFinishedListener() {
			public void onPurchaseFinished(int response, String productId, String developerPayload, String purchaseState, String purchaseTime, String orderId) {
				JNIHspMgr.sharedJNIHspMgr().JNI_purchaseResult(response, productId, developerPayload, purchaseState, purchaseTime, orderId);
			}
		});
	}

	/* --------------------------------------- Tnk points; called on the game's thread */

	void tnkRewardReplay() {
		JNIHspMgr.sharedJNIHspMgr().JNI_retTnkReward(TnkSession.queryPoint(this), "point");
	}

	/* --------------------------------------- GG coin, through the platform SDK; called on the game's thread */

	private TDP tdp() {
		if (m_tdp == null)
			m_tdp = new TDP(this, GG_APP_ID, GG_SECRET_KEY);
		return m_tdp;
	}

	/** Sign-in, then the coin balance to the game. */
	void GGCoinLogin() {
		runOnUiThread(new Runnable() {
			public void run() {
				tdp().setAuthenCallBackListener(new OnAuthenticationListener() {
					public void onSuccess(UserProFile userProFile) {
						showGGCoinBalance();
					}

					public void onFailure(String msg) {
						Log.d(TAG, "GG sign-in failed: " + msg);
					}
				});
				tdp().loginAuthenticationCenterNative(true, false, true);
			}
		});
	}

	private void showGGCoinBalance() {
		tdp().setCallBackCoinBalance(new OnCallBackCoinBalance() {
			public void onSuccess(String coinBalance) {
				JNIHspMgr.sharedJNIHspMgr().JNI_showGGCoinBalance(coinBalance, GG_COIN_NAME);
			}

			public void onFailure(String msg) {
				Log.d(TAG, "GG coin balance failed: " + msg);
			}
		});
		tdp().getBalanceCoin();
	}

	void billingGGCoin(String item_name, String charge_amt, String item_code, String socialId, String gameCode, String forServerParam) {
		m_ggBilling = new String[] { item_name, charge_amt, item_code, socialId, gameCode, forServerParam };
	}

	/** Pays the kept billing with coins; the outcome comes to the CallbackGGCoinListener methods. */
	void PostRequestGGCoinPayment() {
		final String[] b = m_ggBilling;
		runOnUiThread(new Runnable() {
			public void run() {
				tdp().setCallBackDeductCoin(new OnCallBackDeductCoin() {
					public void onSuccess(String result) {
						SuccessPaybyGoodGamesCoin(result);
					}

					public void onFailure(String msg) {
						FailurePaybyGoodGamesCoin(msg);
					}
				});
				tdp().deductCoin(b[2], b[0], b[1], b[5], "1");
			}
		});
	}

	public void SuccessPaybyGoodGamesCoin(String result) {
		Log.d(TAG, "GG coin paid: " + result);
		JNIHspMgr.sharedJNIHspMgr().JNI_refreshUI();
		showGGCoinBalance();
	}

	public void FailurePaybyGoodGamesCoin(String error) {
		Toast.makeText(this, error, Toast.LENGTH_LONG).show();
	}

	/** The platform's buy-coin page; the new balance goes to the game when it is closed. */
	void GGCoinRefill() {
		runOnUiThread(new Runnable() {
			public void run() {
				WebView page = new WebView(HHBread.this);
				Dialog dialog = new Dialog(HHBread.this, android.R.style.Theme_NoTitleBar_Fullscreen);
				dialog.setContentView(page);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface d) {
						showGGCoinBalance();
					}
				});
				tdp().buyCoin(PaymentGroup.All, page);
				dialog.show();
			}
		});
	}
}
