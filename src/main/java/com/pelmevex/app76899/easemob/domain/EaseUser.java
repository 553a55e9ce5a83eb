/*
 * Holds an IM user's fields in memory. ContactDao fills and reads them, and its maps are keyed by
 * getUsername.
 */
package com.pelmevex.app76899.easemob.domain;

/**
 * An IM contact: the IM user name, with the nickname, avatar and index letter shown in lists.
 */
public class EaseUser {

    /**
     * Set only by the constructor, since no setter exists, so it works as a fixed map and table
     * key.
     */
    private String username;
    private String nickname;
    private String avatar;
    /**
     * Written through setInitialLetter but not saved by ContactDao, so it is lost when contacts
     * are read back from the database.
     */
    private String initialLetter;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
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

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }
}
