/*
 * Checks the payout screen after a signed-in start. The default range is the current month, rows
 * fold on tap, and the grand total follows the loaded list. A radio choice followed by submit
 * reloads the list as either schemes or payouts. A reversed date range is refused with a toast,
 * while an empty range shows the no-data text in place of both the list and the total. Each test
 * begins from the same loaded and laid-out list built in setUp.
 */
package com.sytafen.hmplclub.activities;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sytafen.hmplclub.R;
import com.sytafen.hmplclub.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;

import static com.sytafen.hmplclub.TestSupport.text;
import static com.sytafen.hmplclub.activities.QueryDashboardActivityTest.click;
import static com.sytafen.hmplclub.activities.QueryDashboardActivityTest.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayoutActivityTest {

    /**
     * Dates are shown as day, month and year joined by dashes, for example 01-01-2000.
     */
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private PayoutActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        // Sign-in runs before the screen is built, so the screen starts as user D1001.
        TestSupport.signIn("D1001", "pass1001");
        activity = Robolectric.buildActivity(PayoutActivity.class).setup().get();
        list = activity.findViewById(R.id.recycle_payout);
        // Waits for the adapter that appears once the data has loaded, then lays the list out so
        // its rows can be read.
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        TestSupport.layOut(list);
    }

    @Test
    public void listsThisMonthsPayoutsWithTotalThenEachTypeOnSubmit() {
        LocalDate today = LocalDate.now();
        // The default range runs from the first to the last day of today's month, so in a 30-day
        // month the end date's day reads 30.
        assertEquals(today.withDayOfMonth(1).format(SHOWN), text(activity, R.id.text_start_date));
        assertEquals(today.withDayOfMonth(today.lengthOfMonth()).format(SHOWN), text(activity, R.id.text_end_date));
        assertEquals(Arrays.asList("Festive Sell-Out Bonus", "Display Incentive"), rowTexts(list, R.id.text_scheme_title));
        assertEquals(Arrays.asList("₹ : 12500", "₹ : 4000.50"), rowTexts(list, R.id.text_total_amount));
        // The grand total is shown as a whole number: 12500 plus 4000.50 is 16500.50, which
        // displays as 16501.
        assertEquals("₹ 16501", text(activity, R.id.text_grand_total_amount));
        View details = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_payout_sub);
        click(list, 0, R.id.layout_payout_heading);
        assertEquals(View.GONE, details.getVisibility());
        click(list, 0, R.id.layout_payout_heading);
        assertEquals(View.VISIBLE, details.getVisibility());

        // The adapter reference is kept because a reload installs a new adapter. Waiting until the
        // adapter differs is how the test knows the scheme data has arrived.
        RecyclerView.Adapter<?> payouts = list.getAdapter();
        activity.findViewById(R.id.radio_button_scheme).performClick();
        activity.findViewById(R.id.button_submit).performClick();
        TestSupport.idleUntil(() -> list.getAdapter() != payouts);
        TestSupport.layOut(list);
        assertEquals(Arrays.asList("Festive Sell-Out Bonus", "New Model Launch"), rowTexts(list, R.id.text_scheme_title));
        assertEquals("₹ 19750", text(activity, R.id.text_grand_total_amount));

        RecyclerView.Adapter<?> schemes = list.getAdapter();
        activity.findViewById(R.id.radio_button_payout).performClick();
        activity.findViewById(R.id.button_submit).performClick();
        TestSupport.idleUntil(() -> list.getAdapter() != schemes);
        // Switching back to payouts brings back the first total.
        assertEquals("₹ 16501", text(activity, R.id.text_grand_total_amount));
    }

    @Test
    public void refusesAFromDateAfterTheToDateAndShowsNoDataForAnEmptyRange() {
        // The first of next month is after the default to date, the last day of this month, so
        // submit is refused.
        pick(R.id.text_start_date, LocalDate.now().plusMonths(1).withDayOfMonth(1));
        activity.findViewById(R.id.button_submit).performClick();
        assertEquals("From date must be before of to date", ShadowToast.getTextOfLatestToast());

        // A January 2000 range is valid but holds no payouts, so the list and grand total are
        // hidden and the no-data text is shown instead.
        pick(R.id.text_start_date, LocalDate.of(2000, 1, 1));
        pick(R.id.text_end_date, LocalDate.of(2000, 1, 31));
        assertEquals("01-01-2000", text(activity, R.id.text_start_date));
        assertEquals("31-01-2000", text(activity, R.id.text_end_date));
        activity.findViewById(R.id.button_submit).performClick();
        TextView noData = activity.findViewById(R.id.text_no_data_payout);
        TestSupport.idleUntil(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.no_data_found), noData.getText().toString());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.text_grand_total_amount).getVisibility());
    }

    @Test
    public void aRowReboundToAnotherItemShowsThatItemsFold() {
        click(list, 0, R.id.layout_payout_heading);
        // payoutList is reached through the adapter so that the two items can be swapped in place,
        // and notifyDataSetChanged then rebinds each row.
        Collections.swap(((PayoutActivity.PayoutAdapter) list.getAdapter()).payoutList, 0, 1);
        list.getAdapter().notifyDataSetChanged();
        TestSupport.layOut(list);
        assertEquals(Arrays.asList("Display Incentive", "Festive Sell-Out Bonus"), rowTexts(list, R.id.text_scheme_title));
        // Row 0 now holds the unfolded Display Incentive and shows open, while the folded Festive
        // Sell-Out Bonus has moved to row 1 and stays closed. The fold state therefore follows the
        // item, not the row.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_payout_sub).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_payout_sub).getVisibility());
    }

    private void pick(int dateTextId, LocalDate date) {
        activity.findViewById(dateTextId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so January is passed as 0.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is drained so that the chosen date is written to the text before the
        // caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
