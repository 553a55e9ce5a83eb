/*
 * Plain mutable bean for one sub-board row; its fields start as 0, null and false until their
 * setters run.
 */
package com.pelmevex.app76899.model;

/**
 * Follow state of a sub-board, posted by Forum_AllActivity: board id, name, logo and favour count.
 * Receivers act when enabled; sortOrder is the sub-board's place in its parent.
 */
public class ItemConfig {

    private int itemId;
    private String title;
    private String subtitle;
    private int count;
    /**
     * False by default, so a receiver that acts only when enabled ignores an event whose sender
     * did not call setEnabled(true).
     */
    private boolean enabled;
    /**
     * Stored as sent; nothing here checks its range.
     */
    private int sortOrder;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}
