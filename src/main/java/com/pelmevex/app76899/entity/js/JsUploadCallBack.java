/*
 * Plain value holder for one upload result, filled either field by field after the no-arg
 * constructor or all at once through the five-argument one.
 */
package com.pelmevex.app76899.entity.js;

/**
 * One uploaded file as reported to the web page: its key, size and urls.
 */
public class JsUploadCallBack {

    private String key;

    private int width;

    private int height;

    private String url;

    private String thumbnailUrl;

    /**
     * Leaves every String null and both sizes 0 until the setters run.
     */
    public JsUploadCallBack() {
    }

    /**
     * Copies the arguments as given with no checks; the order is key, width, height, url,
     * thumbnailUrl, so swapped width and height still compile.
     */
    public JsUploadCallBack(String key, int width, int height, String url, String thumbnailUrl) {
        this.key = key;
        this.width = width;
        this.height = height;
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
