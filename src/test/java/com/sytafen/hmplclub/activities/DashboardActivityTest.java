/*
 * Tests the dashboard that the sign-in opens. Each test signs in through TestSupport.signIn and
 * builds DashboardActivity from the Intent that sign-in started. The figures are checked against
 * the server's data file, which dealer() and target() read from disk, so the targets in the
 * assertions follow the same data the server answers with. The dashboard's requests answer after
 * setup, so each test first waits on fullyLoaded or on visibility conditions. Other tests cover
 * the drawer menu, a dealer without data, failed calls, being offline and the collapsible
 * sections.
 */
package com.sytafen.hmplclub.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hookedonplay.decoviewlib.DecoView;
import com.sytafen.hmplclub.R;
import com.sytafen.hmplclub.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static com.sytafen.hmplclub.TestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    @Before
    public void setUp() {
        // Each test starts from the shared TestSupport server.
        TestSupport.server();
    }

    @Test
    public void showsDealerDataAfterSignIn() throws Exception {
        DashboardActivity a = open("D1001", "pass1001");
        TestSupport.idleUntil(() -> fullyLoaded(a));
        // Dealer "101" is looked up by login td_id and is the data behind the D1001 sign-in.
        JsonObject dealer = dealer("101");
        assertEquals("Hey, Sharma Mobiles", text(a, R.id.text_welcome_hey));
        assertEquals("Rakesh Kumar Sharma", text(a, R.id.text_user_name));
        assertEquals("D1001", text(a, R.id.text_user_code));
        assertEquals("Sharma Mobiles", text(a, R.id.text_user_email));
        assertEquals("Sharma Mobiles", text(a, R.id.text_shop_name));
        assertEquals("V 1.0", text(a, R.id.text_app_version));

        // Rings: the percentage of this month's achievement (the growth totals) against its target.
        Calendar now = Calendar.getInstance();
        // Calendar months count from 0, so one is added to give 1 to 12. The previous month of
        // January wraps to 12.
        int month = now.get(Calendar.MONTH) + 1, prevMonth = month == 1 ? 12 : month - 1;
        float salesIn = Float.parseFloat(text(a, R.id.text_sales_in));
        float salesOut = Float.parseFloat(text(a, R.id.text_sales_out));
        assertTrue(salesIn > 0 && salesOut > 0);
        // The ring percentage is this month's achievement times 100 over its target, with two
        // decimals: 250 against a target of 1000 gives "25.00".
        assertEquals(String.format(Locale.US, "%.2f", salesIn * 100.0 / target(dealer, month, 0)), text(a, R.id.text_sale_in_per));
        assertEquals(String.format(Locale.US, "%.2f", salesOut * 100.0 / target(dealer, month, 1)), text(a, R.id.text_sale_out_per));
        // The ring's series value equals the percentage shown, within 0.001.
        assertEquals(Float.parseFloat(text(a, R.id.text_sale_in_per)), ((DecoView) a.findViewById(R.id.sale_1_deco_view)).getSeriesValue(0), 0.001);
        assertEquals(Float.parseFloat(text(a, R.id.text_sale_out_per)), ((DecoView) a.findViewById(R.id.sale_2_deco_view)).getSeriesValue(0), 0.001);

        // Target vs achievement of the current month.
        assertBars(a, R.id.bar_chart_sale_out, target(dealer, month, 1), salesOut, "Sale Out");
        assertBars(a, R.id.bar_chart_sale_in, target(dealer, month, 0), salesIn, "Sale In");

        // Day-wise growth: one bar per day of this month so far, labelled by its day, adding up to the month's total.
        BarChart growthIn = a.findViewById(R.id.bar_chart_growth_de_growth_sale_in);
        BarChart growthOut = a.findViewById(R.id.bar_chart_growth_de_growth_sale_out);
        // Both growth charts hold one bar per day up to today.
        assertDays(growthIn, now.get(Calendar.DAY_OF_MONTH), salesIn);
        assertDays(growthOut, now.get(Calendar.DAY_OF_MONTH), salesOut);

        // Month-wise growth: previous and current month, sale in then sale out, in the one chart.
        clickUntilNewData(a, R.id.text_month, growthIn);
        // In month view, the sale-out growth chart is hidden and its data cleared. The sale-in
        // chart holds four bars: previous sale in, previous sale out, current sale in and current
        // sale out.
        assertEquals(View.GONE, growthOut.getVisibility());
        assertNull(growthOut.getData());
        SimpleDateFormat name = new SimpleDateFormat("MMMM", Locale.US);
        String current = name.format(now.getTime());
        // now is moved back one month only to name the previous month, so it no longer holds today
        // after this line.
        now.add(Calendar.MONTH, -1);
        assertArrayEquals(new String[]{name.format(now.getTime()), "", current, ""}, growthIn.getXAxis().getValueFormatter().getValues());
        List<BarEntry> monthWise = growthIn.getData().getDataSet().getValues();
        // Index 2 is this month's sale in and index 3 this month's sale out; they must match the
        // ring totals.
        assertEquals(salesIn, monthWise.get(2).getY(), 0.001);
        assertEquals(salesOut, monthWise.get(3).getY(), 0.001);

        // Clicking text_days brings back the day-wise charts and shows the sale-out chart again.
        clickUntilNewData(a, R.id.text_days, growthOut);
        assertEquals(View.VISIBLE, growthOut.getVisibility());
        // A fresh Calendar is read because now was moved back a month above.
        assertDays(growthIn, Calendar.getInstance().get(Calendar.DAY_OF_MONTH), salesIn);

        // Month switches: the previous month's full achievement is the month-wise chart's previous-month bar.
        switchMonth(a, R.id.text_previous_month, R.id.bar_chart_sale_out);
        // monthWise was kept from the month view, so its index 1, the previous month's sale out,
        // is the expected achievement after the switch.
        assertBars(a, R.id.bar_chart_sale_out, target(dealer, prevMonth, 1), monthWise.get(1).getY(), "Sale Out");
        switchMonth(a, R.id.text_current_month, R.id.bar_chart_sale_out);
        assertBars(a, R.id.bar_chart_sale_out, target(dealer, month, 1), salesOut, "Sale Out");
        switchMonth(a, R.id.text_previous_month_sale_in, R.id.bar_chart_sale_in);
        // Index 0 of the month view is the previous month's sale in.
        assertBars(a, R.id.bar_chart_sale_in, target(dealer, prevMonth, 0), monthWise.get(0).getY(), "Sale In");
        switchMonth(a, R.id.text_current_month_sale_in, R.id.bar_chart_sale_in);
        assertBars(a, R.id.bar_chart_sale_in, target(dealer, month, 0), salesIn, "Sale In");

        // Group stock: one row per item group.
        RecyclerView stock = a.findViewById(R.id.recycle_group_stock);
        // Laying out the list creates its row holders, and row 0 is read from them below.
        TestSupport.layOut(stock);
        assertEquals(View.GONE, a.findViewById(R.id.text_no_data_stock).getVisibility());
        // There is one row per entry in the dealer's stock array, and row 0 shows the first
        // entry's group and current stock.
        assertEquals(dealer.getAsJsonArray("stock").size(), stock.getAdapter().getItemCount());
        JsonObject first = dealer.getAsJsonArray("stock").get(0).getAsJsonObject();
        View row = stock.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(first.get("item_group").getAsString(), text(row, R.id.text_group));
        assertEquals(first.get("current_stock").getAsString(), text(row, R.id.text_current_stock));
    }

    @Test
    public void drawerOpensAndItsItemsOpenTheirScreens() {
        DashboardActivity a = open("D1002", "pass1002");
        TestSupport.idleUntil(() -> fullyLoaded(a));
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        a.findViewById(R.id.layout_menu).performClick();
        // The drawer slides rather than jumping open, so its state is checked only after
        // slideDrawer has moved it.
        slideDrawer(a);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        a.findViewById(R.id.layout_menu).performClick();
        slideDrawer(a);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        RecyclerView menu = a.findViewById(R.id.recycle_navigation_menu);
        TestSupport.layOut(menu);
        // The menu has ten entries, and the loop checks the first nine.
        assertEquals(10, menu.getAdapter().getItemCount());
        shadowOf(a).clearNextStartedActivities(); // the sign-in's own starts
        // Each pair gives a menu title and the screen its click opens. null means the click starts
        // nothing, as for Home.
        Object[][] items = {{"Home", null}, {"My Profile", ProfileActivity.class},
                {"Club Benefit", ClubBenefitCategoryActivity.class}, {"Club Gallery", ClubGalleryCategoryActivity.class},
                {"My Payout", PayoutActivity.class}, {"Announcement", AnnouncementsActivity.class},
                {"Tgt Vs Ach", TargetVsAchievementActivity.class}, {"Query", QueryDashboardActivity.class},
                {"FAQ", FaqSubCatActivity.class}};
        for (int i = 0; i < items.length; i++) {
            View row = menu.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(items[i][0], text(row, R.id.title));
            row.performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            // Both sides become a class name or null, so an entry that starts nothing is compared
            // as well.
            assertEquals(items[i][1] == null ? null : ((Class<?>) items[i][1]).getName(), next == null ? null : classOf(next));
        }
    }

    @Test
    public void dealerWithoutDataSeesNoDataInEverySection() {
        DashboardActivity a = open("D1003", "pass1003");
        // D1003 has no data, so the test waits for the stock no-data text and for the profile card
        // and both sale sections to be hidden.
        TestSupport.idleUntil(() -> visible(a, R.id.text_no_data_stock) && !visible(a, R.id.card_profile)
                && !visible(a, R.id.layout_sale_out) && !visible(a, R.id.sale_in_tgt_ac));
        // With no data, both percentage texts show the no-data string instead of a number.
        String noData = a.getString(R.string.no_data_found);
        assertEquals(noData, text(a, R.id.text_sale_in_per));
        assertEquals(noData, text(a, R.id.text_sale_out_per));
        assertFalse(visible(a, R.id.card_my_query));
        assertFalse(visible(a, R.id.sale_out_main_view));
        assertFalse(visible(a, R.id.sale_in_main_view));
        assertFalse(visible(a, R.id.layout_group_stock));
        // The sale-out chart never gets data, while the sale-in chart gets a data set with no
        // entries.
        assertNull(((BarChart) a.findViewById(R.id.bar_chart_sale_out)).getData());
        assertEquals(0, ((BarChart) a.findViewById(R.id.bar_chart_sale_in)).getData().getDataSet().getValues().size());
    }

    @Test
    public void failedCallsHideTheSectionsAndWarn() {
        // Sign-in runs before the server goes down, so only the dashboard's own calls fail.
        Intent intent = shadowOf(TestSupport.signIn("D1002", "pass1002")).getNextStartedActivity();
        TestSupport.withServerDown(() -> {
            DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
            TestSupport.idleUntil(() -> visible(a, R.id.text_no_data_stock) && !visible(a, R.id.card_profile)
                    && !visible(a, R.id.layout_sale_out) && !visible(a, R.id.sale_in_tgt_ac));
            assertFalse(visible(a, R.id.card_my_query));
            assertFalse(visible(a, R.id.layout_group_stock));
            // The failures hide the same sections as having no data, and also show the server
            // error toast.
            assertEquals("The server encountered an error", ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void offlineWarnsAndStillLoadsTheMonthCharts() {
        Intent intent = shadowOf(TestSupport.signIn("D1002", "pass1002")).getNextStartedActivity();
        // Removing the active network makes the device look offline to code that checks
        // ConnectivityManager.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        // The warning is already shown when setup returns, before any waiting.
        assertEquals(a.getString(R.string.please_check_your_internet_connection_and_try_again), ShadowToast.getTextOfLatestToast());
        // Even offline, both month charts get data, while the ring has no series and both the
        // stock list and its no-data text stay hidden.
        TestSupport.idleUntil(() -> ((BarChart) a.findViewById(R.id.bar_chart_sale_out)).getData() != null
                && ((BarChart) a.findViewById(R.id.bar_chart_sale_in)).getData() != null);
        assertEquals(0, ((DecoView) a.findViewById(R.id.sale_1_deco_view)).getSeriesCount());
        assertFalse(visible(a, R.id.layout_group_stock));
        assertFalse(visible(a, R.id.text_no_data_stock));
    }

    @Test
    public void sectionButtonsCollapseAndExpandTheirSections() {
        DashboardActivity a = open("D1001", "pass1001");
        TestSupport.idleUntil(() -> fullyLoaded(a));
        // Each row gives a section button, the section it toggles and the indicator image that
        // shows its state.
        int[][] sections = {{R.id.btnSaleOutImage, R.id.sale_out_main_view, R.id.image_sale_out_view},
                {R.id.btnSaleInImage, R.id.sale_in_main_view, R.id.image_sale_in_view},
                {R.id.btnGrowthDGrowthImage, R.id.GrowthDGrowth_view, R.id.image_GrowthDGrowth_view}};
        for (int[] s : sections) {
            // The first click collapses the section and sets the horizontal-dot icon; the second
            // expands it and sets the vertical-dot icon.
            a.findViewById(s[0]).performClick();
            assertFalse(visible(a, s[1]));
            assertEquals(R.drawable.horizontaldot, shadowOf(((ImageView) a.findViewById(s[2])).getDrawable()).getCreatedFromResId());
            a.findViewById(s[0]).performClick();
            assertTrue(visible(a, s[1]));
            assertEquals(R.drawable.verticledot, shadowOf(((ImageView) a.findViewById(s[2])).getDrawable()).getCreatedFromResId());
        }
    }

    /** Signs in and opens the dashboard with the Intent the sign-in started. */
    static DashboardActivity open(String code, String password) {
        // Asserts that the sign-in started DashboardActivity before it builds the dashboard from
        // that Intent.
        Intent intent = shadowOf(TestSupport.signIn(code, password)).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), classOf(intent));
        return Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
    }

    /** Every request of a dealer with data has answered. */
    private static boolean fullyLoaded(DashboardActivity a) {
        // The percentage and sales texts are no longer "0", all four charts hold data and the
        // stock list has its adapter. A dealer without data never meets this, so it is only used
        // for dealers that have data.
        return !text(a, R.id.text_sale_in_per).equals("0") && !text(a, R.id.text_sales_out).equals("0")
                && ((BarChart) a.findViewById(R.id.bar_chart_sale_out)).getData() != null
                && ((BarChart) a.findViewById(R.id.bar_chart_sale_in)).getData() != null
                && ((BarChart) a.findViewById(R.id.bar_chart_growth_de_growth_sale_in)).getData() != null
                && ((BarChart) a.findViewById(R.id.bar_chart_growth_de_growth_sale_out)).getData() != null
                && ((RecyclerView) a.findViewById(R.id.recycle_group_stock)).getAdapter() != null;
    }

    /** Lets the drawer's slide run its course: time passes, then a frame is drawn, which moves the drawer. */
    private static void slideDrawer(DashboardActivity a) {
        // The clock is moved on one second for the slide animation, then a frame is drawn on a
        // 1080 by 1920 bitmap, which moves the drawer, and the posted work is run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void switchMonth(DashboardActivity a, int button, int chart) {
        clickUntilNewData(a, button, a.findViewById(chart));
    }

    private static void clickUntilNewData(DashboardActivity a, int button, BarChart chart) {
        // The chart already holds data, so the wait compares by identity and ends only once a new
        // data object is set.
        Object before = chart.getData();
        a.findViewById(button).performClick();
        TestSupport.idleUntil(() -> chart.getData() != null && chart.getData() != before);
    }

    /**
     * Checks exactly two bars, target then achievement, coloured blue then green, with labels such
     * as "Sale In Target \n ".
     */
    private static void assertBars(DashboardActivity a, int chart, float target, float achievement, String kind) {
        BarChart c = a.findViewById(chart);
        List<BarEntry> bars = c.getData().getDataSet().getValues();
        assertEquals(2, bars.size());
        assertEquals(target, bars.get(0).getY(), 0.001);
        assertEquals(achievement, bars.get(1).getY(), 0.001);
        assertEquals(Arrays.asList(a.getColor(R.color.colorBlue), a.getColor(R.color.colorGreen)), c.getData().getDataSet().getColors());
        assertEquals(Arrays.asList(kind + " Target \n ", kind + " Achievement \n "), Arrays.asList(c.getXAxis().getValueFormatter().getValues()));
    }

    /**
     * Bar i sits at x = i and is labelled with the zero-padded day i + 1, so bar 0 is "01". The
     * bars' values must add up to the month's total.
     */
    private static void assertDays(BarChart chart, int days, float total) {
        List<BarEntry> bars = chart.getData().getDataSet().getValues();
        String[] labels = chart.getXAxis().getValueFormatter().getValues();
        assertEquals(days, bars.size());
        float sum = 0;
        for (int i = 0; i < days; i++) {
            assertEquals(i, bars.get(i).getX(), 0);
            assertEquals(String.format(Locale.US, "%02d", i + 1), labels[i]);
            sum += bars.get(i).getY();
        }
        assertEquals(total, sum, 0.001);
    }

    /** The stand-in server's data of one dealer. */
    private static JsonObject dealer(String id) throws Exception {
        // The data file is read relative to the working directory the tests run in.
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), "UTF-8");
        for (JsonElement d : new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("dealers")) {
            // Dealers are matched on their login td_id, not on the sign-in code.
            if (d.getAsJsonObject().getAsJsonObject("login").get("td_id").getAsString().equals(id)) {
                return d.getAsJsonObject();
            }
        }
        // An unknown id fails the test at once instead of returning null.
        throw new AssertionError("no dealer " + id);
    }

    /** A month's target: kind 0 sale in, 1 sale out. */
    private static float target(JsonObject dealer, int month, int kind) {
        // months is keyed by the month number as text, each holding [sale in, sale out]; month 3,
        // kind 1 reads months["3"][1].
        return dealer.getAsJsonObject("months").getAsJsonArray(String.valueOf(month)).get(kind).getAsFloat();
    }

    private static String classOf(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static boolean visible(DashboardActivity a, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both give false.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
