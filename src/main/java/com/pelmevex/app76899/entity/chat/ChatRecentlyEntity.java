/*
 * Holds a chat target as an id, a name, an avatar and an int chat type. It is Serializable and
 * made only of strings and an int, so an instance can be written whole into an Intent or Bundle.
 */
package com.pelmevex.app76899.entity.chat;

import java.io.Serializable;

/**
 * A recent chat (a user or a group) offered as a share or forward target.
 */
public class ChatRecentlyEntity implements Serializable {

    /**
     * A string here, while other chat entities use an int uid, so ids must be converted when
     * moving between them.
     */
    private String uid;

    private String userName;

    private String userAvatar;

    private int chatType;

    public ChatRecentlyEntity() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }
}
