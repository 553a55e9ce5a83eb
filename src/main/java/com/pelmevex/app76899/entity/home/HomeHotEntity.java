/*
 * Models a hot column page as a list of issues. Each issue has a push time and one ItemsEntity
 * that groups a single header with a list of body items. HeaderEntity and BodyEntity declare the
 * same five fields, so they share one layout and the same type codes. They are still separate
 * classes, so code that handles both must be written or converted for each. Nothing is validated
 * or copied: references are stored as passed and returned unchanged.
 */
package com.pelmevex.app76899.entity.home;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * Answer of a page of the home hot column.
 */
public class HomeHotEntity extends BaseResultEntity {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * One hot issue: its push time, a header item and body items.
     */
    public static class DataEntity {
        /**
         * Text as received; nothing parses it into a time.
         */
        private String pushtime;
        /**
         * One grouping object per issue, not a list; it is null when never set, and then getItems
         * returns null rather than an empty holder.
         */
        private ItemsEntity items;

        public String getPushtime() {
            return pushtime;
        }

        public void setPushtime(String pushtime) {
            this.pushtime = pushtime;
        }

        public ItemsEntity getItems() {
            return items;
        }

        public void setItems(ItemsEntity items) {
            this.items = items;
        }

        /**
         * The header and the body items.
         */
        public static class ItemsEntity {
            private HeaderEntity header;
            /**
             * The header is kept apart from this list; an issue with no body items may have a null
             * or an empty list, and callers see whichever was stored.
             */
            private List<BodyEntity> body;

            public HeaderEntity getHeader() {
                return header;
            }

            public void setHeader(HeaderEntity header) {
                this.header = header;
            }

            public List<BodyEntity> getBody() {
                return body;
            }

            public void setBody(List<BodyEntity> body) {
                this.body = body;
            }

            /**
             * The header item; type 1 thread, 2 pai post, 3 link, 4 topic.
             */
            public static class HeaderEntity {
                /**
                 * An int code; when never set it reads 0, which matches none of the four codes
                 * listed above, so a switch over it needs a default branch.
                 */
                private int type;
                /**
                 * Numeric id kept beside the type code; 0 when unset.
                 */
                private int dataid;
                private String new_title;
                private String cover;
                private String url;

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public int getDataid() {
                    return dataid;
                }

                public void setDataid(int dataid) {
                    this.dataid = dataid;
                }

                public String getNew_title() {
                    return new_title;
                }

                public void setNew_title(String new_title) {
                    this.new_title = new_title;
                }

                public String getCover() {
                    return cover;
                }

                public void setCover(String cover) {
                    this.cover = cover;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }

            /**
             * A body item; type as in the header.
             */
            public static class BodyEntity {
                /**
                 * Same codes and same 0 default as HeaderEntity.type.
                 */
                private int type;
                private int dataid;
                private String new_title;
                private String cover;
                /**
                 * Both cover and url are plain strings with no checking, and either may be null.
                 */
                private String url;

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public int getDataid() {
                    return dataid;
                }

                public void setDataid(int dataid) {
                    this.dataid = dataid;
                }

                public String getNew_title() {
                    return new_title;
                }

                public void setNew_title(String new_title) {
                    this.new_title = new_title;
                }

                public String getCover() {
                    return cover;
                }

                public void setCover(String cover) {
                    this.cover = cover;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }
}
