/*
 * Reads the muted group ids and muted user ids from the private "chat_preferences" file and
 * returns each as a new list; this class only reads them.
 */
package com.pelmevex.app76899.easemob.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The groups and users whose messages give no notification, kept in the "chat_preferences"
 * preferences.
 */
public class ChatPreferenceStore {

    private static final String PREFS = "chat_preferences";

    private final SharedPreferences preferences;

    public ChatPreferenceStore(Context context) {
        // The application context is kept, so an activity passed in is not held.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public List<String> getDisabledGroups() {
        // A missing key gives an empty list; copying keeps callers away from the returned set,
        // which must not be modified.
        return new ArrayList<>(preferences.getStringSet("disabled_groups", new HashSet<String>()));
    }

    public List<String> getDisabledIds() {
        return new ArrayList<>(preferences.getStringSet("disabled_ids", new HashSet<String>()));
    }
}
