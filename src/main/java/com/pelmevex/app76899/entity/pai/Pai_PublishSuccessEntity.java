/*
 * Holds the result of publishing a pai post. The shared result fields come from BaseResultEntity,
 * and data carries the new post's id and the strings used to share or open it. Callers read
 * getData() after the call returns; data stays null until setData runs.
 */
package com.pelmevex.app76899.entity.pai;

import com.pelmevex.app76899.entity.BaseResultEntity;

/**
 * Answer of publishing a pai post.
 */
public class Pai_PublishSuccessEntity extends BaseResultEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The new post.
     */
    public static class DataEntity {
        /**
         * A primitive int, so it reads 0 when the id was never set.
         */
        private int id;
        private String share_url;
        private String share_img;
        private String direct;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getShare_img() {
            return share_img;
        }

        public void setShare_img(String share_img) {
            this.share_img = share_img;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }
    }
}
