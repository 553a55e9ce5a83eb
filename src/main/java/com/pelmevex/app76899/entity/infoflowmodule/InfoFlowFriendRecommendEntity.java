/*
 * Holds one recommended user: id, name, icon, a VIP flag and a followed flag as ints, a count as
 * text, a UserTagsEntity and a list of image addresses. All values are stored and returned as
 * given, with ints 0 and references null until set.
 */
package com.pelmevex.app76899.entity.infoflowmodule;

import com.pelmevex.app76899.entity.common.UserTagsEntity;

import java.util.List;

/**
 * Module 122: a recommended user with up to four photos.
 */
public class InfoFlowFriendRecommendEntity {
    private int user_id;
    private String user_name;
    private String user_icon;
    private int user_vip;
    /**
     * An int flag; nothing here updates it after a follow action, so it shows only what was last
     * set.
     */
    private int is_followed;
    private String num_str;
    private UserTagsEntity tags;
    /**
     * The list is stored as given; nothing in this class trims it to four items or replaces null
     * with an empty list.
     */
    private List<String> img;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    public int getUser_vip() {
        return user_vip;
    }

    public void setUser_vip(int user_vip) {
        this.user_vip = user_vip;
    }

    public int getIs_followed() {
        return is_followed;
    }

    public void setIs_followed(int is_followed) {
        this.is_followed = is_followed;
    }

    public String getNum_str() {
        return num_str;
    }

    public void setNum_str(String num_str) {
        this.num_str = num_str;
    }

    public UserTagsEntity getTags() {
        return tags;
    }

    public void setTags(UserTagsEntity tags) {
        this.tags = tags;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }
}
