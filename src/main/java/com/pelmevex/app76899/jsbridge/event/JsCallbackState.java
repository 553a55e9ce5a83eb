/*
 * Pairs a callback id with its data and an int state that starts at 0 and changes through setState
 * or through same-package code, because the field is package-private.
 */
package com.pelmevex.app76899.jsbridge.event;

public class JsCallbackState {

    private String callbackId;

    private String callbackData;

    int state;

    public JsCallbackState(String callbackId, String callbackData) {
        this.callbackId = callbackId;
        this.callbackData = callbackData;
    }

    // concatenation never returns null; a null value becomes "null"
    public String getCallbackId() {
        return callbackId + "";
    }

    public String getCallbackData() {
        return callbackData + "";
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
