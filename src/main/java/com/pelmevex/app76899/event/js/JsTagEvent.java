/*
 * Holds only the tag, so a receiver learns just which web view sent it.
 */
package com.pelmevex.app76899.event.js;

/** Bridge message that carries only the web view tag. */
public class JsTagEvent {

    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
