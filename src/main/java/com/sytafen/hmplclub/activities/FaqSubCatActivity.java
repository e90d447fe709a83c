/*
 * Lists the FAQ subcategories and opens FAQSActivity for the one tapped. onCreate sets up the
 * shared fields and, when online, getFaqSubCategory fetches all subcategories. A missing, empty or
 * failed result shows the no-data text instead of the list. FaqSubCatAdapter renders each
 * subcategory name in a card. A tap passes the card's id and name to FAQSActivity as the "faq_id"
 * and "faq_name" extras, which that screen uses to fetch and title its list.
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
import com.sytafen.hmplclub.models.FaqSubCat;
import com.sytafen.hmplclub.models.FaqSubCatList;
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

public class FaqSubCatActivity extends AppCompatActivity {

    /**
     * Kept as a field so the anonymous callbacks and the inner adapter can use the activity as
     * their Context.
     */
    AppCompatActivity activity;
    BoldTextView noDataText;
    RecyclerView faqSubCategoryView;
    Toast toast;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_sub_cat);

        activity = this;
        // Both helpers are created before any fetch: getFaqSubCategory uses the dialog at once,
        // and the adapter's click handler uses the toast.
        loadingDialog = new LoadingDialog(activity);
        toast = new Toast(activity);

        findViewById(R.id.layout_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        noDataText = findViewById(R.id.text_no_data_faq_sub_category);
        faqSubCategoryView = findViewById(R.id.recycle_faq_sub_category);

        // When offline, no request is sent and the connection message takes the list's place.
        if (Common.isInternetConnected(activity)) {

            getFaqSubCategory();
        } else {

            noDataText.setVisibility(View.VISIBLE);
            noDataText.setText(activity.getString(R.string.please_check_your_internet_connection_and_try_again));
            faqSubCategoryView.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches every subcategory with no parameters. Callbacks run on the main thread, so they
     * update views directly, and both outcomes hide the loading dialog first.
     */
    void getFaqSubCategory() {

        loadingDialog.show(activity.getString(R.string.please_wait));

        ApiClient.getClient().create(ApiService.class).getSubCatFAQList().enqueue(new Callback<FaqSubCatList>() {
            @Override
            public void onResponse(@NonNull Call<FaqSubCatList> call, @NonNull Response<FaqSubCatList> response) {
                loadingDialog.hide();

                FaqSubCatList faqSubCatList = response.body();

                // Unlike the FAQ list response, no success flag is checked here: any body with at
                // least one subcategory is shown. A null body, which Retrofit returns for non-2xx
                // responses, falls to the no-data branch.
                if (faqSubCatList != null && faqSubCatList.getFaqSubCat() != null && faqSubCatList.getFaqSubCat().size() > 0) {

                    noDataText.setVisibility(View.GONE);
                    faqSubCategoryView.setVisibility(View.VISIBLE);

                    FaqSubCatAdapter faqSubCatAdapter = new FaqSubCatAdapter(faqSubCatList.getFaqSubCat());
                    faqSubCategoryView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                    faqSubCategoryView.setAdapter(faqSubCatAdapter);
                    faqSubCatAdapter.notifyDataSetChanged();
                } else {

                    noDataText.setVisibility(View.VISIBLE);
                    noDataText.setText(activity.getString(R.string.no_data_found));
                    faqSubCategoryView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<FaqSubCatList> call, @NonNull Throwable t) {
                // Network or parse failures show the no-data text, not the connection message.
                loadingDialog.hide();

                noDataText.setVisibility(View.VISIBLE);
                noDataText.setText(activity.getString(R.string.no_data_found));
                faqSubCategoryView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows one card per subcategory. Tapping a card opens the next screen rather than expanding
     * in place.
     */
    class FaqSubCatAdapter extends RecyclerView.Adapter<FaqSubCatAdapter.FaqSubCatHolder> {

        List<FaqSubCat> faqSubCatList;

        FaqSubCatAdapter(List<FaqSubCat> faqSubCatList) {
            this.faqSubCatList = faqSubCatList;
        }

        @NonNull
        @Override
        public FaqSubCatAdapter.FaqSubCatHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Only the card and title views of container_club_cat are used here.
            return new FaqSubCatAdapter.FaqSubCatHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.container_club_cat, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final FaqSubCatAdapter.FaqSubCatHolder faqSubCatHolder, int i) {

            faqSubCatHolder.titleText.setText(faqSubCatList.get(faqSubCatHolder.getAdapterPosition()).getFscm_subcat_name());

            faqSubCatHolder.faqView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Connectivity is checked again on tap because FAQSActivity starts its own
                    // request right away. When offline, a red warning toast is shown and no screen
                    // opens. The position is read at click time.
                    if (Common.isInternetConnected(activity)) {
                        activity.startActivity(new Intent(activity, FAQSActivity.class).putExtra("faq_id", faqSubCatList.get(faqSubCatHolder.getAdapterPosition()).getFscm_id()).putExtra("faq_name", faqSubCatList.get(faqSubCatHolder.getAdapterPosition()).getFscm_subcat_name()));
                    } else {

                        toast.show(activity.getString(R.string.please_check_your_internet_connection_and_try_again), R.drawable.icons_warning, "colorRed");
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return faqSubCatList.size();
        }

        class FaqSubCatHolder extends RecyclerView.ViewHolder {

            BoldTextView titleText;
            CardView faqView;

            FaqSubCatHolder(@NonNull View itemView) {
                super(itemView);

                faqView = itemView.findViewById(R.id.layout_club_cat_sub_cat);
                titleText = itemView.findViewById(R.id.title_text);
            }
        }
    }

}
