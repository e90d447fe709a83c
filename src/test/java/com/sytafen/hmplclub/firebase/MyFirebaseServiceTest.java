/*
 * Robolectric tests of the push message service. A "noti" data message posts one notification:
 * tapping it opens the announcement details when a dealer is signed in, or the login screen when
 * not. Other types post nothing. With an image link the service fetches the picture first, so the
 * notification appears later and carries the picture. receive hands a message to a freshly set-up
 * service, message builds the data map, and notifications reads what the shadow
 * NotificationManager holds. The token test checks that a new token is kept in Constants.FCM_TOKEN
 * and reaches the server for the signed-in dealer.
 */
package com.sytafen.hmplclub.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.sytafen.hmplclub.R;
import com.sytafen.hmplclub.TestSupport;
import com.sytafen.hmplclub.activities.AnnouncementDetailsActivity;
import com.sytafen.hmplclub.activities.LoginActivity;
import com.sytafen.hmplclub.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseServiceTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        // FCM_TOKEN is a static field, so it is reset after each test to keep one test's token out
        // of the next.
        Constants.FCM_TOKEN = "";
    }

    @Test
    public void signedInNotificationShowsCategoryAndTitleAndOpensTheDetails() {
        TestSupport.signIn("D1001", "pass1001");
        receive(message("noti", null));

        Notification notification = single();
        assertEquals("Offers", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Weekend sale", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AnnouncementDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("<p>Extra margin on <b>all</b> models.</p>", intent.getStringExtra("description"));
        // With no image in the message, the image extra is an empty string, and the details screen
        // then hides its image frame.
        assertEquals("", intent.getStringExtra("image"));
        // The message's doc value is passed on as the documents extra.
        assertEquals(file("guide.pdf"), intent.getStringExtra("documents"));

        // Tapping it: the details without an image.
        AnnouncementDetailsActivity details = Robolectric.buildActivity(AnnouncementDetailsActivity.class, intent).setup().get();
        assertEquals("Weekend sale", ((TextView) details.findViewById(R.id.text_title)).getText().toString());
        assertEquals(View.GONE, details.findViewById(R.id.frame_image).getVisibility());
    }

    @Test
    public void withAnImageFetchesThePictureBeforePosting() {
        TestSupport.signIn("D1001", "pass1001");
        receive(message("noti", file("blue.png")));
        // Right after receive nothing is posted yet, because the picture is fetched before the
        // notification goes out.
        assertTrue(notifications().isEmpty());

        TestSupport.idleUntil(() -> !notifications().isEmpty());
        Notification notification = single();
        // EXTRA_PICTURE is filled by the big-picture style, so a non-null value shows the fetched
        // bitmap was attached.
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals("Offers", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AnnouncementDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(file("blue.png"), intent.getStringExtra("image"));
    }

    @Test
    public void otherTypesPostNothingAndSignedOutOpensLogin() {
        // No dealer is signed in here. The "query" type posts nothing, but "noti" still posts, and
        // its tap leads to LoginActivity.
        receive(message("query", null));
        assertTrue(notifications().isEmpty());

        receive(message("noti", null));
        Intent intent = shadowOf(single().contentIntent).getSavedIntent();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void newTokenIsKeptAndSentToTheServerWhenSignedIn() {
        MyFirebaseService service = Robolectric.setupService(MyFirebaseService.class);
        service.onNewToken("token-before-sign-in");
        assertEquals("token-before-sign-in", Constants.FCM_TOKEN);

        // The sign-in sends the kept token; once the server holds it, a new token replaces it.
        TestSupport.signIn("D1002", "pass1002");
        // The token given before sign-in was only kept locally; this wait shows that signing D1002
        // in sends it to the server.
        TestSupport.idleUntil(() -> "token-before-sign-in".equals(TestSupport.server().getDeviceToken("D1002")));
        service.onNewToken("token-signed-in");
        assertEquals("token-signed-in", Constants.FCM_TOKEN);
        // Once signed in, onNewToken both replaces FCM_TOKEN and sends the new token, so the
        // server's record for D1002 changes.
        TestSupport.idleUntil(() -> "token-signed-in".equals(TestSupport.server().getDeviceToken("D1002")));
    }

    /** Delivers the message to a started service as the push host does. */
    private static void receive(RemoteMessage message) {
        Robolectric.setupService(MyFirebaseService.class).onMessageReceived(message);
    }

    private static RemoteMessage message(String type, String image) {
        Map<String, String> data = new HashMap<>();
        data.put("notiType", type);
        data.put("category", "Offers");
        data.put("title", "Weekend sale");
        data.put("description", "<p>Extra margin on <b>all</b> models.</p>");
        data.put("doc", file("guide.pdf"));
        // Without an image argument the map has no image key at all.
        if (image != null) {
            data.put("image", image);
        }
        return new RemoteMessage(data);
    }

    private static List<Notification> notifications() {
        Context context = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Notification single() {
        // Fails unless exactly one notification was posted, so a duplicate post is caught too.
        assertEquals(1, notifications().size());
        return notifications().get(0);
    }

    private static String file(String name) {
        // Links point at the test server's files folder, so the expected values can be compared
        // directly with the intent extras.
        return TestSupport.server().getBaseUrl() + "files/" + name;
    }
}
