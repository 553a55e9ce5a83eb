/*
 * Carries the reward answer in data, next to the result fields inherited from BaseResultEntity.
 * RewardListItem, nested inside DataEntity, describes one user who gave a reward: the uid, name,
 * avatar, sign text, floor and followed value. Each level starts null or 0 until its setter runs.
 */
package com.pelmevex.app76899.entity.reward;

import com.pelmevex.app76899.entity.BaseResultEntity;

/**
 * The answer with the rewards given to a thread or pai.
 */
public class RewardListEntity extends BaseResultEntity {

    private DataEntity data;

    public RewardListEntity() {
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The rewards.
     */
    public static class DataEntity {

        public DataEntity() {
        }

        /**
         * One rewarding user.
         */
        public static class RewardListItem {

            /**
             * The uid is an int and reads 0 when absent, which cannot be told apart from a real 0.
             */
            private int uid;

            private String username;

            private String avatar;

            private String sign;

            /**
             * Floor and followed are plain ints; nothing here limits their range or maps them to
             * meanings.
             */
            private int floor;

            private int followed;

            public RewardListItem() {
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

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public int getFloor() {
                return floor;
            }

            public void setFloor(int floor) {
                this.floor = floor;
            }

            public int getFollowed() {
                return followed;
            }

            public void setFollowed(int followed) {
                this.followed = followed;
            }
        }
    }
}
