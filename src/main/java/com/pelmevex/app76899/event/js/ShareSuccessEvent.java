/*
 * Holds one int, the platform code, passed to the page unchanged.
 */
package com.pelmevex.app76899.event.js;

/** A share succeeded; type is the platform, handed to the page. */
public class ShareSuccessEvent {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
