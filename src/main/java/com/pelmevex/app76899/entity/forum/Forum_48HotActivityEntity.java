/*
 * Holds the hot-thread answer as a list of DataEntity rows, each a thread with its forum, author,
 * counters and preview images. Callers go through getData() and then each row's getters; the list
 * and every nested imgs list stay null when unset. Nothing here parses or checks values, and these
 * classes aren't Serializable.
 */
package com.pelmevex.app76899.entity.forum;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * Answer of the 48-hour hot thread list.
 */
public class Forum_48HotActivityEntity extends BaseResultEntity {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * One hot thread.
     */
    public static class DataEntity {
        private int fid;
        private String forumname;
        private String subject;
        private String author;
        private int authorid;
        private String authoricon;
        /**
         * postdate stays text and no date parsing happens here, so any ordering done on it
         * compares strings.
         */
        private String postdate;
        /**
         * hits and replies are ints here, while ResultForumPlateEntity keeps replies as a String,
         * so display code shared by the two has to convert one of them.
         */
        private int hits;
        private int replies;
        /**
         * Null, not empty, when no images were set; check it before indexing, e.g. before
         * imgs.get(0) for a first preview.
         */
        private List<ImgsEntity> imgs;

        public int getFid() {
            return fid;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public String getForumname() {
            return forumname;
        }

        public void setForumname(String forumname) {
            this.forumname = forumname;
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

        public int getAuthorid() {
            return authorid;
        }

        public void setAuthorid(int authorid) {
            this.authorid = authorid;
        }

        public String getAuthoricon() {
            return authoricon;
        }

        public void setAuthoricon(String authoricon) {
            this.authoricon = authoricon;
        }

        public String getPostdate() {
            return postdate;
        }

        public void setPostdate(String postdate) {
            this.postdate = postdate;
        }

        public int getHits() {
            return hits;
        }

        public void setHits(int hits) {
            this.hits = hits;
        }

        public int getReplies() {
            return replies;
        }

        public void setReplies(int replies) {
            this.replies = replies;
        }

        public List<ImgsEntity> getImgs() {
            return imgs;
        }

        public void setImgs(List<ImgsEntity> imgs) {
            this.imgs = imgs;
        }

        /**
         * A preview image.
         */
        public static class ImgsEntity {
            /**
             * This ImgsEntity and ResultForumPlateEntity.ForumPlateEntity.ImgsEntity have the same
             * single field but are distinct types, so one can't be passed where the other is
             * expected.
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
