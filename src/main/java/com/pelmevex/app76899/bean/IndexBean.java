/*
 * A plain data holder with two settable fields and no checks. An unset index reads 0 and an unset
 * tag reads null, and both values are passed on exactly as the bridge set them.
 */
package com.pelmevex.app76899.bean;

/**
 * The page the web view jumped to: index is the new page number. Posted by the page's JS bridge;
 * SystemPostActivity acts on it only when the tag is its own web view tag.
 */
public class IndexBean {

    private String tag;
    private int index;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
