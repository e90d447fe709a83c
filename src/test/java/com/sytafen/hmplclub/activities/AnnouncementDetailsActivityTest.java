/*
 * Robolectric tests of the announcement detail screen, started directly with its title, HTML
 * description, image URL and document URL extras. Files are served from the test server's files/
 * path. Helpers shared with AnnouncementsActivityTest check the outcome of a download: either one
 * new file under SD_CARD_PATH with the success toast, or no new file with the error toast. Storage
 * permission is either granted before the screen starts or granted through the screen's own
 * permission dialog.
 */
package com.sytafen.hmplclub.activities;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.sytafen.hmplclub.R;
import com.sytafen.hmplclub.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.sytafen.hmplclub.TestSupport.text;
import static com.sytafen.hmplclub.activities.AnnouncementsActivityTest.assertDownloadFails;
import static com.sytafen.hmplclub.activities.AnnouncementsActivityTest.assertDownloads;
import static com.sytafen.hmplclub.activities.AnnouncementsActivityTest.grantFromDialog;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementDetailsActivityTest {

    @Before
    public void setUp() {
        // This must come before any activity is built, because ApiClient reads hmplclub.api.url
        // only once, when it first creates its client.
        TestSupport.server();
    }

    @Test
    public void showsTitleHtmlDescriptionImageAndDownloadsTheDocument() throws Exception {
        // Granted up front, so a click on the document link downloads straight away without the
        // permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AnnouncementDetailsActivity activity = start(file("green.png"), file("notes.txt"));
        assertEquals("Stock audit", text(activity, R.id.text_title));
        // The HTML tags are rendered away; trim drops the trailing line breaks that the paragraph
        // leaves.
        assertEquals("Audit on Friday at 10 am.", text(activity, R.id.text_description).trim());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frame_image).getVisibility());
        // The image loads in the background; the wait ends when its progress bar is gone, and only
        // then is the image view checked.
        TestSupport.idleUntil(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_announcement).getVisibility());

        assertDownloads("notes.txt", () -> activity.findViewById(R.id.text_download_doc).performClick());
    }

    @Test
    public void longPressOnImageAsksForStorageThenDownloadsTheImage() throws Exception {
        // An empty document URL leaves the link hidden. With no permission granted beforehand, the
        // long press shows the options dialog, where item 0 is picked, and then the permission
        // dialog.
        AnnouncementDetailsActivity activity = start(file("green.png"), "");
        assertEquals(View.GONE, activity.findViewById(R.id.text_download_doc).getVisibility());
        assertDownloads("green.png", () -> {
            activity.findViewById(R.id.frame_image).performLongClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            grantFromDialog(activity);
        });
    }

    @Test
    public void documentTheServerDoesNotHaveShowsAnErrorAndLeavesNoFile() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The image URL is empty and the document is one the server does not hold, so the download
        // must fail without keeping the progress row visible.
        AnnouncementDetailsActivity activity = start("", file("handbook.pdf"));
        assertDownloadFails(() -> activity.findViewById(R.id.text_download_doc).performClick());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_layout).getVisibility());
    }

    /** Starts the screen with the extras that MyFirebaseService's notification passes. */
    private static AnnouncementDetailsActivity start(String image, String documents) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnnouncementDetailsActivity.class)
                .putExtra("title", "Stock audit")
                .putExtra("description", "<p>Audit on <b>Friday</b> at 10 am.</p>")
                .putExtra("image", image)
                .putExtra("documents", documents);
        return Robolectric.buildActivity(AnnouncementDetailsActivity.class, intent).setup().get();
    }

    private static String file(String name) {
        // Built from the running server's base URL, so the URL carries whatever port the server
        // picked.
        return TestSupport.server().getBaseUrl() + "files/" + name;
    }
}
