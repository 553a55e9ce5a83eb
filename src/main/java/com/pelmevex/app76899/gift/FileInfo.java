/*
 * Holds the five summary values fixed at construction; with no setters, a new summary means a new
 * object. The constructor's order is rank, avatar, hot, isVip, hotKing.
 */
package com.pelmevex.app76899.gift;

/**
 * Summary of a popularity list, posted by PopularityListFragment for the page's header: the user's
 * rank, avatar, popularity and vip flag, and the name of the list's top user.
 */
public class FileInfo {

    private int rank;
    private String avatar;
    private int hot;
    private int isVip;
    private String hotKing;

    public FileInfo(int rank, String avatar, int hot, int isVip, String hotKing) {
        this.rank = rank;
        this.avatar = avatar;
        this.hot = hot;
        this.isVip = isVip;
        this.hotKing = hotKing;
    }

    public int getRank() {
        return rank;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getHot() {
        return hot;
    }
}
