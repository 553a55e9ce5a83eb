/*
 * Plain holder the bridge fills field by field; the receiver matches the tag, builds the share
 * from title, link, image and content, and reports the outcome to functionName.
 */
package com.pelmevex.app76899.event.js;

/**
 * What the page wants shared: title, link, image, text, share type, direct link and the JS function
 * told the result. Posted by the page's JS bridge; SystemPostActivity acts on it only when the tag
 * is its own web view tag.
 */
public class ShareInfoEvent {

    /**
     * Unset strings stay null; the receiver gets whatever the page passed.
     */
    private String tag;
    private String title;
    private String link;
    private String image;
    private String content;
    /**
     * Stored as given; this class does not check the value.
     */
    private int shareType;
    /**
     * Kept apart from link; both may be set in one message.
     */
    private String direct;
    /**
     * Carried as given and false unless the sender sets it.
     */
    private boolean fromNewJs;
    /**
     * Null unless set; the share result goes to this function.
     */
    private String functionName;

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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public boolean isFromNewJs() {
        return fromNewJs;
    }

    public void setFromNewJs(boolean fromNewJs) {
        this.fromNewJs = fromNewJs;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }
}
