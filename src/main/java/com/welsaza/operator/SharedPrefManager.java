/*
 * A process-wide singleton saves and reads one device-token string in a private preferences file,
 * which is looked up again on each call.
 */
package com.welsaza.operator;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the FCM device token in its own preferences file.
 */
public class SharedPrefManager {

    private static final String PREFS_NAME = "fcm_token_prefs";
    private static final String KEY_DEVICE_TOKEN = "device_token";

    private static SharedPrefManager instance;

    private final Context context;

    private SharedPrefManager(Context context) {
        Context app = context.getApplicationContext();
        // Keeping the application context stops the singleton from holding on to an activity
        // passed in; the given context is kept only when no application context exists.
        this.context = app != null ? app : context;
    }

    public static synchronized SharedPrefManager getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used; later calls return the same instance
            // whatever context they pass.
            instance = new SharedPrefManager(context);
        }
        return instance;
    }

    /** Saves the token; returns true when it was written. */
    public boolean saveDeviceToken(String token) {
        // commit writes synchronously on the calling thread and returns false if the write failed.
        return prefs().edit().putString(KEY_DEVICE_TOKEN, token).commit();
    }

    /** The saved token, or "" when none is stored (never null). */
    public String getDeviceToken() {
        String token = prefs().getString(KEY_DEVICE_TOKEN, null);
        return token == null ? "" : token;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
