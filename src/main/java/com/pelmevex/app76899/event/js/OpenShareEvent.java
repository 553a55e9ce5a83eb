/*
 * Tag plus one platform code, both set by the bridge.
 */
package com.pelmevex.app76899.event.js;

/**
 * Share request from the page: platform 1 WeChat, 2 Moments, 3 QQ, 4 Qzone, 5 Weibo, 6 chat. Posted
 * by the page's JS bridge; SystemPostActivity acts on it only when the tag is its own web view tag.
 */
public class OpenShareEvent {

    private String tag;
    /**
     * 0 when not set, which is none of the codes 1 to 6; nothing here checks the range.
     */
    private int platform;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }
}
