/*
 * Holds five strings, each stored unchanged with no checks. The field names do not describe what
 * the fields carry here, so a receiver must read them by the mapping in the class comment. For
 * example, getTitle returns the post id and getImageUrl a user name.
 */
package com.pelmevex.app76899.bean;

/**
 * Request from the page to reply to one floor: title is the post id, url the uid and imageUrl the
 * name of the user replied to, description the input hint. Posted by the page's JS bridge;
 * SystemPostActivity acts on it only when the tag is its own web view tag.
 */
public class ShareBean {

    private String tag;
    /**
     * Every field is a String, including the post id and the uid, so a receiver that needs numbers
     * must parse them.
     */
    private String title;
    private String url;
    private String imageUrl;
    private String description;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
