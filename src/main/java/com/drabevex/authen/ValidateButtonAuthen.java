package com.drabevex.authen;

import android.view.View;

import com.drabevex.tdpsdk.R;

/**
 * Shows on the login screen only the ways of signing in that its extras allow
 * ("ggpassport", "facebooklogin", "guestlogin"; a missing extra allows).
 */
public class ValidateButtonAuthen {

	public ValidateButtonAuthen(Authen authen) {
		boolean gg = !"false".equalsIgnoreCase(authen.ggpassport);
		boolean fb = !"false".equalsIgnoreCase(authen.facebooklogin);
		boolean guest = !"false".equalsIgnoreCase(authen.guestlogin);
		if (!fb && !guest) {
			hide(authen, R.id.facebook_guest_all);
		}
		if (!fb) {
			hide(authen, R.id.authen_facebook);
		}
		if (!guest) {
			hide(authen, R.id.authen_guest);
		}
		if (!gg) {
			for (int id : new int[] {R.id.editText_userName, R.id.editText_password, R.id.sing_lanscape, R.id.authen_gg, R.id.text_guest}) {
				hide(authen, id);
			}
		}
	}

	private static void hide(Authen authen, int id) {
		authen.findViewById(id).setVisibility(View.GONE);
	}
}
