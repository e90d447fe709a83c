/*
 * Tests the club gallery: the category tabs, the grid of one sub-category, and the details screen
 * each grid item opens. The details screen shows a zoomable image, a VideoView or a YouTube
 * player, depending on the item. Each screen is built from the Intent the previous click started.
 * The grid's play mark shows which items open as video. The last test covers an empty grid and
 * failed calls.
 */
package com.sytafen.hmplclub.activities;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.youtube.player.YouTubePlayerView;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.sytafen.hmplclub.R;
import com.sytafen.hmplclub.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.sytafen.hmplclub.activities.ClubBenefitCategoryActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClubGalleryCategoryActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /**
     * Clicks the whole item view, not a child view, and returns the Intent that click started.
     */
    private static Intent clickItem(ClubGalleryActivity grid, RecyclerView rv, int item) {
        rv.findViewHolderForAdapterPosition(item).itemView.performClick();
        return shadowOf(grid).getNextStartedActivity();
    }

    private static ClubGalleryDetailsActivity details(Intent intent) {
        return Robolectric.buildActivity(ClubGalleryDetailsActivity.class, intent).setup().get();
    }

    /**
     * The play mark on one grid item; its visibility tells whether the item opens as a video.
     */
    private static ImageView playMark(RecyclerView rv, int item) {
        return rv.findViewHolderForAdapterPosition(item).itemView.findViewById(R.id.image_play);
    }

    /**
     * Video links are expected relative to the server's base URL, so the expected URI is built
     * from it.
     */
    private static String base() {
        return TestSupport.server().getBaseUrl();
    }

    @Test
    public void tabsListSubCategoriesWhoseGridOpensImageVideoAndYouTube() {
        ClubGalleryCategoryActivity activity = Robolectric.buildActivity(ClubGalleryCategoryActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.club_gallery_tabs);
        // Tabs are added only after the category response, so the test waits for both before
        // reading the custom tab text.
        TestSupport.idleUntil(() -> tabs.getTabCount() == 2);
        assertEquals("Trips", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        // Laying out the whole window lets the pager create page 0's fragment view, which is then
        // read through the pager adapter.
        TestSupport.layOut(activity.getWindow().getDecorView());
        ViewPager pager = activity.findViewById(R.id.club_gallery_view_pager);
        View page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        RecyclerView subs = rows(page, R.id.recycle_club_gallery_category);
        assertEquals(2, subs.getAdapter().getItemCount());
        subs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parentView).performClick();
        Intent meet = shadowOf(activity).getNextStartedActivity();
        assertEquals("Annual Dealer Meet", meet.getStringExtra("title"));
        // The sub-category row passes its title and id on, and the grid below is built from that
        // Intent.
        assertEquals("1", meet.getStringExtra("sub_category_id"));

        ClubGalleryActivity grid = Robolectric.buildActivity(ClubGalleryActivity.class, meet).setup().get();
        assertEquals("Annual Dealer Meet", ((TextView) grid.findViewById(R.id.text_header)).getText().toString());
        RecyclerView rv = rows(grid, R.id.recycle_club_gallery);
        assertEquals(4, rv.getAdapter().getItemCount());
        ImageView image = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_gallery);
        // Grid images are wrapped in a RoundedDrawable, so the loaded size is read from its source
        // bitmap; width 8 is the served image's width.
        TestSupport.idleUntil(() -> image.getDrawable() instanceof RoundedDrawable
                && ((RoundedDrawable) image.getDrawable()).getSourceBitmap().getWidth() == 8);
        // Item 0 is a picture and has no play mark; items 2 and 3 open a video and a YouTube
        // player and show the mark.
        assertEquals(View.GONE, playMark(rv, 0).getVisibility());
        assertEquals(View.VISIBLE, playMark(rv, 2).getVisibility());
        assertEquals(View.VISIBLE, playMark(rv, 3).getVisibility());

        ClubGalleryDetailsActivity picture = details(clickItem(grid, rv, 0));
        assertEquals("Stage", ((TextView) picture.findViewById(R.id.text_header)).getText().toString());
        assertEquals("The main stage.", ((TextView) picture.findViewById(R.id.text_desc)).getText().toString());
        ImageView touch = picture.findViewById(R.id.touch_image);
        // The touch image is checked only after the progress bar is gone, which marks the end of
        // the image load.
        TestSupport.idleUntil(() -> picture.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals(8, ((BitmapDrawable) touch.getDrawable()).getBitmap().getWidth());

        VideoView video = details(clickItem(grid, rv, 2)).findViewById(R.id.video_view);
        assertEquals(View.VISIBLE, video.getVisibility());
        // The video URI is the server base URL followed by the item's file path.
        assertEquals(base() + "files/clip.mp4", shadowOf(video).getVideoURIString());

        YouTubePlayerView player = details(clickItem(grid, rv, 3)).findViewById(R.id.youtube_view);
        assertEquals(View.VISIBLE, player.getVisibility());
        // The player is given the video id taken from the item.
        assertEquals("Xy12Ab34Cd5", player.getPlayer().getVideoId());
    }

    @Test
    public void typeThreeItemsAreShownByTheirLink() {
        // The grid is built directly from an Intent with title, category and sub-category extras,
        // without going through the tabs.
        ClubGalleryActivity grid = Robolectric.buildActivity(ClubGalleryActivity.class, new Intent()
                .putExtra("title", "Store Launches").putExtra("category_id", "1").putExtra("sub_category_id", "2")).setup().get();
        RecyclerView rv = rows(grid, R.id.recycle_club_gallery);
        assertEquals(View.GONE, playMark(rv, 0).getVisibility());

        // In this sub-category, row 0 opens the touch image, row 1 the VideoView and row 2 the
        // YouTube player, each chosen by what its link points at.
        assertEquals(View.VISIBLE, details(clickItem(grid, rv, 0)).findViewById(R.id.touch_image).getVisibility());

        VideoView video = details(clickItem(grid, rv, 1)).findViewById(R.id.video_view);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(base() + "files/clip.mp4", shadowOf(video).getVideoURIString());

        YouTubePlayerView player = details(clickItem(grid, rv, 2)).findViewById(R.id.youtube_view);
        assertEquals("Pq98Rs76Tu5", player.getPlayer().getVideoId());
    }

    @Test
    public void emptyAndFailedCallsShowTheirTexts() {
        // Sub-category "4" answers with an empty list, so the grid hides its list and shows the
        // no-data text.
        ClubGalleryActivity soon = Robolectric.buildActivity(ClubGalleryActivity.class, new Intent()
                .putExtra("category_id", "2").putExtra("sub_category_id", "4")).setup().get();
        TextView empty = soon.findViewById(R.id.text_no_data_club_gallery);
        TestSupport.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No data found", empty.getText().toString());
        assertEquals(View.GONE, soon.findViewById(R.id.recycle_club_gallery).getVisibility());

        TestSupport.withServerDown(() -> {
            // When the category call fails, the screen shows "No gallery available" and hides the
            // tabs, a different text from the grid's.
            ClubGalleryCategoryActivity activity = Robolectric.buildActivity(ClubGalleryCategoryActivity.class).setup().get();
            TextView noGallery = activity.findViewById(R.id.text_no_data_club_gallery);
            TestSupport.idleUntil(() -> noGallery.getVisibility() == View.VISIBLE);
            assertEquals("No gallery available", noGallery.getText().toString());
            assertEquals(View.GONE, activity.findViewById(R.id.club_gallery_tabs).getVisibility());

            // The grid's own failure shows "No data found" and hides the list, the same as an
            // empty answer.
            ClubGalleryActivity grid = Robolectric.buildActivity(ClubGalleryActivity.class, new Intent()
                    .putExtra("category_id", "1").putExtra("sub_category_id", "1")).setup().get();
            TextView noData = grid.findViewById(R.id.text_no_data_club_gallery);
            TestSupport.idleUntil(() -> noData.getVisibility() == View.VISIBLE);
            assertEquals("No data found", noData.getText().toString());
            assertEquals(View.GONE, grid.findViewById(R.id.recycle_club_gallery).getVisibility());
        });
    }
}
