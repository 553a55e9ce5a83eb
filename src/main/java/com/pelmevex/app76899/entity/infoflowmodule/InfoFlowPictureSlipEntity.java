/*
 * Holds a titled header, a show_layer number and a list of ItemsBean pictures as mutable fields,
 * each reached through a direct getter and setter. Nothing here orders, filters or limits the
 * list, so readers see the items in the order the list was set. The header and the items each keep
 * their own direct and need_login values.
 */
package com.pelmevex.app76899.entity.infoflowmodule;

import java.util.List;

/**
 * Module 202: a titled horizontal strip of pictures.
 */
public class InfoFlowPictureSlipEntity {
    private int show_title;
    private String title;
    private String direct;
    private int need_login;
    /**
     * An int starting at 0; this class gives no meaning to its values and accepts any.
     */
    private int show_layer;
    /**
     * The list passed to setItems is stored as the same object, not copied, so changes made
     * through either reference are shared.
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

    public int getNeed_login() {
        return need_login;
    }

    public void setNeed_login(int need_login) {
        this.need_login = need_login;
    }

    public int getShow_layer() {
        return show_layer;
    }

    public void setShow_layer(int show_layer) {
        this.show_layer = show_layer;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * One picture.
     */
    public static class ItemsBean {
        /**
         * The id is a plain int, and duplicate ids across items are kept.
         */
        private int id;
        private String title;
        private String icon;
        /**
         * An int starting at 0, stored with no range check.
         */
        private int subscript;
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

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getSubscript() {
            return subscript;
        }

        public void setSubscript(int subscript) {
            this.subscript = subscript;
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
