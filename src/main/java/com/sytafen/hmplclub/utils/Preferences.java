package com.sytafen.hmplclub.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sytafen.hmplclub.R;

/**
 * Static access to the app's SharedPreferences. Callers pass the key names ("PREFERENCES_KEY_...")
 * as literals. An unset string answers R.string.nil ("N/A"), an unset boolean false.
 */
public class Preferences {

    private static final String PREFERENCES_NAME = "hmplclub_preferences";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringPreference(Context context, String key) {
        return get(context).getString(key, context.getString(R.string.nil));
    }

    public static void setStringPreference(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static boolean getBooleanPreference(Context context, String key) {
        return get(context).getBoolean(key, false);
    }

    public static void setBooleanPreference(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }

    /** Removes every stored value (logout). */
    public static void clear(Context context) {
        get(context).edit().clear().apply();
    }
}
