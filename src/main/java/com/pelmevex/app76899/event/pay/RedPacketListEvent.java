/*
 * Holder of the packet list and, in title, the JS function name.
 */
package com.pelmevex.app76899.event.pay;

import com.pelmevex.app76899.entity.RedPacketJsEntity;

import java.util.List;

/** Red packets of the thread for the page, handed to the JS function title. */
public class RedPacketListEvent {

    private List<RedPacketJsEntity> packets;
    private String title;

    /**
     * Returns the stored list itself, not a copy; null when it was never filled.
     */
    public List<RedPacketJsEntity> getPackets() {
        return packets;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
