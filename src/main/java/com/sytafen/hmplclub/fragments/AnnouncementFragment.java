/*
 * Shows a list of announcements passed in as a JSON argument and lets the user save an
 * announcement's document or image to local storage. onCreateView parses the "response" argument
 * into Noti_list items and hands them to AnnouncementAdapter. The adapter binds each row's title,
 * HTML description, optional image and optional document link. Tapping a document link, or
 * long-pressing an image and choosing Download, stores the URL, its extension and the row's
 * progress views in fragment fields, then either starts DownloadTask at once or asks for storage
 * permission. On a grant, onRequestPermissionsResult reads those same fields to start the
 * held-back download, and DownloadTask streams the URL into a uniquely named file under
 * Constants.SD_CARD_PATH while updating that row's percentage bar.
 */
package com.sytafen.hmplclub.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.sytafen.hmplclub.R;
import com.sytafen.hmplclub.activities.ImageActivity;
import com.sytafen.hmplclub.models.Noti_list;
import com.sytafen.hmplclub.utils.BoldTextView;
import com.sytafen.hmplclub.utils.Common;
import com.sytafen.hmplclub.utils.Constants;
import com.sytafen.hmplclub.utils.RegularTextView;
import com.sytafen.hmplclub.utils.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class AnnouncementFragment extends Fragment {

    RecyclerView announcementView;
    Activity activity;
    Toast toast;
    /**
     * URL of the document chosen most recently from a row's download link, kept so a download held
     * back for the permission prompt can start once onRequestPermissionsResult runs.
     */
    String documents = "";
    /**
     * File extension taken from the last chosen image or document URL and passed to DownloadTask
     * to name the saved file.
     */
    String extensionGlobal = "";
    /**
     * Progress views of the row whose download was last requested, kept together with the URL for
     * a start after a permission grant.
     */
    FrameLayout progressLayoutGlobal;
    ProgressBar percentageProgressBarGlobal;
    RegularTextView percentageTextGlobal;
    /**
     * Selects which URL a held-back download uses: 0 means documents and 1 means image. It starts
     * at 0, and each click handler sets it before any permission request.
     */
    int download = 0;
    /**
     * URL of the image last chosen for download through the long-press dialog.
     */
    String image;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_accouncement, container, false);
        announcementView = view.findViewById(R.id.recycle_announcement);
        activity = getActivity();
        toast = new Toast(activity);

        // The list arrives as a JSON string under "response". With no arguments or no such key the
        // view is returned without an adapter, so the list stays blank.
        if (getArguments() != null) {
            String response = getArguments().getString("response");

            if (response != null) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic element type that erasure
                // would drop, so Gson builds Noti_list objects instead of generic maps.
                List<Noti_list> notifications_list = gson.fromJson(response, new TypeToken<List<Noti_list>>() {
                }.getType());

                // A null or empty list also leaves the RecyclerView with no layout manager or
                // adapter.
                if (notifications_list != null && notifications_list.size() > 0) {
                    announcementView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                    AnnouncementAdapter adapter = new AnnouncementAdapter(notifications_list);
                    announcementView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        }

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the one both "Grant" buttons pass to requestPermissions, and only one
        // permission is asked for, so a single granted result means storage access is now held.
        // Any other result, including the empty array of a cancelled request, shows the denial
        // toast.
        if (requestCode == 1 && grantResults.length == 1
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            // The click handler that raised the prompt stored its choice in download and its URL
            // and progress views in the fragment fields, and those fields rebuild the DownloadTask
            // here.
            if (download == 0) {
                if (documents != null && !documents.isEmpty()) {
                    new DownloadTask(percentageProgressBarGlobal, progressLayoutGlobal, percentageTextGlobal, activity,extensionGlobal).execute(documents);
                } else {
                    toast.show("No documents available to download", R.drawable.icons_ok, "colorRed");
                }
            } else {
                if (image != null && !image.isEmpty()) {
                    new DownloadTask(percentageProgressBarGlobal, progressLayoutGlobal, percentageTextGlobal, activity,extensionGlobal).execute(image);
                } else {
                    toast.show("No documents available to download", R.drawable.icons_ok, "colorRed");
                }
            }
        } else {
            toast.show("Storage permission denied.", R.drawable.icons_ok, "colorRed");
        }
    }

    /**
     * Binds each Noti_list to a row. Listeners look up their item through
     * holder.getAdapterPosition() when they fire, so a click uses the row's current position
     * rather than the one passed to onBindViewHolder.
     */
    class AnnouncementAdapter extends RecyclerView.Adapter<AnnouncementAdapter.AnnouncementHolder> {
        List<Noti_list> notificationsList;

        AnnouncementAdapter(List<Noti_list> notificationsList) {
            this.notificationsList = notificationsList;
        }

        @NonNull
        @Override
        public AnnouncementHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AnnouncementHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.container_announcement, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final AnnouncementHolder holder, int position) {
            try {
                // The image branch sits inside the try, so an exception while setting it up hides
                // the image frame instead of breaking the bind. The title, description and link
                // below are set either way.
                if (notificationsList.get(holder.getAdapterPosition()).getTn_image() != null &&
                        !notificationsList.get(holder.getAdapterPosition()).getTn_image().isEmpty()) {
                    holder.imageLayout.setVisibility(View.VISIBLE);

                    holder.announcementImage.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            File file = new File(notificationsList.get(holder.getAdapterPosition()).getTn_image());
                            Uri path = Uri.fromFile(file);
                            // The URL string is wrapped in a File and a file Uri only to pull the
                            // extension from its last path segment; a URL ending in notice.png
                            // gives png.
                            extensionGlobal = MimeTypeMap.getFileExtensionFromUrl(path.toString());
                            CharSequence item[] = {"Download"};
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
                            builder.setTitle("Choose Option :");
                            builder.setItems(item, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The image URL and this row's progress views are stored
                                    // before any permission check, so onRequestPermissionsResult
                                    // can resume with them.
                                    download = 1;
                                    image = notificationsList.get(holder.getAdapterPosition()).getTn_image();
                                    progressLayoutGlobal = holder.progressLayout;
                                    percentageTextGlobal = holder.percentageText;
                                    percentageProgressBarGlobal = holder.percentageProgressBar;
                                    // Below API 23 storage permission is granted at install, so
                                    // the download starts at once; from API 23 it must be held at
                                    // run time.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                            DownloadTask downloadTask = new DownloadTask(holder.percentageProgressBar, holder.progressLayout, holder.percentageText, activity,extensionGlobal);
                                            downloadTask.execute(notificationsList.get(holder.getAdapterPosition()).getTn_image());
                                        } else {
                                            // Back and outside taps cannot close the prompt, and
                                            // its only button asks for the permission through the
                                            // fragment, so the answer arrives in
                                            // onRequestPermissionsResult with request code 1.
                                            android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(activity).create();
                                            alertDialog.setTitle("Permission needed");
                                            alertDialog.setMessage("We need permissions for accessing storage from this device . Kindly grant this permission so that you can download file.");
                                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Grant", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                                    requestPermissions(permissions, 1);
                                                }
                                            });
                                            alertDialog.setCancelable(false);
                                            alertDialog.show();
                                        }

                                    } else {
                                        new DownloadTask(holder.percentageProgressBar, holder.progressLayout, holder.percentageText, activity,extensionGlobal)
                                                .execute(notificationsList.get(holder.getAdapterPosition()).getTn_image());
                                    }
                                }
                            });
                            builder.create().show();


                            // Returning true consumes the long press, so the click listener that
                            // opens ImageActivity does not also fire when the finger lifts.
                            return true;
                        }
                    });

                    // On success only the loading spinner is hidden. On failure the whole image
                    // frame is hidden, so a row whose image cannot load shows no empty space.
                    Picasso.get().load(notificationsList.get(holder.getAdapterPosition()).getTn_image()).
                            into(holder.announcementImage, new Callback() {
                                @Override
                                public void onSuccess() {
                                    holder.progressBar.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(Exception e) {
                                    holder.imageLayout.setVisibility(View.GONE);
                                }
                            });
                } else {
                    holder.imageLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.imageLayout.setVisibility(View.GONE);
            }

            holder.titleText.setText(notificationsList.get(holder.getAdapterPosition()).getTn_title());
            // The description is rendered as HTML, so tags in tn_desc become styled text.
            holder.descText.setText(Html.fromHtml(notificationsList.get(holder.getAdapterPosition()).getTn_desc()));

            // OR-ing in the underline flag keeps the view's other paint flags, and repeating it
            // when a row is rebound changes nothing.
            holder.downloadText.setPaintFlags(holder.downloadText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // The link shows only for a non-null, non-empty document URL. Otherwise it is hidden,
            // so a recycled row does not keep a previous item's link visible.
            if (notificationsList.get(holder.getAdapterPosition()).getTn_document() != null
                    && !notificationsList.get(holder.getAdapterPosition()).getTn_document().isEmpty()) {
                holder.downloadText.setVisibility(View.VISIBLE);
                holder.downloadText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Document downloads check connectivity first; the image long-press path
                        // goes straight to the permission check.
                        if (Common.isInternetConnected(activity)) {
                            download = 0;
                            // Resetting download to 0 and storing the URL and progress views
                            // before the permission check makes a held-back start pick this
                            // document rather than an earlier image.
                            documents = notificationsList.get(holder.getAdapterPosition()).getTn_document();
                            progressLayoutGlobal = holder.progressLayout;
                            percentageTextGlobal = holder.percentageText;
                            percentageProgressBarGlobal = holder.percentageProgressBar;

                            File file = new File(documents);
                            Uri path = Uri.fromFile(file);
                            // Same extension lookup as for images; a link ending in report.pdf
                            // gives pdf.
                            extensionGlobal = MimeTypeMap.getFileExtensionFromUrl(path.toString());

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    DownloadTask downloadTask = new DownloadTask(percentageProgressBarGlobal, progressLayoutGlobal, percentageTextGlobal, activity,extensionGlobal);
                                    downloadTask.execute(documents);
                                } else {
                                    android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(activity).create();
                                    alertDialog.setTitle("Permission needed");
                                    alertDialog.setMessage("We need permissions for accessing storage from this device . Kindly grant this permission so that you can download file.");
                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Grant", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                            requestPermissions(permissions, 1);
                                        }
                                    });
                                    alertDialog.setCancelable(false);
                                    alertDialog.show();
                                }

                            } else {
                                new DownloadTask(percentageProgressBarGlobal, progressLayoutGlobal, percentageTextGlobal, activity,extensionGlobal)
                                        .execute(documents);
                            }


                        } else {
                            toast.show(activity.getString(R.string.please_check_your_internet_connection_and_try_again),
                                    R.drawable.icons_wifi, "colorRed");
                        }
                    }
                });
            } else {
                holder.downloadText.setVisibility(View.GONE);
            }

            // Tapping the image opens ImageActivity with the row's image URL in the "image" extra.
            holder.announcementImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, ImageActivity.class)
                            .putExtra("image", notificationsList.get(holder.getAdapterPosition()).getTn_image()));
                }
            });


        }

        @Override
        public int getItemCount() {
            return notificationsList.size();
        }

        /**
         * Holds one row's views, looked up once per inflated layout. progressLayout,
         * percentageText and percentageProgressBar go to DownloadTask so each row shows its own
         * download progress.
         */
        class AnnouncementHolder extends RecyclerView.ViewHolder {
            LinearLayout announcementLayout;
            BoldTextView titleText;
            RegularTextView descText;
            BoldTextView downloadText;
            ImageView announcementImage;
            ProgressBar progressBar;
            FrameLayout progressLayout;
            FrameLayout imageLayout;
            RegularTextView percentageText;
            ProgressBar percentageProgressBar;

            AnnouncementHolder(@NonNull View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.text_title);
                descText = itemView.findViewById(R.id.text_description);
                downloadText = itemView.findViewById(R.id.text_download_doc);
                announcementLayout = itemView.findViewById(R.id.layout_announcement);
                progressLayout = itemView.findViewById(R.id.progress_layout);
                percentageText = itemView.findViewById(R.id.percent_text);
                percentageProgressBar = itemView.findViewById(R.id.progress_bar_percentage);
                imageLayout = itemView.findViewById(R.id.frame_image);
                progressBar = itemView.findViewById(R.id.progress_bar);
                announcementImage = itemView.findViewById(R.id.image_announcement);

            }

            @NonNull
            @Override
            public String toString() {
                return super.toString();
            }
        }
    }

    /**
     * The class is static, so it keeps no reference to the fragment or adapter. The views and
     * activity are held weakly, so a task that outlives the screen skips its UI work instead of
     * keeping those objects in memory.
     */
    private static class DownloadTask extends AsyncTask<String, Integer, String> {
        WeakReference<ProgressBar> progressBarWeakReference;
        WeakReference<FrameLayout> progressBarLayoutWeakReference;
        WeakReference<RegularTextView> percentageTextWeakReference;
        WeakReference<Activity> acitivityWeakReference;
        /**
         * isDirectory starts true so an existing folder counts as ready; it only changes when
         * mkdirs has to run. isFile stays false unless createNewFile succeeds and the download does
         * not fail, and onPostExecute picks its message from these two flags.
         */
        boolean isDirectory = true, isFile = false;
        /**
         * Appended after the final dot of the saved file name; an empty value leaves the name
         * ending in a dot.
         */
        String extension;

        DownloadTask(ProgressBar percentageProgressBar, FrameLayout progressLayout, RegularTextView percentageText, Activity activity,String extension) {
            progressBarWeakReference = new WeakReference<>(percentageProgressBar);
            progressBarLayoutWeakReference = new WeakReference<>(progressLayout);
            percentageTextWeakReference = new WeakReference<>(percentageText);
            acitivityWeakReference = new WeakReference<>(activity);
            this.extension=extension;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the row's percentage bar and its frame and resets progress to 0 before the
            // background work starts.
            if (progressBarWeakReference.get() != null && progressBarLayoutWeakReference.get() != null) {
                progressBarWeakReference.get().setVisibility(View.VISIBLE);
                progressBarLayoutWeakReference.get().setVisibility(View.VISIBLE);
                progressBarWeakReference.get().setProgress(0);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] is a whole percentage from doInBackground, so 42 becomes the text "42 % ".
            if (progressBarWeakReference.get() != null) {
                progressBarWeakReference.get().setProgress(values[0]);
                percentageTextWeakReference.get().setText(String.valueOf(values[0]).concat(" % "));
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Hides the progress views and clears the text whether the download succeeded or
            // failed. Nothing is shown when the screen is already gone.
            if (progressBarWeakReference.get() == null || progressBarLayoutWeakReference.get() == null
                    || percentageTextWeakReference.get() == null || acitivityWeakReference.get() == null) return;
            progressBarWeakReference.get().setVisibility(View.GONE);
            progressBarLayoutWeakReference.get().setVisibility(View.GONE);
            percentageTextWeakReference.get().setText("");
            Toast toast = new Toast(acitivityWeakReference.get());

            if (isDirectory && isFile) {
                toast.show("Downloaded successfully.", R.drawable.icons_ok, "colorGreen");
            } else if (!isDirectory) {
                toast.show("Error In Creating Directory.", R.drawable.icons_warning, "colorRed");
            } else {
                toast.show("Error In Creating File.", R.drawable.icons_warning, "colorRed");
            }

        }

        /**
         * Runs off the main thread. It builds a unique target path, makes the folder if needed,
         * creates the empty file, then copies the response body of strings[0] into it in 4096-byte
         * chunks while publishing percentages.
         */
        @Override
        protected String doInBackground(String... strings) {

            Date c = Calendar.getInstance().getTime();
            System.out.println("Current time => " + c);

            // The name joins a random UUID, "_file_", the day, month and year in dd_MM_yyyy form,
            // a dot and the extension, such as <uuid>_file_<dd_MM_yyyy>.pdf. The UUID keeps each
            // name distinct, so createNewFile normally succeeds.
            SimpleDateFormat df = new SimpleDateFormat("dd_MM_yyyy", Locale.US);
            String formattedDate = df.format(c);
            String filename = UUID.randomUUID().toString();

            File sampleDirectory = new File(Constants.SD_CARD_PATH);
            // mkdirs runs only when the folder is missing. A false result turns isDirectory off,
            // which skips the download entirely and leads to the directory error toast.
            if (!sampleDirectory.exists()) {
                isDirectory = sampleDirectory.mkdirs();
            }

            File raawFile = new File(Constants.SD_CARD_PATH.concat("/").concat(filename)
                    .concat("_file_").concat(formattedDate).concat(".").concat(extension));
            if (isDirectory) {
                HttpURLConnection urlConnection = null;
                InputStream input = null;
                OutputStream output = null;
                try {
                    // The empty file is created before any connection opens. If it already exists,
                    // createNewFile returns false and nothing is fetched, which onPostExecute
                    // reports as a file error.
                    isFile = raawFile.createNewFile();
                    if (isFile) {
                        URL url = new URL(strings[0]);
                        urlConnection = (HttpURLConnection) url.openConnection();
                        urlConnection.connect();
                        // getContentLength returns -1 when the server sends no length, and then no
                        // progress is published while the bytes are still copied.
                        int fileLength = urlConnection.getContentLength();
                        input = urlConnection.getInputStream();
                        output = new FileOutputStream(raawFile);
                        byte data[] = new byte[4096];
                        long total = 0;
                        int count;
                        while ((count = input.read(data)) != -1) {
                            // Cancelling stops the copy between chunks, and the finally block
                            // still closes the output stream and disconnects.
                            if (isCancelled()) {
                                input.close();
                                return null;
                            }
                            // total is a long, so total * 100 cannot overflow for large files;
                            // 2048 of 8192 bytes gives 25.
                            total += count;
                            if (fileLength > 0)
                                publishProgress((int) (total * 100 / fileLength));
                            output.write(data, 0, count);
                        }
                    }

                } catch (Exception e) {
                    // Any exception, from createNewFile through the copy, clears isFile and
                    // deletes the file, so no partial download is left behind.
                    e.printStackTrace();
                    isFile = false;
                    raawFile.delete();
                    return e.toString();
                } finally {
                    // Output is closed before input, and an IOException while closing is ignored,
                    // so a close failure never changes the outcome flags.
                    try {
                        if (output != null)
                            output.close();
                        if (input != null)
                            input.close();
                    } catch (IOException ignored) {
                    }

                    // The disconnect runs after the streams close, whether the copy finished, was
                    // cancelled or threw.
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }
            }
            return null;
        }
    }
}
