/*
 * Wraps a page of met users. BaseResultEntity supplies the shared result fields, and data holds
 * one MyMeetList entry per user. Each entry mixes an int id and vip flag with text for age, height
 * and distance, plus a UserTagsEntity for tags; nothing here converts or checks the values.
 */
package com.pelmevex.app76899.entity.my;

import com.pelmevex.app76899.entity.BaseResultEntity;
import com.pelmevex.app76899.entity.common.UserTagsEntity;

import java.util.List;

/**
 * The answer with a page of the users met through make-friends.
 */
public class MyMeetEntity extends BaseResultEntity {

    /**
     * A List even though the element class is named MyMeetList; each element is one user.
     */
    private List<MyMeetList> data;

    public MyMeetEntity() {
    }

    public List<MyMeetList> getData() {
        return data;
    }

    public void setData(List<MyMeetList> data) {
        this.data = data;
    }

    /**
     * A met user.
     */
    public static class MyMeetList {

        /**
         * Named user_id here but uid in MyLikeEntity.MyLikeData; both are ints.
         */
        private int user_id;

        private String user_name;

        private String avatar;

        /**
         * Age, height and distance are strings, so they keep any unit or formatting and must be
         * parsed before being compared.
         */
        private String age;

        private String height;

        private String distance;

        /**
         * An int rather than a boolean; it is 0 when unset.
         */
        private int is_vip;

        /**
         * A single UserTagsEntity object, not a list; null when not set.
         */
        private UserTagsEntity tags;

        public MyMeetList() {
        }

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

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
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
    }
}
