/*
 * Shows a list of club benefit categories fetched from the server, and sends a tap to one of two
 * screens. onCreate sets up the helpers and views, then either calls getClubCategory or shows the
 * internet message. getClubCategory enqueues a Retrofit call whose callbacks hide the loading
 * dialog, then either show the no-data text or install a ClubCategoryAdapter on a vertical list.
 * The adapter's rows open ClubSubCategoryActivity when the item's have_sub value is 1 and
 * MyClubBenefitActivity otherwise, passing the category id and name. In every branch, noDataText
 * and clubCategoryView are toggled as a pair: one is shown and the other hidden.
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
import com.sytafen.hmplclub.models.ClubCategoryResponse;
import com.sytafen.hmplclub.models.Club_list;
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

public class ClubBenefitCategoryActivity extends AppCompatActivity {

    AppCompatActivity activity;
    LoadingDialog loadingDialog;
    Toast toast;
    BoldTextView noDataText;
    RecyclerView clubCategoryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_benefit_category);
        // Kept in a field so the anonymous callbacks and the inner adapter can reach the activity
        // for strings, dialogs and intents.
        activity = this;
        // Must exist before getClubCategory runs, because that method shows this dialog and both
        // callbacks hide it.
        loadingDialog = new LoadingDialog(activity);
        toast = new Toast(activity);
        findViewById(R.id.layout_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        noDataText = (BoldTextView) findViewById(R.id.text_no_data_club_category);
        clubCategoryView = (RecyclerView) findViewById(R.id.recycle_club_category);

        // Connectivity is checked once, at creation; when offline, no request is made and the list
        // stays hidden.
        if (Common.isInternetConnected(activity)) {
            getClubCategory();
        } else {
            noDataText.setVisibility(View.VISIBLE);
            noDataText.setText(activity.getString(R.string.please_check_your_internet_connection_and_try_again));
            clubCategoryView.setVisibility(View.GONE);
        }
    }

    // get club category details
    void getClubCategory() {
        // Shown before the call is enqueued; onResponse and onFailure each hide it first, so it is
        // dismissed on every outcome.
        loadingDialog.show(activity.getString(R.string.please_wait));
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<ClubCategoryResponse> call = apiService.getClubCategory();
        call.enqueue(new Callback<ClubCategoryResponse>() {
            @Override
            public void onResponse(@NonNull Call<ClubCategoryResponse> call, final @NonNull Response<ClubCategoryResponse> response) {
                loadingDialog.hide();
                ClubCategoryResponse body = response.body();
                // A missing body (Retrofit returns null for a non-2xx response) and an empty list
                // are treated alike and show no_data_found.
                if (body == null || body.getClub_list() == null || body.getClub_list().size() <= 0) {
                    noDataText.setVisibility(View.VISIBLE);
                    noDataText.setText(activity.getString(R.string.no_data_found));
                    clubCategoryView.setVisibility(View.GONE);
                    return;
                }

                noDataText.setVisibility(View.GONE);
                clubCategoryView.setVisibility(View.VISIBLE);

                clubCategoryView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                // The adapter keeps a reference to the response's list rather than a copy, and
                // indexes into it on every bind and click.
                ClubCategoryAdapter clubCategoryAdapter = new ClubCategoryAdapter(body.getClub_list());
                clubCategoryView.setAdapter(clubCategoryAdapter);
                clubCategoryAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(@NonNull Call<ClubCategoryResponse> call, @NonNull Throwable t) {
                loadingDialog.hide();
                // A network or parsing failure shows the same no_data_found text as an empty
                // result, not the internet message.
                noDataText.setVisibility(View.VISIBLE);
                noDataText.setText(activity.getString(R.string.no_data_found));
                clubCategoryView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * class for club category adapter
     */
    class ClubCategoryAdapter extends RecyclerView.Adapter<ClubCategoryAdapter.ClubCategoryHolder> {

        List<Club_list> clubLists;

        ClubCategoryAdapter(List<Club_list> clubLists) {
            this.clubLists = clubLists;
        }

        @NonNull
        @Override
        public ClubCategoryHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ClubCategoryHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.container_club_cat, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final ClubCategoryHolder clubCategoryHolder, int i) {
            // The row is read by the holder's current adapter position rather than the i argument;
            // later reads in the click listener use the same position.
            clubCategoryHolder.titleText.setText(clubLists.get(clubCategoryHolder.getAdapterPosition()).getTcc_name());

            clubCategoryHolder.clubCategoryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Connectivity is checked again at tap time; when offline, a red warning toast
                    // is shown and no screen is opened.
                    if (Common.isInternetConnected(activity)) {
                        // Only a have_sub value of exactly 1 opens the sub-category screen; every
                        // other value opens the benefit list directly. Both intents carry the same
                        // two extras.
                        if (clubLists.get(clubCategoryHolder.getAdapterPosition()).getHave_sub() == 1) {
                            activity.startActivity(new Intent(activity, ClubSubCategoryActivity.class)
                                    .putExtra("category_id", clubLists.get(clubCategoryHolder.getAdapterPosition()).getTcc_id())
                                    .putExtra("category_name", clubLists.get(clubCategoryHolder.getAdapterPosition()).getTcc_name()));
                        } else {
                            activity.startActivity(new Intent(activity, MyClubBenefitActivity.class)
                                    .putExtra("category_name", clubLists.get(clubCategoryHolder.getAdapterPosition()).getTcc_name())
                                    .putExtra("category_id", clubLists.get(clubCategoryHolder.getAdapterPosition()).getTcc_id()));
                        }
                    } else {
                        toast.show(activity.getString(R.string.please_check_your_internet_connection_and_try_again), R.drawable.icons_warning, "colorRed");
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // Never null here, because getClubCategory builds the adapter only after checking the
            // list is non-null and non-empty.
            return clubLists.size();
        }

        class ClubCategoryHolder extends RecyclerView.ViewHolder {

            CardView clubCategoryLayout;
            BoldTextView titleText;

            ClubCategoryHolder(@NonNull View itemView) {
                super(itemView);
                clubCategoryLayout = (CardView) itemView.findViewById(R.id.layout_club_cat_sub_cat);
                titleText = (BoldTextView) itemView.findViewById(R.id.title_text);
            }

            @NonNull
            @Override
            public String toString() {
                return super.toString();
            }
        }
    }
}
