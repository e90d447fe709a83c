/*
 * Shows a three-column grid of gallery items for the category and sub-category ids in the
 * launching intent, with the intent's "title" as the header. getGallery enqueues a Retrofit call;
 * the response either shows the no-data text or installs a GalleryAdapter. The adapter picks a
 * thumbnail by item type: "1" loads the link as an image, "2" treats it as a video, and "3" is an
 * image when its extension is jpg, jpeg or png and a video otherwise. For videos, links containing
 * "youtube" get an image from the YouTube thumbnail host; any other link gets a frame read by
 * LoadVideoThumbnail on a background thread. Each image view's tag holds its bound link, so a late
 * frame meant for a recycled row is dropped.
 */
package com.sytafen.hmplclub.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.sytafen.hmplclub.R;
import com.sytafen.hmplclub.models.GalleryResponse;
import com.sytafen.hmplclub.network.ApiClient;
import com.sytafen.hmplclub.network.ApiService;
import com.sytafen.hmplclub.utils.BoldTextView;
import com.sytafen.hmplclub.utils.Common;
import com.sytafen.hmplclub.utils.LoadingDialog;
import com.sytafen.hmplclub.utils.Toast;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClubGalleryActivity extends AppCompatActivity {

    AppCompatActivity activity;
    LoadingDialog loadingDialog;
    Toast toast;
    BoldTextView noDataText;
    RecyclerView clubGalleryRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_gallery);
        activity = this;

        findViewById(R.id.layout_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        loadingDialog = new LoadingDialog(activity);
        toast = new Toast(activity);

        BoldTextView headerText = (BoldTextView) findViewById(R.id.text_header);
        // The header comes only from the "title" extra supplied by the screen that launched this
        // one.
        headerText.setText(getIntent().getStringExtra("title"));

        noDataText = (BoldTextView) findViewById(R.id.text_no_data_club_gallery);
        clubGalleryRecyclerView = (RecyclerView) findViewById(R.id.recycle_club_gallery);

        if (Common.isInternetConnected(activity)) {
            getGallery();
        } else {
            noDataText.setVisibility(View.VISIBLE);
            noDataText.setText(activity.getString(R.string.please_check_your_internet_connection_and_try_again));
            clubGalleryRecyclerView.setVisibility(View.GONE);
        }
    }

    // get gallery details
    void getGallery() {
        loadingDialog.show(activity.getString(R.string.please_wait));
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        // Both ids are taken from the launching intent's extras and passed to the request as they
        // are.
        Call<GalleryResponse> call = apiService.getGalleryList(getIntent().getStringExtra("category_id"), getIntent().getStringExtra("sub_category_id"));
        call.enqueue(new Callback<GalleryResponse>() {
            @Override
            public void onResponse(@NonNull Call<GalleryResponse> call, final @NonNull Response<GalleryResponse> response) {
                loadingDialog.hide();
                GalleryResponse body = response.body();
                // A null body (for example from a non-2xx response) or an empty list shows
                // no_data_found instead of the grid.
                if (body == null || body.getGalleryLists() == null || body.getGalleryLists().size() <= 0) {
                    noDataText.setVisibility(View.VISIBLE);
                    noDataText.setText(activity.getString(R.string.no_data_found));
                    clubGalleryRecyclerView.setVisibility(View.GONE);
                    return;
                }

                noDataText.setVisibility(View.GONE);
                clubGalleryRecyclerView.setVisibility(View.VISIBLE);

                // Three cells per row; each cell is inflated from container_gallery.
                clubGalleryRecyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
                GalleryAdapter galleryAdapter = new GalleryAdapter(body.getGalleryLists());
                clubGalleryRecyclerView.setAdapter(galleryAdapter);
                galleryAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(@NonNull Call<GalleryResponse> call, @NonNull Throwable t) {
                loadingDialog.hide();
                noDataText.setVisibility(View.VISIBLE);
                // A failed call shows the same message as an empty result.
                noDataText.setText(activity.getString(R.string.no_data_found));
                clubGalleryRecyclerView.setVisibility(View.GONE);
            }
        });
    }


    // gallery video pic load
    static class LoadVideoThumbnail extends AsyncTask<String, String, Bitmap> {

        /**
         * The class is static and holds its targets weakly, so a running task does not keep the
         * views reachable; onPostExecute checks the image and spinner references for null before
         * use.
         */
        WeakReference<AppCompatActivity> appCompatActivityWeakReference;
        WeakReference<ProgressBar> progressBarWeakReference;
        WeakReference<ImageView> imageViewWeakReference;
        // The link the row was bound to when the task started, read from the image view's tag.
        Object link;

        LoadVideoThumbnail(AppCompatActivity activity, ProgressBar progressBar, ImageView imageView) {
            appCompatActivityWeakReference = new WeakReference<>(activity);
            progressBarWeakReference = new WeakReference<>(progressBar);
            imageViewWeakReference = new WeakReference<>(imageView);
            // onBindViewHolder sets the tag before creating this task, so the captured value is
            // the link of the bind that started it.
            link = imageView.getTag();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the spinner is visible while the
            // frame is being read.
            progressBarWeakReference.get().setVisibility(View.VISIBLE);
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            Bitmap bitmap;
            MediaMetadataRetriever mediaMetadataRetriever = null;
            try {
                mediaMetadataRetriever = new MediaMetadataRetriever();
                // The link is opened with an empty header map. This overload accepts a network URL
                // as well as a path.
                mediaMetadataRetriever.setDataSource(urls[0], new HashMap<String, String>());
                // Any exception, including a bad link, returns null through the catch. The finally
                // block still releases the retriever in both cases.
                bitmap = mediaMetadataRetriever.getFrameAtTime();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                // release() throws IOException on API 29 and higher.
                try {
                    if (mediaMetadataRetriever != null)
                        mediaMetadataRetriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            ImageView imageView = imageViewWeakReference.get();
            ProgressBar progressBar = progressBarWeakReference.get();
            // Views that are gone, or a holder since bound to another row, are left alone.
            if (imageView == null || progressBar == null || imageView.getTag() != link) return;
            // A null result leaves the view showing whatever it held, but the spinner below is
            // still hidden.
            if (result != null) {
                imageView.setImageBitmap(result);
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * class for gallery adapter
     */
    class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryHolder> {

        List<GalleryResponse.GalleryList> galleryLists;

        GalleryAdapter(List<GalleryResponse.GalleryList> galleryLists) {
            this.galleryLists = galleryLists;
        }

        @NonNull
        @Override
        public GalleryHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new GalleryHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.container_gallery, viewGroup, false));
        }

        /**
         * Each bind reads the item at the holder's adapter position. The thumbnail logic below
         * runs only for type "1", "2" or "3"; a null or other type starts no load here.
         */
        @Override
        public void onBindViewHolder(@NonNull final GalleryHolder galleryHolder, int i) {
            // The link this holder now shows, so a late LoadVideoThumbnail for an earlier row skips it.
            galleryHolder.galleryImage.setTag(galleryLists.get(galleryHolder.getAdapterPosition()).getGallery());

            // Type "1" is a plain image, so the play overlay is hidden and Picasso loads the link
            // directly into the view.
            if (galleryLists.get(galleryHolder.getAdapterPosition()).getType() != null && galleryLists.get(galleryHolder.getAdapterPosition()).getType().equals("1")) {
                galleryHolder.playImage.setVisibility(View.GONE);
                try {
                    // Both Picasso callbacks hide the spinner, and the catch hides it if building
                    // the request throws synchronously.
                    Picasso.get()
                            .load(galleryLists.get(galleryHolder.getAdapterPosition()).getGallery())
                            .into(galleryHolder.galleryImage, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {
                                    galleryHolder.progressBar.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(Exception e) {
                                    galleryHolder.progressBar.setVisibility(View.GONE);
                                }
                            });
                } catch (Exception e) {
                    galleryHolder.progressBar.setVisibility(View.GONE);
                }

            } else if (galleryLists.get(galleryHolder.getAdapterPosition()).getType() != null && galleryLists.get(galleryHolder.getAdapterPosition()).getType().equals("2")) {
                // Type "2" is always a video, so the play overlay is shown whichever thumbnail
                // source is used below.
                galleryHolder.playImage.setVisibility(View.VISIBLE);
                try {
                    if (galleryLists.get(galleryHolder.getAdapterPosition()).getGallery().contains("youtube")) {
                        Picasso.get()
                                .load("https://img.youtube.com/vi/" + galleryLists.get(galleryHolder.getAdapterPosition()).getGallery().split("v=")[1] + "/0.jpg")
                                .into(galleryHolder.galleryImage, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        galleryHolder.progressBar.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        galleryHolder.progressBar.setVisibility(View.GONE);
                                    }
                                });
                    } else {
                        // Other videos get a frame extracted off the UI thread by
                        // LoadVideoThumbnail, which hides the spinner when it finishes if the
                        // holder still shows this link.
                        Picasso.get().cancelRequest(galleryHolder.galleryImage);
                        // The cancel just above stops a Picasso load left over from an earlier
                        // bind of this recycled view from replacing the extracted frame later; the
                        // task reads the tag set at the top of this method.
                        new LoadVideoThumbnail(activity, galleryHolder.progressBar, galleryHolder.galleryImage).execute(galleryLists.get(galleryHolder.getAdapterPosition()).getGallery());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    galleryHolder.progressBar.setVisibility(View.GONE);
                }
            } else if (galleryLists.get(galleryHolder.getAdapterPosition()).getType() != null && galleryLists.get(galleryHolder.getAdapterPosition()).getType().equals("3")) {
                // The link is turned into a file Uri string so MimeTypeMap can pull out the
                // extension. For example, "…/photo.png" gives "png".
                String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(galleryLists.get(galleryHolder.getAdapterPosition()).getGallery())).toString());
                // The comparison is exact string equality on three extensions; any other result,
                // including null, takes the video path below.
                if (extension != null && (extension.equals("jpg") || extension.equals("jpeg") || extension.equals("png"))) {
                    try {
                        Picasso.get()
                                .load(galleryLists.get(galleryHolder.getAdapterPosition()).getGallery())
                                .into(galleryHolder.galleryImage, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        galleryHolder.progressBar.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        galleryHolder.progressBar.setVisibility(View.GONE);
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                        galleryHolder.progressBar.setVisibility(View.GONE);
                    }

                } else {
                    try {
                        // Same YouTube-or-extracted-frame choice as type "2", applied to a type
                        // "3" link that is not a recognised image.
                        if (galleryLists.get(galleryHolder.getAdapterPosition()).getGallery().contains("youtube")) {
                            Picasso.get()
                                    .load("https://img.youtube.com/vi/" + galleryLists.get(galleryHolder.getAdapterPosition()).getGallery().split("v=")[1] + "/0.jpg")
                                    .into(galleryHolder.galleryImage, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {
                                            galleryHolder.progressBar.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            galleryHolder.progressBar.setVisibility(View.GONE);
                                        }
                                    });
                        } else {
                            Picasso.get().cancelRequest(galleryHolder.galleryImage);
                            new LoadVideoThumbnail(activity, galleryHolder.progressBar, galleryHolder.galleryImage).execute(galleryLists.get(galleryHolder.getAdapterPosition()).getGallery());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        galleryHolder.progressBar.setVisibility(View.GONE);
                    }
                }
            }

            // The listener is replaced on every bind and reads the adapter position when clicked,
            // so it always opens the item the holder shows now.
            galleryHolder.galleryFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The details screen gets the raw type, title, text and link, and decides
                    // itself how to display them.
                    activity.startActivity(new Intent(activity, ClubGalleryDetailsActivity.class)
                            .putExtra("type", galleryLists.get(galleryHolder.getAdapterPosition()).getType())
                            .putExtra("title", galleryLists.get(galleryHolder.getAdapterPosition()).getTitle())
                            .putExtra("text", galleryLists.get(galleryHolder.getAdapterPosition()).getText())
                            .putExtra("gallery_data", galleryLists.get(galleryHolder.getAdapterPosition()).getGallery()));
                }
            });
        }

        @Override
        public int getItemCount() {
            // The list is non-null and non-empty here, because getGallery checks both before
            // creating the adapter.
            return galleryLists.size();
        }

        class GalleryHolder extends RecyclerView.ViewHolder {

            RoundedImageView galleryImage;
            ImageView playImage;
            ProgressBar progressBar;
            FrameLayout galleryFrame;

            GalleryHolder(@NonNull View itemView) {
                super(itemView);
                // Views are looked up once per holder and reused on every rebind, so all per-item
                // state is reset in onBindViewHolder.
                galleryImage = (RoundedImageView) itemView.findViewById(R.id.image_gallery);
                playImage = (ImageView) itemView.findViewById(R.id.image_play);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
                galleryFrame = (FrameLayout) itemView.findViewById(R.id.frame_gallery);
            }

            @NonNull
            @Override
            public String toString() {
                return super.toString();
            }
        }
    }
}
