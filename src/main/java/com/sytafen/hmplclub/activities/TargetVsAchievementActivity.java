/*
 * Shows the signed-in user's target-versus-achievement figures as a list of collapsible cards.
 * onCreate fills the header from stored preferences, then starts getTgtVsAchResponse only when
 * Common.isInternetConnected reports a connection. That request fetches the list for the stored
 * user id through Retrofit and either hands it to the nested TgtVsAchAdapter or shows the no-data
 * text. Each row draws a percentage ring with DecoView. Each Target_list item keeps its own opened
 * flag, which both binding and tapping read and write.
 */
package com.sytafen.hmplclub.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;
import com.sytafen.hmplclub.R;
import com.sytafen.hmplclub.models.Target_list;
import com.sytafen.hmplclub.models.TgtVsAchResponse;
import com.sytafen.hmplclub.network.ApiClient;
import com.sytafen.hmplclub.network.ApiService;
import com.sytafen.hmplclub.utils.BoldTextView;
import com.sytafen.hmplclub.utils.Common;
import com.sytafen.hmplclub.utils.LoadingDialog;
import com.sytafen.hmplclub.utils.Preferences;
import com.sytafen.hmplclub.utils.RegularTextView;
import com.sytafen.hmplclub.utils.Toast;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TargetVsAchievementActivity extends AppCompatActivity {

    /**
     * Holds this instance as the context for the dialog, toast, preferences and strings, including
     * inside the Retrofit callbacks.
     */
    AppCompatActivity activity;

    /**
     * Shares the screen with the list: each branch below shows one of the two and hides the other.
     */
    BoldTextView noDataText;

    RecyclerView tgtVsAchRecycleView;

    LoadingDialog loadingDialog;

    Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_target_vs_achievement);

        activity = TargetVsAchievementActivity.this;

        loadingDialog = new LoadingDialog(activity);

        toast = new Toast(activity);

        // The menu layout works as a back button.
        findViewById(R.id.layout_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        noDataText = findViewById(R.id.text_no_data_tgt);

        tgtVsAchRecycleView = findViewById(R.id.recycle_tgt);

        RegularTextView userCodeText = findViewById(R.id.text_user_code);
        BoldTextView shopNameText = findViewById(R.id.text_user_name);

        // A stored value that is empty or the literal "N/A" hides the field instead of showing it.
        if(Preferences.getStringPreference(activity,"PREFERENCES_KEY_USER_CODE").isEmpty()
                || Preferences.getStringPreference(activity,"PREFERENCES_KEY_USER_CODE").equals("N/A")) {

            userCodeText.setVisibility(View.GONE);

        } else {

            userCodeText.setText(Preferences.getStringPreference(activity,"PREFERENCES_KEY_USER_CODE"));

        }

        if(Preferences.getStringPreference(activity,"PREFERENCES_KEY_SHOP_NAME").isEmpty()
                || Preferences.getStringPreference(activity,"PREFERENCES_KEY_SHOP_NAME").equals("N/A")) {

            shopNameText.setVisibility(View.GONE);

        } else {

            shopNameText.setText(Preferences.getStringPreference(activity,"PREFERENCES_KEY_SHOP_NAME"));

        }

        // Connectivity settles the final header visibility. When connected, both fields are shown
        // and the request starts. When offline, the header fields and the list are hidden and only
        // the internet message is shown.
        if(Common.isInternetConnected(activity)) {

            userCodeText.setVisibility(View.VISIBLE);
            shopNameText.setVisibility(View.VISIBLE);

            getTgtVsAchResponse();

        } else {

            tgtVsAchRecycleView.setVisibility(View.GONE);

            userCodeText.setVisibility(View.GONE);
            shopNameText.setVisibility(View.GONE);

            noDataText.setVisibility(View.VISIBLE);

            noDataText.setText(activity.getString(R.string.please_check_your_internet_connection_and_try_again));

        }

    }

    /**
     * Fetches the target list for the user id stored in preferences. enqueue returns at once, and
     * Retrofit on Android runs the callbacks on the main thread, which lets them change views
     * directly. The loading dialog shown here is hidden in both callbacks.
     */
    void  getTgtVsAchResponse() {

        loadingDialog.show(activity.getString(R.string.please_wait));

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<TgtVsAchResponse> call = apiService.getTgtVsAchList(Preferences.getStringPreference(activity, "PREFERENCES_KEY_USER_ID"));

        call.enqueue(new Callback<TgtVsAchResponse>() {

            @Override
            public void onResponse(@NonNull Call<TgtVsAchResponse> call, @NonNull Response<TgtVsAchResponse> response) {

                loadingDialog.hide();

                // body() is null for a non-2xx status, so such a reply lands in the no-data branch
                // just like an empty list. For example, an HTTP 500 reply shows "no data found".
                TgtVsAchResponse tgtVsAchResponse = response.body();

                if(tgtVsAchResponse != null && tgtVsAchResponse.getTarget_list() != null && tgtVsAchResponse.getTarget_list().size() > 0) {

                    tgtVsAchRecycleView.setVisibility(View.VISIBLE);

                    noDataText.setVisibility(View.GONE);

                    // Each successful reply builds a new layout manager and adapter around the
                    // reply's own list.
                    tgtVsAchRecycleView.setLayoutManager(new LinearLayoutManager(
                            activity,
                            RecyclerView.VERTICAL,
                            false));

                    TgtVsAchAdapter tgtVsAchAdapter = new TgtVsAchAdapter(tgtVsAchResponse.getTarget_list());
                    tgtVsAchRecycleView.setAdapter(tgtVsAchAdapter);
                    tgtVsAchAdapter.notifyDataSetChanged();

                } else {

                    tgtVsAchRecycleView.setVisibility(View.GONE);

                    noDataText.setVisibility(View.VISIBLE);

                    noDataText.setText(activity.getString(R.string.no_data_found));

                }

            }

            @Override
            public void onFailure(@NonNull Call<TgtVsAchResponse> call, @NonNull Throwable t) {

                // A network or parsing failure shows the same message as an empty result.
                loadingDialog.hide();

                tgtVsAchRecycleView.setVisibility(View.GONE);

                noDataText.setVisibility(View.VISIBLE);

                noDataText.setText(activity.getString(R.string.no_data_found));

            }

        });

    }

    /**
     * Declared as an inner, non-static class so that binding can call the activity's
     * getResources() for the ring colour.
     */
    class TgtVsAchAdapter extends RecyclerView.Adapter<TgtVsAchAdapter.TgtVsAchHolder> {

        /**
         * The reply's list itself, not a copy; the opened flags are written into its items.
         */
        List<Target_list> targetLists;

        TgtVsAchAdapter(List<Target_list> targetList) {

            targetLists = targetList;

        }

        @NonNull
        @Override
        public TgtVsAchHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new TgtVsAchHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.container_tgt_vs_ach, viewGroup, false));
        }

        /**
         * Reads every field through getAdapterPosition() rather than the i parameter.
         */
        @Override
        public void onBindViewHolder(@NonNull TgtVsAchHolder tgtVsAchHolder, int i) {

            // The look follows the item flag. Opened true gives the all-corner heading with a
            // right arrow and a hidden sub layout; false gives the plain heading with a down arrow
            // and the sub layout shown.
            if(targetLists.get(tgtVsAchHolder.getAdapterPosition()).isOpened()) {

                tgtVsAchHolder.tgtSubLayout.setVisibility(View.GONE);
                tgtVsAchHolder.tgtHeadingLayout.setBackgroundResource(R.drawable.tgt_heading_all_corner);
                tgtVsAchHolder.tgtIcon.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24dp);

            } else {

                tgtVsAchHolder.tgtSubLayout.setVisibility(View.VISIBLE);
                tgtVsAchHolder.tgtHeadingLayout.setBackgroundResource(R.drawable.tgt_heading);
                tgtVsAchHolder.tgtIcon.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);

            }

            // Flips the flag and applies the matching look at once, without notifying the adapter.
            // A closed card (false) hides its sub layout and becomes true; an open card shows it
            // and becomes false. A later rebind reproduces the same look from the flag.
            tgtVsAchHolder.tgtHeadingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(!targetLists.get(tgtVsAchHolder.getAdapterPosition()).isOpened()) {

                        tgtVsAchHolder.tgtSubLayout.setVisibility(View.GONE);

                        tgtVsAchHolder.tgtHeadingLayout.setBackgroundResource(R.drawable.tgt_heading_all_corner);
                        tgtVsAchHolder.tgtIcon.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24dp);

                        targetLists.get(tgtVsAchHolder.getAdapterPosition()).setOpened(true);

                    } else {

                        tgtVsAchHolder.tgtSubLayout.setVisibility(View.VISIBLE);

                        tgtVsAchHolder.tgtHeadingLayout.setBackgroundResource(R.drawable.tgt_heading);
                        tgtVsAchHolder.tgtIcon.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);

                        targetLists.get(tgtVsAchHolder.getAdapterPosition()).setOpened(false);

                    }

                }

            });

            tgtVsAchHolder.tgtHeadingTitle.setText(targetLists.get(tgtVsAchHolder.getAdapterPosition()).getTarget_name());

            // The series runs from 0 to 100 and starts at 0, so achPer is drawn as a percent. For
            // example, "75" fills three quarters of the ring. The line is 20 wide with square
            // ends.
            SeriesItem seriesItem = new SeriesItem.Builder(getResources().getColor(R.color.tgt_circle_color))
                    .setRange(0f, 100f, 0f)
                    .setLineWidth(20f)
                    .setCapRounded(false)
                    .build();

            // Uses a full 360-degree ring with its start turned by 90 degrees.
            tgtVsAchHolder.tgtDecoView.configureAngles(360,90);

            // A recycled holder still holds the series of its earlier bind, so they are dropped
            // first. The returned index ties the progress event below to this series.
            tgtVsAchHolder.tgtDecoView.deleteAll();
            int series1Index = tgtVsAchHolder.tgtDecoView.addSeries(seriesItem);

            // A null or empty achPer draws 0 and shows "0". Otherwise the string is parsed for the
            // ring and shown unchanged, so "42.5" draws 42.5 and displays "42.5".
            if(targetLists.get(tgtVsAchHolder.getAdapterPosition()).getAchPer() != null && !targetLists.get(tgtVsAchHolder.getAdapterPosition()).getAchPer().isEmpty()) {

                tgtVsAchHolder.tgtDecoView.addEvent(new DecoEvent.Builder(Float.parseFloat(targetLists.get(tgtVsAchHolder.getAdapterPosition()).getAchPer()))
                        .setIndex(series1Index)
                        .build());

                tgtVsAchHolder.tgtPercentageText.setText(targetLists.get(tgtVsAchHolder.getAdapterPosition()).getAchPer());

            } else {

                tgtVsAchHolder.tgtDecoView.addEvent(new DecoEvent.Builder(Float.parseFloat("0"))
                        .setIndex(series1Index)
                        .build());

                tgtVsAchHolder.tgtPercentageText.setText("0");

            }

            // Target and achievement follow the same rule: a null or empty value shows "0".
            if(targetLists.get(tgtVsAchHolder.getAdapterPosition()).getTarget() != null && !targetLists.get(tgtVsAchHolder.getAdapterPosition()).getTarget().isEmpty()) {

                tgtVsAchHolder.tgtTargetText.setText(targetLists.get(tgtVsAchHolder.getAdapterPosition()).getTarget());

            } else {

                tgtVsAchHolder.tgtTargetText.setText("0");

            }

            if(targetLists.get(tgtVsAchHolder.getAdapterPosition()).getAchievement() != null && !targetLists.get(tgtVsAchHolder.getAdapterPosition()).getAchievement().isEmpty()) {

                tgtVsAchHolder.tgtAchText.setText(targetLists.get(tgtVsAchHolder.getAdapterPosition()).getAchievement());

            } else {

                tgtVsAchHolder.tgtAchText.setText("0");

            }

            // The sales type is set as received, with no fallback.
            tgtVsAchHolder.decoViewType.setText(targetLists.get(tgtVsAchHolder.getAdapterPosition()).getSales_type());

        }

        @Override
        public int getItemCount() {
            return targetLists.size();
        }

        /**
         * Looks up each row view of container_tgt_vs_ach once when the row is inflated, so binding
         * reuses the references.
         */
        class TgtVsAchHolder extends RecyclerView.ViewHolder {

            LinearLayout tgtHeadingLayout;
            BoldTextView tgtHeadingTitle;
            ImageView tgtIcon;

            DecoView tgtDecoView;
            BoldTextView tgtPercentageText;

            BoldTextView tgtTargetText;

            LinearLayout tgtSubLayout;
            BoldTextView tgtAchText;

            BoldTextView decoViewType;

            TgtVsAchHolder(@NonNull View itemView) {

                super(itemView);

                tgtHeadingLayout = itemView.findViewById(R.id.layout_tgt_heading);
                tgtHeadingTitle = itemView.findViewById(R.id.text_tgt_title);
                tgtIcon = itemView.findViewById(R.id.image_tgt_icon);

                tgtDecoView = itemView.findViewById(R.id.tgt_deco_view);
                tgtPercentageText = itemView.findViewById(R.id.text_tgt_per);

                tgtTargetText = itemView.findViewById(R.id.text_tgt_target);

                tgtSubLayout = itemView.findViewById(R.id.layout_tgt_sub);
                tgtAchText = itemView.findViewById(R.id.text_tgt_achievement);

                decoViewType = itemView.findViewById(R.id.text_deco_view_type);

            }

            @NonNull
            @Override
            public String toString() {
                return super.toString();
            }

        }

    }

}
