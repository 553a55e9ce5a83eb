/*
 * Wraps a page of liked users. BaseResultEntity supplies the shared result fields, and data holds
 * one plain MyLikeData value holder per user.
 */
package com.pelmevex.app76899.entity.my;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * The answer with a page of the users the user liked (or who liked each other).
 */
public class MyLikeEntity extends BaseResultEntity {

    /**
     * Null when not filled; empty for a page with no more users.
     */
    private List<MyLikeData> data;

    public MyLikeEntity() {
    }

    public List<MyLikeData> getData() {
        return data;
    }

    public void setData(List<MyLikeData> data) {
        this.data = data;
    }

    /**
     * A liked user.
     */
    public static class MyLikeData {

        /**
         * An int here, while MyDraftEntity stores uid as a String, so convert before comparing.
         */
        private int uid;

        private String username;

        private String avatar;

        /**
         * Kept as text as received; nothing here parses it or sorts by it.
         */
        private String time;

        public MyLikeData() {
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

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
