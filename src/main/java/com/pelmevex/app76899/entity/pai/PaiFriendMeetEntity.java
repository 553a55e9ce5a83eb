/*
 * Maps a server reply into the inherited result fields, a data object, and a list of users. The
 * nesting runs from the reply to PaiFriendMeetData to a list of PaiFriendMeetList. Reading one
 * user therefore goes getData().getList().get(i), and either of the first two steps can be null
 * when the reply lacks that part. The classes only store and return values, with no checks or
 * conversions.
 */
package com.pelmevex.app76899.entity.pai;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * Answer of a page of users to meet.
 */
public class PaiFriendMeetEntity extends BaseResultEntity {
    private PaiFriendMeetData data;

    public PaiFriendMeetData getData() {
        return data;
    }

    public void setData(PaiFriendMeetData data) {
        this.data = data;
    }

    /**
     * One page of users.
     */
    public static class PaiFriendMeetData {
        /**
         * Returned as the stored reference, not a copy; nothing here replaces null with an empty
         * list, so callers must check before iterating.
         */
        private List<PaiFriendMeetList> list;

        public List<PaiFriendMeetList> getList() {
            return list;
        }

        public void setList(List<PaiFriendMeetList> list) {
            this.list = list;
        }

        /**
         * A user to meet.
         */
        public static class PaiFriendMeetList {
            /**
             * Numeric id; 0 when the reply omits it, which cannot be told apart from a real id of
             * 0.
             */
            private int user_id;
            /**
             * Held as an int rather than a boolean, so any value the reply sends passes through
             * unchanged, including ones other than 0 or 1.
             */
            private int is_join;
            private String user_name;
            private String user_avatar;
            /**
             * Avatar kind as an int code, kept as received without a range check.
             */
            private int user_avatar_type;
            /**
             * Age, height, distance, sign and like total are all text, so they are shown as sent
             * and need parsing before any numeric comparison or sort. For example, sorting "10"
             * and "9" as strings puts "10" first.
             */
            private String age;
            private String height;
            private String distance;
            private String constellation;
            private String like_times_total;

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public int getIs_join() {
                return is_join;
            }

            public void setIs_join(int is_join) {
                this.is_join = is_join;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getUser_avatar() {
                return user_avatar;
            }

            public void setUser_avatar(String user_avatar) {
                this.user_avatar = user_avatar;
            }

            public int getUser_avatar_type() {
                return user_avatar_type;
            }

            public void setUser_avatar_type(int user_avatar_type) {
                this.user_avatar_type = user_avatar_type;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getConstellation() {
                return constellation;
            }

            public void setConstellation(String constellation) {
                this.constellation = constellation;
            }

            public String getLike_times_total() {
                return like_times_total;
            }

            public void setLike_times_total(String like_times_total) {
                this.like_times_total = like_times_total;
            }
        }
    }
}
