/*
 * Holds a titled header and a list of ItemsBean sections as mutable fields with plain accessors
 * and no logic. Each section is labelled by name rather than title and carries its own direct and
 * need_login, while the header has no need_login.
 */
package com.pelmevex.app76899.entity.infoflowmodule;

import java.util.List;

/**
 * Module 214: a titled strip of recommended forum sections.
 */
public class InfoFlowSectionRecommendEntity {
    private int show_title;
    private String title;
    private String direct;
    /**
     * Stored as the caller's own list reference, and null until setItems runs.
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
     * One section.
     */
    public static class ItemsBean {
        /**
         * A plain String, and null and empty values are stored as given.
         */
        private String name;
        private String image;
        private String direct;
        /**
         * An int starting at 0 rather than a boolean, so any nonzero test is up to the reader.
         */
        private int need_login;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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
