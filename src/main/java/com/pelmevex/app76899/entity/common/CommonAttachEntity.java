/*
 * Describes one attachment by two urls and its pixel size. Nothing checks that any field is set.
 */
package com.pelmevex.app76899.entity.common;

/**
 * An image or video attachment of a pai or an ad: its url, original url and size.
 */
public class CommonAttachEntity {

    private String url;

    private String origin_url;

    /**
     * Zero until set, so an aspect ratio such as 640 / 480 = 1.33 must first check that height is
     * not 0.
     */
    private int width;

    private int height;

    public CommonAttachEntity() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOrigin_url() {
        return origin_url;
    }

    public void setOrigin_url(String origin_url) {
        this.origin_url = origin_url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
