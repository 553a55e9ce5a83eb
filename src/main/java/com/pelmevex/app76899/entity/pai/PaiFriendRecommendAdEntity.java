/*
 * Maps a reply whose data is a bare list of ad entries, each with an image, an ad flag, and a
 * destination given either as to_type plus to_id or as a url. Nothing here decides which of these
 * applies.
 */
package com.pelmevex.app76899.entity.pai;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * Answer of the ads above the recommended friends.
 */
public class PaiFriendRecommendAdEntity extends BaseResultEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One ad.
     */
    public static class DataBean {
        private int id;
        private String img;
        /**
         * Integer flag kept as received, not converted to a boolean.
         */
        private int is_ad;
        /**
         * to_type and to_id are both 0 when absent, so a missing destination looks the same as
         * type 0 with id 0.
         */
        private int to_type;
        private int to_id;
        private String url;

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

        public int getTo_id() {
            return to_id;
        }

        public void setTo_id(int to_id) {
            this.to_id = to_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
