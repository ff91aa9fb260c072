/*
 * Runs a TDP instance's wallet calls on a Robolectric activity and checks the texts its callbacks
 * report. setUp builds a fresh activity and TDP in English. It also registers balance and
 * deduction callbacks that each append one labelled string to got. Each test starts a call and
 * waits through Await until got grows before starting the next, so entries land in call order.
 */
package com.drabevex.tdpsdk;

import static org.junit.Assert.*;

import android.app.Activity;

import com.drabevex.callback.CallBackCheckAppDetial;
import com.drabevex.callback.OnCallBackCoinBalance;
import com.drabevex.callback.OnCallBackDeductCoin;
import com.drabevex.utility.Await;
import com.drabevex.utility.GetCacheDir;
import com.drabevex.variable.LoginType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	final List<String> got = new ArrayList<String>();
	Activity activity;
	TDP tdp;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		tdp = new TDP(activity, "app-7", "wallet-secret");
		tdp.setLocale(TDP.Languages.ENGLISH);
		tdp.setCallBackCoinBalance(new OnCallBackCoinBalance() {
			public void onSuccess(String coin) { got.add("balance " + coin); }
			public void onFailure(String msg) { got.add("balance refused: " + msg); }
		});
		tdp.setCallBackDeductCoin(new OnCallBackDeductCoin() {
			public void onSuccess(String result) { got.add("deducted " + result); }
			public void onFailure(String msg) { got.add("deduction refused: " + msg); }
		});
	}

	@Test
	public void signedInUserHasNoCoinsAndCannotPay() throws Exception {
		tdp.authen(null, null, null, LoginType.Guest);
		// The balance call waits until sign-in has left a non-empty tokenFile.txt in the cache;
		// with the cache trimmed, the second test expects refusals instead.
		Await.until(() -> !GetCacheDir.readAllCachedText(activity, "tokenFile.txt").isEmpty());
		tdp.getBalanceCoin();
		Await.until(() -> got.size() == 1);
		tdp.deductCoin("item-3", "Golden bread", "50", "ref-9", "1");
		Await.until(() -> got.size() == 2);
		assertEquals("[balance 0, deduction refused: Deduction refused: not enough coins]", got.toString());
	}

	@Test
	public void signedOutIsRefusedInTheChosenLanguage() throws Exception {
		GetCacheDir.trimCache(activity);
		// Each refusal comes in the locale set when its call started: Vietnamese for the balance,
		// English for the deduction.
		tdp.setLocale(TDP.Languages.VIETNAM);
		tdp.getBalanceCoin();
		Await.until(() -> got.size() == 1);
		tdp.setLocale(TDP.Languages.ENGLISH);
		tdp.deductCoin("item-3", "Golden bread", "50", "ref-10", "1");
		Await.until(() -> got.size() == 2);
		assertEquals("[balance refused: Vui lòng đăng nhập, deduction refused: Please sign in]", got.toString());
	}

	@Test
	public void ggCoinIsShownForTheApp() throws Exception {
		tdp.setCallCheckAppDetailForGG(new CallBackCheckAppDetial() {
			public void onSuccess(String detail) { got.add("show " + detail); }
			public void onFailure(String msg) { got.add("failed " + msg); }
		});
		tdp.isVisibleGGCoin();
		Await.until(() -> got.size() == 1);
		// Only the show prefix and the isShow field are pinned; the rest of the detail text may
		// vary.
		assertTrue(got.toString(), got.get(0).startsWith("show ") && got.get(0).contains("\"isShow\":\"true\""));
	}
}
