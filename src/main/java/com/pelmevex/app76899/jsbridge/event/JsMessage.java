/*
 * Wraps a single message string given at construction.
 */
package com.pelmevex.app76899.jsbridge.event;

public class JsMessage {

    String message;

    public JsMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
