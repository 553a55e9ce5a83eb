/*
 * Process-wide singleton over the private "ease_call_settings" file: init must run once before
 * getInstance, which gives null until then. Each getter reads its key at call time with its own
 * default, so nothing is cached and a setter's change is seen by the next read. Setters write
 * through apply. The chat-room, group, push, server, app-key and call values have getters only, so
 * they read their defaults until something is stored under the same keys.
 */
package com.pelmevex.app76899.easemob.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.hyphenate.chat.EMClient;
import com.pelmevex.app76899.R;

/**
 * The IM settings, kept in the "ease_call_settings" preferences: message sound, vibration and
 * speaker, notifications, group and chat-room options, the IM server and call quality. Unset
 * values take their defaults; the IM server defaults to this app's own site
 * (R.string.site_domain, IM port {@link #IM_PORT}) and its REST server to the host of R.string.host.
 */
public class EaseCallSettings {

    private static final String PREFS = "ease_call_settings";
    /** The IM server's port on the app's site. */
    private static final int IM_PORT = 6717;

    /**
     * Created once by init and kept for the life of the process; later init calls change nothing,
     * whatever context they pass.
     */
    private static EaseCallSettings instance;

    private final SharedPreferences preferences;
    private final Context context;

    private EaseCallSettings(Context context) {
        // The application context is kept because the instance outlives any activity and needs
        // string resources for the server defaults.
        this.context = context.getApplicationContext();
        this.preferences = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that threads racing at startup still build a single instance; this must run
     * before any getInstance call.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new EaseCallSettings(context);
        }
    }

    public static synchronized EaseCallSettings getInstance() {
        // Null until init has run, so a caller reaching this first gets null and fails on its
        // first call through it.
        return instance;
    }

    public String getCurrentUsername() {
        // Asks the IM client each time instead of storing the name, so the answer follows logins
        // and logouts.
        return EMClient.getInstance().getCurrentUser();
    }

    // message alerts

    public boolean isPlayToneOn() {
        // Alert settings default to true, so a fresh install has every alert on until the user
        // turns one off.
        return preferences.getBoolean("play_tone", true);
    }

    public void setPlayToneOn(boolean on) {
        // apply writes to memory at once and to disk in the background, so the next read sees the
        // change, though the call reports no result.
        preferences.edit().putBoolean("play_tone", on).apply();
    }

    public boolean isVibrateOn() {
        return preferences.getBoolean("vibrate", true);
    }

    public void setVibrateOn(boolean on) {
        preferences.edit().putBoolean("vibrate", on).apply();
    }

    public boolean isSpeakerOn() {
        return preferences.getBoolean("speaker", true);
    }

    public void setSpeakerOn(boolean on) {
        preferences.edit().putBoolean("speaker", on).apply();
    }

    public boolean isNotificationOn() {
        return preferences.getBoolean("notification", true);
    }

    public void setNotificationOn(boolean on) {
        preferences.edit().putBoolean("notification", on).apply();
    }

    public boolean isShowNotificationDetail() {
        return preferences.getBoolean("notification_detail", true);
    }

    public void setShowNotificationDetail(boolean on) {
        preferences.edit().putBoolean("notification_detail", on).apply();
    }

    public boolean isBackgroundNotifyOn() {
        return preferences.getBoolean("background_notify", true);
    }

    public void setBackgroundNotifyOn(boolean on) {
        preferences.edit().putBoolean("background_notify", on).apply();
    }

    /**
     * Whether a chat-room owner may leave the room.
     */
    public boolean isSoundEnabledInChat() {
        return preferences.getBoolean("chatroom_owner_leave", true);
    }

    /**
     * Whether a group's messages are deleted when the group is left or dissolved.
     */
    public boolean isVibrateEnabledInChat() {
        return preferences.getBoolean("delete_messages_on_exit_group", true);
    }

    /**
     * Whether group invitations are accepted without asking.
     */
    public boolean isSpeakerEnabledInChat() {
        return preferences.getBoolean("auto_accept_group_invitation", true);
    }

    /**
     * Whether a call to an offline user is sent as a push.
     */
    public boolean isRobotNotifyOn() {
        // The only option in this group that defaults to false.
        return preferences.getBoolean("call_push_if_offline", false);
    }

    // whether groups, contacts and the blacklist have been fetched from the server

    public boolean isGroupsSynced() {
        // Sync flags default to false, so on a fresh install each list reads as not yet fetched.
        return preferences.getBoolean("groups_synced", false);
    }

    public void setGroupsSynced(boolean synced) {
        preferences.edit().putBoolean("groups_synced", synced).apply();
    }

    public boolean isContactSynced() {
        return preferences.getBoolean("contacts_synced", false);
    }

    public void setContactSynced(boolean synced) {
        preferences.edit().putBoolean("contacts_synced", synced).apply();
    }

    public boolean isBlacklistSynced() {
        return preferences.getBoolean("blacklist_synced", false);
    }

    public void setBlacklistSynced(boolean synced) {
        preferences.edit().putBoolean("blacklist_synced", synced).apply();
    }

    // server and app key

    /**
     * Whether the IM talks to its own server rather than the SDK's default one; on by default.
     */
    public boolean isHiddenAccount() {
        return preferences.getBoolean("custom_server", true);
    }

    /**
     * The REST server "host:port", by default that of R.string.host.
     */
    public String getRingtoneUri() {
        // The default takes the authority of R.string.host, the part between "//" and the next
        // "/", so a port in that string is kept, while a value with no scheme has no authority and
        // gives null.
        return preferences.getString("rest_server", Uri.parse(context.getString(R.string.host)).getAuthority());
    }

    /**
     * The IM server "host:port", by default R.string.site_domain on {@link #IM_PORT}.
     */
    public String getRingtonePath() {
        // A stored value is returned whole; otherwise the default is built by joining, so a site
        // domain D gives "D:6717".
        return preferences.getString("im_server", context.getString(R.string.site_domain) + ":" + IM_PORT);
    }

    /**
     * Whether a custom app key is used.
     */
    public boolean isLoggedIn() {
        return preferences.getBoolean("custom_appkey", false);
    }

    public String getCurrentAppKey() {
        // Empty until stored; isLoggedIn tells whether a custom key is to be used at all.
        return preferences.getString("appkey", "");
    }

    // calls (-1 keeps the SDK's value)

    public int getMinVideoKbps() {
        // Every call value reads as -1 until stored, so a caller must test for -1 before handing
        // the number on.
        return preferences.getInt("min_video_kbps", -1);
    }

    public int getMaxVideoKbps() {
        return preferences.getInt("max_video_kbps", -1);
    }

    public int getMaxFrameRate() {
        return preferences.getInt("max_frame_rate", -1);
    }

    public int getAudioSampleRate() {
        return preferences.getInt("audio_sample_rate", -1);
    }

    /**
     * The video size as "widthxheight", "" for the default.
     */
    public String getVideoResolution() {
        return preferences.getString("video_resolution", "");
    }

    public String getDefaultVideoResolution() {
        // Not stored: a fixed fallback for when getVideoResolution gives the empty string.
        return "640x480";
    }

    public boolean isFixedVideoResolution() {
        // Defaults to false, so the resolution lock is off until stored.
        return preferences.getBoolean("fixed_video_resolution", false);
    }
}
