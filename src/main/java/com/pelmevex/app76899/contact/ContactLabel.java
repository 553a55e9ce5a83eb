/*
 * Immutable event object carrying a group id and the announcement text, both set once in the
 * constructor.
 */
package com.pelmevex.app76899.contact;

/**
 * A group's new announcement, posted by GroupAnnouncementEditActivity after the server took it.
 * GroupDetailActivity shows it; GroupAnnouncementActivity closes.
 */
public class ContactLabel {

    /**
     * Group the announcement belongs to.
     */
    private int groupId;

    /** The announcement text. */
    private String name;

    public ContactLabel(int groupId, String name) {
        this.groupId = groupId;
        this.name = name;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }
}
