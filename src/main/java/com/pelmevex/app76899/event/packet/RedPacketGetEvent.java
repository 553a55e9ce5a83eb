/*
 * Plain holder: targetType says what kind of thing the packet was for, and amount holds that
 * target's id, not a sum.
 */
package com.pelmevex.app76899.event.packet;

import com.pelmevex.app76899.entity.packet.SendPacketEntity;

/**
 * A red packet was received; amount is the id of the target (a thread for posts), and the thread
 * page reloads.
 */
public class RedPacketGetEvent {

    private SendPacketEntity.RedPacketTargetType targetType;
    /**
     * Read as a thread id when the target is a post; 0 when not set.
     */
    private int amount;

    public SendPacketEntity.RedPacketTargetType getTargetType() {
        return targetType;
    }

    public void setTargetType(SendPacketEntity.RedPacketTargetType targetType) {
        this.targetType = targetType;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
