/*
 * Plain holder filled through setters by the bridge; a receiver compares the tag with its own web
 * view tag before it reads the three ints.
 */
package com.pelmevex.app76899.event;

/**
 * Sort and view mode the page switched to. Posted by the page's JS bridge; SystemPostActivity acts
 * on it only when the tag is its own web view tag.
 */
public class PostSortEvent {

    private String tag;
    /**
     * The three ints are stored as given and stay 0 when unset; nothing here checks their range.
     */
    private int sortType;
    private int sortOrder;
    private int viewMode;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getViewMode() {
        return viewMode;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }
}
