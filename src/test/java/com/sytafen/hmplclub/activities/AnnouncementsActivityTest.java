/*
 * Robolectric tests of the announcements screen, reached after signing in through LoginActivity.
 * The sign-in code selects the data: D1001 has three categories, D1002's second category holds a
 * document the server lacks, and D1003 has none. The static download and permission helpers are
 * also used by AnnouncementDetailsActivityTest. assertDownloads and assertDownloadFails compare
 * SD_CARD_PATH before and after the steps and wait for a new toast. grantFromDialog answers both
 * the app's dialog and the system request. page lays the window out so the pager's fragments have
 * their lists, and row reads a bound row from one of them.
 */
package com.sytafen.hmplclub.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sytafen.hmplclub.R;
import com.sytafen.hmplclub.TestSupport;
import com.sytafen.hmplclub.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.sytafen.hmplclub.TestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementsActivityTest {

    @Before
    public void setUp() {
        // This must run before signIn or start builds an activity, since the client's base URL and
        // the keystore provider are fixed once they are first used.
        TestSupport.server();
    }

    @Test
    public void showsOneTabPerCategoryWithItsAnnouncementsAndImageOpensFullScreen() {
        AnnouncementsActivity activity = open("D1001", "pass1001");
        TabLayout tabs = activity.findViewById(R.id.announcement_tabs);
        // Each category becomes a tab whose custom view is a TextView holding the category name.
        assertEquals(3, tabs.getTabCount());
        String[] categories = {"Offers", "Training", "Policy"};
        for (int i = 0; i < 3; i++) {
            assertEquals(categories[i], ((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
        }

        // D1001's first category has two announcements: the first has a document and an image, the
        // second has no document.
        RecyclerView list = page(activity, 0);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("Festive bundle offer", text(row, R.id.text_title));
        assertEquals("Free cover with every smartphone sold this month.", text(row, R.id.text_description).trim());
        assertEquals(View.VISIBLE, row.findViewById(R.id.text_download_doc).getVisibility());
        // The row's image loads in the background; the wait for its progress bar to hide lets the
        // frame reach its final state before it is checked.
        TestSupport.idleUntil(() -> row.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, row.findViewById(R.id.frame_image).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.text_download_doc).getVisibility());

        // Tapping the image starts ImageActivity with the URL in the "image" extra; Robolectric
        // records the intent instead of launching it.
        row.findViewById(R.id.image_announcement).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(TestSupport.server().getBaseUrl() + "files/yellow.png", next.getStringExtra("image"));
    }

    @Test
    public void documentLinkAsksForStorageOnceAndDownloadsWithProgress() throws Exception {
        AnnouncementsActivity activity = open("D1001", "pass1001");
        View row = row(page(activity, 0), 0);
        View link = row.findViewById(R.id.text_download_doc);
        View progress = row.findViewById(R.id.progress_layout);
        assertDownloads("guide.pdf", () -> {
            // The first click only opens the permission dialog, so no progress is shown until the
            // grant.
            link.performClick();
            assertEquals(View.GONE, progress.getVisibility());
            grantFromDialog(activity);
            // The download begins right after the grant, so its progress row is visible at this
            // point.
            assertEquals(View.VISIBLE, progress.getVisibility());
        });
        assertEquals(View.GONE, progress.getVisibility());
        // A finished download leaves the bar at 100.
        assertEquals(100, ((ProgressBar) row.findViewById(R.id.progress_bar_percentage)).getProgress());

        // Once granted, the link downloads without asking again.
        Dialog asked = ShadowDialog.getLatestDialog();
        assertDownloads("guide.pdf", link::performClick);
        // The latest dialog is still the one from the first request, which shows that no second
        // permission dialog appeared.
        assertSame(asked, ShadowDialog.getLatestDialog());
    }

    @Test
    public void longPressOnImageOffersDownloadWhichAsksForStorageFirst() throws Exception {
        AnnouncementsActivity activity = open("D1001", "pass1001");
        View row = row(page(activity, 0), 1);
        assertDownloads("red.png", () -> {
            row.findViewById(R.id.image_announcement).performLongClick();
            AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
            // The long-press options dialog lists "Download" as its first item.
            assertEquals("Download", shadowOf(options).getItems()[0].toString());
            shadowOf(options).clickOnItem(0);
            grantFromDialog(activity);
        });
        assertEquals(100, ((ProgressBar) row.findViewById(R.id.progress_bar_percentage)).getProgress());
    }

    @Test
    public void documentTheServerDoesNotHaveShowsAnErrorAndLeavesNoFile() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // D1002, second tab, second row: the server does not hold its document.
        View row = row(page(open("D1002", "pass1002"), 1), 1);
        assertDownloadFails(() -> row.findViewById(R.id.text_download_doc).performClick());
        assertEquals(View.GONE, row.findViewById(R.id.progress_layout).getVisibility());
    }

    @Test
    public void noAnnouncementsOrFailedCallShowsNoAnnouncementsAvailable() {
        assertNoAnnouncements(open("D1003", "pass1003"));
        // With the server stopped, the call fails, and the screen must show the same empty message
        // as for a user with no announcements.
        TestSupport.withServerDown(() -> assertNoAnnouncements(start()));
    }

    private void assertNoAnnouncements(AnnouncementsActivity activity) {
        TextView noData = activity.findViewById(R.id.text_no_data_announcements);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(activity.getString(R.string.no_announcements_available), noData.getText().toString());
        // The tabs are hidden whenever the empty message shows.
        assertEquals(View.GONE, activity.findViewById(R.id.announcement_tabs).getVisibility());
    }

    private AnnouncementsActivity open(String code, String password) {
        // signIn returns only after LoginActivity has finished, so this screen starts after the
        // sign-in is complete.
        TestSupport.signIn(code, password);
        return start();
    }

    /** Starts the screen as the drawer's "Announcement" item does, and waits for the call to end. */
    private AnnouncementsActivity start() {
        AnnouncementsActivity activity = Robolectric.buildActivity(AnnouncementsActivity.class).setup().get();
        // Either outcome ends the wait: an adapter on the pager once categories arrive, or the
        // empty text for no data or a failed call. Otherwise idleUntil fails after thirty seconds.
        TestSupport.idleUntil(() -> ((ViewPager) activity.findViewById(R.id.announcement_view_pager)).getAdapter() != null
                || activity.findViewById(R.id.text_no_data_announcements).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Lays the screen out as a 1080x1920 display would; the list on the tab's page. */
    private static RecyclerView page(AnnouncementsActivity activity, int index) {
        // The whole decor view is laid out, not just the pager, so that the fragments inside it
        // create and bind their lists.
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        ViewPager pager = activity.findViewById(R.id.announcement_view_pager);
        // The fragment's view exists only after the layout above; without it, getView() here would
        // be null.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.recycle_announcement);
    }

    /** Runs the steps and checks that a new file in SD_CARD_PATH holds the server's file, with the toast. */
    static void assertDownloads(String serverFile, Runnable steps) throws Exception {
        File dir = new File(Constants.SD_CARD_PATH);
        // Listing the folder first lets the check ignore files left by earlier downloads in the
        // same run.
        List<String> before = dir.exists() ? Arrays.asList(dir.list()) : new ArrayList<>();
        int toasts = ShadowToast.shownToastCount();
        steps.run();
        // The toast marks the end of the background download; the file is only checked after it
        // appears.
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Downloaded successfully.", ShadowToast.getTextOfLatestToast());
        List<String> added = new ArrayList<>(Arrays.asList(dir.list()));
        added.removeAll(before);
        // Each download must add exactly one file.
        assertEquals(1, added.size());
        String day = new SimpleDateFormat("dd_MM_yyyy", Locale.US).format(new Date());
        String ext = serverFile.substring(serverFile.lastIndexOf('.'));
        // The extension is taken from the last dot, so guide.pdf gives ".pdf", and the saved name
        // must end in "_file_" + day + ".pdf", with day written as dd_MM_yyyy.
        assertTrue(added.get(0), added.get(0).endsWith("_file_" + day + ext));
        // The file is compared byte for byte with the server's copy under stubs/server/files,
        // resolved from the test's working directory.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files", serverFile)),
                Files.readAllBytes(new File(dir, added.get(0)).toPath()));
    }

    /** Runs the steps and checks that the download reports its error and adds no file to SD_CARD_PATH. */
    static void assertDownloadFails(Runnable steps) {
        File dir = new File(Constants.SD_CARD_PATH);
        // Only the count is compared, since a failed download must add nothing at all, not even a
        // partial file.
        int files = dir.exists() ? dir.list().length : 0;
        int toasts = ShadowToast.shownToastCount();
        steps.run();
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Error In Creating File.", ShadowToast.getTextOfLatestToast());
        assertEquals(files, dir.list().length);
    }

    /** Answers the "Permission needed" dialog with Grant, and the system's request as a user who allows it. */
    static void grantFromDialog(Activity activity) {
        // The app's dialog is an AppCompat one, so its title is read from the appcompat alertTitle
        // view.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Permission needed", title.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the Grant click's handler run, so the activity issues its permission request
        // before it is read below.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Granting on the shadow application makes later permission checks pass. The result is
        // then delivered to the activity as the system would deliver it.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that has not been laid out, so page()
     * must run first.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
