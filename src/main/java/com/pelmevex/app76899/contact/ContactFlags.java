/*
 * Immutable event object: the three values are fixed in the constructor and only read back through
 * getters.
 */
package com.pelmevex.app76899.contact;

/**
 * Result of submitting a group's edited profile, posted by UpLoadService. GroupEditInfoActivity and
 * GroupDetailActivity act when it is active (submitted for review).
 */
public class ContactFlags {

    /**
     * False means the submission failed and text holds the server's reason.
     */
    private boolean active;

    /** Server message on failure, empty otherwise. */
    private String text;

    /**
     * Id of the group whose profile was submitted.
     */
    private int groupId;

    public ContactFlags(boolean active, String text, int groupId) {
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
