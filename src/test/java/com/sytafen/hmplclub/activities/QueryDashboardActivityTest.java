/*
 * Robolectric tests of the query dashboard, a grid of My Query plus four departments. Tapping a
 * department opens a dialog where the user writes a query and picks an employee from a spinner.
 * setUp signs dealer D1001 in, builds the activity, waits for the grid's adapter, then lays the
 * grid out so its rows have view holders. The static helpers rowTexts and click read and tap rows
 * by adapter position, and TargetVsAchievementActivityTest uses them too. The send test follows
 * the new query into MyQueryActivity and checks its row and status backgrounds.
 */
package com.sytafen.hmplclub.activities;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QueryDashboardActivityTest {

    private QueryDashboardActivity activity;
    private RecyclerView grid;

    @Before
    public void setUp() {
        TestSupport.signIn("D1001", "pass1001");
        activity = Robolectric.buildActivity(QueryDashboardActivity.class).setup().get();
        grid = activity.findViewById(R.id.recycle_query_dashboard);
        // The adapter is not set at once, so the grid must not be read before this wait.
        TestSupport.idleUntil(() -> grid.getAdapter() != null);
        // Rows get view holders only once laid out; without this, findViewHolderForAdapterPosition
        // gives null for them.
        TestSupport.layOut(grid);
    }

    @Test
    public void sendsAQueryAndListsItUnderMyQuery() {
        assertEquals(Arrays.asList("My Query", "Sales", "Accounts", "Logistics", "Service"), rowTexts(grid, R.id.text_query_dashboard_name));
        // Position 4 is Service, the last of the five rows checked above.
        Dialog dialog = openDepartment(4);
        Spinner spinner = dialog.findViewById(R.id.spinner_user);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            names.add(spinner.getItemAtPosition(i).toString());
        }
        // The spinner starts with the Select Employee prompt, so selecting position 2 below picks
        // Kavita Shah.
        assertEquals(Arrays.asList("Select Employee", "Sunil Rao", "Kavita Shah", "Imran Khan"), names);
        // System.nanoTime makes the text unique, so indexOf later finds this run's query among any
        // others the server already holds.
        String text = "Stock query " + System.nanoTime();
        ((EditText) dialog.findViewById(R.id.input_query)).setText(text);
        spinner.setSelection(2);
        dialog.findViewById(R.id.button_submit).performClick();
        // Waiting for the dialog to close lets the submit's reply arrive before the toast is read.
        TestSupport.idleUntil(() -> !dialog.isShowing());
        assertEquals("Query submitted successfully", ShadowToast.getTextOfLatestToast());

        // Position 0 is My Query, which starts MyQueryActivity instead of opening a dialog.
        click(grid, 0, R.id.layout_dashboard_query);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyQueryActivity.class.getName(), next.getComponent().getClassName());
        MyQueryActivity myQuery = Robolectric.buildActivity(MyQueryActivity.class, next).setup().get();
        RecyclerView list = myQuery.findViewById(R.id.recycle_my_query);
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        TestSupport.layOut(list);
        int row = rowTexts(list, R.id.text_query_desc).indexOf(text);
        assertTrue(row >= 0);
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        assertEquals("Service", ((TextView) item.findViewById(R.id.text_department_name)).getText().toString());
        // The new query must be dated today in the yyyy-MM-dd form that LocalDate.toString gives.
        assertEquals(LocalDate.now().toString(), ((TextView) item.findViewById(R.id.text_query_date)).getText().toString());
        TextView status = item.findViewById(R.id.text_query_status);
        assertEquals("Pending", status.getText().toString());
        // getCreatedFromResId gives the drawable resource the status background was made from;
        // Pending must map to button_pending.
        assertEquals(R.drawable.button_pending, shadowOf(status.getBackground()).getCreatedFromResId());
        // The seeded queries of this dealer carry the other two status types.
        int inProcess = rowTexts(list, R.id.text_query_status).indexOf("In Process");
        int completed = rowTexts(list, R.id.text_query_status).indexOf("Completed");
        // If either status were absent, indexOf would give -1 and the helper would get a null
        // holder, so the test would fail with an exception.
        assertEquals(R.drawable.button_in_process, background(list, inProcess));
        assertEquals(R.drawable.button_completed, background(list, completed));
    }

    @Test
    public void refusesAnEmptyQueryAndAMissingEmployee() {
        // Position 1 is Sales. The empty query is checked before the employee, so each click shows
        // one toast in that order, and the dialog stays open after both.
        Dialog dialog = openDepartment(1);
        dialog.findViewById(R.id.button_submit).performClick();
        assertEquals("Enter query", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.input_query)).setText("Where is my order?");
        dialog.findViewById(R.id.button_submit).performClick();
        assertEquals("Select employee", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void takesTheLoneEmployeeOfADepartmentWithoutChoosing() {
        // Position 2 is Accounts. Its single employee fills the spinner with no prompt, so the
        // submit goes through without a selection.
        Dialog dialog = openDepartment(2);
        Spinner spinner = dialog.findViewById(R.id.spinner_user);
        assertEquals(1, spinner.getCount());
        assertEquals("Ravi Menon", spinner.getItemAtPosition(0).toString());
        ((EditText) dialog.findViewById(R.id.input_query)).setText("Ledger copy please " + System.nanoTime());
        dialog.findViewById(R.id.button_submit).performClick();
        TestSupport.idleUntil(() -> !dialog.isShowing());
        assertEquals("Query submitted successfully", ShadowToast.getTextOfLatestToast());
    }

    private Dialog openDepartment(int position) {
        click(grid, position, R.id.layout_dashboard_query);
        // The wait ends only when the latest dialog is the query dialog, recognised by its
        // spinner, not while there is no dialog or a different one.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.spinner_user) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static int background(RecyclerView list, int row) {
        // Gives the drawable resource id behind one row's status label; that row must already have
        // a laid-out holder.
        View status = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.text_query_status);
        return shadowOf(status.getBackground()).getCreatedFromResId();
    }

    static List<String> rowTexts(RecyclerView rv, int textId) {
        List<String> texts = new ArrayList<>();
        // Reads every row up to the adapter's count, so each row needs a laid-out view holder, or
        // this throws.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    static void click(RecyclerView rv, int position, int viewId) {
        // Clicks the given child view of the row at that position, which must already be laid out.
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }
}
