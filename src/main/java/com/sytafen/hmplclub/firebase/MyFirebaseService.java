/*
 * Turns incoming push data messages whose "notiType" is "noti" into system notifications, and
 * reports a refreshed messaging token to the backend. onMessageReceived picks one of three paths:
 * a non-empty "image" URL hands the payload fields to the DownloadImage background task, which
 * fetches the bitmap and posts a picture notification from onPostExecute; otherwise one of two
 * text-only builders runs, chosen by whether the device is API 26 or newer. Every path builds the
 * same tap target: the announcement details screen with the payload fields as extras when the
 * stored login flag is true, else the login screen. onNewToken keeps the token in
 * Constants.FCM_TOKEN and, when online and logged in, sends user, device and token fields through
 * updateToken.
 */
package com.sytafen.hmplclub.firebase;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sytafen.hmplclub.R;
import com.sytafen.hmplclub.activities.AnnouncementDetailsActivity;
import com.sytafen.hmplclub.activities.LoginActivity;
import com.sytafen.hmplclub.models.CommonResponse;
import com.sytafen.hmplclub.network.ApiClient;
import com.sytafen.hmplclub.network.ApiService;
import com.sytafen.hmplclub.utils.Common;
import com.sytafen.hmplclub.utils.Constants;
import com.sytafen.hmplclub.utils.Preferences;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        // Only the data map is read; a missing "notiType" or any value other than "noti" drops the
        // message without showing anything.
        String notiType = message.getData().get("notiType");
        String image = message.getData().get("image");

        if (notiType != null) {
            if (notiType.equals("noti")) {
                // An empty image string is treated like a missing one, so it falls through to the
                // text-only notification instead of starting a download.
                if (image != null && !image.isEmpty()) {
                    String category = message.getData().get("category");
                    String title = message.getData().get("title");
                    String description = message.getData().get("description");
                    String doc = message.getData().get("doc");

                    // The payload fields are copied into the static task rather than passing the
                    // message, and the application context is used, so the task holds no reference
                    // to this service; the URL becomes strings[0] in doInBackground.
                    new DownloadImage(category, title, description, doc, getApplicationContext()).execute(image);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    showNotificationForOreoAndHigh(message);
                else
                    showNotificationForGeneralDevices(message);
            }
        }
    }

    @SuppressLint("HardwareIds")
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token is stored globally before any check, so it is kept even when the offline or
        // logged-out cases below skip the upload, and nothing in this method retries that upload
        // later.
        Constants.FCM_TOKEN = token;

        String deviceId = "";
        String userId = "";

        // Both conditions must hold (nested if without braces); otherwise the method ends after
        // storing the token.
        if (Common.isInternetConnected(getApplicationContext()))
            if (Preferences.getBooleanPreference(getApplicationContext(), "PREFERENCES_KEY_USER_IS_LOGIN")) {

                HashMap<String, String> map = new HashMap<>();
                /* Place all parameters and values */

                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    try {
                        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                        // Check if Device is Android Oreo or Above
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) // API 26
                            map.put("IMEI", tm.getImei());
                        else
                            map.put("IMEI", tm.getDeviceId());

                        // ANDROID_ID is read only after the IMEI lookup succeeds, so if that
                        // lookup throws, "DeviceID" is sent as "".
                        deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // Overwrites any partial value so the key is always present in the request
                        // map.
                        map.put("IMEI", "");
                    }
                } else
                    map.put("IMEI", "");

                // "UserID" comes from the saved login preferences; deviceId and the token are
                // added afterwards, so all four keys are set on every path that reaches
                // updateToken.
                userId = Preferences.getStringPreference(getApplicationContext(), "PREFERENCES_KEY_USER_ID");

                map.put("UserID", userId);
                map.put("DeviceID", deviceId);
                map.put("DeviceToken", Constants.FCM_TOKEN);

                updateToken(map);
            }
    }

    /**
     * Sends the device FCM token to the server; the result is ignored.
     */
    void updateToken(HashMap<String, String> map) {
        ApiClient
                .getClient()
                .create(ApiService.class)
                .updateDeviceToken(map)
                .enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<CommonResponse> call, @NonNull Response<CommonResponse> response) {

                    }

                    @Override
                    public void onFailure(@NonNull Call<CommonResponse> call, @NonNull Throwable t) {

                    }
                });
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void showNotificationForOreoAndHigh(RemoteMessage message) {

        Intent intent;
        // The value in 0..99 serves as both the PendingIntent request code and the notification
        // id; when two messages draw the same number the later notification replaces the earlier
        // one, and FLAG_UPDATE_CURRENT rewrites the extras of the matching pending intent.
        int requestID = new Random().nextInt(100);

        String channelId = "channel_oppo_club";
        String channelName = "notification_oppo_club";

        // The channel is rebuilt on every message; once a channel with this id exists, the system
        // keeps its first sound and importance, so edits here will not reach devices that already
        // created it.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build());
        channel.enableVibration(true);
        channel.enableLights(true);

        String category = message.getData().get("category");
        String title = message.getData().get("title");
        String description = message.getData().get("description");
        String doc = message.getData().get("doc");

        // All four fields must be present even though description and doc are only passed as
        // extras; if any one is missing, no notification is posted.
        if (category != null && title != null && description != null && doc != null) {
            if (Preferences.getBooleanPreference(getApplicationContext(), "PREFERENCES_KEY_USER_IS_LOGIN")) {
                intent = new Intent(getApplicationContext(), AnnouncementDetailsActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("description", description);
                // The text-only path has no picture, so the details screen receives an empty image
                // value.
                intent.putExtra("image", "");
                intent.putExtra("documents", doc);
            } else
                intent = new Intent(getApplicationContext(), LoginActivity.class);

            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification.Builder builder = new Notification.Builder(MyFirebaseService.this, channelId);
            // The expanded view shows the title as body text under the category heading, matching
            // the collapsed title and text set below.
            builder.setStyle(new Notification.BigTextStyle(builder).bigText(title).setBigContentTitle(category))
                    .setContentTitle(category)
                    .setContentText(title)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setChannelId(channelId)
                    .setSmallIcon(R.mipmap.oppo_notification);

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                // On API 26+ a notification is only shown if its channel is registered, so the
                // channel must be created before notify.
                manager.createNotificationChannel(channel);
                manager.notify(requestID, builder.build());
            }
        }
    }

    /**
     * Pre-API 26 path: with no channel, sound and vibration are set on the notification itself
     * instead.
     */
    private void showNotificationForGeneralDevices(RemoteMessage message) {
        Intent intent;
        int requestID = new Random().nextInt(100);

        String category = message.getData().get("category");
        String title = message.getData().get("title");
        String description = message.getData().get("description");
        String doc = message.getData().get("doc");

        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        if (category != null && title != null && description != null && doc != null) {
            if (Preferences.getBooleanPreference(getApplicationContext(), "PREFERENCES_KEY_USER_IS_LOGIN")) {
                intent = new Intent(getApplicationContext(), AnnouncementDetailsActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("description", description);
                intent.putExtra("image", "");
                intent.putExtra("documents", doc);
            } else
                intent = new Intent(getApplicationContext(), LoginActivity.class);

            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // The builder has no channel id, which is why this path is reached only below API 26.
            Notification.Builder builder = new Notification.Builder(MyFirebaseService.this);
            builder.setStyle(new Notification.BigTextStyle(builder).bigText(title).setBigContentTitle(category))
                    .setContentTitle(category)
                    .setContentText(title)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setSound(notification)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setSmallIcon(R.mipmap.oppo_notification);

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null)
                manager.notify(requestID, builder.build());
        }
    }

    /**
     * Runs the image download off the main thread and posts the notification from onPostExecute on
     * the main thread, so both API branches there repeat the intent, login check and id logic of
     * the text-only methods.
     */
    static class DownloadImage extends AsyncTask<String, String, Bitmap> {
        String image;
        String category;
        String title;
        String description;
        String documents;
        /**
         * Held weakly so the pending task does not keep the context alive; each use below calls
         * get() again.
         */
        WeakReference<Context> contextWeakReference;

        DownloadImage(String category, String title, String description, String doc, Context context) {
            super();

            this.category = category;
            this.title = title;
            this.description = description;
            this.documents = doc;
            this.contextWeakReference = new WeakReference<>(context);
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            try {
                // Remembered so onPostExecute can pass the URL to the details screen as the
                // "image" extra.
                image = strings[0];

                URL url = new URL(strings[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                try {
                    // decodeStream returns null when the bytes are not a decodable image; the
                    // finally block closes the stream and disconnects whether decoding returns or
                    // throws.
                    return BitmapFactory.decodeStream(input);
                } finally {
                    input.close();
                    connection.disconnect();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Any failure (bad URL, connection or read error) ends here, and onPostExecute still
            // runs and builds the notification with the null bitmap.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            // Chooses channel-based posting on API 26+ and per-notification defaults below it,
            // mirroring the two text-only methods.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent;
                int requestID = new Random().nextInt(100);

                String channelId = "channel_oppo_club";
                String channelName = "notification_oppo_club";

                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                        new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .build());
                channel.enableVibration(true);
                channel.enableLights(true);

                if (category != null && title != null && description != null && documents != null) {
                    if (Preferences.getBooleanPreference(contextWeakReference.get(), "PREFERENCES_KEY_USER_IS_LOGIN")) {
                        intent = new Intent(contextWeakReference.get(), AnnouncementDetailsActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("description", description);
                        // Unlike the text-only paths, the downloaded image's URL is forwarded so
                        // the details screen can show it.
                        intent.putExtra("image", image);
                        intent.putExtra("documents", documents);
                    } else
                        intent = new Intent(contextWeakReference.get(), LoginActivity.class);

                    PendingIntent pendingIntent = PendingIntent.getActivity(contextWeakReference.get(), requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    // The bitmap is used both as the large icon and as the expanded big picture;
                    // no big-text style is set, so the expanded view shows the picture.
                    Notification notification = new Notification.Builder(contextWeakReference.get(), channelId)
                            .setContentTitle(category)
                            .setContentText(title)
                            .setSmallIcon(R.mipmap.oppo_notification)
                            .setLargeIcon(bitmap)
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent)
                            .setStyle(new Notification.BigPictureStyle().bigPicture(bitmap))
                            .build();

                    NotificationManager manager = (NotificationManager) contextWeakReference.get().getSystemService(Context.NOTIFICATION_SERVICE);
                    if (manager != null) {
                        // As in the text path, the channel is registered right before notify so
                        // the post is not rejected on API 26+.
                        manager.createNotificationChannel(channel);
                        manager.notify(requestID, notification);
                    }
                }
            } else {
                Intent intent;
                int requestID = new Random().nextInt(100);

                if (category != null && title != null && description != null && documents != null) {
                    if (Preferences.getBooleanPreference(contextWeakReference.get(), "PREFERENCES_KEY_USER_IS_LOGIN")) {
                        intent = new Intent(contextWeakReference.get(), AnnouncementDetailsActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("description", description);
                        intent.putExtra("image", image);
                        intent.putExtra("documents", documents);
                    } else
                        intent = new Intent(contextWeakReference.get(), LoginActivity.class);

                    PendingIntent pendingIntent = PendingIntent.getActivity(contextWeakReference.get(), requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    // DEFAULT_ALL gives default sound, vibration and lights, since devices on this
                    // branch have no channel to carry them.
                    Notification notification = new Notification.Builder(contextWeakReference.get())
                            .setContentTitle(category)
                            .setContentText(title)
                            .setSmallIcon(R.mipmap.oppo_notification)
                            .setLargeIcon(bitmap)
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setStyle(new Notification.BigPictureStyle().bigPicture(bitmap))
                            .build();

                    // No channel is created here; below API 26 notify posts directly with the
                    // defaults set above.
                    NotificationManager manager = (NotificationManager) contextWeakReference.get().getSystemService(Context.NOTIFICATION_SERVICE);
                    if (manager != null)
                        manager.notify(requestID, notification);
                }
            }
        }
    }
}
