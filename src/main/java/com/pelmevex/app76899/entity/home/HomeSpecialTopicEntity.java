/*
 * Models a special topic response as a HomeSpecialTopicData that joins the topic head, its tabs,
 * share data, a page of InfoFlowEntity entries and an int cursor. The entries reuse the home info
 * flow entry type, so code that renders info flow entries can take this list as it is. All classes
 * only store and return what they were given; nothing checks or copies it.
 */
package com.pelmevex.app76899.entity.home;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * Answer of a special topic page.
 */
public class HomeSpecialTopicEntity extends BaseResultEntity {
    private HomeSpecialTopicData data;

    public HomeSpecialTopicData getData() {
        return data;
    }

    public void setData(HomeSpecialTopicData data) {
        this.data = data;
    }

    /**
     * The topic, its tags, share data and a page of entries.
     */
    public static class HomeSpecialTopicData {
        private HomeSpecialTopicInfo info;
        private List<HomeSpecialTopicTag> tag;
        private HomeSubjectShareEntity share;
        /**
         * Null when never set; as with the tag list, the getter returns the stored reference as it
         * is.
         */
        private List<InfoFlowEntity> list;
        /**
         * Plain int, 0 when never set; unlike the info flow page, it has no page number or
         * timestamp beside it.
         */
        private int last_time;

        public HomeSpecialTopicInfo getInfo() {
            return info;
        }

        public void setInfo(HomeSpecialTopicInfo info) {
            this.info = info;
        }

        public List<HomeSpecialTopicTag> getTag() {
            return tag;
        }

        public void setTag(List<HomeSpecialTopicTag> tag) {
            this.tag = tag;
        }

        public HomeSubjectShareEntity getShare() {
            return share;
        }

        public void setShare(HomeSubjectShareEntity share) {
            this.share = share;
        }

        public List<InfoFlowEntity> getList() {
            return list;
        }

        public void setList(List<InfoFlowEntity> list) {
            this.list = list;
        }

        public int getLast_time() {
            return last_time;
        }

        public void setLast_time(int last_time) {
            this.last_time = last_time;
        }

        /**
         * The topic head.
         */
        public static class HomeSpecialTopicInfo {
            private String name;
            private String desc;
            private String cover;
            /**
             * Cover width and height as ints, 0 when unset, so a ratio such as cover_h / cover_w
             * would divide by zero in that case. With int math, 600 / 1080 also gives 0, so check
             * for zero and cast before dividing.
             */
            private int cover_w;
            private int cover_h;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public int getCover_w() {
                return cover_w;
            }

            public void setCover_w(int cover_w) {
                this.cover_w = cover_w;
            }

            public int getCover_h() {
                return cover_h;
            }

            public void setCover_h(int cover_h) {
                this.cover_h = cover_h;
            }
        }

        /**
         * A tag (tab) of the topic.
         */
        public static class HomeSpecialTopicTag {
            /**
             * 0 when never set, so an unset tag and a tag whose id is 0 look the same.
             */
            private int tag_id;
            private String tag_name;

            public int getTag_id() {
                return tag_id;
            }

            public void setTag_id(int tag_id) {
                this.tag_id = tag_id;
            }

            public String getTag_name() {
                return tag_name;
            }

            public void setTag_name(String tag_name) {
                this.tag_name = tag_name;
            }
        }
    }
}
