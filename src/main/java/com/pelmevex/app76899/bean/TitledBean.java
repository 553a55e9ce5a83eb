/*
 * Holds a tag, an int position and two strings, set by the bridge and read by the receiver. No
 * field is checked. Unset strings read null and an unset position reads 0.
 */
package com.pelmevex.app76899.bean;

/**
 * Request from the page to open the reward ranking; subtitle is the header text shown there. Posted
 * by the page's JS bridge; SystemPostActivity acts on it only when the tag is its own web view tag.
 */
public class TitledBean {

    private String tag;
    private int position;
    private String title;
    /**
     * The header text is passed through as given; a null subtitle stays null.
     */
    private String subtitle;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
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
