/*
 * Reads and writes the app's persistent settings through one lazily created singleton backed by
 * the default SharedPreferences. Typed getters supply a default when a key is absent (false, 0, or
 * the value given), and every setter uses apply, which updates the in-memory values at once and
 * writes to disk in the background. The named accessors only fix the key and, where it is not
 * false or 0, the default. Several accessors share one key, so renaming a key affects all of them.
 */
package com.pelmevex.app76899.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pelmevex.app76899.MyApplication;

/**
 * The app's own settings and flags, kept in the default SharedPreferences.
 */
public class PreferenceHelper {

    /**
     * Created on the first getInstance call; the synchronized getter keeps two threads from
     * building two instances.
     */
    private static PreferenceHelper instance;

    private final SharedPreferences preferences;

    private PreferenceHelper() {
        // Built from MyApplication.getInstance() rather than a caller's context, so the singleton
        // holds no screen's context.
        preferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
    }

    public static synchronized PreferenceHelper getInstance() {
        if (instance == null) {
            instance = new PreferenceHelper();
        }
        return instance;
    }

    /**
     * Absent booleans read as false and absent longs as 0, so a flag is off until it is stored,
     * except where an accessor below reads the preferences directly with true.
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    /**
     * The int accessors are private, so ints are stored and read only through the named methods of
     * this class.
     */
    private int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    private void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * 1 for the first request of this install, 0 afterwards.
     */
    public int getNewDevice() {
        // The default 1 makes a key that was never written count as a new device. That first call
        // stores 0, so every later call, even after a restart, returns 0: a fresh install gives 1,
        // then 0, 0. Because of this side effect, only the first caller ever sees 1.
        int newDevice = getInt("new_device", 1);
        if (newDevice == 1) {
            putInt("new_device", 0);
        }
        return newDevice;
    }

    // global pop-up ad: the day it was last shown, shown today, requested this launch

    public String getLastOpenDate() {
        // Returns what setLastAdDate stores under last_ad_date, or "" until something is saved.
        return getString("last_ad_date", "");
    }

    public void setLastAdDate(String date) {
        putString("last_ad_date", date);
    }

    public boolean isGlobalAdDisabled() {
        // Reads the same global_ad_shown flag that setGlobalAdShown writes, so it is true once the
        // ad has been marked shown.
        return getBoolean("global_ad_shown");
    }

    public void setGlobalAdShown(boolean shown) {
        putBoolean("global_ad_shown", shown);
    }

    public boolean isGlobalAdLoaded() {
        // Reads the global_ad_requested flag written by setGlobalAdRequested.
        return getBoolean("global_ad_requested");
    }

    public void setGlobalAdRequested(boolean requested) {
        putBoolean("global_ad_requested", requested);
    }

    // switches from the base settings

    public void setHappyDnsEnabled(boolean enabled) {
        putBoolean("happy_dns", enabled);
    }

    public void setUseX5Core(boolean use) {
        putBoolean("use_x5_core", use);
    }

    public boolean isSearchStyle() {
        // Backed by has_search, the key setHasSearch writes.
        return getBoolean("has_search");
    }

    public void setHasSearch(boolean hasSearch) {
        putBoolean("has_search", hasSearch);
    }

    // display

    public boolean isNightMode() {
        return getBoolean("night_mode");
    }

    public int getThemeType() {
        return getInt("theme_type", 0);
    }

    // one-time hints and tips

    public boolean isShowRadarNotice() {
        // Read straight from the preferences with a true default, so the notice shows until
        // setShowRadarNotice(false) is stored; the nearby and camera hints below work the same
        // way.
        return preferences.getBoolean("show_radar_notice", true);
    }

    public void setShowRadarNotice(boolean show) {
        putBoolean("show_radar_notice", show);
    }

    public boolean isNearbyHintEnabled() {
        return preferences.getBoolean("show_nearby_hint", true);
    }

    public void setShowNearbyHint(boolean show) {
        putBoolean("show_nearby_hint", show);
    }

    public boolean isShowCameraHint() {
        return preferences.getBoolean("show_camera_hint", true);
    }

    public void setShowCameraHint(boolean show) {
        putBoolean("show_camera_hint", show);
    }

    public boolean isChatGuideClosed() {
        return getBoolean("chat_guide_closed");
    }

    public void setChatGuideClosed(boolean closed) {
        putBoolean("chat_guide_closed", closed);
    }

