/*
 * Holds one callback result: a source id, callback name, payload string and int code, all set in
 * the constructor and only read back, since the class has no setters.
 */
package com.pelmevex.app76899.jsbridge.event;

public class JsCallbackInfo {

    private String sourceId;

    private String callbackName;

    private String payload;

    private int code;

    public JsCallbackInfo(String sourceId, String callbackName, String payload, int code) {
        this.sourceId = sourceId;
        this.callbackName = callbackName;
        this.payload = payload;
        this.code = code;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getPayload() {
        return payload;
    }

    public int getCode() {
        return code;
    }
}
