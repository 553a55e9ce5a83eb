/*
 * Adds a nested GroupDetailData to the base result fields. It holds one group's id, texts, counts,
 * admin flags and member list. The count num and the list users are set separately, so num need
 * not equal users.size(). The flags are ints that read 0 until set, and nothing checks num against
 * max_num.
 */
package com.pelmevex.app76899.entity.chat;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * The answer with a group's details and members.
 */
public class GroupDetailEntity extends BaseResultEntity {

    private GroupDetailData data;

    public GroupDetailEntity() {
    }

    public GroupDetailData getData() {
        return data;
    }

    public void setData(GroupDetailData data) {
        this.data = data;
    }

    /**
     * The group.
     */
    public static class GroupDetailData {

        /**
         * Reads 0 until set.
         */
        private int gid;

        private String name;

        private String cover;

        private String desc;

        private String notice;

        /**
         * A time kept as text alongside notice; the two are set separately.
         */
        private String notice_at;

        /**
         * A text address for the group's QR code; null until set.
         */
        private String qr_url;

        /**
         * A count that nothing keeps at or below max_num.
         */
        private int num;

        private int max_num;

        /**
         * is_admin, is_edit and can_search are int flags, and each reads 0 until set.
         */
        private int is_admin;

        private int is_edit;

        private int can_search;

        /**
         * Null until set, not empty. Members are ContactsDetailEntity values, the same
         * Serializable type the contacts list uses, though GroupDetailData itself is not
         * Serializable.
         */
        private List<ContactsDetailEntity> users;

        public GroupDetailData() {
        }

        public int getGid() {
            return gid;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getNotice_at() {
            return notice_at;
        }

        public void setNotice_at(String notice_at) {
            this.notice_at = notice_at;
        }

        public String getQr_url() {
            return qr_url;
        }

        public void setQr_url(String qr_url) {
            this.qr_url = qr_url;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getMax_num() {
            return max_num;
        }

        public void setMax_num(int max_num) {
            this.max_num = max_num;
        }

        public int getIs_admin() {
            return is_admin;
        }

        public void setIs_admin(int is_admin) {
            this.is_admin = is_admin;
        }

        public int getIs_edit() {
            return is_edit;
        }

        public void setIs_edit(int is_edit) {
            this.is_edit = is_edit;
        }

        public int getCan_search() {
            return can_search;
        }

        public void setCan_search(int can_search) {
            this.can_search = can_search;
        }

        public List<ContactsDetailEntity> getUsers() {
            return users;
        }

        public void setUsers(List<ContactsDetailEntity> users) {
            this.users = users;
        }
    }
}
