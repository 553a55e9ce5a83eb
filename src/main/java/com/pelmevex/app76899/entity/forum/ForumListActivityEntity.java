/*
 * Models one page of a forum's thread list: a DataEntity with int settings, the topped threads and
 * the regular threads. Topped entries carry only a tid and a subject. ThreadEntity carries the
 * full row, with author, dates, counts and preview images in ImgsEntity. ThreadEntity also has
 * uploadItemDBId, a local Long that lets a row stand for a thread still being sent. Every member
 * is a plain field with a getter and setter, so nothing is derived or checked.
 */
package com.pelmevex.app76899.entity.forum;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * Answer of a forum thread list page: topped threads and threads.
 */
public class ForumListActivityEntity extends BaseResultEntity {
    /**
     * Null until set, so callers must check getData() before reading either list.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * One page of threads.
     */
    public static class DataEntity {
        /**
         * type and is_sort are ints with no meaning defined here; each reads 0 when unset.
         */
        private int type;
        private int is_sort;
        /**
         * An int, so a missing limit and a limit of 0 look the same to callers.
         */
        private int top_limit;
        /**
         * topped and thread are separate lists, each null until set, so a page may have one
         * without the other.
         */
        private List<Topped> topped;
        private List<ThreadEntity> thread;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getIs_sort() {
            return is_sort;
        }

        public void setIs_sort(int is_sort) {
            this.is_sort = is_sort;
        }

        public int getTop_limit() {
            return top_limit;
        }

        public void setTop_limit(int top_limit) {
            this.top_limit = top_limit;
        }

        public List<Topped> getTopped() {
            return topped;
        }

        public void setTopped(List<Topped> topped) {
            this.topped = topped;
        }

        public List<ThreadEntity> getThread() {
            return thread;
        }

        public void setThread(List<ThreadEntity> thread) {
            this.thread = thread;
        }

        /**
         * A forum of the list.
         */
        public static class ForumEntity {
        }

        /**
         * A topped thread.
         */
        public static class Topped {
            /**
             * Topped keeps only tid and subject and shares no type with ThreadEntity, so turning
             * one into the other means copying fields by hand.
             */
            private int tid;
            private String subject;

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
        }

        /**
         * One thread; also built locally for a thread still being sent.
         */
        public static class ThreadEntity {
            /**
             * A nullable Long that nothing in this class fills by itself. Code that tells local
             * rows apart must check it for null before unboxing it.
             */
            private Long uploadItemDBId;
            /**
             * tid, fid and authorid are ints that start at 0, so a row built locally without a
             * server id reads tid 0.
             */
            private int tid;
            private int fid;
            private String subject;
            private String author;
            private int authorid;
            /**
             * postdate and lastdate are Strings kept exactly as given; this class does no date
             * parsing.
             */
            private String postdate;
            private String lastdate;
            /**
             * hits is an int while replies and attnum are Strings, so only hits can be compared as
             * a number without parsing.
             */
            private int hits;
            private String replies;
            private String icon;
            private String fname;
            /**
             * An int with no values defined here; it reads 0 until set.
             */
            private int threadtype;
            private String attnum;
            /**
             * Null until set, so code that shows previews must treat null and an empty list alike
             * or check for both.
             */
            private List<ImgsEntity> imgs;

            public Long getUploadItemDBId() {
                return uploadItemDBId;
            }

            public void setUploadItemDBId(Long uploadItemDBId) {
                this.uploadItemDBId = uploadItemDBId;
            }

            public int getTid() {
                return tid;
            }

            public void setTid(int tid) {
                this.tid = tid;
            }

            public int getFid() {
                return fid;
            }

            public void setFid(int fid) {
                this.fid = fid;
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

            public String getPostdate() {
                return postdate;
            }

            public void setPostdate(String postdate) {
                this.postdate = postdate;
            }

            public String getLastdate() {
                return lastdate;
            }

            public void setLastdate(String lastdate) {
                this.lastdate = lastdate;
            }

            public int getHits() {
                return hits;
            }

            public void setHits(int hits) {
                this.hits = hits;
            }

            public String getReplies() {
                return replies;
            }

            public void setReplies(String replies) {
                this.replies = replies;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getFname() {
                return fname;
            }

            public void setFname(String fname) {
                this.fname = fname;
            }

            public int getThreadtype() {
                return threadtype;
            }

            public void setThreadtype(int threadtype) {
                this.threadtype = threadtype;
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

            /**
             * A preview image of a thread.
             */
            public static class ImgsEntity {
                /**
                 * width and height are ints that start at 0, so a ratio such as 400 / 300 = 1.33
                 * is only safe to work out after checking that height is not 0.
                 */
                private String attachurl;
                private int width;
                private int height;

                public String getAttachurl() {
                    return attachurl;
                }

                public void setAttachurl(String attachurl) {
                    this.attachurl = attachurl;
                }

                public int getWidth() {
                    return width;
                }

                public void setWidth(int width) {
                    this.width = width;
                }

                public int getHeight() {
                    return height;
                }

                public void setHeight(int height) {
                    this.height = height;
                }
            }
        }
    }
}
