/*
 * Describes one red packet to send and implements Serializable, so the whole object can be written
 * out with Java serialization. A target type from the nested enum and a numeric target id name the
 * destination. The longer constructor also adds the recipient's name and head image, while eid and
 * the wish are filled later through setters.
 */
package com.pelmevex.app76899.entity.packet;

import java.io.Serializable;

/**
 * The red packet being sent: what it is for (post, pai, chat, group), to whom and the wish.
 */
public class SendPacketEntity implements Serializable {

    /**
     * The enum constant itself is stored; the number sent to the server comes from getIndex on it,
     * not from ordinal().
     */
    private RedPacketTargetType targetType;

    private int targetId;

    private String toUserName;

    private String toHeadImageName;

    private String eid;

    private String packetMsg;

    public SendPacketEntity() {
    }

    /**
     * Leaves the recipient name, head image, eid and wish null until their setters run.
     */
    public SendPacketEntity(RedPacketTargetType targetType, int targetId) {
        this.targetType = targetType;
        this.targetId = targetId;
    }

    public SendPacketEntity(RedPacketTargetType targetType, int targetId, String toUserName, String toHeadImageName) {
        this.targetType = targetType;
        this.targetId = targetId;
        this.toUserName = toUserName;
        this.toHeadImageName = toHeadImageName;
    }

    public RedPacketTargetType getTargetType() {
        return targetType;
    }

    public void setTargetType(RedPacketTargetType targetType) {
        this.targetType = targetType;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getToHeadImageName() {
        return toHeadImageName;
    }

    public void setToHeadImageName(String toHeadImageName) {
        this.toHeadImageName = toHeadImageName;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getPacketMsg() {
        return packetMsg;
    }

    public void setPacketMsg(String packetMsg) {
        this.packetMsg = packetMsg;
    }

    /**
     * What a red packet is for; the index is the target type the server takes.
     */
    public enum RedPacketTargetType {
        /**
         * Indexes run 1 to 4 in declaration order, while ordinal() starts at 0, so POST has
         * ordinal 0 but index 1. A new constant needs its own explicit number rather than relying
         * on its position.
         */
        RED_PACKET_TARGET_TYPE_POST(1),
        RED_PACKET_TARGET_TYPE_PAI(2),
        RED_PACKET_TARGET_TYPE_CHAT(3),
        RED_PACKET_TARGET_TYPE_GROUP(4);

        private final int index;

        RedPacketTargetType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }
}
