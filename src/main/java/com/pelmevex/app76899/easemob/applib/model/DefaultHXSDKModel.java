/*
 * Stores chat settings such as tone, vibration, speaker, disabled groups and disabled ids, plus
 * the saved login name. The constructor initialises HXSettingsManager, and most getters here go
 * through it or through ChatPreferenceStore. Tone, vibration, speaker and the disabled lists are
 * read once and kept in an in-memory map. Their setters write to the manager and then update the
 * map. Notification flags skip the map and are read fresh each time.
 */
package com.pelmevex.app76899.easemob.applib.model;

import android.content.Context;
import android.preference.PreferenceManager;

import com.pelmevex.app76899.easemob.store.ChatPreferenceStore;
import com.pelmevex.app76899.easemob.applib.settings.HXSettingsManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultHXSDKModel extends BaseHXSDKModel{

	/**
	 * Keys for the cache map. Each cached getter and its setter use the same key.
	 */
	enum Key{
	    VibrateAndPlayToneOn, VibrateOn, PlayToneOn, SpakerOn, DisabledGroups, DisabledIds
	}
    
	ChatPreferenceStore chatPreferenceStore = null;
	
	protected Context context = null;
	/**
	 * Empty at first; each key fills on its first read. Once filled, the value comes from here,
	 * and only this class's setters change it.
	 */
	protected Map<Key, Object> cache = new HashMap<Key, Object>();;
	
	/**
	 * HXSettingsManager must be initialised here, before any getter or setter calls getInstance.
	 */
	public DefaultHXSDKModel(Context ctx){
		context = ctx;
		HXSettingsManager.init(context);
	}
	
    @Override
    public boolean isVibrateAndPlayToneOn() {
        // Example: on the first call the map is empty, so the value is read from the manager and
        // stored. Later calls return the stored value. No method in this class writes this key, so
        // it does not change after the first read.
        Object val = cache.get(Key.VibrateAndPlayToneOn);
        
        if(val == null){
            val = HXSettingsManager.getInstance().isVibrateAndPlayToneOn();
            cache.put(Key.VibrateAndPlayToneOn, val);
        }
        
        // If nothing comes back, the result defaults to true. The same fallback applies to the
        // other cached flags.
        return val == null ? true: (Boolean)val;
    }

    @Override
    public void setPlayToneOn(boolean on) {
        HXSettingsManager.getInstance().setPlayToneOn(on);
        cache.put(Key.PlayToneOn, on);
    }

    @Override
    public boolean isPlayToneOn() {
        Object val = cache.get(Key.PlayToneOn);
        
        if(val == null){
            val = HXSettingsManager.getInstance().isPlayToneOn();
            cache.put(Key.PlayToneOn, val);
        }
        return val == null ? true: (Boolean)val;
    }
    
    @Override
    public void setVibrateOn(boolean on) {
        HXSettingsManager.getInstance().setVibrateOn(on);
        cache.put(Key.VibrateOn, on);
    }


    @Override
    public boolean isVibrateOn() {
        Object val = cache.get(Key.VibrateOn);
        
        if(val == null){
            val = HXSettingsManager.getInstance().isVibrateOn();
            cache.put(Key.VibrateOn, val);
        }
        return val == null ? true: (Boolean)val;
    }
    
    
    @Override
    public void setSpeakerOn(boolean on) {
        HXSettingsManager.getInstance().setSpeakerOn(on);
        cache.put(Key.SpakerOn, on);
    }
    
    
    @Override
    public boolean isSpeakerOn() {
        Object val = cache.get(Key.SpakerOn);
        
        if(val == null){
            val = HXSettingsManager.getInstance().isSpeakerOn();
            cache.put(Key.SpakerOn, val);
        }
        return val == null ? true: (Boolean)val;
    }
    
    @Override
    public boolean isChatroomOwnerLeaveAllowed() {
        return false;
    }
    
    
    
    @Override
    public boolean saveUsername(String username) {
        // commit writes synchronously and reports whether the write succeeded.
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putString("username", username).commit();
    }

    @Override
    public String getUsername() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("username", null);
    }
    
    @Override
    public boolean savePassword(String pwd) {
        // Ignores pwd. Removes any stored "pwd" entry and returns the result of commit.
        return PreferenceManager.getDefaultSharedPreferences(context).edit().remove("pwd").commit();
    }

    @Override
    public String getPassword() {
        return null;
    }

	public List<String> getDisabledGroups() {
		Object val = cache.get(Key.DisabledGroups);
        
		// Created on first use and shared by getDisabledGroups and getDisabledIds.
		if(chatPreferenceStore == null){
			chatPreferenceStore = new ChatPreferenceStore(context);
		}
        if(val == null){
        	val = chatPreferenceStore.getDisabledGroups();
            cache.put(Key.DisabledGroups, val);
        }
        // The cached list object is returned as it is, so the same instance comes back on every
        // later call. If the store returned null, nothing useful is cached and the next call asks
        // the store again.
        return (List<String>) val;
	}

	public List<String> getDisabledIds() {
		Object val = cache.get(Key.DisabledIds);
        
		if(chatPreferenceStore == null){
			chatPreferenceStore = new ChatPreferenceStore(context);
		}
        if(val == null){
        	val = chatPreferenceStore.getDisabledIds();
            cache.put(Key.DisabledIds, val);
        }
        return (List<String>) val;
	}
	
	/**
	 * Not cached, so each call asks HXSettingsManager again.
	 */
	public boolean isAppNotificationOn() {
        return HXSettingsManager.getInstance().isAppNotificationOn();
	}

	@Override
	public void setAppNotificationOn(boolean on) {
		HXSettingsManager.getInstance().setAppNotificationOn(on);
	}
	
	@Override
	public boolean isGroupNotificationOn() {
        return  HXSettingsManager.getInstance().isGroupNotificationOn();
	}

	@Override
	public void setGroupNotificationOn(boolean on) {
		HXSettingsManager.getInstance().setGroupNotificationOn(on);
	}
	
	@Override
	public boolean isRoomNotificationOn() {
        return HXSettingsManager.getInstance().isRoomNotificationOn();
	}
	@Override
	public void setRoomNotificationOn(boolean on){
		HXSettingsManager.getInstance().setRoomNotificationOn(on);
	}

	@Override
	public boolean isChatPushOn() {
        return HXSettingsManager.getInstance().isChatPushOn();
	}

}
