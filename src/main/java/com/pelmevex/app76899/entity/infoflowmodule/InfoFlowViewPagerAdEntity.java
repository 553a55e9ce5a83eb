/*
 * Holder of an int style code and a list of Item pages, each with an id, title, image, link and
 * two int values.
 */
package com.pelmevex.app76899.entity.infoflowmodule;

import java.util.List;

/**
 * Module 101: an ad pager in one of several styles (type).
 */
public class InfoFlowViewPagerAdEntity {
    /**
     * One style code covers the whole pager; every Item shares it and none carries its own.
     */
    private int type;
    /**
     * Null until setItems; list order is kept as set, since the plain List is held by reference.
     */
    private List<Item> items;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * One page of the pager.
     */
    public static class Item {
        /**
         * Primitive id, 0 when unset; Item defines no equals, so two Items with the same id are
         * still different objects.
         */
        private int id;
        private String title;
        private String image;
        private int advert_show;
        private String direct;
        private int need_login;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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

        public int getAdvert_show() {
            return advert_show;
        }

        public void setAdvert_show(int advert_show) {
            this.advert_show = advert_show;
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
