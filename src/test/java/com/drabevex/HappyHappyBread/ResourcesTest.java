/*
 * Checks under Robolectric that the app's name string and the tdpsdk layout, view ids and string
 * resolve to working resources. The authentication layout must inflate with an EditText and a
 * FrameLayout at the expected ids.
 */
package com.drabevex.HappyHappyBread;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The aapt-built resources answer to the ids that the hand-written tdpsdk R holds. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void appResourcesResolveThroughTheFixedIds() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertFalse(ctx.getString(R.string.app_name).isEmpty());

        // The layout is inflated with no parent, so findViewById searches only the layout's own
        // views.
        View v = LayoutInflater.from(ctx).inflate(com.drabevex.tdpsdk.R.layout.activity_authen, null);
        assertTrue(v.findViewById(com.drabevex.tdpsdk.R.id.editText_userName) instanceof EditText);
        assertTrue(v.findViewById(com.drabevex.tdpsdk.R.id.mainLayout) instanceof FrameLayout);

        // RequestOTP formats this message with the reference code.
        String msg = String.format(ctx.getString(com.drabevex.tdpsdk.R.string.OTP_AlertMessage), "R42");
        // Only the end of the formatted text is checked, so the wording before the code is not
        // tested.
        assertTrue(msg.endsWith("R42"));
    }
}
