/*
 * Describes one offer in the dialog: an int gid, name and cover strings, an int type, a gold price
 * as an int, a cash price as a String and an int hot.
 */
package com.pelmevex.app76899.entity.gift;

/**
 * A gift offered in the gift dialog, priced in gold or cash.
 */
public class GiftDialogEntity {

    private int gid;

    private String name;

    private String cover;

    /**
     * A plain int with no constants defined here; 0 when unset.
     */
    private int type;

    /**
     * The two prices sit side by side, gold as an int and cash as a String. Nothing in this class
     * ties either of them to type.
     */
    private int gold;

    private String cash;

    private int hot;

    public GiftDialogEntity() {
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }
}
