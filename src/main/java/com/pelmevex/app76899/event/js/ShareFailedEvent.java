/*
 * Holds one string, the reason, stored and handed on unchanged.
 */
package com.pelmevex.app76899.event.js;

/** A share failed; reason is handed to the page. */
public class ShareFailedEvent {

    private String reason;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
