package com.pelmevex.app76899.event.js;

/**
 * An id the page asked for, with the JS function (callbackName) to hand it to. Posted by the page's
 * JS bridge; SystemPostActivity acts on it only when the tag is its own web view tag.
 */
public class JsIdCallbackEvent {

    private String tag;
    private int id;
    private String callbackName;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }
}
