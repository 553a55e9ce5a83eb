/*
 * Gives the easemob layer one object for reading and writing call and notification settings and
 * for loading contact data. Contacts and robot users come from a new ContactDao built from the
 * stored context on each call. Settings go to the EaseCallSettings singleton, which the
 * constructor initialises before any method here calls getInstance. Only the play-tone, vibrate
 * and speaker flags are also kept in settingsCache: their setters write through to
 * EaseCallSettings and then to the cache, and their getters read EaseCallSettings only while the
 * cache has no entry.
 */
package com.pelmevex.app76899.easemob;

import android.content.Context;

import com.pelmevex.app76899.easemob.db.ContactDao;
import com.pelmevex.app76899.easemob.domain.EaseUser;
import com.pelmevex.app76899.easemob.domain.RobotUser;
import com.pelmevex.app76899.easemob.utils.EaseCallSettings;

import java.util.HashMap;
import java.util.Map;

public class EaseHXSDKModel {

    ContactDao sdkHelper = null;
    /**
     * Context from the constructor, kept so each contact query can build its own ContactDao.
     */
    protected Context context = null;
    /**
     * cached setting values
     */
    protected Map<Key, Object> settingsCache = new HashMap<Key, Object>();

    /**
     * EaseCallSettings.init runs here when the model is built, so it comes before every
     * getInstance call made by the methods below.
     */
    public EaseHXSDKModel(Context ctx) {
        context = ctx;
        EaseCallSettings.init(context);
    }

    /**
     * get contact list
     */
    public Map<String, EaseUser> getContacts() {
        // A new ContactDao is created on each call, and the returned map is not kept anywhere in
        // this class.
        return new ContactDao(context).getContacts();
    }

    /**
     * get current username
     */
    public String getCurrentUsername() {
        return EaseCallSettings.getInstance().getCurrentUsername();
    }

    /**
     * Like getContacts, builds a fresh ContactDao each time and returns its robot-user map without
     * caching it.
     */
    public Map<String, RobotUser> getRobotUsers() {
        return new ContactDao(context).getRobotUsers();
    }

    /**
     * set whether to play sound
     */
    public void setPlayToneOn(boolean on) {
        // Writes the stored setting first, then the cache, so the next isPlayToneOn returns this
        // value without asking EaseCallSettings.
        EaseCallSettings.getInstance().setPlayToneOn(on);
        settingsCache.put(Key.PlayToneOn, on);
    }

    /**
     * check if play sound
     */
    public boolean isPlayToneOn() {
        // EaseCallSettings is read only while the cache has no entry for this key; once cached,
        // later reads return the cached value, so a change made directly on EaseCallSettings is
        // not seen here.
        Object val = settingsCache.get(Key.PlayToneOn);
        if (val == null) {
            val = EaseCallSettings.getInstance().isPlayToneOn();
            settingsCache.put(Key.PlayToneOn, val);
        }
        // Falls back to true when no value is found; otherwise the stored Boolean is unboxed.
        return val == null ? true : (Boolean) val;
    }

    /**
     * set whether to play vibration
     */
    public void setVibrateOn(boolean on) {
        EaseCallSettings.getInstance().setVibrateOn(on);
        settingsCache.put(Key.VibrateOn, on);

    }

    /**
     * check whether allow vibration
     */
    public boolean isVibrateOn() {
        // Same lazy load as isPlayToneOn: with an empty cache, the first call fetches from
        // EaseCallSettings and stores the value, and a second call returns it from the cache.
        Object val = settingsCache.get(Key.VibrateOn);
        if (val == null) {
            val = EaseCallSettings.getInstance().isVibrateOn();
            settingsCache.put(Key.VibrateOn, val);
        }
        return val == null ? true : (Boolean) val;

    }

    /**
     * set whether to use speaker
     */
    public void setSpeakerOn(boolean on) {
        EaseCallSettings.getInstance().setSpeakerOn(on);
        // Stored under Key.SpakerOn, the same constant isSpeakerOn reads, so the setter and getter
        // stay in step only while both use it.
        settingsCache.put(Key.SpakerOn, on);
    }

