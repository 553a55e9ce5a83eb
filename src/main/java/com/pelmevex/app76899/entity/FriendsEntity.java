/*
 * Mutable bean of one user in a follow or fan list, built empty and filled through setters; its
 * text fields stay null and its numbers stay 0 until set.
 */
package com.pelmevex.app76899.entity;

import com.pelmevex.app76899.entity.common.UserTagsEntity;

/**
 * A user in the follow/fan lists.
 */
public class FriendsEntity {

    /**
     * The id is kept as a String, not a number.
     */
    private String uid;

    private String username;

    private String face;

    private String sign;

    private String show_name;

    private int vipid;

    /**
     * A plain int, so an unset follow state reads 0.
     */
    private int is_follow;

    /**
     * Null when no tags were set, so reading through it needs a check.
     */
    private UserTagsEntity tags;

    public FriendsEntity() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getShow_name() {
        return show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public int getVipid() {
        return vipid;
    }

    public void setVipid(int vipid) {
        this.vipid = vipid;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public UserTagsEntity getTags() {
        return tags;
    }

    public void setTags(UserTagsEntity tags) {
        this.tags = tags;
    }
}
