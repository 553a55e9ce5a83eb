/*
 * Reads and writes boolean chat switches in one private SharedPreferences file through two
 * helpers. A switch missing from the file counts as on. init must run once before getInstance
 * returns an object.
 */
package com.pelmevex.app76899.easemob.applib.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat alert and notification switches, kept in the "hx_settings" preferences; every switch is
 * on until turned off.
 */
public class HXSettingsManager {

    /**
     * Names the preferences file, so renaming it starts every switch from its default again.
     */
    private static final String PREFS = "hx_settings";

    private static HXSettingsManager instance;

    private final SharedPreferences preferences;

    private HXSettingsManager(Context context) {
        // Uses the application context, so the singleton keeps no activity alive.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        // The first init wins, and contexts passed later are ignored.
        if (instance == null) {
            instance = new HXSettingsManager(context);
        }
    }

    public static synchronized HXSettingsManager getInstance() {
        // Returns null until init has run.
        return instance;
    }

    private boolean get(String key) {
        // The default true makes a missing key read as on.
        return preferences.getBoolean(key, true);
    }

    private void set(String key, boolean on) {
        // apply stores the value in memory at once and writes it to disk in the background, so a
        // get right after a set already sees the new value.
        preferences.edit().putBoolean(key, on).apply();
    }

    public boolean isVibrateAndPlayToneOn() {
        return get("vibrate_and_play_tone");
    }

    public boolean isPlayToneOn() {
        return get("play_tone");
    }

    public void setPlayToneOn(boolean on) {
        set("play_tone", on);
    }

    public boolean isVibrateOn() {
        return get("vibrate");
    }

    public void setVibrateOn(boolean on) {
        set("vibrate", on);
    }

    public boolean isSpeakerOn() {
        return get("speaker");
    }

    public void setSpeakerOn(boolean on) {
        set("speaker", on);
    }

    public boolean isAppNotificationOn() {
        return get("app_notification");
    }

    public void setAppNotificationOn(boolean on) {
        set("app_notification", on);
    }

    public boolean isGroupNotificationOn() {
        return get("group_notification");
    }

    public void setGroupNotificationOn(boolean on) {
        set("group_notification", on);
    }

    public boolean isRoomNotificationOn() {
        return get("room_notification");
    }

    public void setRoomNotificationOn(boolean on) {
        set("room_notification", on);
    }

    public boolean isChatPushOn() {
        return get("chat_push");
    }
}
