/*
 * Holds a titled header and a list of ItemsBean posts as mutable fields with plain accessors. The
 * header has show_title, title and direct but no need_login, while each ItemsBean has its own
 * need_login, so that value exists only per item here.
 */
package com.pelmevex.app76899.entity.infoflowmodule;

import java.util.List;

/**
 * Module 213: a titled strip of hot pai posts.
 */
public class InfoFlowPaiHotEntity {
    /**
     * An int starting at 0, not a boolean.
     */
    private int show_title;
    private String title;
    private String direct;
    /**
     * setItems keeps the given list reference, and getItems returns it unchanged, or null before
     * any set.
     */
    private List<ItemsBean> items;

    public int getShow_title() {
        return show_title;
    }

    public void setShow_title(int show_title) {
        this.show_title = show_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * One hot post.
     */
    public static class ItemsBean {
        private String title;
        /**
         * The image is a single String per item, and nothing here loads or checks it.
         */
        private String image;
        private String direct;
        private int need_login;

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

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public int getNeed_login() {
            return need_login;
        }

        public void setNeed_login(int need_login) {
            this.need_login = need_login;
        }
    }
}