    public boolean isPaiFriendBlockRead() {
        return getBoolean("pai_friend_block_read");
    }

    public void setPaiFriendBlockRead(boolean read) {
        putBoolean("pai_friend_block_read", read);
    }

    public boolean isPaiRedPacketClicked() {
        return getBoolean("pai_red_packet_clicked");
    }

    public void setPaiRedPacketClicked(boolean clicked) {
        putBoolean("pai_red_packet_clicked", clicked);
    }

    public boolean isPostRedPacketClicked() {
        return getBoolean("post_red_packet_clicked");
    }

    public void setPostRedPacketClicked(boolean clicked) {
        putBoolean("post_red_packet_clicked", clicked);
    }

    public boolean isRedPacketTipShown() {
        return getBoolean("red_packet_tip_shown");
    }

    public void setRedPacketTipShown(boolean shown) {
        putBoolean("red_packet_tip_shown", shown);
    }

    public boolean isShareTipShown() {
        return getBoolean("share_tip_shown");
    }

    public void setShareTipShown(boolean shown) {
        putBoolean("share_tip_shown", shown);
    }

    public int getSyncAvatarPrompt() {
        return getInt("sync_avatar_prompt", 0);
    }

    /**
     * The value is stored as an int; 0 is also what getSyncAvatarPrompt returns before anything is
     * stored.
     */
    public void setSyncAvatarPrompt(int prompted) {
        putInt("sync_avatar_prompt", prompted);
    }

    // update apk

    public boolean isApkDownloaded() {
        return getBoolean("apk_downloaded");
    }

    public void setApkDownloaded(boolean downloaded) {
        putBoolean("apk_downloaded", downloaded);
    }

    // camera

    public boolean isBeautyEnabled() {
        return getBoolean("beauty_enabled");
    }

    public void setBeautyEnabled(boolean enabled) {
        putBoolean("beauty_enabled", enabled);
    }

    /**
     * 0 front, 1 back.
     */
    public int getCameraFacing() {
        // Defaults to 1, the back camera, when nothing has been saved.
        return getInt("camera_facing", 1);
    }

    public void setCameraFacing(int facing) {
        putInt("camera_facing", facing);
    }

    public String getFilterName() {
        return getString("filter_name", "");
    }

    public void setFilterName(String name) {
        putString("filter_name", name);
    }

    // publishing

    public String getSortTypeJson() {
        return getString("sort_type_json", "");
    }

    public void setSortTypeJson(String json) {
        putString("sort_type_json", json);
    }

    public void setClassifyInfoJson(String json) {
        putString("classify_info_json", json);
    }

    public void setPublishingTitle(String title) {
        putString("publishing_title", title);
    }

    public void setForumContent(String content) {
        putString("forum_content", content);
    }

    public String getTempFilePath() {
        return getString("temp_file_path", "");
    }

    public void setTempFilePath(String path) {
        putString("temp_file_path", path);
    }

    public long getDraftId() {
        // 0 when no draft id has been saved.
        return getLong("draft_id");
    }

    public void setDraftId(long id) {
        putLong("draft_id", id);
    }

    public String getAudioPath() {
        return getString("audio_path", "");
    }

    public int getAttachTime() {
        return getInt("attach_time", 0);
    }

    public String getUserKey() {
        return getString("user_key", "");
    }

    public long getUid() {
        return getLong("uid");
    }

    // pai

    public boolean isSwitchOn() {
        return getBoolean("switch_on");
    }

    public boolean isCanPublish() {
        // Defaults to true, so publishing is allowed until false is stored.
        return preferences.getBoolean("can_publish", true);
    }

    public int getRecommendCursor() {
        return getInt("recommend_cursor", 0);
    }

    public void saveNewPostId(int postId) {
        putInt("new_post_id", postId);
    }

    public void saveAuthorId(int authorId) {
        putInt("author_id", authorId);
    }

    // weather city

    public void setCurrentCity(String city) {
        // setCurrentCity, saveCityName and setSelectedCity all write city_name, so whichever of
        // them ran last decides what getCityName returns.
        putString("city_name", city);
    }

    public void saveCityName(String city) {
        putString("city_name", city);
    }

    /** The weather city picked last, "" when none (or the located one) was picked. */
    public String getCityName() {
        return getString("city_name", "");
    }

    public void setSelectedCity(String city) {
        putString("city_name", city);
    }
}
