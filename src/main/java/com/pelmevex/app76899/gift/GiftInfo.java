/*
 * Fills the inherited GiftSendEvent fields through setters named for the dialog's data, so one
 * object serves both as the dialog result and as the event its receivers get. Only source is a
 * field of its own.
 */
package com.pelmevex.app76899.gift;

import com.pelmevex.app76899.entity.gift.GiftDisplayEntity;
import com.pelmevex.app76899.entity.gift.GiftSourceEntity;
import com.pelmevex.app76899.event.gift.GiftSendEvent;

/**
 * Result of GiftDialog: type (gift id) 1 when the gift was sent, 0 when the dialog closed without
 * one. It also reaches receivers of GiftSendEvent, so a web page that opened the dialog is told.
 */
public class GiftInfo extends GiftSendEvent {

    private GiftSourceEntity source;

    /** The web view tag of the page that opened the dialog. */
    public void setSourceName(String sourceName) {
        this.value = sourceName;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    /** The order id of the gift. */
    public void setMessage(int orderId) {
        // An int goes to count, while the String overload below fills message; the argument type
        // alone picks the field.
        this.count = orderId;
    }

    /** The JS function of the page to tell. */
    public void setMessage(String functionName) {
        this.message = functionName;
    }

    public void setDisplay(GiftDisplayEntity display) {
        this.display = display;
    }

    public GiftSourceEntity getSource() {
        return source;
    }

    public void setSource(GiftSourceEntity source) {
        this.source = source;
    }

    public int getType() {
        // Example: after setGiftId(1), getType returns 1.
        return giftId;
    }
}
