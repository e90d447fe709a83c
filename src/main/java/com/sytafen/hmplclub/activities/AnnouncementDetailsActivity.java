/*
 * Shows one announcement passed in through intent extras (title, HTML description, image URL and
 * document URL) and lets the user save the document or the image to local storage. Tapping the
 * document link, or choosing Download from the image's long-press menu, records the chosen item in
 * `download` and its extension in `extensionGlobal`. It then either starts a DownloadTask or, on
 * Android M and later without write-storage permission, asks for that permission;
 * onRequestPermissionsResult reads those two fields to resume the matching download. DownloadTask
 * fetches the URL on a background thread into a uniquely named file, reports the percentage to the
 * progress views and ends with a toast chosen by its directory and file flags. It reaches the
 * activity and views only through weak references and checks them before touching the UI.
 */
package com.sytafen.hmplclub.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Picasso;
import com.sytafen.hmplclub.R;
import com.sytafen.hmplclub.utils.BoldTextView;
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
import java.util.Locale;
import java.util.UUID;

public class AnnouncementDetailsActivity extends AppCompatActivity {
    AppCompatActivity activity;
    /**
     * Image URL from the intent; it serves both as the Picasso source and as the path the download
     * extension is taken from.
     */
    String image;
    /**
     * Replaced in onCreate by the intent extra, which can be null, so every use checks for both
     * null and empty.
     */
    String documents = "";
    RegularTextView percentageText;
    /**
     * Extension shared by the document and image download paths; whichever handler ran last
     * decides it, and DownloadTask appends it after the dot in the saved file name.
     */
    String extensionGlobal="";
    ProgressBar percentageProgressBar;
    FrameLayout progressLayout;
    Toast toast;
    /**
     * Which item a pending permission request should download: 0 for the document, 1 for the
     * image.
     */
    int download =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement_details);
        activity = this;
        toast = new Toast(activity);
        String title = getIntent().getStringExtra("title");
        String text = getIntent().getStringExtra("description");
        image = getIntent().getStringExtra("image");
        documents = getIntent().getStringExtra("documents");

        FrameLayout announcementLayout = findViewById(R.id.frame_image);
        progressLayout = findViewById(R.id.progress_layout);
        ImageView announcementImageView = findViewById(R.id.image_announcement);
        BoldTextView titleText = findViewById(R.id.text_title);
        BoldTextView documentsText = findViewById(R.id.text_download_doc);
        percentageText = findViewById(R.id.percent_text);
        RegularTextView descriptionText = findViewById(R.id.text_description);
        final ProgressBar progressBar = findViewById(R.id.progress_bar);
         percentageProgressBar = findViewById(R.id.progress_bar_percentage);

        documentsText.setPaintFlags(documentsText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        if (title != null) {
            titleText.setText(title);
        }

        if (text != null) {
            // The description arrives as HTML markup and is rendered as styled text rather than
            // shown raw.
            descriptionText.setText(Html.fromHtml(text));
        }

        // The download link stays hidden unless a document URL was supplied.
        if(documents!=null && !documents.isEmpty() )
        {
            // The URL is wrapped in a File and a file Uri only so MimeTypeMap can take the text
            // after the last dot of the final path segment; a URL ending in "notice.pdf" yields
            // "pdf".
            extensionGlobal=MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(documents)).toString());
            documentsText.setVisibility(View.VISIBLE);
            documentsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the document as the pending item so a later permission grant downloads
                    // it rather than the image.
                    download=0;
                    // Recomputed on every click because a long press on the image may have
                    // overwritten the shared extension since onCreate.
                    extensionGlobal=MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(documents)).toString());

                    // Storage permission is requested at runtime only from Android M; older
                    // versions go straight to the download.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                            // The document URL becomes sUrl[0] in doInBackground.
                            new DownloadTask(percentageProgressBar, progressLayout, percentageText,activity,extensionGlobal).execute(documents);

                        }else{
                            // The dialog cannot be dismissed except through Grant, which triggers
                            // the system prompt with request code 1; the answer arrives in
                            // onRequestPermissionsResult.
                            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                            alertDialog.setTitle("Permission needed");
                            alertDialog.setMessage("We need permissions for accessing storage from this device . Kindly grant this permission so that you can download file.");
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Grant",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                            ActivityCompat.requestPermissions(activity, PERMISSIONS, 1);
                                        }
                                    });
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                        }
                    } else
                    {
                        new DownloadTask(percentageProgressBar, progressLayout, percentageText,activity,extensionGlobal).execute(documents);
                    }
                }
            });
        }

        findViewById(R.id.layout_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnnouncementDetailsActivity.this.onBackPressed();
            }
        });

        // Any exception while setting up the image hides the whole image area instead of ending
        // onCreate.
        try {
            if (image != null && !image.isEmpty()) {
                announcementLayout.setVisibility(View.VISIBLE);
                // A long press offers a one-item menu whose only choice downloads the image.
                announcementLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        Uri uri = Uri.fromFile(new File(image));
                        // Overwrites the extension shared with the document link, which sets its
                        // own again when clicked.
                        extensionGlobal=MimeTypeMap.getFileExtensionFromUrl(uri.toString());

                        final CharSequence[] items = {"Download"};

                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
                        builder.setTitle("Choose Option :");
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                // Marks the image as the pending item for
                                // onRequestPermissionsResult.
                                download=1;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                        new DownloadTask(percentageProgressBar, progressLayout, percentageText,activity,extensionGlobal).execute(image);
                                    }
                                    else
                                    {
                                        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                                        alertDialog.setTitle("Permission needed");
                                        alertDialog.setMessage("We need permissions for accessing storage from this device . Kindly grant this permission so that you can download file.");
                                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Grant",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                                        ActivityCompat.requestPermissions(activity, PERMISSIONS, 1);
                                                    }
                                                });
                                        alertDialog.setCancelable(false);
                                        alertDialog.show();
                                    }
                                }
                                else {
                                    new DownloadTask(percentageProgressBar, progressLayout, percentageText, activity, extensionGlobal).execute(image);
                                }
                            }
                        });
                        android.app.AlertDialog alert = builder.create();
                        alert.show();
                        return false;
                    }

                });
                // Picasso loads the image asynchronously; the spinner stays until it succeeds, and
                // on error the image frame is hidden entirely.
                Picasso.get().load(image).into(announcementImageView, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        announcementImageView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        announcementLayout.setVisibility(View.GONE);
                    }
                });
            } else {
                // Without an image URL, the image frame and its spinner are never shown.
                announcementImageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                announcementLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            announcementImageView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            announcementLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Static, so it keeps no implicit reference to the activity. Its input is the URL, its
     * progress is a percentage from 0 to 100, and its result is the exception text or null, which
     * onPostExecute does not read.
     */
    private static class DownloadTask extends AsyncTask<String, Integer, String> {
        WeakReference<ProgressBar> progressBarWeakReference;
        WeakReference<RegularTextView> percentageTextWeakReference;
        WeakReference<FrameLayout> progressBarLayoutWeakReference;
        /**
         * Starts true and becomes false only when the directory was missing and mkdirs failed. It
         * is written on the background thread and read in onPostExecute.
         */
        boolean isDirectory = true;
        /**
         * Stays false unless createNewFile returns true, including when an exception is thrown
         * before that call, and is set false again when the download then fails.
         */
        boolean isFile = false;
        WeakReference<AppCompatActivity> activityWeakReference;
        String extension;

        DownloadTask(ProgressBar progressBar, FrameLayout progressBarLayout, RegularTextView percentageText,AppCompatActivity activity, String extension) {
            this.progressBarWeakReference = new WeakReference<>(progressBar);
            this.progressBarLayoutWeakReference = new WeakReference<>(progressBarLayout);
            this.percentageTextWeakReference = new WeakReference<>(percentageText);
            this.activityWeakReference = new WeakReference<>(activity);
            this.extension = extension;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work and resets the bar to 0 so a
            // previous download's value is not shown.
            if (progressBarWeakReference.get() != null && progressBarLayoutWeakReference.get() != null) {
                progressBarWeakReference.get().setVisibility(View.VISIBLE);
                progressBarLayoutWeakReference.get().setVisibility(View.VISIBLE);
                progressBarWeakReference.get().setProgress(0);
            }



        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            if (progressBarWeakReference.get() != null) {
                // progress[0] is the value computed in doInBackground and drives both the bar and
                // the "N % " label.
                progressBarWeakReference.get().setProgress(progress[0]);
                percentageTextWeakReference.get().setText(String.valueOf(progress[0]).concat(" % "));
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // If any view or the activity has been collected, no cleanup is done and no toast is
            // shown.
            if (progressBarWeakReference.get() == null || progressBarLayoutWeakReference.get() == null
                    || percentageTextWeakReference.get() == null || activityWeakReference.get() == null) return;
            progressBarWeakReference.get().setVisibility(View.GONE);
            progressBarLayoutWeakReference.get().setVisibility(View.GONE);
            percentageTextWeakReference.get().setText("");

            Toast toast = new Toast(activityWeakReference.get());

            // The flags, not the result string, choose the message. isDirectory is false only when
            // mkdirs failed, and isFile is true only when createNewFile created the file and the
            // download did not fail.
            if(isDirectory && isFile) {
                toast.show("Downloaded successfully.", R.drawable.icons_ok, "colorGreen");
            }
            else if(!isDirectory)
            toast.show("Error In Creating Directory.", R.drawable.icons_warning, "colorRed");
            else
            {
                toast.show("Error In Creating File.", R.drawable.icons_warning, "colorRed");
            }

        }

        @Override
        protected String doInBackground(String... sUrl) {
            Date c = Calendar.getInstance().getTime();
            System.out.println("Current time => " + c);
            // Day, month and four-digit year joined by underscores, so the stamp adds no path
            // separators to the file name.
            SimpleDateFormat df = new SimpleDateFormat("dd_MM_yyyy", Locale.US);
            String formattedDate = df.format(c);

            // A random UUID keeps two downloads on the same day with the same extension from
            // colliding.
            String name=UUID.randomUUID().toString();
            File dir = new File(Constants.SD_CARD_PATH);
            if (!dir.exists()) {
                isDirectory = dir.mkdirs();
            }
            // The resulting name has the form <uuid>_file_<date>.<extension> inside the storage
            // directory.
            final File outputFile = new File(Constants.SD_CARD_PATH.concat("/").concat(name).concat("_").concat("file_").concat(formattedDate).concat(".").concat(extension));
            // When mkdirs failed, nothing is attempted and null is returned; onPostExecute then
            // reports the directory error.
            if (isDirectory) {
                InputStream input = null;
                OutputStream output = null;
                HttpURLConnection connection = null;
                try {
                    // createNewFile returns false if the file already exists. In that case nothing
                    // is downloaded, null is returned and the toast reports a file error.
                    isFile=outputFile.createNewFile();
                    if (isFile) {
                        URL url = new URL(sUrl[0]);
                        connection = (HttpURLConnection) url.openConnection();
                        connection.connect();


                        // might be -1: server did not report the length
                        int fileLength = connection.getContentLength();
                        // download the file
                        input = connection.getInputStream();
                        output = new FileOutputStream(outputFile);

                        // Reads in 4096-byte chunks and writes each chunk before reading the next.
                        byte data[] = new byte[4096];
                        long total = 0;
                        int count;
                        while ((count = input.read(data)) != -1) {
                            // stop when the task is cancelled
                            if (isCancelled()) {
                                input.close();
                                break;
                            }
                            total += count;
                            // publishing the progress....
                            if (fileLength > 0) // only if total length is known
                                publishProgress((int) (total * 100 / fileLength));
                            output.write(data, 0, count);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isFile = false;
                    outputFile.delete();
                    return e.toString();
                } finally {
                    try {
                        if (output != null)
                            output.close();
                        if (input != null)
                            input.close();
                    } catch (IOException ignored) {
                    }

                    if (connection != null)
                        connection.disconnect();
                }
            }
            // Null on success, and also when the directory or file could not be created.
            return null;


        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1 && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Re-checks the URL because it was read from the intent and may be absent.
                if(download==0) {
                    if (documents != null && !documents.isEmpty())
                        new DownloadTask(percentageProgressBar, progressLayout, percentageText, activity, extensionGlobal).execute(documents);
                    else
                        toast.show("No documents available to download", R.drawable.icons_ok, "colorRed");

                }
                else
                {
                    if (image != null && !image.isEmpty())
                        new DownloadTask(percentageProgressBar, progressLayout, percentageText, activity, extensionGlobal).execute(image);
                    else
                        toast.show("No documents available to download", R.drawable.icons_ok, "colorRed");
                }


        }

        else {
            toast.show("Storage permission denied.", R.drawable.icons_ok, "colorRed");
        }
    }

}
