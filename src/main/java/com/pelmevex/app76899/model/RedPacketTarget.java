/*
 * Carries the target type and target id of a paid red packet to its listeners as one object; both
 * values are fixed when it is built.
 */
package com.pelmevex.app76899.model;

import com.pelmevex.app76899.entity.packet.SendPacketEntity;

/**
 * A red packet was paid for, posted by SendRedPacketActivity with its target type and target id
 * (read as getCount).
 */
public class RedPacketTarget {

    private SendPacketEntity.RedPacketTargetType targetType;
    /**
     * Holds the target id given to the constructor; getCount returns it.
     */
    private int count;

    public RedPacketTarget(SendPacketEntity.RedPacketTargetType targetType, int targetId) {
        this.targetType = targetType;
        this.count = targetId;
    }

    public SendPacketEntity.RedPacketTargetType getTargetType() {
        return targetType;
    }

    public int getCount() {
        return count;
    }
}
