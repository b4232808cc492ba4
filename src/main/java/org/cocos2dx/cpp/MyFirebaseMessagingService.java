/*
 * Saves each push token the service receives into private preferences, replacing the previous one,
 * and lets other code read it back through any Context.
 */
package org.cocos2dx.cpp;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Keeps the push token that the push service hands over, for the native code to read.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String PREFS_FILE = "firebase";
    private static final String PREFS_TOKEN = "token";

    @Override
    public void onNewToken(String token) {
        // apply writes to disk in the background, but getSavedToken sees the new value at once.
        getSharedPreferences(PREFS_FILE, MODE_PRIVATE).edit().putString(PREFS_TOKEN, token).apply();
    }

    /** The last token handed over, or "" before any. */
    public static String getSavedToken(Context context) {
        return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).getString(PREFS_TOKEN, "");
    }
}
