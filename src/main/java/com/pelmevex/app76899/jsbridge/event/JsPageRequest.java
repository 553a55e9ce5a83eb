/*
 * StringHolder event requesting one page of data; page and pageSize are stored exactly as passed,
 * with no range checks.
 */
package com.pelmevex.app76899.jsbridge.event;

import com.pelmevex.app76899.base.StringHolder;

public class JsPageRequest extends StringHolder {

    private int page;

    private int pageSize;

    public JsPageRequest(int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }
}
