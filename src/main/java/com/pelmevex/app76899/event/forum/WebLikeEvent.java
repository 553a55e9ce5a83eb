/*
 * Two strings set by the bridge: the tag used to pick the web view and the name of the JS function
 * called back.
 */
package com.pelmevex.app76899.event.forum;

/**
 * Like request from the page; functionName is told the result. Posted by the page's JS bridge;
 * SystemPostActivity acts on it only when the tag is its own web view tag.
 */
public class WebLikeEvent {

    private String tag;
    /**
     * Stored as given; null when the page names no function.
     */
    private String functionName;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }
}
