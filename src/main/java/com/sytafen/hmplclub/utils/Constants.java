package com.sytafen.hmplclub.utils;

import android.os.Environment;

public class Constants {

    /** Folder on external storage that the download tasks create and save into. */
    public static final String SD_CARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/HmplClub";

    /** Firebase token: "" until MyFirebaseService.onNewToken stores one. */
    public static String FCM_TOKEN = "";
}
