/*
 * Shows the signed-in user's payout or scheme entries for a date range, fetched from the server,
 * with a grand total and cards that expand and collapse. onCreate fills the header from stored
 * preferences and sets the range to the current month. It wires two date pickers, each of which
 * keeps a dd-MM-yyyy display text and a yyyy-MM-dd copy in the startDate and endDate fields, and
 * it loads "payout" entries at once if the device is online. Submit checks the range and calls
 * getPayout with the type chosen by the radio buttons. getPayout's callback sums the totals and
 * hands the list to PayoutAdapter, whose items carry an opened flag that each card toggles.
 */
package com.sytafen.hmplclub.activities;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sytafen.hmplclub.R;
import com.sytafen.hmplclub.models.PayoutResponse;
import com.sytafen.hmplclub.network.ApiClient;
import com.sytafen.hmplclub.network.ApiService;
import com.sytafen.hmplclub.utils.BoldTextView;
import com.sytafen.hmplclub.utils.Common;
import com.sytafen.hmplclub.utils.LoadingDialog;
import com.sytafen.hmplclub.utils.Preferences;
import com.sytafen.hmplclub.utils.RegularTextView;
import com.sytafen.hmplclub.utils.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayoutActivity extends AppCompatActivity {

    /**
     * This activity, kept as the Context for dialogs, preferences and string lookups, including
     * inside anonymous listeners where `this` would mean the listener.
     */
    AppCompatActivity activity;

    /**
     * Shown when getPayout starts, and hidden in both the success and the failure callback.
     */
    LoadingDialog loadingDialog;

    RadioGroup radioGroup;

    BoldTextView startDateText;
    BoldTextView endDateText;

    RadioButton schemeRadioButton;
    RadioButton payoutRadioButton;
    RecyclerView payoutRecycleView;
    BoldTextView noDataText;

    RegularTextView grandTotalText;

    /**
     * Range bounds in server order (yyyy-MM-dd) that are sent to the API. They start empty, are
     * filled in onCreate before the first request, and are then replaced by the date pickers.
     */
    String startDate = "", endDate = "";

    Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payout);

        activity = PayoutActivity.this;

        loadingDialog = new LoadingDialog(activity);

        toast = new Toast(activity);

        findViewById(R.id.layout_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RegularTextView userCodeText = findViewById(R.id.text_user_code);
        BoldTextView userNameText = findViewById(R.id.text_user_name);

        grandTotalText = findViewById(R.id.text_grand_total_amount);

        // The user code row is filled only when the stored value is neither empty nor "N/A";
        // otherwise the row is hidden.
        if(!Preferences.getStringPreference(activity, "PREFERENCES_KEY_USER_CODE").isEmpty()
                && !Preferences.getStringPreference(activity, "PREFERENCES_KEY_USER_CODE").equals("N/A")) {
            userCodeText.setText(Preferences.getStringPreference(activity, "PREFERENCES_KEY_USER_CODE"));
        }
        else {
            userCodeText.setVisibility(View.GONE);
        }

        // Same rule as the user code: an empty or "N/A" shop name hides the name row.
        if(!Preferences.getStringPreference(activity, "PREFERENCES_KEY_SHOP_NAME").isEmpty()
                && !Preferences.getStringPreference(activity, "PREFERENCES_KEY_SHOP_NAME").equals("N/A")) {
            userNameText.setText(Preferences.getStringPreference(activity, "PREFERENCES_KEY_SHOP_NAME"));
        }
        else {
            userNameText.setVisibility(View.GONE);
        }

        schemeRadioButton = findViewById(R.id.radio_button_scheme);
        payoutRadioButton = findViewById(R.id.radio_button_payout);

        radioGroup = findViewById(R.id.radio_group);

        startDateText = findViewById(R.id.text_start_date);
        endDateText = findViewById(R.id.text_end_date);

        payoutRecycleView = findViewById(R.id.recycle_payout);
        noDataText = findViewById(R.id.text_no_data_payout);

        // Default range: first to last day of the current month
        Calendar calendar = Calendar.getInstance();
        // getActualMinimum and getActualMaximum give the month's real first and last day, so the
        // end of the range follows the month's length: 30 for a 30-day month, and 28 or 29 for
        // February.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        Calendar lastDate = Calendar.getInstance();
        lastDate.set(Calendar.DAY_OF_MONTH, lastDate.getActualMaximum(Calendar.DAY_OF_MONTH));

        System.out.println(calendar.getTime());
        System.out.println(lastDate.getTime());

        try {

            // Locale.US keeps the digits ASCII whatever the device locale is. The server format
            // goes into the fields that are sent, and the dd-MM-yyyy text is shown and later
            // parsed back on submit.
            SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            SimpleDateFormat newFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

            startDate = serverFormat.format(calendar.getTime());
            endDate = serverFormat.format(lastDate.getTime());

            startDateText.setText(newFormat.format(calendar.getTime()));
            endDateText.setText(newFormat.format(lastDate.getTime()));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The picker opens on today's date, not on the currently chosen start.
        startDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                final int year = calendar.get(Calendar.YEAR);
                final int month = calendar.get(Calendar.MONTH);
                final int day = calendar.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        // DatePicker months are zero-based, hence the +1, and single digits get a
                        // leading zero. For example, selectedMonth 2 and selectedDay 5 give "03"
                        // and "05", so the text reads "05-03-" followed by the year.
                        String monthString = String.valueOf(selectedMonth + 1);
                        String dayString = String.valueOf(selectedDay);

                        if(monthString.length() == 1) {
                            monthString = "0".concat(monthString);
                        }

                        if(dayString.length() == 1) {
                            dayString = "0".concat(dayString);
                        }

                        String dateString = dayString
                                .concat("-")
                                .concat(monthString)
                                .concat("-")
                                .concat(String.valueOf(selectedYear));

                        startDateText.setText(dateString);

                        SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        SimpleDateFormat newFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

                        // The same text is parsed and reformatted into server order, so "05-03-"
                        // plus the year becomes the year plus "-03-05". It is stored in startDate
                        // for the next submit; no request is sent from here.
                        try {
                            Date orderDate = newFormat.parse(dayString
                                    .concat("-")
                                    .concat(monthString)
                                    .concat("-")
                                    .concat(String.valueOf(selectedYear)));

                            startDate = serverFormat.format(orderDate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, year, month, day).show();
            }
        });

        // Mirrors the start picker, but writes endDateText and the endDate field.
        endDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                final int year = calendar.get(Calendar.YEAR);
                final int month = calendar.get(Calendar.MONTH);
                final int day = calendar.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        String monthString = String.valueOf(selectedMonth + 1);
                        String dayString = String.valueOf(selectedDay);

                        if(monthString.length() == 1) {
                            monthString = "0".concat(monthString);
                        }

                        if(dayString.length() == 1) {
                            dayString = "0".concat(dayString);
                        }

                        String dateString = dayString
                                .concat("-")
                                .concat(monthString)
                                .concat("-")
                                .concat(String.valueOf(selectedYear));

                        endDateText.setText(dateString);

                        SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        SimpleDateFormat newFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

                        try {
                            Date orderDate = newFormat.parse(dayString
                                    .concat("-")
                                    .concat(monthString)
                                    .concat("-")
                                    .concat(String.valueOf(selectedYear)));

                            endDate = serverFormat.format(orderDate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, year, month, day).show();
            }
        });

        // The first load always asks for the "payout" type over the month's range. When offline,
        // the header and list are hidden, the message is shown, and no request is sent.
        if(Common.isInternetConnected(activity)) {
            userCodeText.setVisibility(View.VISIBLE);
            userNameText.setVisibility(View.VISIBLE);
            getPayout("payout", startDate, endDate);
        }
        else {
            payoutRecycleView.setVisibility(View.GONE);
            userCodeText.setVisibility(View.GONE);
            userNameText.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            noDataText.setText(activity.getString(R.string.please_check_your_internet_connection_and_try_again));
        }

        // Each listener unchecks the other button when its own becomes checked, so at most one of
        // the pair stays checked.
        schemeRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    payoutRadioButton.setChecked(false);
                }
            }
        });

        payoutRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    schemeRadioButton.setChecked(false);
                }
            }
        });

        findViewById(R.id.button_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // With nothing checked the id is View.NO_ID, findViewById returns null, and the
               // click does nothing.
               int selectId = radioGroup.getCheckedRadioButtonId();

                RadioButton selectedButton = findViewById(selectId);

                if(selectedButton != null) {
                    if(Common.isInternetConnected(activity)) {
                        userCodeText.setVisibility(View.VISIBLE);
                        userNameText.setVisibility(View.VISIBLE);
                        try {

                            SimpleDateFormat newFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

                            // These locals shadow the fields, which is why the requests below
                            // reach the server-format fields through PayoutActivity.this. The
                            // check compares the displayed texts; equal start and end dates pass,
                            // because after() is false for equal dates. A parse error is caught
                            // and printed, and no request is sent.
                            Date endDate = newFormat.parse(endDateText.getText().toString());
                            Date startDate = newFormat.parse(startDateText.getText().toString());

                            if(startDate.after(endDate)) {
                                toast.show("From date must be before of to date", R.drawable.icons_warning,
                                        "colorRed");
                            }
                            else {
                                // The request type comes from comparing the checked button's
                                // label, ignoring case, with the scheme_date and payout_date
                                // strings. A label that matches neither sends nothing.
                                if (selectedButton.getText().toString().equalsIgnoreCase(activity.getString(R.string.scheme_date))) {
                                    getPayout("scheme", PayoutActivity.this.startDate, PayoutActivity.this.endDate);
                                } else if (selectedButton.getText().toString().equalsIgnoreCase(activity.getString(R.string.payout_date))) {
                                    getPayout("payout", PayoutActivity.this.startDate, PayoutActivity.this.endDate);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        toast.show(activity.getString(R.string.please_check_your_internet_connection_and_try_again),
                                R.drawable.icons_wifi, "colorRed");
                    }
                }

            }
        });

    }

    /**
     * Shows the loading dialog, then sends the stored user id, the type and the two server-format
     * dates asynchronously. Retrofit delivers the callbacks on Android's main thread, so they
     * update views directly.
     */
    void getPayout(String type, String fromDate, String toDate) {
        loadingDialog.show(activity.getString(R.string.please_wait));

        ApiClient.getClient().create(ApiService.class).getPayoutResponse(Preferences.getStringPreference(activity, "PREFERENCES_KEY_USER_ID"),
                type, fromDate, toDate).enqueue(new Callback<PayoutResponse>() {
            @Override
            public void onResponse(@NonNull Call<PayoutResponse> call, @NonNull Response<PayoutResponse> response) {
                loadingDialog.hide();

                // Retrofit's body() is null for a non-success HTTP status, so such responses land
                // in the no-data branch, together with a missing or empty list.
                PayoutResponse payoutResponse = response.body();

                if(payoutResponse != null && payoutResponse.getPayoutList() != null
                        && payoutResponse.getPayoutList().size() > 0) {

                    // Entries with a null or empty totalPayout are skipped, and the rest are
                    // parsed as doubles and summed. "%.0f" rounds to whole units: "1200.4" and
                    // "300" sum to 1500.4, which is shown as "₹ 1500".
                    double grandTotal = 0;

                    for(int i=0; i<payoutResponse.getPayoutList().size(); i++) {
                        if(payoutResponse.getPayoutList().get(i).getTotalPayout() != null
                                && !payoutResponse.getPayoutList().get(i).getTotalPayout().isEmpty()) {
                            grandTotal = grandTotal + Double.parseDouble(payoutResponse.getPayoutList().get(i).getTotalPayout());
                        }
                    }

                    grandTotalText.setText(String.format(Locale.US,
                            "\u20B9 %.0f", grandTotal));

                    grandTotalText.setVisibility(View.VISIBLE);
                    payoutRecycleView.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);

                    // Every successful response builds a new adapter and layout manager, replacing
                    // whatever list was shown before.
                    PayoutAdapter payoutAdapter = new PayoutAdapter(payoutResponse.getPayoutList());

                    payoutRecycleView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                    payoutRecycleView.setAdapter(payoutAdapter);

                    payoutAdapter.notifyDataSetChanged();
                }
                else {
                    grandTotalText.setVisibility(View.GONE);
                    payoutRecycleView.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                    noDataText.setText(activity.getString(R.string.no_data_found));
                }


            }

            @Override
            public void onFailure(@NonNull Call<PayoutResponse> call, @NonNull Throwable t) {
                // Reached when no HTTP response arrives, for example on a network error. The list
                // and total are hidden and a fixed error message is shown.
                loadingDialog.hide();

                payoutRecycleView.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
                noDataText.setText("The server encountered an error");

                grandTotalText.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Binds the list from one response. The opened flag lives on the Payout objects themselves, so
     * a card's expanded state survives view recycling while this adapter is in use.
     */
    class PayoutAdapter extends RecyclerView.Adapter<PayoutAdapter.PayoutHolder> {

        List<PayoutResponse.Payout> payoutList;

        PayoutAdapter(List<PayoutResponse.Payout> payoutList) {
            this.payoutList = payoutList;
        }

        @NonNull
        @Override
        public PayoutHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            return new PayoutHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.container_payout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PayoutHolder holder, int position) {

            // Each row reads its item at holder.getAdapterPosition(). Its total is the raw server
            // string, not rounded like the grand total.
            holder.schemeTitleText.setText(payoutList.get(holder.getAdapterPosition()).getSchemeName());
            holder.typeText.setText(String.format(Locale.US,"Type : %s", payoutList.get(holder.getAdapterPosition()).getType()));

            holder.totalAmountText.setText(String.format(Locale.US,"\u20B9 : %s",
                    payoutList.get(holder.getAdapterPosition()).getTotalPayout()));

            holder.payoutDateText.setText(String.format(Locale.US,"Payout Date : %s",
                    payoutList.get(holder.getAdapterPosition()).getPayoutDate()));

            holder.schemeDateText.setText(String.format(Locale.US, "Scheme Date : %s",
                    payoutList.get(holder.getAdapterPosition()).getSchemeDate()));

            // The sub layout, heading background and arrow follow the item's opened flag: true
            // hides the sub layout and gives the all-corner background and the right arrow.
            if(payoutList.get(holder.getAdapterPosition()).isOpened()) {
                holder.subPayoutLayout.setVisibility(View.GONE);
                holder.payoutHeadingLayout.setBackgroundResource(R.drawable.tgt_heading_all_corner);
                holder.schemeIcon.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24dp);
            }
            else {
                holder.subPayoutLayout.setVisibility(View.VISIBLE);
                holder.payoutHeadingLayout.setBackgroundResource(R.drawable.tgt_heading);
                holder.schemeIcon.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            }

            // The position is read again at click time, so the click toggles the entry the row
            // currently shows. The click flips the visibility, background and arrow, then stores
            // the new flag so that later binds repeat it.
            holder.payoutHeadingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!payoutList.get(holder.getAdapterPosition()).isOpened()) {
                        holder.subPayoutLayout.setVisibility(View.GONE);
                        holder.payoutHeadingLayout.setBackgroundResource(R.drawable.tgt_heading_all_corner);
                        holder.schemeIcon.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24dp);

                        payoutList.get(holder.getAdapterPosition()).setOpened(true);
                    }
                    else {
                        holder.subPayoutLayout.setVisibility(View.VISIBLE);
                        holder.payoutHeadingLayout.setBackgroundResource(R.drawable.tgt_heading);
                        holder.schemeIcon.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                        payoutList.get(holder.getAdapterPosition()).setOpened(false);
                    }
                }
            });

            // The note is parsed as HTML, so any markup in it is rendered as styling rather than
            // shown as literal tags.
            holder.noteText.setText(Html.fromHtml(payoutList.get(holder.getAdapterPosition()).getNote()));
        }

        @Override
        public int getItemCount() {
            return payoutList.size();
        }

        /**
         * Looks up the container_payout views once per inflated row, so binding only sets their
         * contents.
         */
        class PayoutHolder extends RecyclerView.ViewHolder {

            RegularTextView typeText, totalAmountText,
                    payoutDateText, schemeDateText;

            LinearLayout payoutHeadingLayout, subPayoutLayout;

            BoldTextView schemeTitleText;

            ImageView schemeIcon;
            RegularTextView noteText;

            PayoutHolder(@NonNull View itemView) {
                super(itemView);

                typeText = itemView.findViewById(R.id.text_type);
                totalAmountText = itemView.findViewById(R.id.text_total_amount);
                payoutDateText = itemView.findViewById(R.id.text_payout_date);
                schemeDateText = itemView.findViewById(R.id.text_scheme_date);
                payoutHeadingLayout = itemView.findViewById(R.id.layout_payout_heading);
                subPayoutLayout = itemView.findViewById(R.id.layout_payout_sub);
                schemeTitleText = itemView.findViewById(R.id.text_scheme_title);
                schemeIcon = itemView.findViewById(R.id.image_scheme_icon);
                noteText = itemView.findViewById(R.id.text_payout_note);
            }

            @NonNull
            @Override
            public String toString() {
                return super.toString();
            }
        }
    }
}
