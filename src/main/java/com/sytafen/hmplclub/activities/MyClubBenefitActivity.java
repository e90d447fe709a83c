/*
 * Shows the benefits of one club category, named by the "category_name" and "category_id" extras.
 * onCreate sets up the screen and, if a connection is reported, calls getClubBenefit.
 * getClubBenefit fetches the benefit list asynchronously and, in its Retrofit callback, either
 * attaches a ClubAdapter or shows a message in noDataText. ClubAdapter binds each benefit's title,
 * HTML description and an optional formatted date range. Tapping a row opens
 * MyClubBenefitDetailsActivity with that row's values. noDataText and clubCategoryView are never
 * visible together: each branch shows one and hides the other.
 */
package com.sytafen.hmplclub.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytafen.hmplclub.R;
import com.sytafen.hmplclub.models.MyClubBenefitResponse;
import com.sytafen.hmplclub.network.ApiClient;
import com.sytafen.hmplclub.network.ApiService;
import com.sytafen.hmplclub.utils.BoldTextView;
import com.sytafen.hmplclub.utils.Common;
import com.sytafen.hmplclub.utils.LoadingDialog;
import com.sytafen.hmplclub.utils.RegularTextView;
import com.sytafen.hmplclub.utils.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyClubBenefitActivity extends AppCompatActivity {

    AppCompatActivity activity;
    LoadingDialog loadingDialog;
    BoldTextView noDataText;
    RecyclerView clubCategoryView;
    Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_club_benefit);
        // Kept as a field so the anonymous listeners and callbacks below can reach the activity,
        // since `this` inside them refers to the anonymous object.
        activity = this;

        loadingDialog = new LoadingDialog(activity);
        toast = new Toast(activity);

        findViewById(R.id.layout_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        BoldTextView headerText = findViewById(R.id.text_header);
        // Only the header uses "category_name"; the request in getClubBenefit reads "category_id"
        // from the same intent.
        headerText.setText(getIntent().getStringExtra("category_name"));

        noDataText = findViewById(R.id.text_no_data_club_benefit);
        clubCategoryView = findViewById(R.id.recycle_club_benefit);

        // Offline, no request is sent and the list stays hidden behind the connectivity message.
        if (Common.isInternetConnected(activity)) {
            getClubBenefit();
        } else {
            noDataText.setVisibility(View.VISIBLE);
            noDataText.setText(activity.getString(R.string.please_check_your_internet_connection_and_try_again));
            clubCategoryView.setVisibility(View.GONE);
        }
    }

    void getClubBenefit() {
        // The loading dialog stays up until one of the two callbacks hides it.
        loadingDialog.show(activity.getString(R.string.please_wait));
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<MyClubBenefitResponse> call = apiService.getClubBenefit(
                getIntent().getStringExtra("category_id")
        );
        // enqueue runs the call off the main thread; on Android, Retrofit delivers onResponse and
        // onFailure on the main thread, so they can update views directly.
        call.enqueue(new Callback<MyClubBenefitResponse>() {
            @Override
            public void onResponse(@NonNull Call<MyClubBenefitResponse> call, @NonNull Response<MyClubBenefitResponse> response) {
                loadingDialog.hide();
                MyClubBenefitResponse benefitResponse = response.body();
                // A non-2xx HTTP response gives a null body, so it falls into the else branch and
                // shows "no data" just like an empty or missing list.
                if (benefitResponse != null && benefitResponse.getBenefitList() != null && benefitResponse.getBenefitList().size() > 0) {
                    noDataText.setVisibility(View.GONE);
                    clubCategoryView.setVisibility(View.VISIBLE);
                    // A new layout manager and adapter are attached on each successful response,
                    // so the adapter's list is the one from this response.
                    clubCategoryView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                    ClubAdapter adapter = new ClubAdapter(benefitResponse.getBenefitList());
                    clubCategoryView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    noDataText.setVisibility(View.VISIBLE);
                    noDataText.setText(activity.getString(R.string.no_data_found));
                    clubCategoryView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<MyClubBenefitResponse> call, @NonNull Throwable t) {
                loadingDialog.hide();
                noDataText.setVisibility(View.VISIBLE);
                noDataText.setText(activity.getString(R.string.no_data_found));
                clubCategoryView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Holds the benefit list it is given and renders one container_club_benefits row per entry.
     */
    class ClubAdapter extends RecyclerView.Adapter<ClubAdapter.ClubHolder> {

        List<MyClubBenefitResponse.Benefit> benefitList;

        ClubAdapter(List<MyClubBenefitResponse.Benefit> benefitList) {
            this.benefitList = benefitList;
        }

        @NonNull
        @Override
        public ClubHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ClubHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.container_club_benefits, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final ClubHolder clubHolder, int position) {
            // Items are read by getAdapterPosition() rather than the position argument; the date
            // block below uses the same lookup.
            clubHolder.titleText.setText(benefitList.get(clubHolder.getAdapterPosition()).getTitle());
            clubHolder.descText.setText(Html.fromHtml(benefitList.get(clubHolder.getAdapterPosition()).getDescription()));

            // Records whether a start date was written, so the end date knows whether to append "
            // to …" or start a new "Dt: " line.
            boolean hasStartDate = false;
            // A null, empty or "0000-00-00" start date counts as absent, and the date view is
            // hidden until an end date shows it again.
            if (benefitList.get(clubHolder.getAdapterPosition()).getStartDate() != null && !benefitList.get(clubHolder.getAdapterPosition()).getStartDate().isEmpty() && !benefitList.get(clubHolder.getAdapterPosition()).getStartDate().equals("0000-00-00")) {
                try {
                    hasStartDate = true;
                    clubHolder.dateText.setVisibility(View.VISIBLE);
                    // Reformats yyyy-MM-dd input as dd-MM-yyyy. Locale.US keeps the digits and
                    // parsing independent of the device language.
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    Date date = sdf1.parse(benefitList.get(clubHolder.getAdapterPosition()).getStartDate());
                    clubHolder.dateText.setText("Dt: " + sdf.format(date));
                } catch (Exception e) {
                    e.printStackTrace();
                    hasStartDate = false;
                    clubHolder.dateText.setVisibility(View.GONE);
                }
            } else {
                clubHolder.dateText.setVisibility(View.GONE);
            }

            // The end date uses the same absent and format rules as the start date.
            if (benefitList.get(clubHolder.getAdapterPosition()).getEndDate() != null && !benefitList.get(clubHolder.getAdapterPosition()).getEndDate().isEmpty() && !benefitList.get(clubHolder.getAdapterPosition()).getEndDate().equals("0000-00-00")) {
                try {
                    clubHolder.dateText.setVisibility(View.VISIBLE);
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    Date date = sdf1.parse(benefitList.get(clubHolder.getAdapterPosition()).getEndDate());
                    // With both dates present the view reads "Dt: <start> to <end>". With only the
                    // end date it reads "Dt: <end>".
                    if (hasStartDate) {
                        clubHolder.dateText.append(" to " + sdf.format(date));
                    } else {
                        clubHolder.dateText.setText("Dt: " + sdf.format(date));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the end date fails to parse, the view stays visible only when a start
                    // date was already written.
                    if (hasStartDate) {
                        clubHolder.dateText.setVisibility(View.VISIBLE);
                    } else {
                        clubHolder.dateText.setVisibility(View.GONE);
                    }
                }

            } else {
                // With no end date, visibility depends only on the start date.
                if (hasStartDate) {
                    clubHolder.dateText.setVisibility(View.VISIBLE);
                } else {
                    clubHolder.dateText.setVisibility(View.GONE);
                }
            }

            clubHolder.clubBenefitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The details screen gets the date as the already rendered text of dateText,
                    // including the "Dt: " prefix, not the raw dates.
                    activity.startActivity(new Intent(activity, MyClubBenefitDetailsActivity.class)
                            .putExtra("title", benefitList.get(clubHolder.getAdapterPosition()).getTitle())
                            .putExtra("description", benefitList.get(clubHolder.getAdapterPosition()).getDescription())
                            .putExtra("date", clubHolder.dateText.getText().toString())
                            .putExtra("image", benefitList.get(clubHolder.getAdapterPosition()).getImage()));
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count is the size of the list passed to the constructor.
            return benefitList.size();
        }

        class ClubHolder extends RecyclerView.ViewHolder {
            BoldTextView titleText, dateText;
            RegularTextView descText;
            ConstraintLayout clubBenefitLayout;

            ClubHolder(@NonNull View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.text_club_title);
                descText = itemView.findViewById(R.id.text_club_desc);
                dateText = itemView.findViewById(R.id.text_date);
                clubBenefitLayout = itemView.findViewById(R.id.layout_club_benefit);
            }

            @NonNull
            @Override
            public String toString() {
                return super.toString();
            }
        }
    }
}
