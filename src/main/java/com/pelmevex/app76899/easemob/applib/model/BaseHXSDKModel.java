/*
 * Declares the IM settings a chat model must provide as abstract getter and setter pairs, with no
 * storage of its own.
 */
package com.pelmevex.app76899.easemob.applib.model;

/**
 * The IM settings a chat model provides: message alerts, notifications, chat-room rules and the
 * saved login name.
 */
public abstract class BaseHXSDKModel {

    /**
     * One combined switch, read apart from the separate vibrate and tone switches below.
     */
    public abstract boolean isVibrateAndPlayToneOn();

    public abstract void setPlayToneOn(boolean on);

    public abstract boolean isPlayToneOn();

    public abstract void setVibrateOn(boolean on);

    public abstract boolean isVibrateOn();

    public abstract void setSpeakerOn(boolean on);

    public abstract boolean isSpeakerOn();

    public abstract boolean isChatroomOwnerLeaveAllowed();

    /**
     * Each save returns a boolean whose meaning the implementation decides. The getters give back
     * what was stored.
     */
    public abstract boolean saveUsername(String username);

    public abstract String getUsername();

    public abstract boolean savePassword(String pwd);

    public abstract String getPassword();

    public abstract void setAppNotificationOn(boolean on);

    public abstract boolean isGroupNotificationOn();

    public abstract void setGroupNotificationOn(boolean on);

    public abstract boolean isRoomNotificationOn();

    public abstract void setRoomNotificationOn(boolean on);

    public abstract boolean isChatPushOn();
}
