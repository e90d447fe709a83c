/*
 * Builds the signed-in user's dashboard from values kept in Preferences and from several Retrofit
 * requests keyed by the stored user id. onCreate finds the views, fills the header text, the
 * navigation drawer and the toggle listeners, then starts the requests. Each callback later fills
 * a DecoView arc, an MPAndroidChart bar chart, text totals or the stock list. Most callbacks also
 * hide or clear their section when data is missing or the call fails. All requests share one
 * LoadingDialog, and every callback calls hide on it, whichever request returns first. Two inner
 * adapters render the drawer rows and the stock rows, and onClick collapses or expands three
 * sections.
 */
package com.sytafen.hmplclub.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;
import com.squareup.picasso.Picasso;
import com.sytafen.hmplclub.R;
import com.sytafen.hmplclub.models.DashboardItem;
import com.sytafen.hmplclub.models.GroupStockResponse;
import com.sytafen.hmplclub.models.GrowthDeGrowthDayWise;
import com.sytafen.hmplclub.models.MonthWiseGrowthDeGrowthResponse;
import com.sytafen.hmplclub.models.MonthWiseSaleInOutResponse;
import com.sytafen.hmplclub.models.SaleInOutResponse;
import com.sytafen.hmplclub.network.ApiClient;
import com.sytafen.hmplclub.network.ApiService;
import com.sytafen.hmplclub.utils.BoldTextView;
import com.sytafen.hmplclub.utils.Common;
import com.sytafen.hmplclub.utils.LoadingDialog;
import com.sytafen.hmplclub.utils.Preferences;
import com.sytafen.hmplclub.utils.RegularTextView;
import com.sytafen.hmplclub.utils.Toast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener only for the three section toggle buttons registered in
 * onCreate. Every other clickable view gets its own anonymous listener, so onClick dispatches
 * purely by view id.
 */
