package com.pelmevex.app76899.event.js;

/**
 * Result of an upload started from the page, handed to the JS function callbackName with status and
 * data. Posted by the page's JS bridge; SystemPostActivity acts on it only when the tag is its own
 * web view tag.
 */
public class JsUploadCallbackEvent {

    private String tag;
    private String callbackName;
    private int status;
    private String data;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
