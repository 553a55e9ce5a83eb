/*
 * Immutable event object with the same shape as ContactFlags: success flag, server message and
 * group id, fixed at construction.
 */
package com.pelmevex.app76899.contact;

/**
 * Result of creating a group (group id 0) or of saving a group's profile, posted by UpLoadService.
 */
public class ContactState {

    private boolean active;

    /** Server message on failure, empty otherwise. */
    private String text;

    /**
     * 0 when the event reports a newly created group, else the id of the saved group.
     */
    private int groupId;

    public ContactState(boolean active, String text, int groupId) {
        this.active = active;
        this.text = text;
        this.groupId = groupId;
    }

    public boolean isActive() {
        return active;
    }

    public String getText() {
        return text;
    }

    public int getGroupId() {
        return groupId;
    }
}
