/*
 * Robolectric tests for the club-benefit screen and the two screens it leads to. The first test
 * clicks through the group list, switching between the text_lbc and text_rbc lists. It then builds
 * BenifitsTitle and BenifitsImages from the Intents the previous screen started, so each screen
 * shows what the "title", "myTitleList" and "myImages" extras carry. The second test runs with the
 * server failing and checks that both lists stay empty. The row helpers come from
 * ClubBenefitCategoryActivityTest.
 */
package com.sytafen.hmplclub.activities;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytafen.hmplclub.R;
import com.sytafen.hmplclub.TestSupport;
import com.sytafen.hmplclub.models.GridArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static com.sytafen.hmplclub.activities.ClubBenefitCategoryActivityTest.rows;
import static com.sytafen.hmplclub.activities.ClubBenefitCategoryActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClubBenefitActivityTest {

    @Before
    public void setUp() {
        // Each test starts from the shared TestSupport server, so the activities' requests have
        // something to answer them.
        TestSupport.server();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void lbcAndRbcGroupsOpenTheirTitlesAndImages() {
        // setup() takes the activity through create, start and resume, and rows() then waits until
        // the adapter has items before it reads the titles.
        ClubBenefitActivity activity = Robolectric.buildActivity(ClubBenefitActivity.class).setup().get();
        RecyclerView rv = rows(activity, R.id.recycler_view);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Loyalty Gifts", text(rv, 0, R.id.title));
        assertEquals("Store Branding", text(rv, 1, R.id.title));

        // Clicking text_rbc gives the list other rows, so the list is fetched again through rows()
        // and laid out anew before its holders are read.
        activity.findViewById(R.id.text_rbc).performClick();
        rv = rows(activity, R.id.recycler_view);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Royal Trips", text(rv, 1, R.id.title));
        // getNextStartedActivity removes the Intent it returns, so each click must be read before
        // the next one. Otherwise the Intent for row 0 would be mixed up with the one for row 1.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.parentView).performClick();
        assertEquals(Arrays.asList("Dubai trip", "Europe tour"),
                shadowOf(activity).getNextStartedActivity().getSerializableExtra("myTitleList"));
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parentView).performClick();
        Intent group = shadowOf(activity).getNextStartedActivity();
        assertEquals(BenifitsTitle.class.getName(), group.getComponent().getClassName());
        assertEquals("Royal Rewards", group.getStringExtra("title"));
        assertEquals(Arrays.asList("Gold coin", "LED television"), group.getSerializableExtra("myTitleList"));

        // Switching back to text_lbc brings back the first list, where row 1 is "Store Branding".
        activity.findViewById(R.id.text_lbc).performClick();
        rv = rows(activity, R.id.recycler_view);
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.parentView).performClick();
        Intent later = shadowOf(activity).getNextStartedActivity();
        assertEquals("Store Branding", later.getStringExtra("title"));
        assertEquals(Arrays.asList("Glow sign board", "Demo table"), later.getSerializableExtra("myTitleList"));

        // The Intent saved from the "Royal Rewards" click builds BenifitsTitle, so its header and
        // title rows come only from those extras.
        BenifitsTitle titles = Robolectric.buildActivity(BenifitsTitle.class, group).setup().get();
        assertEquals("Royal Rewards", ((TextView) titles.findViewById(R.id.titleText)).getText().toString());
        RecyclerView titleRows = rows(titles, R.id.recyclerViewimage);
        assertEquals("LED television", text(titleRows, 1, R.id.title));
        titleRows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.parentView).performClick();
        Intent images = shadowOf(titles).getNextStartedActivity();
        assertEquals(BenifitsImages.class.getName(), images.getComponent().getClassName());
        // The "LED television" row passes its two GridArray entries on as "myImages".
        assertEquals(2, ((ArrayList<GridArray>) images.getSerializableExtra("myImages")).size());

        BenifitsImages items = Robolectric.buildActivity(BenifitsImages.class, images).setup().get();
        assertEquals("Royal Rewards", ((TextView) items.findViewById(R.id.titleText)).getText().toString());
        RecyclerView itemRows = rows(items, R.id.recyclerViewimage);
        assertEquals("LED television", text(itemRows, 1, R.id.txtTitle));
        assertEquals("For 500 units sold in a quarter.", text(itemRows, 1, R.id.txtdesc));
        ImageView image = itemRows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image);
        // The picture loads after setup returns, so the test waits until a bitmap of width 8, as
        // served, is in the view.
        TestSupport.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 8);
    }

    @Test
    public void failedCallLeavesBothListsEmptyAndSaysSo() {
        // Everything in this block runs while the server fails its calls.
        TestSupport.withServerDown(() -> {
            ClubBenefitActivity activity = Robolectric.buildActivity(ClubBenefitActivity.class).setup().get();
            // The failure arrives after setup, so the toast is waited for before the counts are
            // read. The adapter then exists with zero items.
            TestSupport.idleUntil(() -> "The server encountered an error".equals(ShadowToast.getTextOfLatestToast()));
            RecyclerView rv = activity.findViewById(R.id.recycler_view);
            assertEquals(0, rv.getAdapter().getItemCount());
            // Switching to the other list after the failure still shows no rows, so neither list
            // got data.
            activity.findViewById(R.id.text_rbc).performClick();
            assertEquals(0, rv.getAdapter().getItemCount());
        });
    }
}
