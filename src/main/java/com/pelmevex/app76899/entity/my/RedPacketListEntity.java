/*
 * Carries a page of red packets as a list of nested RedPacketEntity records on top of
 * BaseResultEntity. Each record holds the packet's ids, name and source, its get and open times,
 * its reward text and the prize contact. Every field is a plain value set one at a time. The list
 * is null until setData is called, and callers must handle a null list and an empty one as
 * different states.
 */
package com.pelmevex.app76899.entity.my;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * The answer with a page of the red-packet activities the user joined.
 */
public class RedPacketListEntity extends BaseResultEntity {

    /**
     * getData hands back this same list reference, not a copy, so adding to or removing from it
     * changes this object.
     */
    private List<RedPacketEntity> data;

    public RedPacketListEntity() {
    }

    public List<RedPacketEntity> getData() {
        return data;
    }

    public void setData(List<RedPacketEntity> data) {
        this.data = data;
    }

    /**
     * One red packet: its source, prize, times and the prize contact.
     */
    public static class RedPacketEntity {

        /**
         * Kept apart from envelope_id; the two ids are set independently, and both read 0 until
         * set.
         */
        private int user_envelope_id;

        private int envelope_id;

        private String name;

        private String source;

        /**
         * Times are kept as the strings given, with no parsing, so comparing or ordering them
         * needs a conversion first.
         */
        private String get_time;

        private String open_time;

        private String reward;

        private String active_time;

        private String real_linkman;

        private String real_tel;

        private String real_address;

        /**
         * This is an int here, whereas OpenRedPacketEntity.ItemEntity holds has_real_code as a
         * boolean, so code that moves data between the two must convert it.
         */
        private int real_code;

        /**
         * A bare int with no range check; an unset record reads 0.
         */
        private int status;

        public RedPacketEntity() {
        }

        public int getUser_envelope_id() {
            return user_envelope_id;
        }

        public void setUser_envelope_id(int user_envelope_id) {
            this.user_envelope_id = user_envelope_id;
        }

        public int getEnvelope_id() {
            return envelope_id;
        }

        public void setEnvelope_id(int envelope_id) {
            this.envelope_id = envelope_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getGet_time() {
            return get_time;
        }

        public void setGet_time(String get_time) {
            this.get_time = get_time;
        }

        public String getOpen_time() {
            return open_time;
        }

        public void setOpen_time(String open_time) {
            this.open_time = open_time;
        }

        public String getReward() {
            return reward;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }

        public String getActive_time() {
            return active_time;
        }

        public void setActive_time(String active_time) {
            this.active_time = active_time;
        }

        public String getReal_linkman() {
            return real_linkman;
        }

        public void setReal_linkman(String real_linkman) {
            this.real_linkman = real_linkman;
        }

        public String getReal_tel() {
            return real_tel;
        }

        public void setReal_tel(String real_tel) {
            this.real_tel = real_tel;
        }

        public String getReal_address() {
            return real_address;
        }

        public void setReal_address(String real_address) {
            this.real_address = real_address;
        }

        public int getReal_code() {
            return real_code;
        }

        public void setReal_code(int real_code) {
            this.real_code = real_code;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
