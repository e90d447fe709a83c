package com.sytafen.hmplclub;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.sytafen.hmplclub.activities.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.security.Security;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubkeystore.AndroidKeyStoreProvider;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stand-in server, started once on a free port that ApiClient is pointed at, Picasso's
 * content provider (which a device would create from the manifest), the device's AndroidKeyStore, and a bounded
 * wait on the main looper.
 */
public final class TestSupport {

    private static StubServer server;

    private TestSupport() {
    }

    /**
     * Starts the stand-in server (once) and does the device's part: Picasso's content provider, the VM name on which
     * Retrofit answers on the main looper, the ANDROID_ID that the sign-in sends, and the AndroidKeyStore that holds
     * the password's key. Call before starting an activity.
     */
    public static synchronized StubServer server() {
        Security.addProvider(new AndroidKeyStoreProvider());
        System.setProperty("java.vm.name", "Dalvik");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("hmplclub.api.url", server.getBaseUrl());
        }
        Robolectric.setupContentProvider(PicassoProvider.class, "com.sytafen.hmplclub.com.squareup.picasso");
        return server;
    }

    /** Stops the stand-in server while the steps run, so that calls fail as with no server, then starts it again. */
    public static void withServerDown(Runnable steps) {
        StubServer running = server();
        running.stop();
        try {
            steps.run();
        } finally {
            server = StubServer.start(running.getPort());
        }
    }

    /** Signs in through LoginActivity as a user would, and waits until it has opened the dashboard and finished. */
    public static LoginActivity signIn(String code, String password) {
        server();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.input_email)).setText(code);
        ((EditText) activity.findViewById(R.id.input_password)).setText(password);
        activity.findViewById(R.id.button_login).performClick();
        idleUntil(activity::isFinishing);
        return activity;
    }

    /** The text of the TextView with this id under the view. */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id in the activity. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Measures and lays out a view (Robolectric draws no frames), so that a list's rows exist. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /**
     * Runs the main looper, letting its clock go on (Picasso hands its results on after a delay), until the condition
     * holds, failing after thirty seconds.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
