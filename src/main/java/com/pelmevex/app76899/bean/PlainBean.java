/*
 * Carries only the tag, so receiving the object is itself the whole request. The tag reads null
 * until the bridge sets it.
 */
package com.pelmevex.app76899.bean;

/**
 * Request from the page to reply to the thread starter. Posted by the page's JS bridge;
 * SystemPostActivity acts on it only when the tag is its own web view tag.
 */
public class PlainBean {

    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
