/*
 * Holds a thread-list answer as a list of ForumPlateEntity rows, each with a tid, subject, author,
 * post date, counters, preview images and three int flags. Callers go through getData() and then
 * each row's getters; both data and imgs stay null when unset. Nothing here parses, checks or
 * defaults anything, and none of these classes are Serializable.
 */
package com.pelmevex.app76899.entity.forum;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * Answer of a thread list shown by the home forum plate adapter.
 */
public class ResultForumPlateEntity extends BaseResultEntity {
    private List<ForumPlateEntity> data;

    public List<ForumPlateEntity> getData() {
        return data;
    }

    public void setData(List<ForumPlateEntity> data) {
        this.data = data;
    }

    /**
     * One thread.
     */
    public static class ForumPlateEntity {
        private int tid;
        private String subject;
        private String author;
        private String postdate;
        /**
         * replies and attnum are Strings here, unlike the int replies in
         * Forum_48HotActivityEntity, so arithmetic or comparison needs parsing first, e.g. "9"
         * orders after "10" as text.
         */
        private String replies;
        private String attnum;
        private List<ImgsEntity> imgs;
        /**
         * show_ad, redpkg and special are independent ints, and each reads 0 when never set.
         */
        private int show_ad;
        private int redpkg;
        private int special;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getPostdate() {
            return postdate;
        }

        public void setPostdate(String postdate) {
            this.postdate = postdate;
        }

        public String getReplies() {
            return replies;
        }

        public void setReplies(String replies) {
            this.replies = replies;
        }

        public String getAttnum() {
            return attnum;
        }

        public void setAttnum(String attnum) {
            this.attnum = attnum;
        }

        public List<ImgsEntity> getImgs() {
            return imgs;
        }

        public void setImgs(List<ImgsEntity> imgs) {
            this.imgs = imgs;
        }

        public int getShow_ad() {
            return show_ad;
        }

        public void setShow_ad(int show_ad) {
            this.show_ad = show_ad;
        }

        public int getRedpkg() {
            return redpkg;
        }

        public void setRedpkg(int redpkg) {
            this.redpkg = redpkg;
        }

        public int getSpecial() {
            return special;
        }

        public void setSpecial(int special) {
            this.special = special;
        }

        /**
         * A preview image.
         */
        public static class ImgsEntity {
            /**
             * Same single attachurl field as the ImgsEntity in Forum_48HotActivityEntity, but a
             * separate nested type.
             */
            private String attachurl;

            public String getAttachurl() {
                return attachurl;
            }

            public void setAttachurl(String attachurl) {
                this.attachurl = attachurl;
            }
        }
    }
}
