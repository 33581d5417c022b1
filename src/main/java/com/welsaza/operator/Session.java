/*
 * Wraps one private preferences file holding a single boolean flag, read and written by key.
 */
package com.welsaza.operator;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the "logged in" flag in the app's shared preferences ("olxclone", key "loggedin").
 */
public class Session {

    private static final String PREFS_NAME = "olxclone";
    private static final String KEY_LOGGED_IN = "loggedin";

    private final SharedPreferences prefs;

    public Session(Context ctx) {
        prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setLoggedin(boolean loggedin) {
        // apply updates the in-memory value at once and writes to disk in the background, so
        // loggedin() sees the change immediately.
        prefs.edit().putBoolean(KEY_LOGGED_IN, loggedin).apply();
    }

    /** True once a login has been stored; false before. */
    public boolean loggedin() {
        return prefs.getBoolean(KEY_LOGGED_IN, false);
    }
}
