/*
 * Holder of the web view tag and the goMain flag, both filled through setters by the bridge.
 */
package com.pelmevex.app76899.event.forum;

/**
 * Request from the page to close the web view; goMain 1 opens the main tabs first. Posted by the
 * page's JS bridge; SystemPostActivity acts on it only when the tag is its own web view tag.
 */
public class ClosePageEvent {

    private String tag;
    /**
     * Stays 0 when not set, which is not the value 1 that opens the main tabs.
     */
    private int goMain;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getGoMain() {
        return goMain;
    }

    public void setGoMain(int goMain) {
        this.goMain = goMain;
    }
}
