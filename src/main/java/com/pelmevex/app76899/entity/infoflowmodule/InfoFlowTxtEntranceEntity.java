/*
 * Holder of a heading plus a list of Item rows, each with an id, title, description, an int
 * subscript and a link.
 */
package com.pelmevex.app76899.entity.infoflowmodule;

import java.util.List;

/**
 * Module 205: a block of text entrances.
 */
public class InfoFlowTxtEntranceEntity {
    private int show_title;
    private String title;
    /**
     * The element type is the nested Item, not an ItemsBean; the list is null until setItems.
     */
    private List<Item> items;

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

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * One text entrance.
     */
    public static class Item {
        private String desc;
        /**
         * Primitive id, 0 until set, so an unset item and one with id 0 cannot be told apart.
         */
        private int id;
        private String title;
        /**
         * Stored as a bare int with no range check; what its values mean is not decided here.
         */
        private int subscript;
        private String direct;
        /**
         * Defaults to 0; like the other ints here, it is never derived from other fields.
         */
        private int need_login;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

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
