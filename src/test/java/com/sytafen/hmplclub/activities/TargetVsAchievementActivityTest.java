/*
 * Robolectric tests of the target-versus-achievement list for dealer D1001. It shows one card per
 * target with a title, target, achievement, percent and a DecoView ring. The first test checks
 * that the percent is achievement × 100 / target to two places and that the ring's last series
 * shows it. It then folds and unfolds a card body by tapping its heading. The other two rebind
 * rows through notifyDataSetChanged and check that the fold state follows the target rather than
 * the row, and that rebinding adds no ring series.
 */
package com.sytafen.hmplclub.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hookedonplay.decoviewlib.DecoView;
import com.sytafen.hmplclub.R;
import com.sytafen.hmplclub.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import static com.sytafen.hmplclub.TestSupport.text;
import static com.sytafen.hmplclub.activities.QueryDashboardActivityTest.click;
import static com.sytafen.hmplclub.activities.QueryDashboardActivityTest.rowTexts;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TargetVsAchievementActivityTest {

    @Before
    public void setUp() {
        TestSupport.signIn("D1001", "pass1001");
    }

    @Test
    public void showsACardPerTargetWithItsRingAndFoldsItsBody() {
        RecyclerView list = open();
        assertEquals(Arrays.asList("Monthly Sale In", "Monthly Sale Out", "Two Month Sale Out Drive"), rowTexts(list, R.id.text_tgt_title));
        assertEquals(Arrays.asList("220", "190", "400"), rowTexts(list, R.id.text_tgt_target));
        assertEquals(Arrays.asList("Sale In", "Sale Out", "Sale Out"), rowTexts(list, R.id.text_deco_view_type));
        for (int i = 0; i < 3; i++) {
            View card = list.findViewHolderForAdapterPosition(i).itemView;
            String percent = text(card, R.id.text_tgt_per);
            double achievement = Double.parseDouble(text(card, R.id.text_tgt_achievement));
            // Example: an achievement of 110 against the target of 220 gives 110 × 100 / 220 = 50,
            // shown as "50.00"; Locale.US keeps a point as the decimal separator.
            assertEquals(String.format(Locale.US, "%.2f", achievement * 100 / Double.parseDouble(text(card, R.id.text_tgt_target))), percent);
            DecoView ring = card.findViewById(R.id.tgt_deco_view);
            // The ring is read at its last series, the one carrying the percent, with a 0.001
            // tolerance for float rounding.
            assertEquals(Float.parseFloat(percent), ring.getSeriesValue(ring.getSeriesCount() - 1), 0.001f);
        }

        View body = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_tgt_sub);
        click(list, 1, R.id.layout_tgt_heading);
        // One tap on the heading hides the body, and a second tap shows it again.
        assertEquals(View.GONE, body.getVisibility());
        click(list, 1, R.id.layout_tgt_heading);
        assertEquals(View.VISIBLE, body.getVisibility());
    }

    @Test
    public void aRowReboundToAnotherTargetShowsThatTargetsFold() {
        RecyclerView list = open();
        click(list, 0, R.id.layout_tgt_heading);
        // Swaps the first two targets in the adapter's own list, so the folded Monthly Sale In
        // moves to row 1. Its body must then be gone there, while row 0 shows its body.
        Collections.swap(((TargetVsAchievementActivity.TgtVsAchAdapter) list.getAdapter()).targetLists, 0, 1);
        list.getAdapter().notifyDataSetChanged();
        TestSupport.layOut(list);
        assertEquals(Arrays.asList("Monthly Sale Out", "Monthly Sale In", "Two Month Sale Out Drive"), rowTexts(list, R.id.text_tgt_title));
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_tgt_sub).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_tgt_sub).getVisibility());
    }

    @Test
    public void aReboundRingHoldsOneSeries() {
        RecyclerView list = open();
        // Rebinding every row must replace each ring's series instead of adding one, so each ring
        // still holds exactly one.
        list.getAdapter().notifyDataSetChanged();
        TestSupport.layOut(list);
        for (int i = 0; i < 3; i++) {
            assertEquals(1, ((DecoView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tgt_deco_view)).getSeriesCount());
        }
    }

    private static RecyclerView open() {
        RecyclerView list = Robolectric.buildActivity(TargetVsAchievementActivity.class).setup().get().findViewById(R.id.recycle_tgt);
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        TestSupport.layOut(list);
        return list;
    }
}
