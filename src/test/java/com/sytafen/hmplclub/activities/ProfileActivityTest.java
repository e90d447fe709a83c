/*
 * Robolectric tests that sign a dealer in through the dashboard, open My Profile from its drawer,
 * and check the fields and profile image filled from the server's stored profile. openProfile
 * follows the path a user takes: the dashboard, then the drawer item, then the intent the
 * dashboard started, which builds the ProfileActivity. assertImageWidth waits until the ImageView
 * holds a bitmap of the expected width, so an image that loads later still counts.
 */
package com.sytafen.hmplclub.activities;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.sytafen.hmplclub.R;
import com.sytafen.hmplclub.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.sytafen.hmplclub.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void myProfileFromDrawerShowsTheStoredProfile() {
        ProfileActivity profile = openProfile("D1001", "pass1001");
        assertEquals("Rakesh Kumar Sharma", text(profile, R.id.input_profile_name));
        assertEquals("Rakesh Kumar Sharma", text(profile, R.id.text_user_name));
        assertEquals("sharma.mobiles@example.com", text(profile, R.id.input_profile_email));
        assertEquals("pass1001", text(profile, R.id.input_profile_change_password));
        assertEquals("Sharma Mobiles", text(profile, R.id.input_profile_shop_name));
        assertEquals("Sharma Mobiles", text(profile, R.id.text_shop_name));
        assertEquals("9811100011", text(profile, R.id.input_profile_mobile));
        assertTrue(((RadioButton) profile.findViewById(R.id.male_radio_button)).isChecked());
        assertFalse(((RadioButton) profile.findViewById(R.id.female_radio_button)).isChecked());
        // The 8x8 blue.png from the server, not the 48x48 user_icon of the layout or the error.
        assertImageWidth(profile, 8);
    }

    @Test
    public void anEmptyProfileImageLinkKeepsThePlaceholder() {
        // D1003's stored profile has an empty image link, so the layout's 48-pixel-wide
        // placeholder must stay.
        ProfileActivity profile = openProfile("D1003", "pass1003");
        assertEquals("Anil Dev Verma", text(profile, R.id.input_profile_name));
        assertEquals("New Star Mobile", text(profile, R.id.input_profile_shop_name));
        assertEquals("newstar@example.com", text(profile, R.id.input_profile_email));
        assertImageWidth(profile, 48);
    }

    private static ProfileActivity openProfile(String code, String password) {
        DashboardActivity dashboard = DashboardActivityTest.open(code, password);
        LoginActivityTest.clickDrawerItem(dashboard, "My Profile");
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        // Fails early if the drawer item starts any activity other than ProfileActivity.
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        // Building with the captured intent hands the profile screen the extras the dashboard put
        // in it; setup() runs it through its start-up lifecycle.
        return Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
    }

    private static void assertImageWidth(ProfileActivity profile, int width) {
        ImageView image = profile.findViewById(R.id.profile_image);
        // Width alone tells the images apart: 8 for the server's picture and 48 for the
        // placeholder. A drawable that is not a bitmap never meets the condition.
        TestSupport.idleUntil(() -> {
            Drawable d = image.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == width;
        });
    }
}
