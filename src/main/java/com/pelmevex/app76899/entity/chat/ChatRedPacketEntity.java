/*
 * Groups the ids of one red packet message with its status, a failure text and a target type. pid
 * and uid are ints, while eid and emMessageId are strings. Nothing ties the ids together or checks
 * that status and failureMsg agree.
 */
package com.pelmevex.app76899.entity.chat;

import com.pelmevex.app76899.entity.packet.SendPacketEntity;

/**
 * A red packet inside a chat message, with its state kept in the message's attributes.
 */
public class ChatRedPacketEntity {

    private int pid;

    private int uid;

    private String eid;

    private String emMessageId;

    /**
     * An int code that reads 0 until set.
     */
    private int status;

    /**
     * Null until set.
     */
    private String failureMsg;

    /**
     * The type comes from SendPacketEntity. It is null until set, so readers must handle a missing
     * target.
     */
    private SendPacketEntity.RedPacketTargetType targetType;

    public ChatRedPacketEntity() {
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getEmMessageId() {
        return emMessageId;
    }

    public void setEmMessageId(String emMessageId) {
        this.emMessageId = emMessageId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFailureMsg() {
        return failureMsg;
    }

    public void setFailureMsg(String failureMsg) {
        this.failureMsg = failureMsg;
    }

    public SendPacketEntity.RedPacketTargetType getTargetType() {
        return targetType;
    }

    public void setTargetType(SendPacketEntity.RedPacketTargetType targetType) {
        this.targetType = targetType;
    }
}