public class DashboardActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds this activity as the Context for toasts, dialogs, preference reads and intents. The
     * inner adapters and Retrofit callbacks use it in place of an outer-class reference.
     */
    AppCompatActivity activity;
    /**
     * Custom Toast wrapper whose show takes a message, an icon drawable and a colour string. It is
     * separate from the platform toast used in Message.
     */
    Toast toast;
    /**
     * Shared by every network request in this screen. The month-wise loaders check isShowing
     * before showing it, while the others show it unconditionally, and every callback hides it.
     */
    LoadingDialog loadingDialog;

    DrawerLayout drawerLayout;
    /**
     * saleInText and saleOutMonthText show the formatted current month. salesInText and
     * salesOutText show the raw totals filled by getMonthWiseGrowthDeGrowthTop.
     */
    RegularTextView saleInText, saleOutMonthText, salesOutText, salesInText;
    /**
     * sale1DecoView draws the sale-in percentage arc and sale2DecoView the sale-out arc. Both are
     * filled in getSaleInOut.
     */
    DecoView sale1DecoView, sale2DecoView;
    /**
     * Four of these act as two pairs of month toggles: current/previous for sale out and
     * current/previous for sale in. monthWiseText and dayWiseText switch the growth chart mode.
     */
    BoldTextView currentMonthText, currentMonthSaleInText, previousMonthText, previousMonthSaleInText,
            monthWiseText, dayWiseText,
            shopNameText;
    /**
     * Wrappers around the month-wise target and achievement charts. The loaders set them GONE when
     * the month's request gives nothing to draw, and nothing in this class makes them visible
     * again.
     */
    LinearLayout saleInTgtVsAch, saleOutLayout;
    /**
     * barChart and barChartSaleIn plot month-wise target against achievement.
     * growthDeGrowthBarChartSaleIn is drawn by both the day-wise loader and the month-wise
     * comparison, so each of those clears it first. growthDeGrowthBarChartSaleOut is drawn only in
     * day-wise mode.
     */
    BarChart barChart, barChartSaleIn, growthDeGrowthBarChartSaleIn, growthDeGrowthBarChartSaleOut;

    /**
     * Cards around the two percentage arcs. They are hidden when getSaleInOut has no percentage
     * for them.
     */
    CardView saleInCard, saleOutCard;
    /**
     * Collapsible bodies toggled in onClick. The month-wise loaders also set ViewSaleOut and
     * ViewSaleIn to GONE when they fail, which onClick then treats as collapsed.
     */
    LinearLayout ViewSaleOut,ViewSaleIn,ViewGrowthDGrowth;
    /**
     * Tap targets for the three collapse toggles, each routed to onClick.
     */
    LinearLayout btnSaleOutImage,btnSaleInImage,btnGrowthDGrowthImage;
    /**
     * Indicator icons swapped in onClick to match whether the paired body is open or collapsed.
     */
    AppCompatImageView imageSaleout,imageSaleIn,imageGrowthDGroeth;
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call, because every field below is looked
        // up from it.
        super.onCreate(savedInstanceState);
        // Every anonymous listener below reads these fields when it fires, so all of them are
        // assigned before any listener or request is set up.
        setContentView(R.layout.activity_dashboard);

        activity = DashboardActivity.this;

        /* Initializing the essentials */
        toast = new Toast(activity);
        loadingDialog = new LoadingDialog(activity);
        // The views that network callbacks and listeners touch later are kept as fields. Views
        // used once, such as the welcome text, stay locals.
        saleOutLayout = findViewById(R.id.layout_sale_out);
        saleInTgtVsAch = findViewById(R.id.sale_in_tgt_ac);
        saleInCard = findViewById(R.id.card_profile);
        saleOutCard = findViewById(R.id.card_my_query);
        saleInText = findViewById(R.id.sale_in_month);
        saleOutMonthText = findViewById(R.id.sale_out_month_text);

        sale1DecoView = findViewById(R.id.sale_1_deco_view);
        sale2DecoView = findViewById(R.id.sale_2_deco_view);
        currentMonthText = findViewById(R.id.text_current_month);
        currentMonthSaleInText = findViewById(R.id.text_current_month_sale_in);
        previousMonthText = findViewById(R.id.text_previous_month);
        previousMonthSaleInText = findViewById(R.id.text_previous_month_sale_in);
        barChart = findViewById(R.id.bar_chart_sale_out);
        barChartSaleIn = findViewById(R.id.bar_chart_sale_in);
        growthDeGrowthBarChartSaleIn = findViewById(R.id.bar_chart_growth_de_growth_sale_in);
        growthDeGrowthBarChartSaleOut = findViewById(R.id.bar_chart_growth_de_growth_sale_out);
        shopNameText = findViewById(R.id.text_shop_name);
        dayWiseText = findViewById(R.id.text_days);
        monthWiseText = findViewById(R.id.text_month);
        salesOutText = findViewById(R.id.text_sales_out);
        salesInText = findViewById(R.id.text_sales_in);
        ViewSaleOut=findViewById(R.id.sale_out_main_view);
        ViewSaleIn=findViewById(R.id.sale_in_main_view);
        ViewGrowthDGrowth=findViewById(R.id.GrowthDGrowth_view);

        // Registering this activity as listener sends these three ids to onClick's switch. A new
        // toggle needs both a registration here and a case there.
        btnSaleOutImage=findViewById(R.id.btnSaleOutImage);
        btnSaleOutImage.setOnClickListener(this);
        btnSaleInImage=findViewById(R.id.btnSaleInImage);
        btnSaleInImage.setOnClickListener(this);
        btnGrowthDGrowthImage=findViewById(R.id.btnGrowthDGrowthImage);
        btnGrowthDGrowthImage.setOnClickListener(this);

        imageSaleout=findViewById(R.id.image_sale_out_view);
        imageSaleIn=findViewById(R.id.image_sale_in_view);
        imageGrowthDGroeth=findViewById(R.id.image_GrowthDGrowth_view);


         /*
            Getting application's version
        */
        BoldTextView appVersionText = findViewById(R.id.text_app_version);
        try {
            // Prefixes the installed package's versionName with "V ". If the lookup throws, the
            // stack trace is logged and the text keeps its layout value.
            appVersionText.setText("V ".concat(activity.getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        /*
            Setting welcome text
        */
        BoldTextView welcomeText = findViewById(R.id.text_welcome_hey);
        // A stored value equal to the R.string.nil resource, compared ignoring case, is treated as
        // unset. Only other values replace the layout's default greeting, for example a stored
        // shop name becomes "Hey, " followed by that name.
        if (!Preferences.getStringPreference(activity, "PREFERENCES_KEY_SHOP_NAME").equalsIgnoreCase(getString(R.string.nil))) {
            welcomeText.setText("Hey, ".concat(Preferences.getStringPreference(activity, "PREFERENCES_KEY_SHOP_NAME")));
        }

        /*
            Setting user's name
        */
        BoldTextView userName = findViewById(R.id.text_user_name);
        // Same unset check as above. The label keeps its layout text when the preference matches
        // R.string.nil.
        if (!Preferences.getStringPreference(activity, "PREFERENCES_KEY_USER_NAME").equalsIgnoreCase(getString(R.string.nil))) {
            userName.setText(Preferences.getStringPreference(activity, "PREFERENCES_KEY_USER_NAME"));

        }

        // Debug log of the stored user name under the generic "tag" tag.
        Log.d("tag", "username side activity :: " + Preferences.getStringPreference(activity, "PREFERENCES_KEY_USER_NAME"));


        RegularTextView userEmail = findViewById(R.id.text_user_email);
        RegularTextView userCode = findViewById(R.id.text_user_code);

        // The user code is shown only when the stored value is not the R.string.nil placeholder.
        if (!Preferences.getStringPreference(activity, "PREFERENCES_KEY_USER_CODE").equalsIgnoreCase(getString(R.string.nil))) {
            userCode.setText(Preferences.getStringPreference(activity, "PREFERENCES_KEY_USER_CODE"));
        }

        // The shop name preference, not an email, fills the field named userEmail, under the same
        // placeholder check.
        if (!Preferences.getStringPreference(activity, "PREFERENCES_KEY_SHOP_NAME").equalsIgnoreCase(getString(R.string.nil))) {
            userEmail.setText(Preferences.getStringPreference(activity, "PREFERENCES_KEY_SHOP_NAME"));
        }

        /*
            Setting shop name
        */
        if (!Preferences.getStringPreference(activity, "PREFERENCES_KEY_SHOP_NAME").equals("N/A")) {
            // This guard compares against the literal "N/A" with a case-sensitive equals, unlike
            // the R.string.nil checks above. A value that passes those checks is shown here as
            // well.
            shopNameText.setText(Preferences.getStringPreference(activity, "PREFERENCES_KEY_SHOP_NAME"));
        }

        /*
            Populating the navigation drawer
        */
        List<DashboardItem> dashboardItemList = new ArrayList<>();
        // adding home
        dashboardItemList.add(new DashboardItem("0", "Home", "home"));
        // adding my profile
        dashboardItemList.add(new DashboardItem("1", "My Profile", "profile"));
        // adding club benefit
        dashboardItemList.add(new DashboardItem("2", "Club Benefit", "data"));
        // adding club gallery
        dashboardItemList.add(new DashboardItem("3", "Club Gallery", "gallery"));
        // adding my payout
        dashboardItemList.add(new DashboardItem("9", "My Payout", "pay"));
        // adding announcement
        dashboardItemList.add(new DashboardItem("4", "Announcement", "announcement"));
        // adding tgt vs ach
        dashboardItemList.add(new DashboardItem("8", "Tgt Vs Ach", "trending_image"));

        // adding query
        dashboardItemList.add(new DashboardItem("5", "Query", "query"));
        // adding faq
        dashboardItemList.add(new DashboardItem("6", "FAQ", "faq"));
        // adding logout
        dashboardItemList.add(new DashboardItem("7", "Logout", "logout"));

        // Each item is built from (id, title, drawable name). The click handler matches on the id
        // string, and list order decides where a row appears, so "My Payout" (id 9) is the fifth
        // row and "Tgt Vs Ach" (id 8) the seventh. Home (id 0) has no branch in the click handler,
        // so tapping it changes nothing.
        RecyclerView navigationMenu = findViewById(R.id.recycle_navigation_menu);
        // A vertical, non-reversed LinearLayoutManager lays the drawer rows out top to bottom in
        // list order.
        navigationMenu.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        // The adapter keeps a reference to this list rather than a copy, so changes to the list
        // show only after a notify call.
        NavigationDrawerAdapter navigationDrawerAdapter = new NavigationDrawerAdapter(dashboardItemList);
        navigationMenu.setAdapter(navigationDrawerAdapter);
        navigationDrawerAdapter.notifyDataSetChanged();

        // Both the menu button and each drawer item close or open this layout from the START edge.
        drawerLayout = findViewById(R.id.drawer_layout);

        // Toggles the drawer: it closes when open and opens when closed, so the same button serves
        // both.
        findViewById(R.id.layout_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });

        /*
            Selecting current month for sale out
        */
        currentMonthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected button gets the button_week background and white text, and the
                // other gets button_month with the primary text colour. All four toggle pairs in
                // this method follow the same convention.
                previousMonthText.setBackgroundResource(R.drawable.button_month);
                previousMonthText.setTextColor(activity.getResources().getColor(R.color.colorPrimaryText));

                currentMonthText.setBackgroundResource(R.drawable.button_week);
                currentMonthText.setTextColor(activity.getResources().getColor(R.color.colorWhite));

                // Calendar.MONTH is zero-based, so adding 1 gives the month's number, and a single
                // digit is padded with "0" to two digits. For example, the sixth month has index
                // 5, 5 + 1 = 6, and "06" is sent. The eleventh month stays "11".
                int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
                String monthNumber = "";
                if (String.valueOf(month).length() == 1) {
                    monthNumber = "0".concat(String.valueOf(month));
                } else {
                    monthNumber = String.valueOf(month);
                }

                // Reloads only the sale-out target against achievement chart for the chosen month.
                loadMonthWiseSaleOut(monthNumber);

            }
        });

          /*
            Selecting prev month for sale out
        */
        previousMonthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks "previous" as selected and "current" as not, the reverse of the listener
                // above.
                previousMonthText.setBackgroundResource(R.drawable.button_week);
                previousMonthText.setTextColor(activity.getResources().getColor(R.color.colorWhite));

                currentMonthText.setBackgroundResource(R.drawable.button_month);
                currentMonthText.setTextColor(activity.getResources().getColor(R.color.colorPrimaryText));

                // One month back from today, so January gives December of the year before. Adding
                // 1 to the zero-based index gives its number. For example, March sends "02".
                Calendar previous = Calendar.getInstance();
                previous.add(Calendar.MONTH, -1);
                int month = previous.get(Calendar.MONTH) + 1;
                String monthNumber = "";
                if (String.valueOf(month).length() == 1) {
                    monthNumber = "0".concat(String.valueOf(month));
                } else {
                    monthNumber = String.valueOf(month);
                }

                // The previous month's number goes to the same sale-out loader as the current
                // month's.
                loadMonthWiseSaleOut(monthNumber);

            }
        });

        /*
            Selecting current month for sale in
        */
        currentMonthSaleInText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same highlighting as the sale-out pair, applied to the sale-in month buttons.
                previousMonthSaleInText.setBackgroundResource(R.drawable.button_month);
                previousMonthSaleInText.setTextColor(activity.getResources().getColor(R.color.colorPrimaryText));

                currentMonthSaleInText.setBackgroundResource(R.drawable.button_week);
                currentMonthSaleInText.setTextColor(activity.getResources().getColor(R.color.colorWhite));

                // Same zero-based-to-padded conversion as for sale out, for example index 8 gives
                // "09".
                int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
                String monthNumber = "";
                if (String.valueOf(month).length() == 1) {
                    monthNumber = "0".concat(String.valueOf(month));
                } else {
                    monthNumber = String.valueOf(month);
                }

                // Redraws barChartSaleIn for the chosen month.
                loadMonthWiseSaleIn(monthNumber);

            }
        });

          /*
            Selecting prev month for sale in
        */
        previousMonthSaleInText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects "previous" for sale in, leaving the sale-out pair as it was.
                previousMonthSaleInText.setBackgroundResource(R.drawable.button_week);
                previousMonthSaleInText.setTextColor(activity.getResources().getColor(R.color.colorWhite));

                currentMonthSaleInText.setBackgroundResource(R.drawable.button_month);
                currentMonthSaleInText.setTextColor(activity.getResources().getColor(R.color.colorPrimaryText));

                // One month back from today, so January gives December of the year before. Adding
                // 1 to the zero-based index gives its number. For example, March sends "02".
                Calendar previous = Calendar.getInstance();
                previous.add(Calendar.MONTH, -1);
                int month = previous.get(Calendar.MONTH) + 1;
                String monthNumber = "";
                if (String.valueOf(month).length() == 1) {
                    monthNumber = "0".concat(String.valueOf(month));
                } else {
                    monthNumber = String.valueOf(month);
                }

                // Requests the previous month's sale-in data through the same loader.
                loadMonthWiseSaleIn(monthNumber);

            }
        });

        // Day-wise mode makes the sale-out growth chart visible again, since month-wise mode hides
        // it, then reloads both day-wise charts from one request.
        dayWiseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Day-wise becomes the highlighted option and month-wise the plain one, with the
                // same drawables and colours as the month toggles.
                monthWiseText.setBackgroundResource(R.drawable.button_month);
                monthWiseText.setTextColor(activity.getResources().getColor(R.color.colorPrimaryText));

                dayWiseText.setBackgroundResource(R.drawable.button_week);
                dayWiseText.setTextColor(activity.getResources().getColor(R.color.colorWhite));

                // Visibility must be restored before the day-wise callback draws into this chart,
                // otherwise its data would be set on a hidden view.
                growthDeGrowthBarChartSaleOut.setVisibility(View.VISIBLE);

                // calling function for day-wise growth and de-growth
                getGrowthDeGrowthDayWise();
            }
        });

        monthWiseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Month-wise becomes the highlighted option.
                monthWiseText.setBackgroundResource(R.drawable.button_week);
                monthWiseText.setTextColor(activity.getResources().getColor(R.color.colorWhite));

                dayWiseText.setBackgroundResource(R.drawable.button_month);
                dayWiseText.setTextColor(activity.getResources().getColor(R.color.colorPrimaryText));

                // The month-wise comparison draws only into growthDeGrowthBarChartSaleIn. The
                // sale-out chart is therefore emptied and set GONE so no day-wise bars stay
                // behind.
                growthDeGrowthBarChartSaleOut.invalidate();
                growthDeGrowthBarChartSaleOut.clear();
                growthDeGrowthBarChartSaleOut.setVisibility(View.GONE);

                // calling function for month-wise growth and de-growth
                int month = Calendar.getInstance().get(Calendar.MONTH);
                // Here month holds the zero-based index and 1 is added at each use. The result is
                // the same padded two-digit number as elsewhere, for example index 0 gives "01".
                String monthNumber = "";
                if (String.valueOf(month + 1).length() == 1) {
                    monthNumber = "0".concat(String.valueOf(month + 1));
                } else {
                    monthNumber = String.valueOf(month + 1);
                }

                // Draws the grouped previous-against-current comparison into the sale-in growth
                // chart.
                getMonthWiseGrowthDeGrowth(monthNumber);

            }
        });

        // The sale percentages, day-wise growth, summary totals and group stock are only requested when a
        // connection is present. Otherwise a warning toast is shown instead.
        if (Common.isInternetConnected(activity)) {
            // calling function for loading sale in/out data
            getSaleInOut();

            // calling function for day wise growth and de-growth
            getGrowthDeGrowthDayWise();

            // Computes the current month's padded number for the summary totals request.
            int month = Calendar.getInstance().get(Calendar.MONTH);
            String monthNumber = "";
            if (String.valueOf(month + 1).length() == 1) {
                monthNumber = "0".concat(String.valueOf(month + 1));
            } else {
                monthNumber = String.valueOf(month + 1);
            }

            // Uses the same endpoint as the month-wise chart but only fills the two total text
            // views.
            getMonthWiseGrowthDeGrowthTop(monthNumber);

            // calling function for group stock
            getGroupStock();
        } else {
            // Shown instead of the four requests above. The two month-wise loaders further down
            // still run without this check.
            toast.show(getString(R.string.please_check_your_internet_connection_and_try_again), R.drawable.icons_warning, "ff4d4d");
        }


        // Builds the current month as "M-yyyy" without padding. For the sixth month this is "6-"
        // followed by the year.
        Calendar calendar = Calendar.getInstance();
        int cMonth = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        cMonth = cMonth + 1;

        String currentDate = String.valueOf(cMonth).concat("-").concat(String.valueOf(year));
        // The output pattern gives the full English month name, a comma, the year and a trailing
        // space, in US locale so names do not follow the device language.
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MMMM, yyyy ", Locale.US);
        try {
            // Parsing "MM-yyyy" also accepts the unpadded single-digit month built above. If
            // parsing fails, the stack trace is logged and both labels keep their layout text.
            saleInText.setText(simpleDateFormat1.format(new SimpleDateFormat("MM-yyyy", Locale.US).parse(currentDate)));
            saleOutMonthText.setText(simpleDateFormat1.format(new SimpleDateFormat("MM-yyyy", Locale.US).parse(currentDate)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String currMonth = "";

        // Pads the one-based month to two digits, for example 3 becomes "03", to match the format
        // used by the toggle listeners.
        if (String.valueOf(cMonth).length() == 1) {
            currMonth = "0".concat(String.valueOf(cMonth));
        } else {
            currMonth = String.valueOf(cMonth);
        }

        // Both month-wise charts start on the current month whether or not the connectivity check
        // passed. If the device is offline, their onFailure hides the two sections.
        loadMonthWiseSaleIn(currMonth);
        loadMonthWiseSaleOut(currMonth);




    }


    @Override
    protected void onResume() {
        // Runs on every resume, not only after onCreate. A profile image URL stored while this
        // screen was in the background is therefore loaded on return.
        super.onResume();

        CircleImageView profileImage = findViewById(R.id.profile_image);
        try {
            // Picasso loads the stored URL into the circular view and shows user_icon if loading
            // fails. The try/catch logs any exception thrown while building the request and leaves
            // the view unchanged.
            Picasso.get()
                    .load(Preferences.getStringPreference(activity, "PREFERENCES_KEY_USER_PROFILE_IMAGE"))
                    .error(R.drawable.user_icon)
                    .into(profileImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Each case flips one section between VISIBLE and GONE. The dots image changes to match:
        // horizontaldot when collapsed and verticledot when open. Any other id falls through the
        // switch with no effect.
        switch (v.getId()) {
            case R.id.btnSaleOutImage:
                // INVISIBLE counts as not visible here, so a tap on a section in that state makes
                // it VISIBLE.
                if (ViewSaleOut.getVisibility() == View.VISIBLE) {
                    ViewSaleOut.setVisibility(View.GONE);
                    imageSaleout.setImageResource(R.drawable.horizontaldot);
                } else {
                    ViewSaleOut.setVisibility(View.VISIBLE);
                    imageSaleout.setImageResource(R.drawable.verticledot);
                }
                break;

            case  R.id.btnSaleInImage:
                if (ViewSaleIn.getVisibility() == View.VISIBLE) {
                    ViewSaleIn.setVisibility(View.GONE);
                    imageSaleIn.setImageResource(R.drawable.horizontaldot);
                } else {
                    ViewSaleIn.setVisibility(View.VISIBLE);
                    imageSaleIn.setImageResource(R.drawable.verticledot);
                }
                break;

            case  R.id.btnGrowthDGrowthImage:
                if (ViewGrowthDGrowth.getVisibility() == View.VISIBLE) {
                    ViewGrowthDGrowth.setVisibility(View.GONE);
                    imageGrowthDGroeth.setImageResource(R.drawable.horizontaldot);
                } else {
                    ViewGrowthDGrowth.setVisibility(View.VISIBLE);
                    imageGrowthDGroeth.setImageResource(R.drawable.verticledot);
                }
                break;
        }
    }

    /**
     * Renders the fixed drawer items. The first row is styled as the highlighted one, and taps are
     * routed by each item's id string.
     */
    class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.NavigationDrawerHolder> {

        /**
         * The same list instance built in onCreate, never copied.
         */
        List<DashboardItem> dashboardItemList;

        NavigationDrawerAdapter(List<DashboardItem> dashboardItemList) {
            this.dashboardItemList = dashboardItemList;
        }

        @NonNull
        @Override
        public NavigationDrawerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false so the RecyclerView attaches the row itself and the
            // row keeps the parent's layout params.
            return new NavigationDrawerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_drawer_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull NavigationDrawerHolder navigationDrawerHolder, int position) {

            // The item's image string is resolved to a drawable id by name in this package. Each
            // name must match an existing drawable, because getIdentifier returns 0 for an unknown
            // name and getDrawable then throws.
            navigationDrawerHolder.iconImageView.setImageDrawable(getResources().getDrawable(
                    getResources().getIdentifier(dashboardItemList.get(navigationDrawerHolder.getAdapterPosition()).getImage(), "drawable", getPackageName())));
            navigationDrawerHolder.titleText.setText(dashboardItemList.get(navigationDrawerHolder.getAdapterPosition()).getName());


            // Row 0 uses inverted colours: white background with accent icon and text. Every other
            // row gets an accent background with white icon and text. Both branches set all three
            // properties, so a recycled holder never keeps the styling of the row it showed
            // before.
            if (navigationDrawerHolder.getAdapterPosition() == 0) {
                navigationDrawerHolder.navigationLayout.setBackgroundColor(activity.getResources().getColor(R.color.colorWhite));
                navigationDrawerHolder.iconImageView.setColorFilter(ContextCompat.getColor(activity, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                navigationDrawerHolder.titleText.setTextColor(activity.getResources().getColor(R.color.colorAccent));
            } else {
                navigationDrawerHolder.navigationLayout.setBackgroundColor(activity.getResources().getColor(R.color.colorAccent));
                navigationDrawerHolder.iconImageView.setColorFilter(ContextCompat.getColor(activity, R.color.colorWhite), PorterDuff.Mode.SRC_IN);
                navigationDrawerHolder.titleText.setTextColor(activity.getResources().getColor(R.color.colorWhite));
            }

            // Reads getAdapterPosition when the tap happens, not the bound position, so the lookup
            // follows the row's current place in the list. This position is -1 while a row is
            // being removed.
            navigationDrawerHolder.navigationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    /*
                        Starting Profile Activity
                    */
                    if (dashboardItemList.get(navigationDrawerHolder.getAdapterPosition()).getId().equalsIgnoreCase("1")) {
                        activity.startActivity(new Intent(activity, ProfileActivity.class));
                        drawerLayout.closeDrawer(GravityCompat.START);
                    }

                    /*
                        Starting Club Benefit Category Activity
                    */
                    else if (dashboardItemList.get(navigationDrawerHolder.getAdapterPosition()).getId().equalsIgnoreCase("2")) {
                        activity.startActivity(new Intent(activity, ClubBenefitCategoryActivity.class));
                        drawerLayout.closeDrawer(GravityCompat.START);
                    }

                    /*
                        Starting Club Gallery Category Activity
                    */
                    else if (dashboardItemList.get(navigationDrawerHolder.getAdapterPosition()).getId().equalsIgnoreCase("3")) {
                        activity.startActivity(new Intent(activity, ClubGalleryCategoryActivity.class));
                        drawerLayout.closeDrawer(GravityCompat.START);
                    }

                    /*
                        Starting Announcement Activity
                    */
                    else if (dashboardItemList.get(navigationDrawerHolder.getAdapterPosition()).getId().equalsIgnoreCase("4")) {
                        activity.startActivity(new Intent(activity, AnnouncementsActivity.class));
                        drawerLayout.closeDrawer(GravityCompat.START);
                    }

                    /*
                        Starting Query Activity
                    */
                    else if (dashboardItemList.get(navigationDrawerHolder.getAdapterPosition()).getId().equalsIgnoreCase("5")) {
                        activity.startActivity(new Intent(activity, QueryDashboardActivity.class));
                        drawerLayout.closeDrawer(GravityCompat.START);
                    }

                    /*
                        Starting FAQ Sub-Category Activity
                    */
                    else if (dashboardItemList.get(navigationDrawerHolder.getAdapterPosition()).getId().equalsIgnoreCase("6")) {
                        activity.startActivity(new Intent(activity, FaqSubCatActivity.class));
                        drawerLayout.closeDrawer(GravityCompat.START);
                    }

                    /*
                        Starting Target Vs Achievement Activity
                    */
                    else if (dashboardItemList.get(navigationDrawerHolder.getAdapterPosition()).getId().equalsIgnoreCase("8")) {
                        activity.startActivity(new Intent(activity, TargetVsAchievementActivity.class));
                        drawerLayout.closeDrawer(GravityCompat.START);
                    }


                    /*
                        Starting Payout Activity
                    */
                    else if (dashboardItemList.get(navigationDrawerHolder.getAdapterPosition()).getId().equalsIgnoreCase("9")) {
                        activity.startActivity(new Intent(activity, PayoutActivity.class));
                        drawerLayout.closeDrawer(GravityCompat.START);
                    }

                    /*
                        Logging out after confirmation
                    */
                    else if (dashboardItemList.get(navigationDrawerHolder.getAdapterPosition()).getId().equalsIgnoreCase("7")) {

                        // Logout asks for confirmation first. Only the "Yes" button runs the
                        // clearing code, and the drawer stays open while the dialog shows.
                        new AlertDialog.Builder(activity).setMessage("Are you sure you want to logout?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == AlertDialog.BUTTON_POSITIVE) {
                                    // All stored preferences are cleared before LoginActivity
                                    // starts, so a new start does not find the old user id or
                                    // names.
                                    Preferences.clear(activity);
                                    // NEW_TASK combined with CLEAR_TASK clears the existing task,
                                    // so Login becomes the only activity and back cannot return to
                                    // this dashboard. finish also ends this instance.
                                    activity.startActivity(new Intent(activity, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                    finish();
                                }
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            // "No" does nothing beyond the dialog's own dismissal.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Row count follows the backing list's current size.
            return dashboardItemList.size();
        }

        /**
         * Caches the three views of a drawer row so binding does not repeat the lookups.
         */
        class NavigationDrawerHolder extends RecyclerView.ViewHolder {

            AppCompatImageView iconImageView;
            RegularTextView titleText;
            LinearLayout navigationLayout;

            /**
             * The ids come from nav_drawer_row. A view missing from that layout leaves its field
             * null, and binding would then fail.
             */
            NavigationDrawerHolder(@NonNull View itemView) {
                super(itemView);

                iconImageView = itemView.findViewById(R.id.icon);
                titleText = itemView.findViewById(R.id.title);
                navigationLayout = itemView.findViewById(R.id.layout_nav);
            }

            @NonNull
            @Override
            public String toString() {
                // Adds nothing beyond the superclass version.
                return super.toString();
            }
        }
    }

    /**
     * Shows a short platform toast with no icon or colour, unlike the custom Toast wrapper held in
     * the toast field.
     */
    private void Message(String msg) {
        android.widget.Toast.makeText(activity, msg, android.widget.Toast.LENGTH_SHORT).show();
    }


    /*  loading sale in/out percentages */
    void getSaleInOut() {
        // Shows the shared dialog without the isShowing check used by the month-wise loaders.
        loadingDialog.show(activity.getString(R.string.please_wait));
        // Builds a new service proxy from ApiClient's Retrofit client on each call. Every loader
        // in this class does the same.
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<SaleInOutResponse> call = apiService.getSaleInOut(
                Preferences.getStringPreference(activity, "PREFERENCES_KEY_USER_ID")
        );
        call.enqueue(new Callback<SaleInOutResponse>() {
            @Override
            public void onResponse(@NonNull Call<SaleInOutResponse> call, @NonNull Response<SaleInOutResponse> response) {
                // The dialog is hidden first, so every onResponse branch below closes it,
                // including the null-body branch.
                loadingDialog.hide();
                SaleInOutResponse saleInOutResponse = response.body();
                // Three outcomes: a null body hides both cards and shows an error toast, and an
                // unsuccessful body hides both cards and arcs and shows no-data text without a
                // toast. A successful body handles the sale-in and sale-out parts separately.
                if (saleInOutResponse != null) {
                    if (saleInOutResponse.isSuccess()) {

                        if (saleInOutResponse.getSaleInList() != null) {
                            // The series spans 0 to 100 and starts at 0, so the percentage value
                            // is read as a share of the full arc. For example, "75" fills three
                            // quarters.
                            SeriesItem seriesItem = new SeriesItem.Builder(getResources().getColor(R.color.colorBlueChart))
                                    .setRange(0, 100, 0)
                                    .setLineWidth(20)
                                    .setCapRounded(false)
                                    .build();


                            // A full 360-degree arc with its start rotated 90 degrees. addSeries
                            // returns the index that the move event must target.
                            sale1DecoView.configureAngles(360, 90);
                            int seriesIndex = sale1DecoView.addSeries(seriesItem);

                            if (saleInOutResponse.getSaleInList().getPercentage() != null && !saleInOutResponse.getSaleInList().getPercentage().isEmpty()) {
                                // The percentage string must be a plain number, because parseFloat
                                // is not wrapped here. The event animates the arc from 0 to that
                                // value.
                                DecoEvent decoEvent = new DecoEvent.Builder(Float.parseFloat(saleInOutResponse.getSaleInList().getPercentage())).setIndex(seriesIndex).build();
                                sale1DecoView.addEvent(decoEvent);

                                // Setting per
                                BoldTextView perText = findViewById(R.id.text_sale_in_per);
                                // Shows the server's string unchanged, not the parsed float, so
                                // "75.50" stays "75.50".
                                perText.setText(saleInOutResponse.getSaleInList().getPercentage());

                            } else {
                                // setting no data
                                saleInCard.setVisibility(View.GONE);
                                // An empty percentage hides the card. The arc is made INVISIBLE,
                                // keeping its space, while the divider and icon are set GONE and
                                // the percentage text shows the no-data message. No toast is shown
                                // in this case.
                                sale1DecoView.setVisibility(View.INVISIBLE);
                                findViewById(R.id.view_sale_in).setVisibility(View.GONE);
                                findViewById(R.id.image_sale_in).setVisibility(View.GONE);

                                BoldTextView perText = findViewById(R.id.text_sale_in_per);
                                perText.setText(activity.getString(R.string.no_data_found));
                            }

                        } else {

                            // setting no data
                            saleInCard.setVisibility(View.GONE);
                            // A missing sale-in object gets the same no-data treatment as an empty
                            // percentage and also shows the error toast.
                            sale1DecoView.setVisibility(View.INVISIBLE);
                            findViewById(R.id.view_sale_in).setVisibility(View.GONE);
                            findViewById(R.id.image_sale_in).setVisibility(View.GONE);

                            BoldTextView perText = findViewById(R.id.text_sale_in_per);
                            perText.setText(activity.getString(R.string.no_data_found));

                            // This toast is shown while the sale-out block below still runs and
                            // may fill its own arc.
                            toast.show("The server encountered an error", R.drawable.icons_warning, "ff4d4d");
                        }


                        if (saleInOutResponse.getSaleOutList() != null) {
                            // Same setup as the sale-in arc but with the purple chart colour and
                            // sale2DecoView.
                            SeriesItem seriesItem = new SeriesItem.Builder(getResources().getColor(R.color.colorPurpleChart))
                                    .setRange(0, 100, 0)
                                    .setLineWidth(20)
                                    .setCapRounded(false)
                                    .build();


                            sale2DecoView.configureAngles(360, 90);
                            int seriesIndex = sale2DecoView.addSeries(seriesItem);

                            if (saleInOutResponse.getSaleOutList().getPercentage() != null && !saleInOutResponse.getSaleOutList().getPercentage().isEmpty()) {
                                // Same numeric precondition as for sale in: the string must parse
                                // as a float.
                                DecoEvent decoEvent = new DecoEvent.Builder(Float.parseFloat(saleInOutResponse.getSaleOutList().getPercentage())).setIndex(seriesIndex).build();
                                sale2DecoView.addEvent(decoEvent);

                                // Setting per
                                BoldTextView perText = findViewById(R.id.text_sale_out_per);
                                perText.setText(saleInOutResponse.getSaleOutList().getPercentage());

                            } else {
                                // setting no data
                                saleOutCard.setVisibility(View.GONE);
                                // Sale-out counterpart of the no-data layout, leaving the sale-in
                                // arc untouched.
                                sale2DecoView.setVisibility(View.INVISIBLE);
                                findViewById(R.id.view_sale_out).setVisibility(View.GONE);
                                findViewById(R.id.image_sale_out).setVisibility(View.GONE);

                                BoldTextView perText = findViewById(R.id.text_sale_out_per);
                                perText.setText(activity.getString(R.string.no_data_found));
                            }

                        } else {

                            // setting no data
                            saleOutCard.setVisibility(View.GONE);
                            // A missing sale-out object also shows the error toast, even if the
                            // sale-in arc was filled.
                            sale2DecoView.setVisibility(View.INVISIBLE);
                            findViewById(R.id.view_sale_out).setVisibility(View.GONE);
                            findViewById(R.id.image_sale_out).setVisibility(View.GONE);

                            BoldTextView perText = findViewById(R.id.text_sale_out_per);
                            perText.setText(activity.getString(R.string.no_data_found));

                            toast.show("The server encountered an error", R.drawable.icons_warning, "ff4d4d");
                        }


                    } else {
                        // setting no data
                        saleInCard.setVisibility(View.GONE);
                        // When isSuccess is false, both cards are hidden and both arcs show the
                        // no-data text, with no toast.
                        saleOutCard.setVisibility(View.GONE);

                        sale1DecoView.setVisibility(View.INVISIBLE);
                        findViewById(R.id.view_sale_in).setVisibility(View.GONE);
                        findViewById(R.id.image_sale_in).setVisibility(View.GONE);

                        BoldTextView perText = findViewById(R.id.text_sale_in_per);
                        perText.setText(activity.getString(R.string.no_data_found));


                        sale2DecoView.setVisibility(View.INVISIBLE);
                        findViewById(R.id.view_sale_out).setVisibility(View.GONE);
                        findViewById(R.id.image_sale_out).setVisibility(View.GONE);

                        BoldTextView perText2 = findViewById(R.id.text_sale_out_per);
                        perText2.setText(activity.getString(R.string.no_data_found));

                    }
                } else {
                    // setting no data
                    saleInCard.setVisibility(View.GONE);
                    // A null body, for example from an error status Retrofit could not convert,
                    // hides only the two cards and shows the toast.
                    saleOutCard.setVisibility(View.GONE);
                    toast.show("The server encountered an error", R.drawable.icons_warning, "ff4d4d");

                }
            }

            @Override
            public void onFailure(@NonNull Call<SaleInOutResponse> call, @NonNull Throwable t) {

                // setting no data
                saleInCard.setVisibility(View.GONE);
                // A failed call hides both cards. The arcs and texts keep whatever they held
                // before.
                saleOutCard.setVisibility(View.GONE);

                loadingDialog.hide();
                toast.show("The server encountered an error", R.drawable.icons_warning, "ff4d4d");
            }
        });
    }

    /**
     * Draws barChart for a two-digit month string. A dialog already shown by another request is
     * reused rather than shown again.
     */
    void loadMonthWiseSaleOut(String monthNumber) {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show(activity.getString(R.string.please_wait));
        }
        // The same month-wise endpoint serves both sale in and sale out. This loader reads only
        // the sale_out part.
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<MonthWiseSaleInOutResponse> call = apiService.getSaleInOutMonthWise(
                Preferences.getStringPreference(activity, "PREFERENCES_KEY_USER_ID"),
                monthNumber
        );
        call.enqueue(new Callback<MonthWiseSaleInOutResponse>() {
            @Override
            public void onResponse(@NonNull Call<MonthWiseSaleInOutResponse> call, @NonNull Response<MonthWiseSaleInOutResponse> response) {
                // Hidden before the body is checked, so all branches below close the dialog.
                loadingDialog.hide();
                MonthWiseSaleInOutResponse monthWiseSaleInOutResponse = response.body();
                if (monthWiseSaleInOutResponse != null) {

                    // These styling calls run again on every response, which leaves the chart in
                    // the same state each time.
                    barChart.setDrawBarShadow(false);
                    barChart.setDrawValueAboveBar(true);

                    // Turns off the chart's description text so only the bars and axis labels
                    // show.
                    barChart.getDescription().setEnabled(false);

                    barChart.setPinchZoom(true);

                    barChart.setDrawGridBackground(true);

                    {   // // Y-Axis Style // //

                        // disable dual axis (only use LEFT axis)
                        barChart.getAxisRight().setEnabled(false);

                        // no horizontal grid lines
                        barChart.getAxisLeft().setDrawGridLines(false);

                        // Vertical grid lines are off too, and the X labels sit below the bars.
                        barChart.getXAxis().setDrawGridLines(false);

                        barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

                    }

                    // setting data
                    ArrayList<BarEntry> barEntries = new ArrayList<>();

                    // Labels are added in the same order as the bars, so label index 0 goes with x
                    // 0 and index 1 with x 1.
                    List<String> lables = new ArrayList<>();
                    // Unlike the sale-in loader, this one needs isSuccess. An unsuccessful body
                    // hides the whole section.
                    if (monthWiseSaleInOutResponse.isSuccess()) {

                        // The target always goes at x 0 and the achievement at x 1. Each is added
                        // only when its string is present, and each string must parse as a float.
                        if (monthWiseSaleInOutResponse.sale_out != null && monthWiseSaleInOutResponse.sale_out.Target != null && !monthWiseSaleInOutResponse.sale_out.Target.isEmpty()) {
                            barEntries.add(new BarEntry(0, Float.parseFloat(monthWiseSaleInOutResponse.sale_out.Target)));
                            lables.add("Sale Out Target \n ");
                        }
                        if (monthWiseSaleInOutResponse.sale_out != null && monthWiseSaleInOutResponse.sale_out.Achievement != null && !monthWiseSaleInOutResponse.sale_out.Achievement.isEmpty()) {
                            barEntries.add(new BarEntry(1, Float.parseFloat(monthWiseSaleInOutResponse.sale_out.Achievement)));
                            lables.add("Sale Out Achievement \n ");
                        }

                        XAxis xAxis1 = barChart.getXAxis();
                        // A granularity of 1 keeps the axis on whole-number positions, so each bar
                        // gets one label from IndexAxisValueFormatter.
                        xAxis1.setGranularity(1f); // minimum axis-step (interval) is 1
                        xAxis1.setGranularityEnabled(true);
                        // The formatter maps an x value to the label at that list index. A value
                        // with no matching index shows no text.
                        xAxis1.setValueFormatter(new IndexAxisValueFormatter(lables));


                        BarDataSet barDataSet = new BarDataSet(barEntries, "");
                        // These are colour resource ids. setColors with a Context resolves them,
                        // and the bars cycle blue then green.
                        int[] color = new int[]{R.color.colorBlue, R.color.colorGreen};
                        barDataSet.setColors(color, activity);

                        // Bars grow from the axis over 1000 ms.
                        barChart.animateY(1000);

                        BarData barData = new BarData(barDataSet);
                        // Each bar takes 0.4 of one x unit, leaving gaps between the two bars.
                        barData.setBarWidth(0.4f);

                        // Setting new data replaces whatever the chart showed for a previous
                        // month.
                        barChart.setData(barData);

                    } else {
                        // An unsuccessful body hides both the wrapper and the collapsible body and
                        // empties the chart.
                        saleOutLayout.setVisibility(View.GONE);
                        ViewSaleOut.setVisibility(View.GONE);
                        barChart.invalidate();
                        barChart.clear();
                    }

                } else {
                    // A null body gets the same handling as an unsuccessful one.
                    saleOutLayout.setVisibility(View.GONE);
                    ViewSaleOut.setVisibility(View.GONE);
                    barChart.invalidate();
                    barChart.clear();
                }
            }

            @Override
            public void onFailure(@NonNull Call<MonthWiseSaleInOutResponse> call, @NonNull Throwable t) {
                // A failed call hides the section the same way, then closes the dialog.
                saleOutLayout.setVisibility(View.GONE);
                ViewSaleOut.setVisibility(View.GONE);
                barChart.invalidate();
                barChart.clear();
                loadingDialog.hide();
            }
        });
    }


    /**
     * Draws barChartSaleIn from the sale_in part of the same month-wise endpoint. It reads the
     * fields directly and does not check isSuccess.
     */
    void loadMonthWiseSaleIn(String monthNumber) {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show(activity.getString(R.string.please_wait));
        }
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<MonthWiseSaleInOutResponse> call = apiService.getSaleInOutMonthWise(
                Preferences.getStringPreference(activity, "PREFERENCES_KEY_USER_ID"),
                monthNumber
        );
        call.enqueue(new Callback<MonthWiseSaleInOutResponse>() {
            @Override
            public void onResponse(@NonNull Call<MonthWiseSaleInOutResponse> call, @NonNull Response<MonthWiseSaleInOutResponse> response) {
                // Hidden before any drawing, so every onResponse path closes the dialog.
                loadingDialog.hide();

                MonthWiseSaleInOutResponse monthWiseSaleInOutResponse = response.body();
                if (monthWiseSaleInOutResponse != null) {

                    // Same styling sequence as barChart, applied to barChartSaleIn.
                    barChartSaleIn.setDrawBarShadow(false);
                    barChartSaleIn.setDrawValueAboveBar(true);

                    barChartSaleIn.getDescription().setEnabled(false);

                    barChartSaleIn.setPinchZoom(true);

                    barChartSaleIn.setDrawGridBackground(true);

                    {   // // Y-Axis Style // //

                        // disable dual axis (only use LEFT axis)
                        barChartSaleIn.getAxisRight().setEnabled(false);

                        // no horizontal grid lines
                        barChartSaleIn.getAxisLeft().setDrawGridLines(false);

                        barChartSaleIn.getXAxis().setDrawGridLines(false);

                        barChartSaleIn.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

                    }

                    // setting data
                    ArrayList<BarEntry> barEntries = new ArrayList<>();

                    List<String> lables = new ArrayList<>();
                    // flag records whether at least one bar was added and decides whether the
                    // section is hidden.
                    boolean flag = false;

                    // Same layout as sale out: target at x 0 and achievement at x 1. Each string
                    // must parse as a float.
                    if (monthWiseSaleInOutResponse.sale_in != null && monthWiseSaleInOutResponse.sale_in.Target != null && !monthWiseSaleInOutResponse.sale_in.Target.isEmpty()) {
                        barEntries.add(new BarEntry(0, Float.parseFloat(monthWiseSaleInOutResponse.sale_in.Target)));
                        lables.add("Sale In Target \n ");
                        flag = true;
                    }

                    if (monthWiseSaleInOutResponse.sale_in != null && monthWiseSaleInOutResponse.sale_in.Achievement != null && !monthWiseSaleInOutResponse.sale_in.Achievement.isEmpty()) {
                        barEntries.add(new BarEntry(1, Float.parseFloat(monthWiseSaleInOutResponse.sale_in.Achievement)));
                        lables.add("Sale In Achievement \n ");
                        flag = true;
                    }

                    // if neither sale in target nor achievement is available
                    if (!flag) {
                        // With neither value present, both the wrapper and the body are hidden.
                        // The chart below still receives an empty data set.
                        saleInTgtVsAch.setVisibility(View.GONE);
                        ViewSaleIn.setVisibility(View.GONE);
                    }

                    XAxis xAxis1 = barChartSaleIn.getXAxis();
                    xAxis1.setGranularity(1f); // minimum axis-step (interval) is 1
                    xAxis1.setGranularityEnabled(true);
                    // Labels follow the order in which bars were added, as in the sale-out chart.
                    xAxis1.setValueFormatter(new IndexAxisValueFormatter(lables));


                    BarDataSet barDataSet = new BarDataSet(barEntries, "");
                    int[] color = new int[]{R.color.colorBlue, R.color.colorGreen};
                    barDataSet.setColors(color, activity);

                    barChartSaleIn.animateY(1000);

                    BarData barData = new BarData(barDataSet);
                    barData.setBarWidth(0.4f);

                    // Replaces the chart's previous data for another month.
                    barChartSaleIn.setData(barData);

                } else {
                    // A null body hides the section and empties the chart.
                    saleInTgtVsAch.setVisibility(View.GONE);
                    ViewSaleIn.setVisibility(View.GONE);
                    barChartSaleIn.invalidate();
                    barChartSaleIn.clear();
                }
            }

            @Override
            public void onFailure(@NonNull Call<MonthWiseSaleInOutResponse> call, @NonNull Throwable t) {
                // A failed call hides the section, empties the chart and closes the dialog.
                saleInTgtVsAch.setVisibility(View.GONE);
                ViewSaleIn.setVisibility(View.GONE);

                barChartSaleIn.invalidate();
                barChartSaleIn.clear();
                loadingDialog.hide();
            }
        });
    }

    /**
     * Fills both growth charts from one request. The sale-in part goes to
     * growthDeGrowthBarChartSaleIn and the sale-out part to growthDeGrowthBarChartSaleOut.
     */
    void getGrowthDeGrowthDayWise() {
        loadingDialog.show(activity.getString(R.string.please_wait));
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<GrowthDeGrowthDayWise> call = apiService.getGrowthDeGrowthDayWise(
                Preferences.getStringPreference(activity, "PREFERENCES_KEY_USER_ID")
        );
        call.enqueue(new Callback<GrowthDeGrowthDayWise>() {
            @Override
            public void onResponse(@NonNull Call<GrowthDeGrowthDayWise> call, @NonNull Response<GrowthDeGrowthDayWise> response) {
                loadingDialog.hide();
                // Logs the raw Retrofit response, which includes its status.
                Log.d("tag", "response :: " + response.toString());
                // The sale-in growth chart is also used by the month-wise comparison, so its old
                // data is cleared first.
                growthDeGrowthBarChartSaleIn.invalidate();
                growthDeGrowthBarChartSaleIn.clear();

                // Month-wise mode turns centred labels on. Day-wise labels must sit under their
                // bars, so this turns them off again.
                growthDeGrowthBarChartSaleIn.getXAxis().setCenterAxisLabels(false);

                // At normal zoom, values are drawn above the bars only when there are fewer than
                // 35 entries. More entries hide the value labels.
                growthDeGrowthBarChartSaleIn.setMaxVisibleValueCount(35);

                GrowthDeGrowthDayWise growthDeGrowthDayWise = response.body();
                // An empty or missing sale_in list skips all drawing and leaves the chart cleared.
                if (growthDeGrowthDayWise != null && growthDeGrowthDayWise.getSale_in() != null && growthDeGrowthDayWise.getSale_in().size() > 0) {

                    growthDeGrowthBarChartSaleIn.setDrawBarShadow(false);
                    growthDeGrowthBarChartSaleIn.setDrawValueAboveBar(true);

                    growthDeGrowthBarChartSaleIn.getDescription().setEnabled(false);

                    growthDeGrowthBarChartSaleIn.setPinchZoom(true);

                    growthDeGrowthBarChartSaleIn.setDrawGridBackground(true);

                    {   // // Y-Axis Style // //

                        // disable dual axis (only use LEFT axis)
                        growthDeGrowthBarChartSaleIn.getAxisRight().setEnabled(false);

                        // no horizontal grid lines
                        growthDeGrowthBarChartSaleIn.getAxisLeft().setDrawGridLines(false);

                        growthDeGrowthBarChartSaleIn.getXAxis().setDrawGridLines(false);

                        growthDeGrowthBarChartSaleIn.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

                    }

                    // setting data

                    List<String> lables = new ArrayList<>();

                    ArrayList<BarEntry> barEntries = new ArrayList<>();

                    // Days lacking a date or an achievement quantity are skipped. Each kept day's
                    // quantity must parse as a float.
                    for (int i = 0; i < growthDeGrowthDayWise.getSale_in().size(); i++) {
                        if (growthDeGrowthDayWise.getSale_in().get(i).getDate() != null && !growthDeGrowthDayWise.getSale_in().get(i).getDate().isEmpty() &&
                                growthDeGrowthDayWise.getSale_in().get(i).getAchievement_qty() != null && !growthDeGrowthDayWise.getSale_in().get(i).getAchievement_qty().isEmpty()) {
                            // The x position is the entry's own index, as a skipped day adds no
                            // label, and the label index must match it for IndexAxisValueFormatter
                            // to put the right text under each bar.
                            barEntries.add(new BarEntry(barEntries.size(), Float.parseFloat(growthDeGrowthDayWise.getSale_in().get(i).getAchievement_qty())));
                            try {
                                // The label is the third dash-separated part of the date, so
                                // "a-b-17" gives "17". A date with fewer than three parts throws
                                // inside the try, and the whole date string is used as the label.
                                lables.add(growthDeGrowthDayWise.getSale_in().get(i).getDate().split("-")[2]);

                            } catch (Exception e) {
                                e.printStackTrace();
                                lables.add(growthDeGrowthDayWise.getSale_in().get(i).getDate());
                            }
                        }
                    }


                    XAxis xAxis1 = growthDeGrowthBarChartSaleIn.getXAxis();
                    xAxis1.setGranularityEnabled(true);
                    xAxis1.setValueFormatter(new IndexAxisValueFormatter(lables));

                    // "Sale In" becomes the legend label of this data set.
                    BarDataSet barDataSet = new BarDataSet(barEntries, "Sale In");
                    int[] color = new int[]{R.color.colorBlue, R.color.colorGreen};
                    barDataSet.setColors(color, activity);

                    growthDeGrowthBarChartSaleIn.animateY(1000);

                    BarData barData = new BarData(barDataSet);
                    barData.setBarWidth(0.4f);
                    // Bars are 0.4 wide, one per kept day, in the order the server listed them.
                    growthDeGrowthBarChartSaleIn.setData(barData);

                } else {
                    // No sale-in data leaves this chart empty. The sale-out block below still
                    // runs.
                    growthDeGrowthBarChartSaleIn.invalidate();
                    growthDeGrowthBarChartSaleIn.clear();

                }

                // The sale-out chart is filled on its own, independent of whether sale-in data was
                // present.
                if (growthDeGrowthDayWise != null && growthDeGrowthDayWise.getSale_out() != null && growthDeGrowthDayWise.getSale_out().size() > 0) {
                    growthDeGrowthBarChartSaleOut.setDrawBarShadow(false);
                    growthDeGrowthBarChartSaleOut.setDrawValueAboveBar(true);

                    growthDeGrowthBarChartSaleOut.getDescription().setEnabled(false);

                    growthDeGrowthBarChartSaleOut.setPinchZoom(true);

                    growthDeGrowthBarChartSaleOut.setDrawGridBackground(true);

                    {   // // Y-Axis Style // //

                        // disable dual axis (only use LEFT axis)
                        growthDeGrowthBarChartSaleOut.getAxisRight().setEnabled(false);

                        // no horizontal grid lines
                        growthDeGrowthBarChartSaleOut.getAxisLeft().setDrawGridLines(false);

                        growthDeGrowthBarChartSaleOut.getXAxis().setDrawGridLines(false);

                        growthDeGrowthBarChartSaleOut.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

                    }


                    // setting data

                    List<String> lables = new ArrayList<>();

                    ArrayList<BarEntry> barEntries = new ArrayList<>();

                    // Same filtering as the sale-in loop, and x comes from the number of bars
                    // already added, so labels and bars stay aligned.
                    for (int i = 0; i < growthDeGrowthDayWise.getSale_out().size(); i++) {
                        if (growthDeGrowthDayWise.getSale_out().get(i).getDate() != null && !growthDeGrowthDayWise.getSale_out().get(i).getDate().isEmpty() &&
                                growthDeGrowthDayWise.getSale_out().get(i).getAchievement_qty() != null && !growthDeGrowthDayWise.getSale_out().get(i).getAchievement_qty().isEmpty()) {
                            barEntries.add(new BarEntry(barEntries.size(), Float.parseFloat(growthDeGrowthDayWise.getSale_out().get(i).getAchievement_qty())));
                            try {
                                // Same third-part day label, with the full date as fallback.
                                lables.add(growthDeGrowthDayWise.getSale_out().get(i).getDate().split("-")[2]);

                            } catch (Exception e) {
                                e.printStackTrace();
                                lables.add(growthDeGrowthDayWise.getSale_out().get(i).getDate());
                            }
                        }
                    }


                    XAxis xAxis1 = growthDeGrowthBarChartSaleOut.getXAxis();
                    // Whole-number steps give one label per daily bar.
                    xAxis1.setGranularity(1f); // minimum axis-step (interval) is 1
                    xAxis1.setGranularityEnabled(true);
                    xAxis1.setValueFormatter(new IndexAxisValueFormatter(lables));

                    BarDataSet barDataSet = new BarDataSet(barEntries, "Sale Out");
                    int[] color = new int[]{R.color.colorBlue, R.color.colorGreen};
                    barDataSet.setColors(color, activity);

                    growthDeGrowthBarChartSaleOut.animateY(1000);

                    BarData barData = new BarData(barDataSet);
                    barData.setBarWidth(0.4f);

                    // Sets the sale-out data. This chart is only visible while day-wise mode is
                    // selected.
                    growthDeGrowthBarChartSaleOut.setData(barData);

                } else {
                    growthDeGrowthBarChartSaleOut.invalidate();
                    growthDeGrowthBarChartSaleOut.clear();
                }

            }

            @Override
            public void onFailure(@NonNull Call<GrowthDeGrowthDayWise> call, @NonNull Throwable t) {
                // A failed call empties both charts before closing the dialog.
                growthDeGrowthBarChartSaleIn.invalidate();
                growthDeGrowthBarChartSaleIn.clear();

                growthDeGrowthBarChartSaleOut.invalidate();
                growthDeGrowthBarChartSaleOut.clear();

                loadingDialog.hide();
            }
        });
    }

    /**
     * Draws a previous-against-current comparison into growthDeGrowthBarChartSaleIn. The previous
     * sale-in list sits at x 0 and the previous sale-out list at x 1, and the current month's
     * lists follow at positions taken from counter.
     */
    void getMonthWiseGrowthDeGrowth(String monthNumber) {
        loadingDialog.show(activity.getString(R.string.please_wait));
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<MonthWiseGrowthDeGrowthResponse> call = apiService.getGrowthDeGrowthMonthWise(
                Preferences.getStringPreference(activity, "PREFERENCES_KEY_USER_ID"),
                monthNumber
        );
        call.enqueue(new Callback<MonthWiseGrowthDeGrowthResponse>() {
            @Override
            public void onResponse(@NonNull Call<MonthWiseGrowthDeGrowthResponse> call, @NonNull Response<MonthWiseGrowthDeGrowthResponse> response) {
                // Logs the raw response at error level under the generic tag.
                Log.e("tag", "month wise d growth :: " + response.toString());
                loadingDialog.hide();
                // Clears the chart, which the day-wise mode may have filled.
                growthDeGrowthBarChartSaleIn.invalidate();
                growthDeGrowthBarChartSaleIn.clear();
                MonthWiseGrowthDeGrowthResponse monthWiseGrowthDeGrowthResponse = response.body();

                {   // // Chart Style // //


                    growthDeGrowthBarChartSaleIn.setDrawBarShadow(false);
                    growthDeGrowthBarChartSaleIn.setDrawValueAboveBar(true);

                    growthDeGrowthBarChartSaleIn.getDescription().setEnabled(false);

                    growthDeGrowthBarChartSaleIn.setPinchZoom(true);

                    growthDeGrowthBarChartSaleIn.setDrawGridBackground(true);
                }


                {   // // Y-Axis Style // //

                    // disable dual axis (only use LEFT axis)
                    growthDeGrowthBarChartSaleIn.getAxisRight().setEnabled(false);

                    // no horizontal grid lines
                    growthDeGrowthBarChartSaleIn.getAxisLeft().setDrawGridLines(false);

                    growthDeGrowthBarChartSaleIn.getXAxis().setDrawGridLines(false);

                    growthDeGrowthBarChartSaleIn.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

                    // Centred labels are turned on for this grouped layout. Day-wise mode resets
                    // them to off.
                    growthDeGrowthBarChartSaleIn.getXAxis().setCenterAxisLabels(true);

                }

                // setting data

                List<String> lables = new ArrayList<>();

                ArrayList<BarEntry> barEntries = new ArrayList<>();

                // For previous sale-in data, the zero-based month index is parsed as a "MM" month
                // number, which names the previous month. For example, index 5 parses as 5 and
                // gives the fifth month's name. If parsing fails, no label is added.
                if (monthWiseGrowthDeGrowthResponse != null && monthWiseGrowthDeGrowthResponse.getPreviousSaleIn() != null && monthWiseGrowthDeGrowthResponse.getPreviousSaleIn().size() > 0) {
                    // last month month number

                    String month = String.valueOf(Calendar.getInstance().get(Calendar.MONTH));

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM", Locale.US);
                    try {
                        lables.add(simpleDateFormat.format(new SimpleDateFormat("MM", Locale.US).parse(month)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    for (int i = 0; i < monthWiseGrowthDeGrowthResponse.getPreviousSaleIn().size(); i++) {
                        if (monthWiseGrowthDeGrowthResponse.getPreviousSaleIn().get(i).getAchievement_qty() != null &&
                                !monthWiseGrowthDeGrowthResponse.getPreviousSaleIn().get(i).getAchievement_qty().isEmpty()) {
                            // Every item in the list adds a bar at x 0, so several items draw at
                            // the same position.
                            barEntries.add(new BarEntry(0, Float.parseFloat(monthWiseGrowthDeGrowthResponse.getPreviousSaleIn().get(i).getAchievement_qty())));
                        }
                    }

                }

                // Counts the x positions used. With all four lists present, the bars go to 0, 1, 2
                // and 3 and the labels are [previous month, "", current month, ""]. With only the
                // current lists present, sale in goes to 0 and sale out to 1.
                int counter = 0;

                if (monthWiseGrowthDeGrowthResponse != null && monthWiseGrowthDeGrowthResponse.getPreviousSaleOut() != null && monthWiseGrowthDeGrowthResponse.getPreviousSaleOut().size() > 0) {
                    // Previous sale out always takes x 1, whatever counter held before.
                    counter++;

                    growthDeGrowthBarChartSaleIn.getXAxis().setCenterAxisLabels(true);

                    try {
                        // An empty label keeps the label list in step with this x position, so the
                        // month name covers only the sale-in bar.
                        lables.add("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Each quantity must parse as a float.
                    for (int i = 0; i < monthWiseGrowthDeGrowthResponse.getPreviousSaleOut().size(); i++) {
                        if (monthWiseGrowthDeGrowthResponse.getPreviousSaleOut().get(i).getAchievement_qty() != null &&
                                !monthWiseGrowthDeGrowthResponse.getPreviousSaleOut().get(i).getAchievement_qty().isEmpty()) {
                            barEntries.add(new BarEntry(1, Float.parseFloat(monthWiseGrowthDeGrowthResponse.getPreviousSaleOut().get(i).getAchievement_qty())));
                        }
                    }

                }


                if (monthWiseGrowthDeGrowthResponse != null && monthWiseGrowthDeGrowthResponse.getSaleInMonthWise() != null && monthWiseGrowthDeGrowthResponse.getSaleInMonthWise().size() > 0) {

                    // counter moves on only if an earlier block already used a position. When
                    // nothing came before, current sale in takes x 0.
                    if (!lables.isEmpty()) {
                        counter++;
                        growthDeGrowthBarChartSaleIn.getXAxis().setCenterAxisLabels(true);
                    }

                    // One-based, so this parses to the current month's name.
                    String month = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM", Locale.US);
                    try {
                        lables.add(simpleDateFormat.format(new SimpleDateFormat("MM", Locale.US).parse(month)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    for (int i = 0; i < monthWiseGrowthDeGrowthResponse.getSaleInMonthWise().size(); i++) {
                        if (monthWiseGrowthDeGrowthResponse.getSaleInMonthWise().get(i).getAchievement_qty() != null &&
                                !monthWiseGrowthDeGrowthResponse.getSaleInMonthWise().get(i).getAchievement_qty().isEmpty()) {
                            // All current sale-in items share the x value held in counter.
                            barEntries.add(new BarEntry(counter, Float.parseFloat(monthWiseGrowthDeGrowthResponse.getSaleInMonthWise().get(i).getAchievement_qty())));
                        }
                    }

                }

                if (monthWiseGrowthDeGrowthResponse != null && monthWiseGrowthDeGrowthResponse.getSaleOutMonthWise() != null && monthWiseGrowthDeGrowthResponse.getSaleOutMonthWise().size() > 0) {

                    // Current sale out always moves one past the current sale-in position once any
                    // label exists.
                    if (!lables.isEmpty()) {
                        counter++;
                        growthDeGrowthBarChartSaleIn.getXAxis().setCenterAxisLabels(true);
                    }

                    try {
                        lables.add("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    for (int i = 0; i < monthWiseGrowthDeGrowthResponse.getSaleOutMonthWise().size(); i++) {
                        if (monthWiseGrowthDeGrowthResponse.getSaleOutMonthWise().get(i).getAchievement_qty() != null &&
                                !monthWiseGrowthDeGrowthResponse.getSaleOutMonthWise().get(i).getAchievement_qty().isEmpty()) {
                            // Bars go at counter and are labelled by the empty string added just
                            // above.
                            barEntries.add(new BarEntry(counter, Float.parseFloat(monthWiseGrowthDeGrowthResponse.getSaleOutMonthWise().get(i).getAchievement_qty())));
                        }
                    }

                }

                XAxis xAxis1 = growthDeGrowthBarChartSaleIn.getXAxis();
                xAxis1.setGranularity(1f); // minimum axis-step (interval) is 1
                xAxis1.setGranularityEnabled(true);
                // Whole-number granularity with the index formatter maps each position to its
                // entry in the label list.
                xAxis1.setValueFormatter(new IndexAxisValueFormatter(lables));

                // One data set with an empty legend label. The blue and green colours alternate
                // across the bars in the order they were added.
                BarDataSet barDataSet = new BarDataSet(barEntries, "");
                int[] color = new int[]{R.color.colorBlue, R.color.colorGreen};
                barDataSet.setColors(color, activity);

                growthDeGrowthBarChartSaleIn.animateY(1000);

                BarData barData = new BarData(barDataSet);
                barData.setBarWidth(0.4f);

                // The chart is set even when no list had data, leaving it with an empty data set.
                growthDeGrowthBarChartSaleIn.setData(barData);
            }

            @Override
            public void onFailure(@NonNull Call<MonthWiseGrowthDeGrowthResponse> call, @NonNull Throwable t) {

                // A failed call closes the dialog and empties the chart.
                loadingDialog.hide();
                growthDeGrowthBarChartSaleIn.invalidate();
                growthDeGrowthBarChartSaleIn.clear();
            }
        });
    }


    /**
     * Requests the same month-wise data as the comparison chart but only copies the first item's
     * achievement quantity of each current list into the two total text views.
     */
    void getMonthWiseGrowthDeGrowthTop(String monthNumber) {
        loadingDialog.show(activity.getString(R.string.please_wait));
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<MonthWiseGrowthDeGrowthResponse> call = apiService.getGrowthDeGrowthMonthWise(
                Preferences.getStringPreference(activity, "PREFERENCES_KEY_USER_ID"), monthNumber
        );
        call.enqueue(new Callback<MonthWiseGrowthDeGrowthResponse>() {
            @Override
            public void onResponse(@NonNull Call<MonthWiseGrowthDeGrowthResponse> call, @NonNull Response<MonthWiseGrowthDeGrowthResponse> response) {
                MonthWiseGrowthDeGrowthResponse monthWiseGrowthDeGrowthResponse = response.body();
                // Hidden whether or not the body is usable.
                loadingDialog.hide();

                if (monthWiseGrowthDeGrowthResponse != null) {

                    if (monthWiseGrowthDeGrowthResponse.getSaleInMonthWise() != null && monthWiseGrowthDeGrowthResponse.getSaleInMonthWise().size() > 0) {
                        // Shows the string unchanged. When the list is null or empty, the text
                        // keeps its earlier value.
                        salesInText.setText(monthWiseGrowthDeGrowthResponse.getSaleInMonthWise().get(0).getAchievement_qty());
                    }

                    if (monthWiseGrowthDeGrowthResponse.getSaleOutMonthWise() != null && monthWiseGrowthDeGrowthResponse.getSaleOutMonthWise().size() > 0) {
                        // Sale-out total from the first entry only. Later entries are ignored.
                        salesOutText.setText(monthWiseGrowthDeGrowthResponse.getSaleOutMonthWise().get(0).getAchievement_qty());
                    }

                }
            }

            @Override
            public void onFailure(@NonNull Call<MonthWiseGrowthDeGrowthResponse> call, @NonNull Throwable t) {

                // A failed call only closes the dialog. Both totals keep their existing text.
                loadingDialog.hide();
            }
        });
    }

    /**
     * Loads per-group stock for the user. A non-empty list shows the stock layout, and any other
     * outcome shows the no-data text.
     */
    void getGroupStock() {
        loadingDialog.show(activity.getString(R.string.please_wait));
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<GroupStockResponse> call = apiService.getStockGrid(
                Preferences.getStringPreference(activity, "PREFERENCES_KEY_USER_ID")
        );
        call.enqueue(new Callback<GroupStockResponse>() {
            @Override
            public void onResponse(@NonNull Call<GroupStockResponse> call, @NonNull Response<GroupStockResponse> response) {
                loadingDialog.hide();
                GroupStockResponse groupStockResponse = response.body();
                // A null body, a null list and an empty list all take the else branch.
                if (groupStockResponse != null && groupStockResponse.getStockList() != null && groupStockResponse.getStockList().size() > 0) {
                    // show layout
                    findViewById(R.id.layout_group_stock).setVisibility(View.VISIBLE);
                    RecyclerView recyclerView = findViewById(R.id.recycle_group_stock);
                    // A new layout manager and adapter are created on each successful response,
                    // replacing any earlier list.
                    recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
                    StockAdapter stockAdapter = new StockAdapter(groupStockResponse.getStockList());
                    recyclerView.setAdapter(stockAdapter);
                    stockAdapter.notifyDataSetChanged();
                } else {
                    // not show layout
                    findViewById(R.id.layout_group_stock).setVisibility(View.GONE);
                    // The stock layout is set GONE and the no-data text visible. A later
                    // successful response sets the layout visible but does not hide this text.
                    findViewById(R.id.text_no_data_stock).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<GroupStockResponse> call, @NonNull Throwable t) {

                loadingDialog.hide();

                // not show layout
                findViewById(R.id.layout_group_stock).setVisibility(View.GONE);
                // A failed call gives the same no-data layout as an empty response.
                findViewById(R.id.text_no_data_stock).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Binds each stock entry's current stock and item group to one row of container_group_stock.
     */
    class StockAdapter extends RecyclerView.Adapter<StockAdapter.StockHolder> {

        /**
         * A reference to the response's list, not a copy.
         */
        List<GroupStockResponse.stock> stockList;

        StockAdapter(List<GroupStockResponse.stock> stockList) {
            this.stockList = stockList;
        }

        @NonNull
        @Override
        public StockHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StockHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.container_group_stock, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull StockHolder stockHolder, int position) {
            // Reads by getAdapterPosition and fills both text views on every bind, so a recycled
            // row never keeps stale values.
            stockHolder.currentStockText.setText(stockList.get(stockHolder.getAdapterPosition()).getCurrentStock());
            stockHolder.groupText.setText(stockList.get(stockHolder.getAdapterPosition()).getItemGroup());
        }

        @Override
        public int getItemCount() {
            // One row per stock entry in the response.
            return stockList.size();
        }

        /**
         * Caches the two text views of a stock row.
         */
        class StockHolder extends RecyclerView.ViewHolder {

            RegularTextView currentStockText;
            RegularTextView groupText;

            StockHolder(@NonNull View itemView) {
                super(itemView);

                // The ids come from container_group_stock. A view missing from that layout leaves
                // its field null.
                currentStockText = itemView.findViewById(R.id.text_current_stock);
                groupText = itemView.findViewById(R.id.text_group);
            }

            @NonNull
            @Override
            public String toString() {
                // Returns the superclass description unchanged.
                return super.toString();
            }
        }
    }
}
