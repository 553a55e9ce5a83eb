/*
 * Wraps one join request in a nested DataEntity under the base result fields. The request holds
 * who asked (uid and username), the group name, a time text, a reason and an int status. No field
 * is derived from another, and data is null until set.
 */
package com.pelmevex.app76899.entity.chat;

import com.pelmevex.app76899.entity.BaseResultEntity;

/**
 * The answer with one request to join a group, for the admin to approve or refuse.
 */
public class AddGroupCheckEntity extends BaseResultEntity {

    private DataEntity data;

    public AddGroupCheckEntity() {
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The request: who asked, for which group, why and its state.
     */
    public static class DataEntity {

        /**
         * Reads 0 until set.
         */
        private int uid;

        private String username;

        private String group_name;

        private String time;

        /**
         * Free text; null when never set.
         */
        private String reason;

        /**
         * An int code, not an enum, so its meaning rests on the values callers compare it against.
         * It reads 0 until set, so an unset status looks the same as a status of 0.
         */
        private int status;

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

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
