/*
 * Wraps the home main response as a result holding one HomeDataEntity, whose only content is the
 * list of top ads. Each ad is a flat set of ints and strings with no behaviour. Values are stored
 * and returned exactly as set; reference fields are null and int fields are 0 until a setter runs.
 */
package com.pelmevex.app76899.entity.home;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * Answer of the home main page.
 */
public class HomeMainEntity extends BaseResultEntity {
    private HomeDataEntity data;

    public HomeDataEntity getData() {
        return data;
    }

    public void setData(HomeDataEntity data) {
        this.data = data;
    }

    /**
     * The home main data.
     */
    public static class HomeDataEntity {
        /**
         * Null when never set; callers that show a pager must handle both null and an empty list.
         */
        private List<TopAdEntity> top_ad;

        public List<TopAdEntity> getTop_ad() {
            return top_ad;
        }

        public void setTop_ad(List<TopAdEntity> top_ad) {
            this.top_ad = top_ad;
        }

        /**
         * A top ad of the home pager.
         */
        public static class TopAdEntity {
            private int id;
            private String img;
            private String name;
            private String url;
            /**
             * Flag-like ints such as is_ad and is_skip are plain numbers here; nothing limits them
             * to 0 or 1.
             */
            private int is_ad;
            /**
             * An int here, while the to_id next to it is a String, so code that builds a target
             * from both has to convert one of them.
             */
            private int to_type;
            private String to_id;
            private int is_skip;
            /**
             * Kept as text with no checking, separate from the url field; either can be null.
             */
            private String direct_url;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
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

            public int getTo_type() {
                return to_type;
            }

            public void setTo_type(int to_type) {
                this.to_type = to_type;
            }

            public String getTo_id() {
                return to_id;
            }

            public void setTo_id(String to_id) {
                this.to_id = to_id;
            }

            public int getIs_skip() {
                return is_skip;
            }

            public void setIs_skip(int is_skip) {
                this.is_skip = is_skip;
            }

            public String getDirect_url() {
                return direct_url;
            }

            public void setDirect_url(String direct_url) {
                this.direct_url = direct_url;
            }
        }
    }
}
