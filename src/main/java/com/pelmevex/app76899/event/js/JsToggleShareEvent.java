/*
 * Plain holder set by the bridge; hiding needs both values, pageSize 2 and page 1, in the same
 * message.
 */
package com.pelmevex.app76899.event.js;

/**
 * Shows or hides the share and collect buttons: with pageSize 2, page 1 hides them. Posted by the
 * page's JS bridge; SystemPostActivity acts on it only when the tag is its own web view tag.
 */
public class JsToggleShareEvent {

    private String tag;
    /**
     * Both stay 0 when not sent, which is not the hiding pair.
     */
    private int pageSize;
    private int page;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
