/*
 * Shows the questions and answers of one FAQ subcategory. onCreate sets the header from the
 * "faq_name" extra. If the device is online, getFaqList fetches the list for the "faq_id" extra;
 * otherwise a connection message replaces the list. A successful, non-empty result feeds
 * FaqAdapterQuestion, whose rows each hold a nested RecyclerView driven by FaqAnswerAdapter for
 * that question's item list. Tapping an answer image opens ImageActivity with the image path in
 * the "image" extra. The callbacks and adapters share the activity fields, so onCreate assigns
 * them before any fetch starts.
 */
package com.sytafen.hmplclub.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.squareup.picasso.Picasso;
import com.sytafen.hmplclub.R;
import com.sytafen.hmplclub.models.Faq;
import com.sytafen.hmplclub.models.FaqResponse;
import com.sytafen.hmplclub.models.Itemlist;
import com.sytafen.hmplclub.network.ApiClient;
import com.sytafen.hmplclub.network.ApiService;
import com.sytafen.hmplclub.utils.BoldTextView;
import com.sytafen.hmplclub.utils.Common;
import com.sytafen.hmplclub.utils.LoadingDialog;
import com.sytafen.hmplclub.utils.RegularTextView;
import com.sytafen.hmplclub.utils.Toast;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class FAQSActivity extends AppCompatActivity {

    /**
     * Kept as a field so the anonymous callbacks and inner adapters can use the activity as their
     * Context.
     */
    AppCompatActivity activity;
    /**
     * noDataText and faqSubCategoryView are used as alternatives: each outcome below shows one and
     * hides the other.
     */
    BoldTextView noDataText;
    RecyclerView faqSubCategoryView;
    Toast toast;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faqs);

        activity = this;
        // Created before the connectivity check because getFaqList shows this dialog as soon as it
        // starts.
        loadingDialog = new LoadingDialog(activity);
        toast = new Toast(activity);

        findViewById(R.id.layout_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        BoldTextView headerText = findViewById(R.id.text_header);
        // The header is the subcategory name passed by the launching screen under "faq_name".
        headerText.setText(getIntent().getStringExtra("faq_name"));

        noDataText = findViewById(R.id.text_no_data_faq);
        faqSubCategoryView = findViewById(R.id.recycle_faqs);

        // Connectivity is checked only here, at creation. When offline, no request is sent and the
        // connection message stays shown.
        if (Common.isInternetConnected(activity)) {

            getFaqList();
        } else {

            noDataText.setVisibility(View.VISIBLE);
            noDataText.setText(activity.getString(R.string.please_check_your_internet_connection_and_try_again));
            faqSubCategoryView.setVisibility(View.GONE);
        }
    }



    /**
     * Requests the FAQ list for the "faq_id" extra asynchronously. Retrofit delivers both
     * callbacks on the main thread, which is why they update views directly. The dialog is shown
     * first, and each callback hides it before touching the views.
     */
    void getFaqList() {

        loadingDialog.show(activity.getString(R.string.please_wait));

        ApiClient.getClient().create(ApiService.class).getFaqList(getIntent().getStringExtra("faq_id")).enqueue(new retrofit2.Callback<FaqResponse>() {
            @Override
            public void onResponse(@NonNull Call<FaqResponse> call, @NonNull Response<FaqResponse> response) {
                loadingDialog.hide();

                // body() is null for non-2xx responses, so an HTTP error reaches the no-data
                // branch below rather than onFailure.
                FaqResponse faqResponse = response.body();

                // Four conditions must all hold to show the list: a body, a true success flag, a
                // non-null list and at least one entry. For example, a successful response with an
                // empty list still shows the no-data text.
                if (faqResponse != null && faqResponse.getSuccess() && faqResponse.getFaq() != null && faqResponse.getFaq().size() > 0) {

                    noDataText.setVisibility(View.GONE);
                    faqSubCategoryView.setVisibility(View.VISIBLE);

                    faqSubCategoryView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

                    FaqAdapterQuestion faqAdapterQuestion = new FaqAdapterQuestion(faqResponse.getFaq());
                    faqSubCategoryView.setAdapter(faqAdapterQuestion);
                    faqAdapterQuestion.notifyDataSetChanged();
                } else {

                    noDataText.setVisibility(View.VISIBLE);
                    noDataText.setText(activity.getString(R.string.no_data_found));
                    faqSubCategoryView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<FaqResponse> call, @NonNull Throwable t) {
                // onFailure covers network and conversion errors. It shows the same no-data text
                // as an empty result, not the connection message.
                loadingDialog.hide();

                noDataText.setVisibility(View.VISIBLE);
                noDataText.setText(activity.getString(R.string.no_data_found));
                faqSubCategoryView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Binds one row per Faq: the question text, an arrow icon, and a nested RecyclerView of its
     * answers that the row header expands and collapses.
     */
    class FaqAdapterQuestion extends RecyclerView.Adapter<FaqAdapterQuestion.FaqQuestionHolder>{

        List<Faq> faqList;

        FaqAdapterQuestion(List<Faq> faqList) {
            this.faqList = faqList;
        }

        @NonNull
        @Override
        public FaqAdapterQuestion.FaqQuestionHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new FaqAdapterQuestion.FaqQuestionHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.container_open_faq, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final FaqAdapterQuestion.FaqQuestionHolder faqQuestionHolder, int i) {

            // The position is read from the holder rather than the bound index i; during binding
            // both name the same row.
            faqQuestionHolder.faqQuestionText.setText(faqList.get(faqQuestionHolder.getAdapterPosition()).getQuestion());

            // A row with answers starts expanded with an up arrow and gets a fresh
            // FaqAnswerAdapter on each bind. A row without answers shows a down arrow, hides the
            // nested list and clears its adapter, so a recycled holder keeps no answers from an
            // earlier row.
            if(faqList.get(faqQuestionHolder.getAdapterPosition()).getItemlist() != null && !faqList.get(faqQuestionHolder.getAdapterPosition()).getItemlist().isEmpty()) {

                faqQuestionHolder.faqAnswerRecyclerView.setVisibility(View.VISIBLE);
                faqQuestionHolder.faqQuestionIcon.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                faqQuestionHolder.faqAnswerRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

                FaqAnswerAdapter faqAdapterAnswer = new FaqAnswerAdapter(faqList.get(faqQuestionHolder.getAdapterPosition()).getItemlist());
                faqQuestionHolder.faqAnswerRecyclerView.setAdapter(faqAdapterAnswer);
                faqAdapterAnswer.notifyDataSetChanged();
            } else {

                faqQuestionHolder.faqQuestionIcon.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                faqQuestionHolder.faqAnswerRecyclerView.setVisibility(View.GONE);
                faqQuestionHolder.faqAnswerRecyclerView.setAdapter(null);
            }

            // The listener reads the position again at click time and toggles only rows that have
            // answers. A visible list becomes gone with a down arrow; a gone list becomes visible
            // with an up arrow. Taps on rows without answers do nothing.
            faqQuestionHolder.faqLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(faqList.get(faqQuestionHolder.getAdapterPosition()).getItemlist() != null && !faqList.get(faqQuestionHolder.getAdapterPosition()).getItemlist().isEmpty()) {

                        if (faqQuestionHolder.faqAnswerRecyclerView.getVisibility() == View.VISIBLE) {
                            faqQuestionHolder.faqQuestionIcon.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                            faqQuestionHolder.faqAnswerRecyclerView.setVisibility(View.GONE);
                        } else {
                            faqQuestionHolder.faqQuestionIcon.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                            faqQuestionHolder.faqAnswerRecyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // This counts the list handed over by onResponse, which has already checked that it is
            // non-null and non-empty.
            return faqList.size();
        }

        /**
         * Holds the row views found once in container_open_faq. faqLayout is the tappable header
         * that drives the toggle.
         */
        class FaqQuestionHolder extends RecyclerView.ViewHolder {

            BoldTextView faqQuestionText;
            ImageView faqQuestionIcon;
            RecyclerView faqAnswerRecyclerView;
            LinearLayout faqLayout;

            FaqQuestionHolder(@NonNull View itemView) {
                super(itemView);

                faqQuestionText = itemView.findViewById(R.id.text_faq_question);
                faqQuestionIcon = itemView.findViewById(R.id.image_faq_question);
                faqAnswerRecyclerView = itemView.findViewById(R.id.recycle_faq_answer);
                faqLayout = itemView.findViewById(R.id.layout_faq);
            }
        }
    }

    /**
     * Lists the answers of one question, numbering each one and showing its optional image.
     */
    class FaqAnswerAdapter extends RecyclerView.Adapter<FaqAnswerAdapter.FaqAnswerHolder>{

        List<Itemlist> faqAnswerList;

        FaqAnswerAdapter(List<Itemlist> faqAnswerList) {
            this.faqAnswerList = faqAnswerList;
        }

        @NonNull
        @Override
        public FaqAnswerAdapter.FaqAnswerHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new FaqAnswerAdapter.FaqAnswerHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.container_faq_answer, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final FaqAnswerAdapter.FaqAnswerHolder faqAnswerHolder, int i) {

            // Answers are numbered from one. For example, the item at position 0 with answer "Yes"
            // renders as "1 . Yes".
            faqAnswerHolder.faqAnswerText.setText(String.valueOf(faqAnswerHolder.getAdapterPosition() + 1).concat(" . ").concat(faqAnswerList.get(faqAnswerHolder.getAdapterPosition()).getFam_answer()));

            // The image frame is shown only when getFam_file() is a non-empty string. Otherwise it
            // is hidden, which also resets a recycled holder that showed an image before.
            if(faqAnswerList.get(faqAnswerHolder.getAdapterPosition()).getFam_file() != null && !faqAnswerList.get(faqAnswerHolder.getAdapterPosition()).getFam_file().isEmpty()) {

                faqAnswerHolder.imageFrameLayout.setVisibility(View.VISIBLE);

                try {
                    // The progress bar keeps spinning until Picasso reports back. Success hides
                    // only the bar; an error hides the whole frame, so no empty box is left.
                    Picasso.get().load(faqAnswerList.get(faqAnswerHolder.getAdapterPosition()).getFam_file()).into(faqAnswerHolder.answerImage, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            faqAnswerHolder.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            faqAnswerHolder.imageFrameLayout.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception e) {
                    // Catches exceptions thrown while the request is being built, and hides the
                    // frame the same way a load error does.
                    e.printStackTrace();
                    faqAnswerHolder.imageFrameLayout.setVisibility(View.GONE);
                }

            } else {

                faqAnswerHolder.imageFrameLayout.setVisibility(View.GONE);
            }

            // The click listener is attached on every bind. A tap opens ImageActivity with this
            // answer's file path under the "image" extra, read at click time.
            faqAnswerHolder.answerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    activity.startActivity(new Intent(activity, ImageActivity.class).putExtra("image", faqAnswerList.get(faqAnswerHolder.getAdapterPosition()).getFam_file()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return faqAnswerList.size();
        }

        class FaqAnswerHolder extends RecyclerView.ViewHolder {

            RegularTextView faqAnswerText;
            ImageView answerImage;
            ProgressBar progressBar;
            FrameLayout imageFrameLayout;

            /**
             * Looks up the answer text, image, progress bar and frame once per holder from
             * container_faq_answer.
             */
            FaqAnswerHolder(@NonNull View itemView) {
                super(itemView);

                faqAnswerText = itemView.findViewById(R.id.text_faq_answer);
                answerImage = itemView.findViewById(R.id.answer_image);
                progressBar = itemView.findViewById(R.id.progress_bar);
                imageFrameLayout = itemView.findViewById(R.id.frame_image);
            }
        }
    }

}
