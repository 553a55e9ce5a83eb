/*
 * Carries a user's home page as one nested UserInformationEntity, reached through getData on this
 * BaseResultEntity subclass. The nested type gathers identity, display, counters, relation flags,
 * share fields, tags, gifts and privacy into one mutable object whose fields change only through
 * their setters. It implements Serializable, and Java serialization then also needs every object
 * an instance refers to, including its tags, gifts and privacy values, to be serializable. Unset
 * ints read 0, and unset references read null.
 */
package com.pelmevex.app76899.entity.my;

import com.pelmevex.app76899.entity.BaseResultEntity;
import com.pelmevex.app76899.entity.PrivacyEntity;
import com.pelmevex.app76899.entity.common.UserTagsEntity;
import com.pelmevex.app76899.entity.gift.GiftDataEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The answer with a user's home page.
 */
public class ResultUserInformationEntity extends BaseResultEntity {

    /**
     * Null until setData is called, so readers must check it before use.
     */
    private UserInformationEntity data;

    public ResultUserInformationEntity() {
    }

    public UserInformationEntity getData() {
        return data;
    }

    public void setData(UserInformationEntity data) {
        this.data = data;
    }

    /**
     * The user's home page data.
     */
    public static class UserInformationEntity implements Serializable {

        /**
         * uid is an int, while username and show_name are separate strings that are set on their
         * own and never derived from each other here.
         */
        private int uid;

        private String username;

        private String show_name;

        /**
         * avatar and faceurl are two independent image strings. Setting one leaves the other
         * unchanged, so code that shows an image must pick which one to read.
         */
        private String avatar;

        private String faceurl;

        private String cover;

        private String sign;

        /**
         * gender and vipid are bare ints with no range check; both read 0 when never set.
         */
        private int gender;

        private int vipid;

        /**
         * level is a String, not a number, so comparing levels needs parsing. level_name is kept
         * apart and never derived from it.
         */
        private String level;

        private String level_name;

        private String group_name;

        /**
         * group_color is text as given; it is not parsed into a colour value here.
         */
        private String group_color;

        /**
         * fans, follows and hot are plain ints that start at 0; nothing but their own setters
         * changes them.
         */
        private int fans;

        private int follows;

        private int hot;

        /**
         * The flags isattention, is_be_followed and is_join are ints. Each is stored and returned
         * as given, with no check that they agree with each other.
         */
        private int isattention;

        private int is_be_followed;

        private int is_join;

        /**
         * in_blacklist and in_her_blacklist are kept in separate fields, so each is set and read
         * independently of the other.
         */
        private int in_blacklist;

        private int in_her_blacklist;

        private String direct;

        /**
         * The four share fields are plain strings set one at a time, and nothing here requires
         * them to be set together.
         */
        private String share_title;

        private String share_content;

        private String share_url;

        private String share_pic;

        /**
         * tags, gifts and home_page_privacy refer to other entity types and stay null until their
         * setters run, so a page may lack any of them.
         */
        private UserTagsEntity tags;

        /**
         * getGifts returns this exact list, so a caller that changes it changes this object as
         * well.
         */
        private List<GiftDataEntity> gifts;

        private PrivacyEntity home_page_privacy;

        public UserInformationEntity() {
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

        public String getShow_name() {
            return show_name;
        }

        public void setShow_name(String show_name) {
            this.show_name = show_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getFaceurl() {
            return faceurl;
        }

        public void setFaceurl(String faceurl) {
            this.faceurl = faceurl;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getVipid() {
            return vipid;
        }

        public void setVipid(int vipid) {
            this.vipid = vipid;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getGroup_color() {
            return group_color;
        }

        public void setGroup_color(String group_color) {
            this.group_color = group_color;
        }

        public int getFans() {
            return fans;
        }

        public void setFans(int fans) {
            this.fans = fans;
        }

        public int getFollows() {
            return follows;
        }

        public void setFollows(int follows) {
            this.follows = follows;
        }

        public int getHot() {
            return hot;
        }

        public void setHot(int hot) {
            this.hot = hot;
        }

        public int getIsattention() {
            return isattention;
        }

        public void setIsattention(int isattention) {
            this.isattention = isattention;
        }

        public int getIs_be_followed() {
            return is_be_followed;
        }

        public void setIs_be_followed(int is_be_followed) {
            this.is_be_followed = is_be_followed;
        }

        public int getIs_join() {
            return is_join;
        }

        public void setIs_join(int is_join) {
            this.is_join = is_join;
        }

        public int getIn_blacklist() {
            return in_blacklist;
        }

        public void setIn_blacklist(int in_blacklist) {
            this.in_blacklist = in_blacklist;
        }

        public int getIn_her_blacklist() {
            return in_her_blacklist;
        }

        public void setIn_her_blacklist(int in_her_blacklist) {
            this.in_her_blacklist = in_her_blacklist;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_content() {
            return share_content;
        }

        public void setShare_content(String share_content) {
            this.share_content = share_content;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getShare_pic() {
            return share_pic;
        }

        public void setShare_pic(String share_pic) {
            this.share_pic = share_pic;
        }

        public UserTagsEntity getTags() {
            return tags;
        }

        public void setTags(UserTagsEntity tags) {
            this.tags = tags;
        }

        public List<GiftDataEntity> getGifts() {
            return gifts;
        }

        public void setGifts(List<GiftDataEntity> gifts) {
            this.gifts = gifts;
        }

        public PrivacyEntity getHome_page_privacy() {
            return home_page_privacy;
        }

        public void setHome_page_privacy(PrivacyEntity home_page_privacy) {
            this.home_page_privacy = home_page_privacy;
        }
    }
}
