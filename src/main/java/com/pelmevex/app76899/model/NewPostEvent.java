/*
 * Immutable event fixed at construction. The tag says which tab the count is for, so a listener
 * can ignore counts meant for other tabs.
 */
package com.pelmevex.app76899.model;

/** Count of new posts in the recommended short videos, posted with the tab's tag. */
public class NewPostEvent {

    private String tag;
    private int count;

    public NewPostEvent(String tag, int count) {
        this.tag = tag;
        this.count = count;
    }

    public String getTag() {
        return tag;
    }

    public int getCount() {
        return count;
    }
}
