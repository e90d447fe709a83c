package com.sytafen.hmplclub.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.sytafen.hmplclub.R;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Static access to the app's SharedPreferences. Callers pass the key names ("PREFERENCES_KEY_...")
 * as literals. An unset string answers R.string.nil ("N/A"), an unset boolean false. A secret (the password) is
 * kept encrypted with an AES key that the AndroidKeyStore holds (API 23 on).
 */
public class Preferences {

    private static final String PREFERENCES_NAME = "hmplclub_preferences";
    private static final String SECRET_KEY_ALIAS = "hmplclub_secret";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringPreference(Context context, String key) {
        return get(context).getString(key, context.getString(R.string.nil));
    }

    public static void setStringPreference(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    /** Stores the secret as "iv:ciphertext" (Base64); below API 23 as plain text, and nothing where encryption fails. */
    public static void setSecretPreference(Context context, String key, String value) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setStringPreference(context, key, value);
            return;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey());
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            setStringPreference(context, key, Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":"
                    + Base64.encodeToString(encrypted, Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
            get(context).edit().remove(key).apply();
        }
    }

    /** The secret that setSecretPreference stored, or "N/A" where none is stored or it can't be decrypted. */
    public static String getSecretPreference(Context context, String key) {
        String stored = getStringPreference(context, key);
        int colon = stored.indexOf(':');
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || colon < 0) {
            return stored;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey(),
                    new GCMParameterSpec(128, Base64.decode(stored.substring(0, colon), Base64.NO_WRAP)));
            return new String(cipher.doFinal(Base64.decode(stored.substring(colon + 1), Base64.NO_WRAP)),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return context.getString(R.string.nil);
        }
    }

    /** The app's AES key in the AndroidKeyStore, made on first use. */
    private static SecretKey secretKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        if (keyStore.containsAlias(SECRET_KEY_ALIAS)) {
            return (SecretKey) keyStore.getKey(SECRET_KEY_ALIAS, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        generator.init(new KeyGenParameterSpec.Builder(SECRET_KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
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
