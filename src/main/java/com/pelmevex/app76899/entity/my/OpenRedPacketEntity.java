/*
 * Holds the result of opening a red packet as plain data. The outer type adds only a no-argument
 * constructor to BaseResultEntity. The nested RedPacketContentEntity and its ItemEntity carry the
 * packet and prize fields. Every field starts at its Java default (0, false or null) and changes
 * only through its setter, so a reader must allow for any part that was never set.
 */
package com.pelmevex.app76899.entity.my;

import com.pelmevex.app76899.entity.BaseResultEntity;

/**
 * The answer to opening a red-packet activity.
 */
public class OpenRedPacketEntity extends BaseResultEntity {

    /**
     * Keeps a public no-argument constructor so the type can be created empty and filled in
     * afterwards.
     */
    public OpenRedPacketEntity() {
    }

    /**
     * What the opened packet held.
     */
    public static class RedPacketContentEntity {

        /**
         * Stays 0 until setUser_envelope_id is called, so an unset record cannot be told apart
         * from one whose id really is 0.
         */
        private int user_envelope_id;

        private int status;

        private String open_time;

        /**
         * Null until setItem is called, so a call chain such as getItem().getReal_tel() needs a
         * null check first.
         */
        private RedPacketContentEntity.ItemEntity item;

        public RedPacketContentEntity() {
        }

        public int getUser_envelope_id() {
            return user_envelope_id;
        }

        public void setUser_envelope_id(int user_envelope_id) {
            this.user_envelope_id = user_envelope_id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getOpen_time() {
            return open_time;
        }

        public void setOpen_time(String open_time) {
            this.open_time = open_time;
        }

        public RedPacketContentEntity.ItemEntity getItem() {
            return item;
        }

        public void setItem(RedPacketContentEntity.ItemEntity item) {
            this.item = item;
        }

        /**
         * The prize and who to contact about it.
         */
        public static class ItemEntity {

            /**
             * The contact fields are plain strings with no format check, so any text given is
             * stored as it is.
             */
            private String real_tel;

            private String real_address;

            private String active_time;

            /**
             * False by default, so an item whose setter never runs reads as false.
             */
            private boolean has_real_code;

            private String union_name;

            private String real_linkman;

            public ItemEntity() {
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

            public String getActive_time() {
                return active_time;
            }

            public void setActive_time(String active_time) {
                this.active_time = active_time;
            }

            public boolean isHas_real_code() {
                return has_real_code;
            }

            public void setHas_real_code(boolean has_real_code) {
                this.has_real_code = has_real_code;
            }

            public String getUnion_name() {
                return union_name;
            }

            public void setUnion_name(String union_name) {
                this.union_name = union_name;
            }

            public String getReal_linkman() {
                return real_linkman;
            }

            public void setReal_linkman(String real_linkman) {
                this.real_linkman = real_linkman;
            }
        }
    }
}
