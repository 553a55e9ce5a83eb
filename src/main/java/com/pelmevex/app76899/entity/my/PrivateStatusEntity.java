/*
 * Returns privacy settings as five int fields inside a nested DataEntity, which this
 * BaseResultEntity subclass holds through getData and setData. Each setting is a bare int with no
 * range check. Any value set is stored unchanged, and an unset one reads as 0.
 */
package com.pelmevex.app76899.entity.my;

import com.pelmevex.app76899.entity.BaseResultEntity;

/**
 * The answer with the user's privacy settings.
 */
public class PrivateStatusEntity extends BaseResultEntity {

    /**
     * Null until setData is called, so callers must check it before reading any setting.
     */
    private DataEntity data;

    public PrivateStatusEntity() {
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Who may see the user's lists, and for how long.
     */
    public static class DataEntity {

        private int privacy_status;

        private int join_status_me;

        private int chat_privacy_status;

        private int user_list_who;

        /**
         * Like the other settings, this is an int with no range check, and 0 is also what an unset
         * value reads as. A stored 0 therefore cannot be told apart from a missing value.
         */
        private int user_list_how_long;

        public DataEntity() {
        }

        public int getPrivacy_status() {
            return privacy_status;
        }

        public void setPrivacy_status(int privacy_status) {
            this.privacy_status = privacy_status;
        }

        public int getJoin_status_me() {
            return join_status_me;
        }

        public void setJoin_status_me(int join_status_me) {
            this.join_status_me = join_status_me;
        }

        public int getChat_privacy_status() {
            return chat_privacy_status;
        }

        public void setChat_privacy_status(int chat_privacy_status) {
            this.chat_privacy_status = chat_privacy_status;
        }

        public int getUser_list_who() {
            return user_list_who;
        }

        public void setUser_list_who(int user_list_who) {
            this.user_list_who = user_list_who;
        }

        public int getUser_list_how_long() {
            return user_list_how_long;
        }

        public void setUser_list_how_long(int user_list_how_long) {
            this.user_list_how_long = user_list_how_long;
        }
    }
}
