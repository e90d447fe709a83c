/*
 * Shows one image full screen in a TouchImageView, loaded by Picasso from the path in the "image"
 * extra. A close button acts as back.
 */
package com.sytafen.hmplclub.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.sytafen.hmplclub.R;
import com.sytafen.hmplclub.utils.TouchImageView;

public class ImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        final TouchImageView fullScreenImageView = findViewById(R.id.image_full_screen);
        final ProgressBar progressBar = findViewById(R.id.progress_bar);

        // The progress bar is hidden in all three outcomes: a successful load, a load error, or an
        // exception thrown while building the request. That way it does not keep spinning after
        // any of them.
        try {
            Picasso.get().load(getIntent().getStringExtra("image")).into(fullScreenImageView, new Callback() {
                @Override
                public void onSuccess() {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }
}
