/*
 * Lists the subcategories of one club category and opens a subcategory's benefits when its row is
 * tapped. The category comes from the intent: "category_name" titles the header and "category_id"
 * is sent in the request. When connected, getClubCategory fetches asynchronously behind a loading
 * dialog and fills a vertical RecyclerView through the inner adapter; an empty result or a failure
 * shows a no-data message instead. Each row's click opens MyClubBenefitActivity with that row's
 * name and id if the device is still online, and otherwise shows the shared custom toast.
 */
package com.sytafen.hmplclub.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytafen.hmplclub.R;
import com.sytafen.hmplclub.models.ClubSubCatResponse;
import com.sytafen.hmplclub.network.ApiClient;
import com.sytafen.hmplclub.network.ApiService;
import com.sytafen.hmplclub.utils.BoldTextView;
import com.sytafen.hmplclub.utils.Common;
import com.sytafen.hmplclub.utils.LoadingDialog;
import com.sytafen.hmplclub.utils.Toast;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClubSubCategoryActivity extends AppCompatActivity {

    AppCompatActivity activity;
    LoadingDialog loadingDialog;
    BoldTextView noDataText;
    RecyclerView clubCategoryView;
    /**
     * Project toast class, not the platform one; its show takes a message, an icon resource and a
     * color name.
     */
    Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_sub_category);

        activity = this;

        loadingDialog = new LoadingDialog(activity);
        toast = new Toast(activity);

        findViewById(R.id.layout_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ((BoldTextView) findViewById(R.id.text_header)).setText(getIntent().getStringExtra("category_name"));

        noDataText = findViewById(R.id.text_no_data_club_sub_category);
        clubCategoryView = findViewById(R.id.recycle_club_sub_category);

        if (Common.isInternetConnected(activity)) {
            getClubCategory();
        } else {
            noDataText.setVisibility(View.VISIBLE);
            noDataText.setText(activity.getString(R.string.please_check_your_internet_connection_and_try_again));
            clubCategoryView.setVisibility(View.GONE);
        }

    }

    /**
     * Relies on onCreate having created loadingDialog and looked up both views, because the
     * callbacks use them.
     */
    void getClubCategory() {

        loadingDialog.show(activity.getString(R.string.please_wait));

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<ClubSubCatResponse> call = apiService.getClubSubCategory(getIntent().getStringExtra("category_id"));

        call.enqueue(new Callback<ClubSubCatResponse>() {
            @Override
            public void onResponse(@NonNull Call<ClubSubCatResponse> call, @NonNull Response<ClubSubCatResponse> response) {
                // The dialog is hidden before the views are updated, in both callbacks.
                loadingDialog.hide();

                ClubSubCatResponse clubSubCatResponse = response.body();

                // A null body, a null list or an empty list all lead to the no-data message.
                if (clubSubCatResponse != null &&
                        clubSubCatResponse.getClubSubCategories() != null &&
                        clubSubCatResponse.getClubSubCategories().size() > 0) {

                    noDataText.setVisibility(View.GONE);
                    clubCategoryView.setVisibility(View.VISIBLE);
                    // The layout manager and the adapter are created afresh for each successful
                    // response.
                    clubCategoryView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
                    ClubCategoryAdapter clubCategoryAdapter = new ClubCategoryAdapter(clubSubCatResponse.getClubSubCategories());
                    clubCategoryView.setAdapter(clubCategoryAdapter);
                    clubCategoryAdapter.notifyDataSetChanged();

                } else {
                    noDataText.setVisibility(View.VISIBLE);
                    noDataText.setText(activity.getString(R.string.no_data_found));
                    clubCategoryView.setVisibility(View.GONE);
                }

            }

            // A failed request shows the same no-data text as an empty result, not the
            // connectivity message.
            @Override
            public void onFailure(@NonNull Call<ClubSubCatResponse> call, @NonNull Throwable t) {
                loadingDialog.hide();
                noDataText.setVisibility(View.VISIBLE);
                noDataText.setText(activity.getString(R.string.no_data_found));
                clubCategoryView.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Keeps the response's list object itself; row count and row contents are both read from it.
     */
    class ClubCategoryAdapter extends RecyclerView.Adapter<ClubCategoryAdapter.ClubCategoryHolder> {

        List<ClubSubCatResponse.ClubSubCategory> clubLists;

        ClubCategoryAdapter(List<ClubSubCatResponse.ClubSubCategory> clubCategories) {
            this.clubLists = clubCategories;
        }

        @NonNull
        @Override
        public ClubCategoryHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ClubCategoryHolder(LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.container_club_cat, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final ClubCategoryHolder clubCategoryHolder, int i) {
            // The position is read from the holder rather than from i; inside the click listener
            // it is read again at tap time, so a row that has moved still opens its current item.
            clubCategoryHolder.titleText.setText(clubLists.get(clubCategoryHolder.getAdapterPosition()).getTcsc_name());

            clubCategoryHolder.clubCategoryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Connectivity is checked again when the row is tapped because the connection
                    // may have dropped since the list loaded.
                    if (Common.isInternetConnected(activity)) {
                        activity.startActivity(new Intent(activity, MyClubBenefitActivity.class).
                                putExtra("category_name", clubLists.get(clubCategoryHolder.getAdapterPosition()).getTcsc_name()).
                                putExtra("category_id", clubLists.get(clubCategoryHolder.getAdapterPosition()).getTcsc_id()));
                    } else {
                        // Offline taps stay on this screen and show the project toast with a wifi
                        // icon and the color name "colorRed".
                        toast.show(activity.getString(R.string.please_check_your_internet_connection_and_try_again), R.drawable.icons_wifi, "colorRed");
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return clubLists.size();
        }

        /**
         * Looks up the card and title views once per inflated row so that binding does not search
         * the view tree again.
         */
        class ClubCategoryHolder extends RecyclerView.ViewHolder {
            CardView clubCategoryLayout;
            BoldTextView titleText;

            ClubCategoryHolder(@NonNull View itemView) {
                super(itemView);

                clubCategoryLayout = itemView.findViewById(R.id.layout_club_cat_sub_cat);
                titleText = itemView.findViewById(R.id.title_text);
            }

            @NonNull
            @Override
            public String toString() {
                return super.toString();
            }
        }

    }

}
