/*
 * Holds a parsed forum-page answer: the BaseResultEntity part plus data, which nests the forum
 * itself, its active users and its moderators. Callers reach each piece through getData() and then
 * the ForumThreadEntity getters, so every step may meet null when a section was never set. None of
 * these classes validate or default anything; ints left unset stay 0 and references stay null.
 * Unlike the reply entities, these classes are not Serializable, so they can't go through Java
 * serialization as they are.
 */
package com.pelmevex.app76899.entity.forum;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * Answer of a forum page: the forum, its active users and moderators.
 */
public class ForumResultEntity extends BaseResultEntity {
    /**
     * Null until set, so a call such as getData().getForum() needs a null check first.
     */
    private ForumThreadEntity data;

    public ForumThreadEntity getData() {
        return data;
    }

    public void setData(ForumThreadEntity data) {
        this.data = data;
    }

    /**
     * The forum head data.
     */
    public static class ForumThreadEntity {
        private ForumEntity forum;
        /**
         * These lists stay null, not empty, when never set, so code iterating them needs a null
         * check.
         */
        private List<ActiveuserEntity> activeuser;
        private List<MasterEntity> master;

        public ForumEntity getForum() {
            return forum;
        }

        public void setForum(ForumEntity forum) {
            this.forum = forum;
        }

        public List<ActiveuserEntity> getActiveuser() {
            return activeuser;
        }

        public void setActiveuser(List<ActiveuserEntity> activeuser) {
            this.activeuser = activeuser;
        }

        public List<MasterEntity> getMaster() {
            return master;
        }

        public void setMaster(List<MasterEntity> master) {
            this.master = master;
        }

        /**
         * The forum.
         */
        public static class ForumEntity {
            private int fid;
            private String name;
            private String logo;
            private String descrip;
            /**
             * favors is a count and isfavor a flag held as int; setting one never updates the
             * other, so code that toggles isfavor has to adjust favors itself to keep them
             * consistent.
             */
            private int favors;
            private int isfavor;

            public int getFid() {
                return fid;
            }

            public void setFid(int fid) {
                this.fid = fid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getDescrip() {
                return descrip;
            }

            public void setDescrip(String descrip) {
                this.descrip = descrip;
            }

            public int getFavors() {
                return favors;
            }

            public void setFavors(int favors) {
                this.favors = favors;
            }

            public int getIsfavor() {
                return isfavor;
            }

            public void setIsfavor(int isfavor) {
                this.isfavor = isfavor;
            }
        }

        /**
         * An active user of the forum; friend 1 when followed.
         */
        public static class ActiveuserEntity {
            /**
             * uid is text here, while RankDetailEntity keeps uid as int, so matching users across
             * the two needs a conversion, e.g. "42" against 42.
             */
            private String uid;
            private String username;
            private String icon;
            private String sign;
            private int gender;
            /**
             * Defaults to 0 when unset, which under the class comment's rule reads as not
             * followed.
             */
            private int friend;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public int getFriend() {
                return friend;
            }

            public void setFriend(int friend) {
                this.friend = friend;
            }
        }

        /**
         * A moderator of the forum.
         */
        public static class MasterEntity {
            /**
             * Same uid, username and icon shape as ActiveuserEntity but a separate type, so
             * moderators and active users can't share one list.
             */
            private String uid;
            private String username;
            private String icon;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }
        }
    }
}
