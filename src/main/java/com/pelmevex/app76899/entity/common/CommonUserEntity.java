/*
 * Groups a user's id, name, avatar, gender, vip and followed flags, a direct link and a
 * UserTagsEntity. Each field has one getter and one setter, with no logic.
 */
package com.pelmevex.app76899.entity.common;

/**
 * A user as embedded in pai, video and reply answers.
 */
public class CommonUserEntity {

    /**
     * The flags are plain ints that start at 0; this class gives no meaning to any other value.
     */
    private int is_vip;

    private int uid;

    private String username;

    private String avatar;

    private int gender;

    private int is_followed;

    private String direct;

    /**
     * Null until set, so reading getIs_join_meet through this needs a null check first.
     */
    private UserTagsEntity tags;

    public CommonUserEntity() {
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getIs_followed() {
        return is_followed;
    }

    public void setIs_followed(int is_followed) {
        this.is_followed = is_followed;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public UserTagsEntity getTags() {
        return tags;
    }

    public void setTags(UserTagsEntity tags) {
        this.tags = tags;
    }
}
