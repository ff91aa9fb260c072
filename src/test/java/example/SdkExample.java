package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.drabevex.GetAll.UserProFile;
import com.drabevex.authen.Authen;
import com.drabevex.callback.OnUserProFileListener;
import com.drabevex.tdpsdk.R;
import com.drabevex.tdpsdk.TDP;
import com.drabevex.utility.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What a game writes to sign its player in with the platform SDK (README, "Platform SDK"); Robolectric plays the device. */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

	UserProFile signedIn;

	@Test
	public void signInAsGuest() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();

		// --- the game's code ---
		TDP tdp = new TDP(game, "3001", "the-app-secret");
		tdp.setUserProfile(new OnUserProFileListener() {
			public void onSuccess(UserProFile profile) {
				System.out.println("Signed in: UID " + profile.getUID() + ", " + profile.getCodeName()
						+ " (" + profile.getAccountType() + ")");
				signedIn = profile;
			}
			public void onFailure(String msg) {
				System.out.println("Sign-in failed: " + msg);
			}
		});
		tdp.loginAuthenticationCenterNative(true, false, true); // the login screen: id and password, guest
		// --- end of the game's code ---

		// The player taps "Guest", then "Next" on the screen that follows.
		final Authen login = Robolectric.buildActivity(Authen.class, shadowOf(game).getNextStartedActivity()).setup().get();
		login.findViewById(R.id.authen_guest).performClick();
		Await.until(() -> login.findViewById(R.id.button_nextstep) != null);
		login.findViewById(R.id.button_nextstep).performClick();
		Await.until(() -> signedIn != null);
	}
}
