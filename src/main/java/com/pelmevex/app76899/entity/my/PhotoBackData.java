/*
 * Carries one photo or video entry as plain fields with getters and setters, and is the element
 * type of the photo list in PhotoBackEntity.DataEntity.
 */
package com.pelmevex.app76899.entity.my;

/**
 * A make-friends photo or video as listed for sharing.
 */
public class PhotoBackData {

    private String url;

    /**
     * A second url beside url; each is set on its own, and neither is derived from the other.
     */
    private String big_url;

    private String video_url;

    private String key;

    /**
     * Width and height are 0 when never set, so code that divides by either to get an aspect ratio
     * must guard against zero.
     */
    private int width;

    private int height;

    public PhotoBackData() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBig_url() {
        return big_url;
    }

    public void setBig_url(String big_url) {
        this.big_url = big_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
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
}
