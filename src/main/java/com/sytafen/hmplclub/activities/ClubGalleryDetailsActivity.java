/*
 * Shows one gallery item described by the launching intent's "title", "text", "type" and
 * "gallery_data" extras. Type "1" loads an image through Picasso into a zoomable view. Type "2"
 * plays video, using the embedded YouTube player when the data contains "youtube" and a VideoView
 * stream otherwise. Type "3" picks image or video from the file extension. The YouTube path is
 * split across calls: initialize registers this activity as listener, and onInitializationSuccess
 * then extracts the video id and loads it. A progress bar is hidden by each load's completion
 * callback.
 */
package com.sytafen.hmplclub.activities;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.sytafen.hmplclub.R;
import com.sytafen.hmplclub.utils.BoldTextView;
import com.sytafen.hmplclub.utils.RegularTextView;
import com.sytafen.hmplclub.utils.TouchImageView;

import java.io.File;

public class ClubGalleryDetailsActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Request code passed along with the YouTube library's recovery dialog so that its result can
     * be told apart.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;

    /**
     * Runs after youTubePlayerView.initialize succeeds; it reads the same "gallery_data" extra
     * that onCreate checked.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean b) {

        String[] id = null;

        try {
            // The id is whatever follows "v="; for example "watch?v=abc123" splits into "watch?"
            // and "abc123", so id[1] is "abc123".
            id = getIntent().getStringExtra("gallery_data").split("v=");
            player.loadVideo(id[1]);
        } catch (Exception e) {

        }

        // Runs whether or not the video id could be loaded, because the catch swallows a missing
        // "v=" or a null extra, so the progress bar is always hidden.
        player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        findViewById(R.id.progress_bar).setVisibility(View.GONE);

    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Recoverable errors get the library's own dialog, and every other error shows the
        // result's name in a long toast.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            String errorMessage = errorReason.toString();
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_gallery_details);

        findViewById(R.id.layout_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        RegularTextView desc = findViewById(R.id.text_desc);
        BoldTextView header = findViewById(R.id.text_header);

        // When the title extra is missing or empty, the header keeps the text from the layout.
        if (getIntent().getStringExtra("title") != null && !getIntent().getStringExtra("title").isEmpty()) {
            header.setText(getIntent().getStringExtra("title"));
        }

        desc.setText(getIntent().getStringExtra("text"));

        TouchImageView touchImageView = findViewById(R.id.touch_image);
        VideoView videoView = findViewById(R.id.video_view);
        YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_view);

        // When the type is missing or empty, or matches none of the cases, every media view keeps
        // its layout visibility.
        if (getIntent().getStringExtra("type") != null && !getIntent().getStringExtra("type").isEmpty()) {

            switch (getIntent().getStringExtra("type")) {
                case "1":
                    //image
                    findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                    touchImageView.setVisibility(View.VISIBLE);
                    try {
                        Picasso.get().load(getIntent().getStringExtra("gallery_data")).into(touchImageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(Exception e) {
                                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        findViewById(R.id.progress_bar).setVisibility(View.GONE);
                    }
                    break;
                case "2":
                    //video
                    if (getIntent().getStringExtra("gallery_data").contains("youtube")) {
                        youTubePlayerView.setVisibility(View.VISIBLE);
                        // Passing this as the listener routes the outcome to
                        // onInitializationSuccess or onInitializationFailure.
                        youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", this);

                    } else {
                        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                        videoView.setVisibility(View.VISIBLE);
                        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("gallery_data")));
                        MediaController mediaController = new MediaController(this);
                        mediaController.setAnchorView(videoView);
                        videoView.setMediaController(mediaController);
                        // VideoView prepares asynchronously, so the prepared listener registered
                        // after start() still fires, and it hides the progress bar once playback
                        // can begin.
                        videoView.start();
                        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                            }
                        });
                    }
                    break;
                case "3":
                    // image or video, chosen by file extension
                    String fileExtension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(getIntent().getStringExtra("gallery_data"))).toString());
                    if (fileExtension != null && (fileExtension.equals("jpg") ||
                            fileExtension.equals("jpeg") ||
                            fileExtension.equals("png"))) {
                        // Image branch: the video view is hidden explicitly, since this type can
                        // end up showing either view.
                        touchImageView.setVisibility(View.VISIBLE);
                        videoView.setVisibility(View.GONE);
                        try {
                            Picasso.get().load(getIntent().getStringExtra("gallery_data")).into(touchImageView, new Callback() {
                                @Override
                                public void onSuccess() {
                                    findViewById(R.id.progress_bar).setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(Exception e) {
                                    findViewById(R.id.progress_bar).setVisibility(View.GONE);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            findViewById(R.id.progress_bar).setVisibility(View.GONE);
                        }
                    } else {
                        // A non-image extension follows the same YouTube-or-stream split as type
                        // "2", and the stream branch also hides the image view.
                        if (getIntent().getStringExtra("gallery_data").contains("youtube")) {
                            youTubePlayerView.setVisibility(View.VISIBLE);
                            youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", this);
                        } else {
                            findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                            touchImageView.setVisibility(View.GONE);
                            videoView.setVisibility(View.VISIBLE);
                            videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("gallery_data")));
                            MediaController mediaController = new MediaController(this);
                            mediaController.setAnchorView(videoView);
                            videoView.setMediaController(mediaController);
                            videoView.start();
                            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    findViewById(R.id.progress_bar).setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                    break;
            }
        }
    }
}
