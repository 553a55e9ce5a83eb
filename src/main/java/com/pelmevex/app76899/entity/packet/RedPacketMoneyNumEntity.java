/*
 * A mutable value object with no logic of its own. The three-argument constructor fills every
 * field at once, while the empty one leaves money at 0, num at 0 and msg null until the setters
 * run.
 */
package com.pelmevex.app76899.entity.packet;

/**
 * The amount, count and wish last entered on the red-packet form.
 */
public class RedPacketMoneyNumEntity {

    private float money;

    private int num;

    private String msg;

    public RedPacketMoneyNumEntity() {
    }

    public RedPacketMoneyNumEntity(float money, int num, String msg) {
        this.money = money;
        this.num = num;
        this.msg = msg;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
