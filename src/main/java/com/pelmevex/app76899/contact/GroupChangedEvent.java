/*
 * Event object whose constructor picks its kind: a flag for a plain redraw, a message id that
 * always sets refresh, or a row position.
 */
package com.pelmevex.app76899.contact;

/**
 * Tells ChatActivity that the messages of one conversation changed. EaseHXSDKHelper posts it for a
 * new system message, RedPacketUtil when a red packet message got a new status; both redraw the
 * list. A position asks the chat to seek to that row instead.
 */
public class GroupChangedEvent {

    /** Id of the conversation (user or group). */
    private String groupId;

    private boolean refresh;
    private String messageId;
    /**
     * Stays 0 for events built by the first two constructors, so getPosition alone cannot tell row
     * 0 from no position.
     */
    private int position;

    public GroupChangedEvent(String groupId, boolean refresh) {
        this.groupId = groupId;
        this.refresh = refresh;
    }

    /** A message of the conversation was updated in place; the list is redrawn. */
    public GroupChangedEvent(String groupId, String messageId) {
        this.groupId = groupId;
        this.messageId = messageId;
        this.refresh = true;
    }

    public GroupChangedEvent(String groupId, int position) {
        this.groupId = groupId;
        // refresh keeps its default of false here.
        this.position = position;
    }

    public String getGroupId() {
        return groupId;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public int getPosition() {
        return position;
    }
}
