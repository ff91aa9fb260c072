/*
 * Stand-in for the native game (the engine and renderer in the game's .so, which is not part of this
 * project and is not rebuilt). Under Robolectric it takes the place of JNIHspMgr's native JNI_* methods
 * (a shadow, registered in src/test/resources/robolectric.properties): every call that reaches the game is
 * recorded in `calls` and printed, with its arguments. It asks for a text box of at most 20 characters and
 * takes every Tnk reward offered.
 */
package nativegame;

import com.drabevex.HappyHappyBread.JNIHspMgr;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@Implements(JNIHspMgr.class)
public class NativeGame {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private static void got(String name, Object... args) {
		String call = name + Arrays.deepToString(args).replace('[', '(').replace(']', ')');
		calls.add(call);
		System.out.println("native game <- " + call);
	}

	@Implementation protected void JNI_init() { got("JNI_init"); }
	@Implementation protected int JNI_getTextFieldLength() { got("JNI_getTextFieldLength"); return 20; }
	@Implementation protected void JNI_completeReqTransID() { got("JNI_completeReqTransID"); }
	@Implementation protected boolean JNI_retTnkReward(long point, String unit) { got("JNI_retTnkReward", point, unit); return true; }
	@Implementation protected void JNI_retSavePhoto(String filePath) { got("JNI_retSavePhoto", filePath); }
	@Implementation protected void JNI_retNickName(String nickName) { got("JNI_retNickName", nickName); }
	@Implementation protected void JNI_searchNickName(String nickName) { got("JNI_searchNickName", nickName); }
	@Implementation protected void JNI_setNicknameWithCheck(String nickName) { got("JNI_setNicknameWithCheck", nickName); }
	@Implementation protected void JNI_retMyDiaryMent(String text) { got("JNI_retMyDiaryMent", text); }
	@Implementation protected void JNI_retCouponNum(String text) { got("JNI_retCouponNum", text); }
	@Implementation protected void JNI_retSendRecommender(String text) { got("JNI_retSendRecommender", text); }
	@Implementation protected void JNI_retGuestBookMessage(String text) { got("JNI_retGuestBookMessage", text); }
	@Implementation protected void JNI_movieEnd() { got("JNI_movieEnd"); }
	@Implementation protected void JNI_purchaseResult(int response, String productId, String developerPayload, String purchaseState, String purchaseTime, String orderId) {
		got("JNI_purchaseResult", response, productId, developerPayload, purchaseState, purchaseTime, orderId);
	}
	@Implementation protected void JNI_refreshUI() { got("JNI_refreshUI"); }
	@Implementation protected void JNI_showGGCoinBalance(String balance, String coinName) { got("JNI_showGGCoinBalance", balance, coinName); }
	@Implementation protected void JNI_replaceMenuScene() { got("JNI_replaceMenuScene"); }
	@Implementation protected void JNI_replaceUnzipApkScene(String path, boolean initCall) { got("JNI_replaceUnzipApkScene", path, initCall); }
	@Implementation protected void JNI_xApkStateBranchProc(int state) { got("JNI_xApkStateBranchProc", state); }
	@Implementation protected void JNI_xApkSceneUiRefresh(int percent) { got("JNI_xApkSceneUiRefresh", percent); }
}
