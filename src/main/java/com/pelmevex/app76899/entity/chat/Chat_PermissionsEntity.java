/*
 * Adds a nested DataEntity of flags and relations for one chat to the base result fields. All the
 * flags are ints, not booleans, and read 0 until set, so an omitted value looks the same as a 0.
 * gid and user_num sit in the same object, and nothing here checks whether they apply to the chat
 * at hand.
 */
package com.pelmevex.app76899.entity.chat;

import com.pelmevex.app76899.entity.BaseResultEntity;

/**
 * The answer with what the user may do in a chat (single or group).
 */
public class Chat_PermissionsEntity extends BaseResultEntity {

    private DataEntity data;

    public Chat_PermissionsEntity() {
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The chat permissions and relations.
     */
    public static class DataEntity {

        /**
         * Reads 0 until set.
         */
        private int support_media;

        private int ignore_notice;

        private String show_name;

        /**
         * Two relation codes are kept, one for each side, and nothing keeps them consistent.
         */
        private int users_relative;

        private int me_relative;

        /**
         * is_forbid and forbid_reason are set separately, so the reason can be null even when the
         * flag is set.
         */
        private int is_forbid;

        private String forbid_reason;

        private int gid;

        private int is_close;

        /**
         * An int count; nothing bounds it.
         */
        private int user_num;

        public DataEntity() {
        }

        public int getSupport_media() {
            return support_media;
        }

        public void setSupport_media(int support_media) {
            this.support_media = support_media;
        }

        public int getIgnore_notice() {
            return ignore_notice;
        }

        public void setIgnore_notice(int ignore_notice) {
            this.ignore_notice = ignore_notice;
        }

        public String getShow_name() {
            return show_name;
        }

        public void setShow_name(String show_name) {
            this.show_name = show_name;
        }

        public int getUsers_relative() {
            return users_relative;
        }

        public void setUsers_relative(int users_relative) {
            this.users_relative = users_relative;
        }

        public int getMe_relative() {
            return me_relative;
        }

        public void setMe_relative(int me_relative) {
            this.me_relative = me_relative;
        }

        public int getIs_forbid() {
            return is_forbid;
        }

        public void setIs_forbid(int is_forbid) {
            this.is_forbid = is_forbid;
        }

        public String getForbid_reason() {
            return forbid_reason;
        }

        public void setForbid_reason(String forbid_reason) {
            this.forbid_reason = forbid_reason;
        }

        public int getGid() {
            return gid;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public int getIs_close() {
            return is_close;
        }

        public void setIs_close(int is_close) {
            this.is_close = is_close;
        }

        public int getUser_num() {
            return user_num;
        }

        public void setUser_num(int user_num) {
            this.user_num = user_num;
        }
    }
}
