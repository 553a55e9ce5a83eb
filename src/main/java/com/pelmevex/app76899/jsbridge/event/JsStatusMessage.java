/*
 * Pairs an int status with a message string, both fixed in the constructor and only read through
 * getters.
 */
package com.pelmevex.app76899.jsbridge.event;

public class JsStatusMessage {

    private int status;
    private String message;

    public JsStatusMessage(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
