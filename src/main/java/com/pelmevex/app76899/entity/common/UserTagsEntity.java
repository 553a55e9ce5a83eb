/*
 * Holds one int flag, is_join_meet, and is Serializable so it can be written together with objects
 * that embed it.
 */
package com.pelmevex.app76899.entity.common;

import java.io.Serializable;

/**
 * The small marks shown next to a user's name (level, vip, make-friends, ...).
 */
public class UserTagsEntity implements Serializable {

    private int is_join_meet;

    public UserTagsEntity() {
    }

    public int getIs_join_meet() {
        return is_join_meet;
    }

    public void setIs_join_meet(int is_join_meet) {
        this.is_join_meet = is_join_meet;
    }
}
