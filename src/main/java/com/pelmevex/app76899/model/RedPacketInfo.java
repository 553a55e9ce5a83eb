/*
 * Mutable event for one red packet row: type and position start at 0 and content starts as null. A
 * receiver can tell a plain status change from the result of opening a packet by whether content
 * is null.
 */
package com.pelmevex.app76899.model;

import com.pelmevex.app76899.entity.my.OpenRedPacketEntity;

/**
 * A red packet of the list changed: type is its id and position its new status; with content, the
 * result of opening it.
 */
public class RedPacketInfo {

    private int type;
    private int position;
    private OpenRedPacketEntity.RedPacketContentEntity content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public OpenRedPacketEntity.RedPacketContentEntity getContent() {
        return content;
    }

    public void setContent(OpenRedPacketEntity.RedPacketContentEntity content) {
        this.content = content;
    }
}
