/*
 * Describes a red packet and its receivers. This BaseResultEntity subclass holds one DataBean with
 * the sender, message, amount text, summary, a type int and a list of UsersBean receivers. Each
 * receiver pairs a user id and nickname with a time, an amount string and a lucky int. All parts
 * are filled through setters, and until then ints read 0 while strings and lists read null, so
 * every level needs a null check.
 */
package com.pelmevex.app76899.entity.packet;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * The answer with a red packet's details and who received how much.
 */
public class PacketDetailEntity extends BaseResultEntity {

    /**
     * Null until setData is called, so reading the packet needs a check first.
     */
    private DataBean data;

    public PacketDetailEntity() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The packet: sender, wish, amount and receivers.
     */
    public static class DataBean {

        private String bottom;

        private int user_id;

        private String username;

        private String avatar;

        private String msg;

        /**
         * amt is a String, so totals, or comparisons with the receivers' amt values, need parsing.
         * Nothing here checks that the receiver amounts add up to it.
         */
        private String amt;

        private String summary;

        /**
         * type is a bare int with no range check and reads 0 when unset.
         */
        private int type;

        /**
         * getUsers returns this same list, so changes a caller makes to it change this packet's
         * receivers too.
         */
        private List<DataBean.UsersBean> users;

        public DataBean() {
        }

        public String getBottom() {
            return bottom;
        }

        public void setBottom(String bottom) {
            this.bottom = bottom;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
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

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getAmt() {
            return amt;
        }

        public void setAmt(String amt) {
            this.amt = amt;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<DataBean.UsersBean> getUsers() {
            return users;
        }

        public void setUsers(List<DataBean.UsersBean> users) {
            this.users = users;
        }

        /**
         * One receiver and the amount received.
         */
        public static class UsersBean {

            /**
             * This user_id shares its name with DataBean's user_id but lives in its own object, so
             * the two are set and read independently.
             */
            private int user_id;

            private String nickname;

            private String avatar;

            private String time;

            private String amt;

            /**
             * lucky is an int, not a boolean, and is stored as given; nothing here makes it unique
             * among the receivers.
             */
            private int lucky;

            public UsersBean() {
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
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

            public String getAmt() {
                return amt;
            }

            public void setAmt(String amt) {
                this.amt = amt;
            }

            public int getLucky() {
                return lucky;
            }

            public void setLucky(int lucky) {
                this.lucky = lucky;
            }
        }
    }
}
