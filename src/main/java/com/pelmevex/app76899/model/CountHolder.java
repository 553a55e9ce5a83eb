/*
 * Mutable holder of one int: count is 0 until setCount is called, so a sender must set the uid
 * before posting.
 */
package com.pelmevex.app76899.model;

/**
 * Posted by AccountManager when the signed-in account's avatar changed; count is the account's uid.
 */
public class CountHolder {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
