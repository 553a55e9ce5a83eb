/*
 * Carries a grid description, made of a title header, layout counts and a list of Item entries, as
 * mutable fields with plain get/set pairs and no logic. item_per_row and row_num are stored
 * independently of items, so nothing here checks that the list length fits the grid. For example,
 * 4 per row and 2 rows against 10 items is accepted as is.
 */
package com.pelmevex.app76899.entity.infoflowmodule;

import java.util.List;

/**
 * Module 201: a grid of icon entrances.
 */
public class InfoFlowIconEntranceEntity {
    private int show_title;
    private String title;
    private int icon_style;
    /**
     * Zero by default and never range-checked here, so a value of 0 or below reaches readers
     * unchanged.
     */
    private int item_per_row;
    private int row_num;
    /**
     * Holds the caller's list reference, not a copy, and is null until set.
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

    public int getIcon_style() {
        return icon_style;
    }

    public void setIcon_style(int icon_style) {
        this.icon_style = icon_style;
    }

    public int getItem_per_row() {
        return item_per_row;
    }

    public void setItem_per_row(int item_per_row) {
        this.item_per_row = item_per_row;
    }

    public int getRow_num() {
        return row_num;
    }

    public void setRow_num(int row_num) {
        this.row_num = row_num;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * One icon entrance.
     */
    public static class Item {
        private int id;
        private String title;
        private String icon;
        /**
         * An int that starts at 0; no meaning is attached to its values in this class.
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
