/*
 * Holder of an int status and a url for the whole block, plus a list of ItemsBean slots, each a
 * value, text and link triple.
 */
package com.pelmevex.app76899.entity.infoflowmodule;

import java.util.List;

/**
 * Module 133: the user's sign-in state and asset slots.
 */
public class InfoFlowUserAssetEntity {
    /**
     * Kept as a plain int; it reads 0 both when unset and when explicitly set to 0.
     */
    private int assign_status;
    private String assign_url;
    /**
     * Null until setItems.
     */
    private List<ItemsBean> items;

    public int getAssign_status() {
        return assign_status;
    }

    public void setAssign_status(int assign_status) {
        this.assign_status = assign_status;
    }

    public String getAssign_url() {
        return assign_url;
    }

    public void setAssign_url(String assign_url) {
        this.assign_url = assign_url;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * One asset slot.
     */
    public static class ItemsBean {
        /**
         * Kept as a String, not a number, so no parsing or arithmetic happens here.
         */
        private String value;
        private String text;
        /**
         * Each slot carries its own link, separate from assign_url.
         */
        private String direct;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }
    }
}
