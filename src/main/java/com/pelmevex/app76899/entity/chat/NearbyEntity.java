/*
 * Holds the nearby users as a list of DataEntity under data. Each entry has a uid, a name, an
 * avatar and a distance, with no logic.
 */
package com.pelmevex.app76899.entity.chat;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * The answer with the users near the current location.
 */
public class NearbyEntity extends BaseResultEntity {

    private List<DataEntity> data;

    public NearbyEntity() {
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * A nearby user.
     */
    public static class DataEntity {

        /**
         * Zero until set, so a zero uid cannot be told apart from one that is missing.
         */
        private int uid;

        private String username;

        private String avatar;

        /**
         * Kept as a String, so sorting or comparing users by distance means parsing it first. It
         * may also be null.
         */
        private String distance;

        public DataEntity() {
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

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }
    }
}
