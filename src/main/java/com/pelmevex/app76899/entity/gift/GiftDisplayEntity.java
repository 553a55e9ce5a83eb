/*
 * A plain holder filled by its setters. It holds the sender's userName and avatar, the giftName
 * and giftCover, and giftCount. Nothing is sent or parsed here.
 */
package com.pelmevex.app76899.entity.gift;

/**
 * What the sent-gift toast and dialog show: who sent which gift and how many.
 */
public class GiftDisplayEntity {

    private String userName;

    private String avatar;

    private String giftName;

    private String giftCover;

    /**
     * Reads 0 until set, so a caller that skips setGiftCount passes on a count of 0.
     */
    private int giftCount;

    public GiftDisplayEntity() {
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftCover() {
        return giftCover;
    }

    public void setGiftCover(String giftCover) {
        this.giftCover = giftCover;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }
}
