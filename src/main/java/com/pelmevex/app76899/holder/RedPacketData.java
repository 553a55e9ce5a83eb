/*
 * Immutable pair of the target id and the server's order data, both set in the constructor; data
 * is held by reference, not copied.
 */
package com.pelmevex.app76899.holder;

import com.pelmevex.app76899.entity.wallet.SendShareRedPacketEntity;

/**
 * A share red packet was ordered, posted by RedPacketUtil before payment: the target id and the
 * server's order data.
 */
public class RedPacketData {

    private int targetId;
    private SendShareRedPacketEntity.DataEntity data;

    public RedPacketData(int targetId, SendShareRedPacketEntity.DataEntity data) {
        this.targetId = targetId;
        this.data = data;
    }

    public int getTargetId() {
        return targetId;
    }

    public SendShareRedPacketEntity.DataEntity getData() {
        return data;
    }
}
