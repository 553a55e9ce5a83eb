/*
 * Read-only here: the fields are protected with getters only, so they are filled from a subclass
 * or from this package.
 */
package com.pelmevex.app76899.event.gift;

import com.pelmevex.app76899.entity.gift.GiftDisplayEntity;

/**
 * Result of a gift sent from a web page: value is the web view tag, giftId 1 for sent (0 for not
 * sent), count the order id, display the gift shown, message the JS function told. GiftDialog posts
 * it as a GiftInfo.
 */
public class GiftSendEvent {

    protected String value;
    /**
     * giftId is a sent flag, not a gift id: 1 sent, 0 not sent.
     */
    protected int giftId;
    /**
     * count carries the order id.
     */
    protected int count;
    protected GiftDisplayEntity display;
    protected String message;

    public String getValue() {
        return value;
    }

    public int getGiftId() {
        return giftId;
    }

    public int getCount() {
        return count;
    }

    public GiftDisplayEntity getDisplay() {
        return display;
    }

    public String getMessage() {
        return message;
    }
}
