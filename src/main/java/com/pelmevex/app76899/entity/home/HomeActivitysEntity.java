/*
 * Carries a list of activities on top of the shared result type. Each entry holds four strings
 * that are only stored and returned, with no parsing, no validation and no default other than
 * null.
 */
package com.pelmevex.app76899.entity.home;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * Answer of a page of the home activity column.
 */
public class HomeActivitysEntity extends BaseResultEntity {
    /**
     * Null until setData runs, so callers must tell a missing or unset list apart from an empty
     * one.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * One activity: its title, picture, time text and the link it opens.
     */
    public static class DataEntity {
        private String title;
        private String image;
        /**
         * Kept as text; nothing here turns it into a time value.
         */
        private String time;
        private String direct;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }
    }
}
