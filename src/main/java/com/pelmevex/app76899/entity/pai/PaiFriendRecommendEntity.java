/*
 * Maps a reply whose data is directly a list of users, one PaiFriendRecommendData each, beside the
 * inherited result fields. Unlike the meet reply, there is no wrapper object between the reply and
 * the list. Each user carries int flags and codes, plus text for the displayed figures.
 */
package com.pelmevex.app76899.entity.pai;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * Answer of a page of recommended friends.
 */
public class PaiFriendRecommendEntity extends BaseResultEntity {
    /**
     * Null when the reply has no data; getData hands back the stored list itself rather than a
     * copy.
     */
    private List<PaiFriendRecommendData> data;

    public List<PaiFriendRecommendData> getData() {
        return data;
    }

    public void setData(List<PaiFriendRecommendData> data) {
        this.data = data;
    }

    /**
     * A recommended user; avatar_type 2 marks a video avatar.
     */
    public static class PaiFriendRecommendData {
        private int user_id;
        private String user_name;
        private String avatar;
        /**
         * Stored as received with no range check, so codes other than the one named in the class
         * comment pass through untouched.
         */
        private int avatar_type;
        /**
         * have_audio and hot_tag are int flags left as received; 0 is also what a missing key
         * yields, so absence and an explicit 0 look alike.
         */
        private int have_audio;
        private int hot_tag;
        /**
         * The displayed figures are kept as text, so any unit suffix or empty string in the reply
         * stays as it is. Parse them before comparing or sorting numerically.
         */
        private String age;
        private String height;
        private String distance;
        private String like_times_total;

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

        public int getAvatar_type() {
            return avatar_type;
        }

        public void setAvatar_type(int avatar_type) {
            this.avatar_type = avatar_type;
        }

        public int getHave_audio() {
            return have_audio;
        }

        public void setHave_audio(int have_audio) {
            this.have_audio = have_audio;
        }

        public int getHot_tag() {
            return hot_tag;
        }

        public void setHot_tag(int hot_tag) {
            this.hot_tag = hot_tag;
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

        public String getLike_times_total() {
            return like_times_total;
        }

        public void setLike_times_total(String like_times_total) {
            this.like_times_total = like_times_total;
        }
    }
}
