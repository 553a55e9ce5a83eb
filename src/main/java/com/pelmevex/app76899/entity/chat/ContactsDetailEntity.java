/*
 * Holds two int ids, a nickname and an avatar. It is Serializable and holds only ints and strings,
 * so a contact can be passed whole in an Intent or Bundle or inside a serialized list.
 */
package com.pelmevex.app76899.entity.chat;

import java.io.Serializable;

/**
 * A contact (a followed user or group member).
 */
public class ContactsDetailEntity implements Serializable {

    /**
     * uid and user_id are kept and set separately, and nothing makes them agree, so callers must
     * read the one their source fills.
     */
    private int uid;

    private int user_id;

    private String nickname;

    private String avatar;

    public ContactsDetailEntity() {
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
