/*
 * Holds one like count reported by a pai detail page, as a plain int that stays zero until set.
 */
package com.pelmevex.app76899.detail;

/**
 * Change seen on a pai detail page; RankListActivity reloads its ranking from page 1 when likeCount
 * is 1.
 */
public class PaiDetailViewState {

    private int likeCount;

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }
}
