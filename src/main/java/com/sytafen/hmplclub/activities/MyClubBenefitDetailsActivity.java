/*
 * Shows one club benefit in full, using the title, description, date and image extras sent by
 * MyClubBenefitActivity. Text views are filled only for extras that are present; otherwise the
 * layout's defaults remain. The image is loaded with Picasso. Its frame and progress bar are
 * hidden when there is no URL, when loading fails, or when starting the load throws.
 */
package com.sytafen.hmplclub.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Picasso;
import com.sytafen.hmplclub.R;
import com.sytafen.hmplclub.utils.BoldTextView;
import com.sytafen.hmplclub.utils.RegularTextView;
import com.sytafen.hmplclub.utils.Toast;

public class MyClubBenefitDetailsActivity extends AppCompatActivity {

    AppCompatActivity activity;
    String image;
    Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_club_benefit_details);

        findViewById(R.id.layout_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        activity = this;
        toast = new Toast(activity);

        String titleText = getIntent().getStringExtra("title");
        String descriptionText = getIntent().getStringExtra("description");
        // Stored in a field, unlike the other extras; only onCreate reads it in this class.
        image = getIntent().getStringExtra("image");
        String dateText = getIntent().getStringExtra("date");

        final FrameLayout frameLayout = findViewById(R.id.frame_image);
        final ImageView announcementImageView = findViewById(R.id.image_announcement);
        BoldTextView announcementTitleText = findViewById(R.id.text_title);
        BoldTextView announcementDateText = findViewById(R.id.text_date);
        RegularTextView announcementDescriptionText = findViewById(R.id.text_description);
        final ProgressBar progressBar = findViewById(R.id.progress_bar);


        // A missing extra leaves whatever text the layout defines, rather than setting null.
        if (titleText != null) {
            announcementTitleText.setText(titleText);
        }

        if (descriptionText != null) {
            // The description is rendered as HTML, matching how the list row displays it.
            announcementDescriptionText.setText(Html.fromHtml(descriptionText));
        }


        if (dateText != null) {
            // This is the row's formatted text (for example "Dt: …"), shown as is.
            announcementDateText.setText(dateText);
        }

        try {
            // The progress bar stays visible until Picasso's callback reports success or error.
            if (image != null && !image.isEmpty()) {
                frameLayout.setVisibility(View.VISIBLE);
                Picasso.get().load(image).into(announcementImageView, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        announcementImageView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        frameLayout.setVisibility(View.GONE);
                    }
                });
            } else {
                // With no image URL, the frame and spinner are hidden right away and no Picasso
                // request is made.
                announcementImageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                frameLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            announcementImageView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            frameLayout.setVisibility(View.GONE);
        }
    }
}
