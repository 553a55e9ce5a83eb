/*
 * Mutable holder for a scan result going back to a web page. Every field stays null until it is
 * set, so a receiver must check url against the cancel marker before treating it as content.
 */
package com.pelmevex.app76899.model;

/**
 * Result of a scan asked for by a web page: url is the content read ("qianfan##1024" when
 * cancelled), title the web view tag, subtitle the JS function told.
 */
public class ShareInfo {

    private String url;
    private String title;
    private String subtitle;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
