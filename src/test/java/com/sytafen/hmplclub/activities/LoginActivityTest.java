/*
 * Covers the login screen and its exits. A good sign-in stores the user's details in preferences,
 * registers the device token with the test server and moves on to the dashboard. Empty fields, a
 * wrong password or no network keep the user on the screen. Remember-me, the password eye and
 * logout from the dashboard drawer are checked as well. clickDrawerItem and assertNextActivity are
 * package-visible statics so that other tests in the package can reuse them, while start and enter
 * are how each test here builds the screen and submits a code and password.
 */
package com.sytafen.hmplclub.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sytafen.hmplclub.R;
import com.sytafen.hmplclub.TestSupport;
import com.sytafen.hmplclub.utils.Constants;
import com.sytafen.hmplclub.utils.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The application context used for every preference read in these tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.server();
        // FCM_TOKEN is a static field, so it is reset before each test rather than left over from
        // the test before.
        Constants.FCM_TOKEN = "";
    }

    @Test
    public void signsInStoresLoginSendsTokenAndOpensDashboard() {
        LoginActivity activity = TestSupport.signIn("D1001", "pass1001");

        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        assertTrue(Preferences.getBooleanPreference(context, "PREFERENCES_KEY_USER_IS_LOGIN"));
        assertEquals("101", pref("PREFERENCES_KEY_USER_ID"));
        assertEquals("Rakesh Kumar Sharma", pref("PREFERENCES_KEY_USER_NAME"));
        assertEquals("sharma.mobiles@example.com", pref("PREFERENCES_KEY_CUST_EMAIL"));
        assertTrue(pref("PREFERENCES_KEY_USER_PROFILE_IMAGE").endsWith("/files/blue.png"));
        // The stored password must not contain the typed one in plain form.
        assertFalse(pref("PREFERENCES_KEY_USER_PASSWORD").contains("pass1001"));
        // The instance id result arrives through a listener, so a one-slot array receives it from
        // the lambda. The test waits until that slot is filled, then compares it with the token
        // the server recorded for D1001.
        String[] token = new String[1];
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(result -> token[0] = result.getToken());
        TestSupport.idleUntil(() -> token[0] != null);
        assertEquals(token[0], TestSupport.server().getDeviceToken("D1001"));
        assertNextActivity(activity, DashboardActivity.class);
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        LoginActivity activity = start();
        enter(activity, "D1001", "wrong");
        // The server's reply comes back asynchronously, so the test waits for its toast before
        // checking that nothing else happened.
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > 0);

        assertEquals("Invalid user code or password", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(Preferences.getBooleanPreference(context, "PREFERENCES_KEY_USER_IS_LOGIN"));
    }

    @Test
    public void emptyCodeOrPasswordAsksForIt() {
        LoginActivity activity = start();
        enter(activity, "", "pass1001");
        // Both empty-field toasts are read straight after the click with no idling, so they are
        // raised synchronously by the click itself.
        assertEquals("Enter user code", ShadowToast.getTextOfLatestToast());
        enter(activity, "D1001", "");
        assertEquals("Enter password", ShadowToast.getTextOfLatestToast());
        // The main looper is drained so that any activity start queued by either click would show
        // up in the null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rememberMeFillsInAndSignsInByItselfOnNextStart() {
        LoginActivity first = start();
        ImageView check = first.findViewById(R.id.image_check);
        // The box image and its row both toggle remember-me. Here the image turns it on, the row
        // turns it off, and the row turns it on again before signing in, so the saved state ends
        // up on.
        check.performClick();
        assertTrue(Preferences.getBooleanPreference(context, "PREFERENCES_KEY_IS_REMEMBERED"));
        assertEquals(R.drawable.checkbox_checked, shadowOf(check.getDrawable()).getCreatedFromResId());
        first.findViewById(R.id.layout_check).performClick();
        assertFalse(Preferences.getBooleanPreference(context, "PREFERENCES_KEY_IS_REMEMBERED"));
        assertEquals(R.drawable.checkbox, shadowOf(check.getDrawable()).getCreatedFromResId());
        first.findViewById(R.id.layout_check).performClick();
        enter(first, "D1002", "pass1002");
        TestSupport.idleUntil(first::isFinishing);

        // A fresh screen started afterwards reads the remembered code and password back into its
        // fields and shows the box checked. It then signs in without a click and finishes itself.
        LoginActivity next = start();
        assertEquals("D1002", ((EditText) next.findViewById(R.id.input_email)).getText().toString());
        assertEquals("pass1002", ((EditText) next.findViewById(R.id.input_password)).getText().toString());
        ImageView nextCheck = next.findViewById(R.id.image_check);
        assertEquals(R.drawable.checkbox_checked, shadowOf(nextCheck.getDrawable()).getCreatedFromResId());
        TestSupport.idleUntil(next::isFinishing);
        assertNextActivity(next, DashboardActivity.class);
    }

    @Test
    public void noConnectionShowsInternetDialogThatCancelsOrRetries() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so that it can be put back before the retry below.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        LoginActivity activity = start();

        enter(activity, "D1001", "pass1001");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button only dismisses the dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(dialog.isShowing());

        activity.findViewById(R.id.button_login).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Connectivity is restored before the positive button is pressed, so the retry that button
        // triggers goes through and reaches the dashboard.
        shadowOf(cm).setActiveNetworkInfo(network);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        TestSupport.idleUntil(activity::isFinishing);
        assertNextActivity(activity, DashboardActivity.class);
    }

    @Test
    public void eyeShowsAndHidesThePassword() {
        LoginActivity activity = start();
        EditText password = activity.findViewById(R.id.input_password);
        View eye = activity.findViewById(R.id.image_view_password);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        eye.performClick();
        // A null transformation method shows the password as typed.
        assertNull(password.getTransformationMethod());
        eye.performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void logoutFromDrawerAsksThenClearsPreferencesAndOpensLoginOnNewTask() {
        DashboardActivity dashboard = DashboardActivityTest.open("D1001", "pass1001");
        clickDrawerItem(dashboard, "Logout");

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to logout?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The user id is still stored while the dialog is open, so nothing is cleared until the
        // logout is confirmed.
        assertEquals("101", pref("PREFERENCES_KEY_USER_ID"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(Preferences.getBooleanPreference(context, "PREFERENCES_KEY_USER_IS_LOGIN"));
        assertEquals("N/A", pref("PREFERENCES_KEY_USER_ID"));
        Intent next = assertNextActivity(dashboard, LoginActivity.class);
        // Masking with both flags checks that each one is set while ignoring any other flags on
        // the intent. For example, NEW_TASK alone would mask to a value unequal to the pair.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, next.getFlags() & flags);
    }

    /** Opens the drawer of the dashboard and taps the item with this title. */
    static void clickDrawerItem(DashboardActivity dashboard, String title) {
        dashboard.findViewById(R.id.layout_menu).performClick();
        RecyclerView menu = dashboard.findViewById(R.id.recycle_navigation_menu);
        // Measuring and laying out the menu at 1080 by 1920 makes the RecyclerView bind its rows
        // as child views, and only those laid-out children are searched.
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1080, 1920);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if (((TextView) row.findViewById(R.id.title)).getText().toString().equals(title)) {
                row.performClick();
                return;
            }
        }
        // Reached when no laid-out row carries the title, so a missing or misspelt item fails the
        // test instead of passing silently.
        throw new AssertionError("no drawer item " + title);
    }

    static Intent assertNextActivity(Activity activity, Class<?> next) {
        // If the screen started nothing, this intent is null and the next line fails on
        // getComponent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        // The source screen must also be finishing, since every transition checked with this
        // helper replaces it.
        assertTrue(activity.isFinishing());
        return intent;
    }

    /** Starts the login screen as a user who has granted the permissions it asks for on the first start. */
    private LoginActivity start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void enter(LoginActivity activity, String code, String password) {
        ((EditText) activity.findViewById(R.id.input_email)).setText(code);
        ((EditText) activity.findViewById(R.id.input_password)).setText(password);
        // The click comes last because the login reads both fields when the button is pressed.
        activity.findViewById(R.id.button_login).performClick();
    }

    private String pref(String key) {
        // Returns the stored string for the key. After logout, the user id reads N/A.
        return Preferences.getStringPreference(context, key);
    }

}