    /**
     * check if use speaker
     */
    public boolean isSpeakerOn() {
        Object val = settingsCache.get(Key.SpakerOn);
        if (val == null) {
            val = EaseCallSettings.getInstance().isSpeakerOn();
            settingsCache.put(Key.SpakerOn, val);
        }
        return val == null ? true : (Boolean) val;

    }

    /**
     * save if notification is on
     */
    public void setNotificationOn(boolean on) {
        // Unlike the tone, vibrate and speaker flags, the notification settings skip settingsCache
        // and go to EaseCallSettings on every read and write.
        EaseCallSettings.getInstance().setNotificationOn(on);
    }

    /**
     * check if notification is on
     */
    public boolean isNotificationOn() {
        return EaseCallSettings.getInstance().isNotificationOn();
    }

    /**
     * set whether to show notification detail
     *
     * @param on
     */
    public void setShowNotificationDetail(boolean on) {
        EaseCallSettings.getInstance().setShowNotificationDetail(on);
    }

    /**
     * check whether show notification detail
     */
    public boolean isShowNotificationDetail(){
        return EaseCallSettings.getInstance().isShowNotificationDetail();
    }

    /**
     * allow background people to receive notification
     *
     * @param on
     */
    public void setBackgroundNotifyOn(boolean on){
        EaseCallSettings.getInstance().setBackgroundNotifyOn(on);
    }

    /**
     * check whether allow background people to receive notification
     */
    public boolean isBackgroundNotifyOn(){
        return EaseCallSettings.getInstance().isBackgroundNotifyOn();
    }

    /**
     * The sync flags are plain pass-throughs with no caching.
     */
    public void setGroupsSynced(boolean synced) {
        EaseCallSettings.getInstance().setGroupsSynced(synced);
    }

    public boolean isGroupsSynced() {
        return EaseCallSettings.getInstance().isGroupsSynced();
    }

    public void setContactSynced(boolean synced) {
        EaseCallSettings.getInstance().setContactSynced(synced);
    }

    public boolean isContactSynced() {
        return EaseCallSettings.getInstance().isContactSynced();
    }

    public void setBlacklistSynced(boolean synced) {
        EaseCallSettings.getInstance().setBlacklistSynced(synced);
    }

    public boolean isBlacklistSynced() {
        return EaseCallSettings.getInstance().isBlacklistSynced();
    }

    /**
     * These chat-level checks can only be read here; this class has no setters for them.
     */
    public boolean isSoundEnabledInChat() {
        return EaseCallSettings.getInstance().isSoundEnabledInChat();
    }

    public boolean isVibrateEnabledInChat() {
        return EaseCallSettings.getInstance().isVibrateEnabledInChat();
    }

    public boolean isSpeakerEnabledInChat() {
        return EaseCallSettings.getInstance().isSpeakerEnabledInChat();
    }

    public boolean isRobotNotifyOn(){
        return EaseCallSettings.getInstance().isRobotNotifyOn();
    }

    public String getRingtoneUri(){
        return EaseCallSettings.getInstance().getRingtoneUri();
    }

    public String getRingtonePath(){
        return EaseCallSettings.getInstance().getRingtonePath();
    }

    public boolean isHiddenAccount() {
        return EaseCallSettings.getInstance().isHiddenAccount();
    }

    public boolean isLoggedIn() {
        return EaseCallSettings.getInstance().isLoggedIn();
    }

    public String getCurrentAppKey() {
        return EaseCallSettings.getInstance().getCurrentAppKey();
    }

    /**
     * Keys for settingsCache entries; the cached getters and setters use VibrateOn, PlayToneOn and
     * SpakerOn.
     */
    enum Key {
        VibrateAndPlayToneOn, VibrateOn, PlayToneOn, SpakerOn, DisabledGroups, DisabledIds
    }
}
