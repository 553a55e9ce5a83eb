/*
 * Holds the five text values a special topic shares, all stored and returned as given and null
 * until set. It is reached through HomeSpecialTopicData.share and does not extend the result base
 * type.
 */
package com.pelmevex.app76899.entity.home;

/**
 * Share data of a special topic.
 */
public class HomeSubjectShareEntity {
    private String title;
    private String desc;
    private String url;
    private String img;
    /**
     * Kept apart from url; either may be null on its own.
     */
    private String direct;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }
}
