/*
 * Flat holder of one user's display fields and link, with the tags held as a single UserTagsEntity
 * object.
 */
package com.pelmevex.app76899.entity.infoflowmodule;

import com.pelmevex.app76899.entity.common.UserTagsEntity;

/**
 * Module 132: the user header of the "my" page.
 */
public class InfoFlowUserHeaderEntity {
    private String username;
    private String avatar;
    private String signature;
    /**
     * Kept as an int, not a boolean; 0 when unset.
     */
    private int is_vip;
    /**
     * getTags returns the stored object itself, so changes made through it show up here too; null
     * until setTags.
     */
    private UserTagsEntity tags;
    /**
     * Link string for the whole header, stored as given.
     */
    private String direct;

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

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public UserTagsEntity getTags() {
        return tags;
    }

    public void setTags(UserTagsEntity tags) {
        this.tags = tags;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }
}
