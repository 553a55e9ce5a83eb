/*
 * A Serializable pair of a cover string and an int num count, filled through its setters.
 */
package com.pelmevex.app76899.entity.gift;

import java.io.Serializable;

/**
 * A gift with the number received (shown on the profile and in the sent list).
 */
public class GiftDataEntity implements Serializable {

    private String cover;

    /**
     * Reads 0 when never set.
     */
    private int num;

    public GiftDataEntity() {
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
