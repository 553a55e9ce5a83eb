/*
 * Two int settings read and written through plain accessors. Being Serializable lets the object be
 * put whole into an Intent or Bundle and carried between screens.
 */
package com.pelmevex.app76899.entity;

import java.io.Serializable;

/**
 * A user's home-page privacy settings: who may see the list and for how long.
 */
public class PrivacyEntity implements Serializable {

    /**
     * Reads 0 until set, and any int is accepted.
     */
    private int user_list_who;

    private int user_list_how_long;

    public PrivacyEntity() {
    }

    public int getUser_list_who() {
        return user_list_who;
    }

    public void setUser_list_who(int user_list_who) {
        this.user_list_who = user_list_who;
    }

    public int getUser_list_how_long() {
        return user_list_how_long;
    }

    public void setUser_list_how_long(int user_list_how_long) {
        this.user_list_how_long = user_list_how_long;
    }
}
