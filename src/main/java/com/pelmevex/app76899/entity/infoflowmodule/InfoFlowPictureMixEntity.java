/*
 * Stores a header, a style number and a list of ItemsBean pictures as mutable fields with plain
 * get/set pairs. The style value and the item count are both held without checks, so a style of 0,
 * or a list with fewer than three entries, passes through unchanged, and whatever code draws the
 * module must handle those cases itself. Each ItemsBean repeats direct and need_login at item
 * level beside the header's own pair.
 */
package com.pelmevex.app76899.entity.infoflowmodule;

import java.util.List;

/**
 * Module 203: three or more pictures with text, in one of two styles.
 */
public class InfoFlowPictureMixEntity {
    private int show_title;
    private String title;
    private String direct;
    private int need_login;
    /**
     * An int that starts at 0 until setStyle runs. No set of allowed values is enforced, so 1, 2
     * and 7 are stored alike.
     */
    private int style;
    /**
     * Stored by reference and null until set, and no minimum length is checked here.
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

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * One picture with its text.
     */
    public static class ItemsBean {
        private int id;
        private String title;
        /**
         * desc sits beside title and icon as one of three independent Strings, and any of them may
         * be null.
         */
        private String desc;
        private String icon;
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

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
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
