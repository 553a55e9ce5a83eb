/*
 * Describes one photo or video slot as mutable fields with getters and setters. It implements
 * Serializable, so Java serialization can write out a whole instance. All twelve fields are
 * non-transient, so each one is included when an instance is serialized. Ints start at 0 and
 * strings at null until they are set.
 */
package com.pelmevex.app76899.entity.my;

import java.io.Serializable;

/**
 * A make-friends photo or video of the profile being edited.
 */
public class PhotoInfoEntity implements Serializable {

    private int id;

    private int type;

    private int status;

    private int sort;

    private String url;

    private String big_url;

    private String video_url;

    /**
     * Kept apart from url, big_url and video_url; setting one of these strings never changes the
     * others.
     */
    private String loaclUrl;

    private String key;

    /**
     * Width and height stay 0 when unset, so any ratio computed from them needs a zero check.
     */
    private int width;

    private int height;

    /**
     * Starts at 0 and changes only through setMaskStatus; nothing else in the class reads or
     * changes it.
     */
    private int maskStatus;

    public PhotoInfoEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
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

    public String getLoaclUrl() {
        return loaclUrl;
    }

    public void setLoaclUrl(String loaclUrl) {
        this.loaclUrl = loaclUrl;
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

    public int getMaskStatus() {
        return maskStatus;
    }

    public void setMaskStatus(int maskStatus) {
        this.maskStatus = maskStatus;
    }
}
