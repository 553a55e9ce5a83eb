/*
 * Models one page of a timeline response. The outer result holds a DataEntity, which holds the
 * entry list and two integer ids, and each entry may hold image attachments. Every class only
 * stores and returns values; no field is checked, converted or given a default beyond Java's null
 * for references and 0 for ints. Lists are kept by reference, so if a caller changes a list after
 * passing it to a setter, the getter returns that changed list.
 */
package com.pelmevex.app76899.entity.home;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * Answer of a page of the home dynamic timeline.
 */
public class HomeDynamicEntity extends BaseResultEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * One page.
     */
    public static class DataEntity {
        /**
         * Null when never set, so to callers an empty page and a missing list look different.
         */
        private List<ListEntity> list;
        /**
         * Both ids are plain ints, so an id that was never set reads as 0 and cannot be told apart
         * from a real 0.
         */
        private int last_side_id;
        private int last_post_id;

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public int getLast_side_id() {
            return last_side_id;
        }

        public void setLast_side_id(int last_side_id) {
            this.last_side_id = last_side_id;
        }

        public int getLast_post_id() {
            return last_post_id;
        }

        public void setLast_post_id(int last_post_id) {
            this.last_post_id = last_post_id;
        }

        /**
         * One timeline entry; type "401" entries carry no sort key.
         */
        public static class ListEntity {
            /**
             * Held as a string, so comparisons against type codes must use string equality, for
             * example "401".equals(type), not ==.
             */
            private String type;
            /**
             * A null value here is expected for the entries the class comment names, so code that
             * sorts or compares on it must allow null.
             */
            private String sort;
            private String show_type;
            private String title;
            private String title_type;
            private String author;
            /**
             * A count stored as text; any arithmetic needs parsing first, and nothing here guards
             * against a non-numeric or null value.
             */
            private String views_num;
            private String push_at;
            /**
             * Null when no attachments were set; each element holds only an image address string.
             */
            private List<AttachesEntity> attaches;
            private String to_type;
            /**
             * The only numeric field of an entry; 0 when never set.
             */
            private int target_id;
            private String url;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getSort() {
                return sort;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public String getShow_type() {
                return show_type;
            }

            public void setShow_type(String show_type) {
                this.show_type = show_type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTitle_type() {
                return title_type;
            }

            public void setTitle_type(String title_type) {
                this.title_type = title_type;
            }

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public String getViews_num() {
                return views_num;
            }

            public void setViews_num(String views_num) {
                this.views_num = views_num;
            }

            public String getPush_at() {
                return push_at;
            }

            public void setPush_at(String push_at) {
                this.push_at = push_at;
            }

            public List<AttachesEntity> getAttaches() {
                return attaches;
            }

            public void setAttaches(List<AttachesEntity> attaches) {
                this.attaches = attaches;
            }

            public String getTo_type() {
                return to_type;
            }

            public void setTo_type(String to_type) {
                this.to_type = to_type;
            }

            public int getTarget_id() {
                return target_id;
            }

            public void setTarget_id(int target_id) {
                this.target_id = target_id;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            /**
             * An image of the entry.
             */
            public static class AttachesEntity {
                /**
                 * Stored exactly as given; the URL is not checked.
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
}
