/*
 * Tests the path from club categories, through sub-categories, to the benefit list and a benefit's
 * details. Each next screen is built from the Intent the previous click started. This class also
 * holds the rows and text helpers that other activity tests import. Expected date lines are built
 * from today's date with the DMY pattern, so the expected text moves with the current month. The
 * last test covers an empty list and lists whose calls fail.
 */
package com.sytafen.hmplclub.activities;

import android.app.Activity;
import android.content.Intent;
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

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClubBenefitCategoryActivityTest {

    /**
     * Two-digit day, two-digit month and four-digit year joined by dashes, which is the form the
     * date lines use.
     */
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /** Waits for the list's adapter and lays it out, so that its rows exist. */
    static RecyclerView rows(Activity activity, int id) {
        return rows(activity.getWindow().getDecorView(), id);
    }

    /**
     * The wait only ends once the adapter has at least one item, so this helper is for lists that
     * are expected to get rows. Laying out afterwards is what makes
     * findViewHolderForAdapterPosition return holders rather than null.
     */
    static RecyclerView rows(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        TestSupport.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        TestSupport.layOut(rv);
        return rv;
    }

    /**
     * The row must already be laid out, as rows() does. Otherwise there is no holder and the call
     * fails with a null dereference.
     */
    static String text(RecyclerView rv, int row, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Returns the Intent the click started, or null if it started none.
     */
    private static Intent clickRow(Activity activity, RecyclerView rv, int row, int id) {
        rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds the activity through setup() with the given Intent as its launch Intent.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void benefitsByCategoryThroughSubCategoryToDetails() {
        ClubBenefitCategoryActivity categories = Robolectric.buildActivity(ClubBenefitCategoryActivity.class).setup().get();
        RecyclerView rv = rows(categories, R.id.recycle_club_category);
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals("Health Club", text(rv, 1, R.id.title_text));

        // Row 1 opens the benefit list directly with category id "2", while row 0 below opens the
        // sub-category screen instead. The kind of row decides which screen opens.
        Intent health = clickRow(categories, rv, 1, R.id.layout_club_cat_sub_cat);
        assertEquals(MyClubBenefitActivity.class.getName(), health.getComponent().getClassName());
        assertEquals("2", health.getStringExtra("category_id"));

        Intent travel = clickRow(categories, rv, 0, R.id.layout_club_cat_sub_cat);
        assertEquals(ClubSubCategoryActivity.class.getName(), travel.getComponent().getClassName());
        ClubSubCategoryActivity subs = start(ClubSubCategoryActivity.class, travel);
        assertEquals("Travel Club", ((TextView) subs.findViewById(R.id.text_header)).getText().toString());
        RecyclerView subRows = rows(subs, R.id.recycle_club_sub_category);
        assertEquals("International Trips", text(subRows, 1, R.id.title_text));

        // The sub-category's own id, "11", goes on as "category_id" to the benefit list.
        Intent domestic = clickRow(subs, subRows, 0, R.id.layout_club_cat_sub_cat);
        assertEquals("11", domestic.getStringExtra("category_id"));
        MyClubBenefitActivity benefits = start(MyClubBenefitActivity.class, domestic);
        assertEquals("Domestic Trips", ((TextView) benefits.findViewById(R.id.text_header)).getText().toString());
        RecyclerView list = rows(benefits, R.id.recycle_club_benefit);
        // month is the first of the current month. Row 0's line runs from there to the 15th of the
        // next month: with today in March, that is the first of March to the 15th of April.
        LocalDate month = LocalDate.now().withDayOfMonth(1);
        String dates = "Dt: " + month.format(DMY) + " to " + month.plusMonths(1).withDayOfMonth(15).format(DMY);
        assertEquals("Goa weekend", text(list, 0, R.id.text_club_title));
        assertEquals("Two nights for top sellers.", text(list, 0, R.id.text_club_desc).trim());
        assertEquals(dates, text(list, 0, R.id.text_date));
        // Row 1 carries a single date, the 10th of this month, with no "to" part.
        assertEquals("Dt: " + month.withDayOfMonth(10).format(DMY), text(list, 1, R.id.text_date));

        // The details screen shows the same date line as the list row it was opened from.
        MyClubBenefitDetailsActivity details = start(MyClubBenefitDetailsActivity.class, clickRow(benefits, list, 0, R.id.layout_club_benefit));
        assertEquals("Goa weekend", ((TextView) details.findViewById(R.id.text_title)).getText().toString());
        assertEquals(dates, ((TextView) details.findViewById(R.id.text_date)).getText().toString());
        assertEquals("Two nights for top sellers.", ((TextView) details.findViewById(R.id.text_description)).getText().toString().trim());
        View progress = details.findViewById(R.id.progress_bar);
        // The progress bar is hidden once the image request ends, and the image frame stays
        // visible.
        TestSupport.idleUntil(() -> progress.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, details.findViewById(R.id.frame_image).getVisibility());
    }

    @Test
    public void dateLineShowsTheEndDateAloneOrNothing() {
        MyClubBenefitActivity health = start(MyClubBenefitActivity.class, new Intent().putExtra("category_id", "2"));
        RecyclerView list = rows(health, R.id.recycle_club_benefit);
        // In category "2", row 1 shows only the end date, three months after the first of this
        // month.
        assertEquals("Dt: " + LocalDate.now().withDayOfMonth(1).plusMonths(3).format(DMY), text(list, 1, R.id.text_date));

        MyClubBenefitActivity singapore = start(MyClubBenefitActivity.class, new Intent().putExtra("category_id", "12"));
        list = rows(singapore, R.id.recycle_club_benefit);
        // Category "12" row 0 has no dates at all, so its date view is GONE rather than empty.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_date).getVisibility());
    }

    @Test
    public void emptyAndFailedListsSayNoDataFound() {
        // Category "4" answers with an empty list, which shows the no-data text and hides the
        // list.
        MyClubBenefitActivity gold = start(MyClubBenefitActivity.class, new Intent().putExtra("category_id", "4"));
        TextView noData = gold.findViewById(R.id.text_no_data_club_benefit);
        TestSupport.idleUntil(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("No data found", noData.getText().toString());
        assertEquals(View.GONE, gold.findViewById(R.id.recycle_club_benefit).getVisibility());

        TestSupport.withServerDown(() -> {
            // With the server failing, each of the three screens shows "No data found" in its own
            // text view.
            ClubBenefitCategoryActivity categories = Robolectric.buildActivity(ClubBenefitCategoryActivity.class).setup().get();
            TextView text = categories.findViewById(R.id.text_no_data_club_category);
            TestSupport.idleUntil(() -> text.getVisibility() == View.VISIBLE);
            assertEquals("No data found", text.getText().toString());
            ClubSubCategoryActivity subs = start(ClubSubCategoryActivity.class, new Intent().putExtra("category_id", "1"));
            TextView subText = subs.findViewById(R.id.text_no_data_club_sub_category);
            TestSupport.idleUntil(() -> subText.getVisibility() == View.VISIBLE);
            assertEquals("No data found", subText.getText().toString());
            MyClubBenefitActivity benefits = start(MyClubBenefitActivity.class, new Intent().putExtra("category_id", "11"));
            TextView benefitText = benefits.findViewById(R.id.text_no_data_club_benefit);
            TestSupport.idleUntil(() -> benefitText.getVisibility() == View.VISIBLE);
            assertEquals("No data found", benefitText.getText().toString());
            // After a failure the benefit list never gets an adapter, unlike ClubBenefitActivity,
            // whose adapter exists with zero items.
            assertNull(((RecyclerView) benefits.findViewById(R.id.recycle_club_benefit)).getAdapter());
        });
    }
}
