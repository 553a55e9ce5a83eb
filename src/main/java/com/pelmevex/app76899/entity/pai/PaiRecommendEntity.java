/*
 * Maps one page of the recommend feed. A DataEntity holds the posts as InfoFlowPaiEntity rows,
 * three side lists (top ads, topics, and a bar of hot posts) and a flag about the topics cover.
 * The nested classes only store values, and nothing here fills a default for a missing list. Every
 * list must therefore be null-checked before use.
 */
package com.pelmevex.app76899.entity.pai;

import com.pelmevex.app76899.entity.BaseResultEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowPaiEntity;

import java.util.List;

/**
 * Answer of the pai recommend page: posts plus, on page 1, ads, topics and hot users.
 */
public class PaiRecommendEntity extends BaseResultEntity {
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
         * Reuses the info-flow post type, so these rows can go to code built for InfoFlowPaiEntity
         * without conversion.
         */
        private List<InfoFlowPaiEntity> list;
        private List<TopAdEntity> top_ad;
        private List<TopicsEntity> topics;
        /**
         * False by default, so a reply without this key leaves the cover not marked as closed.
         */
        private boolean close_topics_cover;
        /**
         * Rows of BarEntity; null when the reply leaves the key out.
         */
        private List<BarEntity> bar;

        public List<InfoFlowPaiEntity> getList() {
            return list;
        }

        public void setList(List<InfoFlowPaiEntity> list) {
            this.list = list;
        }

        public List<TopAdEntity> getTop_ad() {
            return top_ad;
        }

        public void setTop_ad(List<TopAdEntity> top_ad) {
            this.top_ad = top_ad;
        }

        public List<TopicsEntity> getTopics() {
            return topics;
        }

        public void setTopics(List<TopicsEntity> topics) {
            this.topics = topics;
        }

        public boolean isClose_topics_cover() {
            return close_topics_cover;
        }

        public void setClose_topics_cover(boolean close_topics_cover) {
            this.close_topics_cover = close_topics_cover;
        }

        public List<BarEntity> getBar() {
            return bar;
        }

        public void setBar(List<BarEntity> bar) {
            this.bar = bar;
        }

        /**
         * A top ad.
         */
        public static class TopAdEntity {
            private int tag_id;
            private String tag_img;
            /**
             * ad_type, bbs_tid, url and is_ad are kept as received; the class does not choose
             * which target an ad opens.
             */
            private int ad_type;
            private int bbs_tid;
            private String url;
            /**
             * An int flag rather than a boolean, and 0 when the key is missing.
             */
            private int is_ad;

            public int getTag_id() {
                return tag_id;
            }

            public void setTag_id(int tag_id) {
                this.tag_id = tag_id;
            }

            public String getTag_img() {
                return tag_img;
            }

            public void setTag_img(String tag_img) {
                this.tag_img = tag_img;
            }

            public int getAd_type() {
                return ad_type;
            }

            public void setAd_type(int ad_type) {
                this.ad_type = ad_type;
            }

            public int getBbs_tid() {
                return bbs_tid;
            }

            public void setBbs_tid(int bbs_tid) {
                this.bbs_tid = bbs_tid;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getIs_ad() {
                return is_ad;
            }

            public void setIs_ad(int is_ad) {
                this.is_ad = is_ad;
            }
        }

        /**
         * A recommended topic.
         */
        public static class TopicsEntity {
            private int id;
            private String name;
            /**
             * Count text used as sent, with no formatting done here.
             */
            private String num_str_short;
            /**
             * Banner image reference held as plain text.
             */
            private String banner;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNum_str_short() {
                return num_str_short;
            }

            public void setNum_str_short(String num_str_short) {
                this.num_str_short = num_str_short;
            }

            public String getBanner() {
                return banner;
            }

            public void setBanner(String banner) {
                this.banner = banner;
            }
        }

        /**
         * A post of the hot bar.
         */
        public static class BarEntity {
            /**
             * Post id, 0 when absent; the nickname and cover beside it are text stored as
             * received.
             */
            private int id;
            private String nickname;
            private String cover;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }
        }
    }
}
