/*
 * Holds a header with its own icon and a list of DataEntity notices as mutable fields with direct
 * accessors. Unlike the ItemsBean lists of the other strips, the nested type is named DataEntity.
 * The header carries no need_login, while each notice does.
 */
package com.pelmevex.app76899.entity.infoflowmodule;

import java.util.List;

/**
 * Module 206: a rolling list of notices.
 */
public class InfoFlowRollNoticeEntity {
    private int show_title;
    private String title;
    /**
     * A header-level icon String, separate from anything in the notices.
     */
    private String icon;
    private String direct;
    /**
     * Named items but typed as DataEntity. The list is stored by reference and is null until set,
     * so callers that iterate over it need a non-null list.
     */
    private List<DataEntity> items;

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

    public List<DataEntity> getItems() {
        return items;
    }

    public void setItems(List<DataEntity> items) {
        this.items = items;
    }

    /**
     * One notice.
     */
    public static class DataEntity {
        private int id;
        private String title;
        /**
         * An int starting at 0; nothing in this class gives meaning to its values.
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
