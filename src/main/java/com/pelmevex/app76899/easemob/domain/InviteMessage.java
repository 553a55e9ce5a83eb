/*
 * Holds one invitation event as a plain data object. InviteMessageDao fills it from a row or
 * writes it to one, with the id given by the database and the status kept as a number.
 */
package com.pelmevex.app76899.easemob.domain;

/**
 * A stored friend or group invitation event: who, when, why, and its status. Group events carry the
 * group id, name and inviter.
 */
public class InviteMessage {

    /**
     * Where an invitation stands; stored by ordinal, so new constants go at the end.
     */
    public enum InviteMessageStatus {
        /** Someone asked to be a friend. */
        BEINVITEED,
        /** A friend request of ours was accepted. */
        BEAGREED,
        /**
         * Ordinals count from 0 at BEINVITEED, so this constant is stored as 2. Inserting or
         * reordering constants would change what the rows already stored mean.
         */
        MULTI_DEVICE_CONTACT_ACCEPT,
        MULTI_DEVICE_CONTACT_DECLINE,
        MULTI_DEVICE_CONTACT_BAN,
        MULTI_DEVICE_CONTACT_ALLOW,
        MULTI_DEVICE_GROUP_CREATE,
        MULTI_DEVICE_GROUP_DESTROY,
        MULTI_DEVICE_GROUP_JOIN,
        MULTI_DEVICE_GROUP_LEAVE,
        MULTI_DEVICE_GROUP_APPLY,
        MULTI_DEVICE_GROUP_APPLY_ACCEPT,
        MULTI_DEVICE_GROUP_APPLY_DECLINE,
        MULTI_DEVICE_GROUP_INVITE,
        MULTI_DEVICE_GROUP_INVITE_ACCEPT,
        MULTI_DEVICE_GROUP_INVITE_DECLINE,
        MULTI_DEVICE_GROUP_BAN,
        MULTI_DEVICE_GROUP_ALLOW,
        MULTI_DEVICE_GROUP_BLOCK,
        MULTI_DEVICE_GROUP_UNBLOCK,
        MULTI_DEVICE_GROUP_ASSIGN_OWNER,
        MULTI_DEVICE_GROUP_ADD_ADMIN,
        MULTI_DEVICE_GROUP_REMOVE_ADMIN,
        MULTI_DEVICE_GROUP_ADD_MUTE,
        MULTI_DEVICE_GROUP_REMOVE_MUTE
    }

    /**
     * Zero until InviteMessageDao.saveMessage sets it to the row id, or -1 if the insert failed.
     * updateMessage finds rows by this value.
     */
    private int id;
    private String from;
    /**
     * Stored in the INTEGER time column, and the list order does not depend on it.
     */
    private long time;
    private String reason;
    /**
     * Must be non-null before saveMessage, which stores its ordinal.
     */
    private InviteMessageStatus status;
    private String groupId;
    private String groupName;
    private String groupInviter;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public InviteMessageStatus getStatus() {
        return status;
    }

    public void setStatus(InviteMessageStatus status) {
        this.status = status;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupInviter() {
        return groupInviter;
    }

    public void setGroupInviter(String groupInviter) {
        this.groupInviter = groupInviter;
    }
}
