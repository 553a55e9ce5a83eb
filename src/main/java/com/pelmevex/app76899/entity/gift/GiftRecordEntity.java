/*
 * One log row: an int uid, username, avatar and gift_name strings, an int num and a time string.
 * It is used in the log lists of GiftReceiveEntity and GiftSendEntity.
 */
package com.pelmevex.app76899.entity.gift;

/**
 * One gift sent or received.
 */
public class GiftRecordEntity {

    private int uid;

    private String username;

    private String avatar;

    private String gift_name;

    /**
     * Reads 0 if never set.
     */
    private int num;

    /**
     * Kept as received text, so ordering rows by time by plain String comparison holds only if its
     * format happens to sort as text.
     */
    private String time;

    public GiftRecordEntity() {
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
