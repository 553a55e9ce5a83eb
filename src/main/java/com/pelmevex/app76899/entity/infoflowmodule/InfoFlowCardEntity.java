/*
 * Models a card strip: a block with an optional title, a link string and a login flag, holding a
 * list of ItemsBean cards. Each card carries its own title, text, icon, link and login flag. The
 * block and each card keep separate need_login and direct values, so a card's values are stored
 * even when the block's are set, and code reading them decides which one applies. Nothing is
 * validated; unset ints read 0 and unset strings read null.
 */
package com.pelmevex.app76899.entity.infoflowmodule;

import java.util.List;

/**
 * Module 204: a titled card strip of items.
 */
public class InfoFlowCardEntity {
    /**
     * An int, not a boolean, and nothing here limits it to 0 or 1.
     */
    private int show_title;
    private String title;
    private String direct;
    private int need_login;
    /**
     * Null when never set; the getter returns the stored list, not a copy.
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

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * One card.
     */
    public static class ItemsBean {
        private int id;
        private String title;
        private String desc;
        private String icon;
        private String direct;
        private int need_login;
        /**
         * An int with no range check; 0 when unset.
         */
        private int subscript;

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

        public int getSubscript() {
            return subscript;
        }

        public void setSubscript(int subscript) {
            this.subscript = subscript;
        }
    }
}
