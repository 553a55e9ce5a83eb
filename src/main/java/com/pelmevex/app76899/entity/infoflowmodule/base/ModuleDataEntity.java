/*
 * Response holder for one page of modules: the outer class adds a data object to the base result,
 * and DataEntity holds four ModuleItemEntity lists, an int cursor and ExtEntity, which nests
 * LastIdEntity. DataEntity, ExtEntity and LastIdEntity are Serializable, so the whole page can be
 * written as one object graph. Every nested type is static, so each can be built on its own.
 */
package com.pelmevex.app76899.entity.infoflowmodule.base;

import com.pelmevex.app76899.entity.BaseResultEntity;
import com.pelmevex.app76899.entity.forum.ForumTabEntity;
import com.pelmevex.app76899.entity.infoflowmodule.HomeColumnForumExt;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of a module feed: the head, feed and top module lists plus paging and ext data.
 */
public class ModuleDataEntity extends BaseResultEntity {
    /**
     * Null until setData; readers must check it before reaching the lists.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The module lists of one page; cached as a whole, so it is Serializable.
     */
    public static class DataEntity implements Serializable {
        /**
         * Fixed version id: after a field change, an older serialized page still loads, and fields
         * missing from it are left at their defaults.
         */
        private static final long serialVersionUID = 1L;

        /**
         * The four lists are independent and each may be null when unset; none is merged into
         * another here.
         */
        private List<ModuleItemEntity> top;
        private List<ModuleItemEntity> head;
        private List<ModuleItemEntity> feed;
        private List<ModuleItemEntity> foot;
        /**
         * Paging value kept as a plain int; 0 when unset, and this class never advances it itself.
         */
        private int cursor;
        /**
         * Written together with the lists when the page is serialized; null until set.
         */
        private ExtEntity ext;

        public List<ModuleItemEntity> getTop() {
            return top;
        }

        public void setTop(List<ModuleItemEntity> top) {
            this.top = top;
        }

        public List<ModuleItemEntity> getHead() {
            return head;
        }

        public void setHead(List<ModuleItemEntity> head) {
            this.head = head;
        }

        public List<ModuleItemEntity> getFeed() {
            return feed;
        }

        public void setFeed(List<ModuleItemEntity> feed) {
            this.feed = feed;
        }

        public List<ModuleItemEntity> getFoot() {
            return foot;
        }

        public void setFoot(List<ModuleItemEntity> foot) {
            this.foot = foot;
        }

        public int getCursor() {
            return cursor;
        }

        public void setCursor(int cursor) {
            this.cursor = cursor;
        }

        public ExtEntity getExt() {
            return ext;
        }

        public void setExt(ExtEntity ext) {
            this.ext = ext;
        }

        /**
         * Extra data of a page: tabs, forum info, favorite cursors, new-post counts.
         */
        public static class ExtEntity implements Serializable {
            /**
             * Each Serializable class is versioned on its own, so changing ExtEntity's fields
             * needs no change to DataEntity's id.
             */
            private static final long serialVersionUID = 1L;

            private int type;
            /**
             * Serializing ExtEntity works only if every ForumTabEntity in this list is itself
             * Serializable; this class does not check that.
             */
            private List<ForumTabEntity> tab_info;
            /**
             * Same rule for forumInfo: its runtime class must be Serializable, or writing the page
             * fails with NotSerializableException.
             */
            private HomeColumnForumExt forumInfo;
            /**
             * Null until set; when present, its two ids travel with the page in the same
             * serialized graph.
             */
            private LastIdEntity last_id;
            /**
             * Two separate ints; nothing here keeps new_post_id consistent with new_post.
             */
            private int new_post;
            private int new_post_id;
            private String reward_txt;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public List<ForumTabEntity> getTab_info() {
                return tab_info;
            }

            public void setTab_info(List<ForumTabEntity> tab_info) {
                this.tab_info = tab_info;
            }

            public HomeColumnForumExt getForumInfo() {
                return forumInfo;
            }

            public void setForumInfo(HomeColumnForumExt forumInfo) {
                this.forumInfo = forumInfo;
            }

            public LastIdEntity getLast_id() {
                return last_id;
            }

            public void setLast_id(LastIdEntity last_id) {
                this.last_id = last_id;
            }

            public int getNew_post() {
                return new_post;
            }

            public void setNew_post(int new_post) {
                this.new_post = new_post;
            }

            public int getNew_post_id() {
                return new_post_id;
            }

            public void setNew_post_id(int new_post_id) {
                this.new_post_id = new_post_id;
            }

            public String getReward_txt() {
                return reward_txt;
            }

            public void setReward_txt(String reward_txt) {
                this.reward_txt = reward_txt;
            }

            /**
             * The favorite ids the next page of collections starts after.
             */
            public static class LastIdEntity implements Serializable {
                private static final long serialVersionUID = 1L;

                /**
                 * Both ids are primitive ints, so an absent id reads as 0; each is set and read on
                 * its own.
                 */
                private int post_favid;
                private int side_favid;

                public int getPost_favid() {
                    return post_favid;
                }

                public void setPost_favid(int post_favid) {
                    this.post_favid = post_favid;
                }

                public int getSide_favid() {
                    return side_favid;
                }

                public void setSide_favid(int side_favid) {
                    this.side_favid = side_favid;
                }
            }
        }
    }
}
