/*
 * Plain holder filled through setters by the bridge and read by the receiver after the tag check.
 */
package com.pelmevex.app76899.event.forum;

/**
 * Page count and like count of the thread shown. Posted by the page's JS bridge; SystemPostActivity
 * acts on it only when the tag is its own web view tag.
 */
public class TotalPageEvent {

    private String tag;
    /**
     * Both counts are stored as given and stay 0 when the page sends none; nothing here checks
     * their range.
     */
    private int totalPage;
    private int likeCount;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }
}
