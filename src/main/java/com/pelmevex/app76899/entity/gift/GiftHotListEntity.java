/*
 * One ranking row made of an int rank, an avatar string, an int hot and an is_vip int, each set on
 * its own.
 */
package com.pelmevex.app76899.entity.gift;

/**
 * One row of the popularity ranking.
 */
public class GiftHotListEntity {

    private int rank;

    private String avatar;

    private int hot;

    /**
     * The snake_case name carries into the accessors getIs_vip and setIs_vip, so renaming the
     * field changes the bean property name.
     */
    private int is_vip;

    public GiftHotListEntity() {
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }
}
