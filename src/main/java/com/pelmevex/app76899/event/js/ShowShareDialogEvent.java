/*
 * Carries only the tag: receiving it is the request, and the tag picks the web view that shows the
 * dialog.
 */
package com.pelmevex.app76899.event.js;

/**
 * Asks the web view to show its share dialog. Posted by the page's JS bridge; SystemPostActivity
 * acts on it only when the tag is its own web view tag.
 */
public class ShowShareDialogEvent {

    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
