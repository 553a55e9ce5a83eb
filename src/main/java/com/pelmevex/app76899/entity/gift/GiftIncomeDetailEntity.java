/*
 * One income entry: num as a String, an is_open int and a text string. GiftIncomeEntity holds one
 * entry for cash and one for gold.
 */
package com.pelmevex.app76899.entity.gift;

/**
 * One kind of gift income (cash or gold): the amount and whether it can be cashed out.
 */
public class GiftIncomeDetailEntity {

    private String num;

    /**
     * An int that reads 0 when never set.
     */
    private int is_open;

    private String text;

    public GiftIncomeDetailEntity() {
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
