/*
 * Mutable bean that is Serializable so it can travel in an Intent or Bundle. Every field is a
 * String or int, so the whole object serializes. No serialVersionUID is declared, so any change to
 * the fields changes the computed id, and copies serialized earlier no longer read back.
 */
package com.pelmevex.app76899.entity;

import java.io.Serializable;

/**
 * An image or video attachment (album photo, avatar, cover) handed to the photo viewer.
 */
public class AttachesEntity implements Serializable {

    private String num;

    private String url;

    private String big_url;

    private String video_url;

    /**
     * Width and height stay 0 until set, so any ratio taken from them needs a zero check.
     */
    private int width;

    private int height;

    private String content;

    private int side_id;

    public AttachesEntity() {
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSide_id() {
        return side_id;
    }

    public void setSide_id(int side_id) {
        this.side_id = side_id;
    }
}
