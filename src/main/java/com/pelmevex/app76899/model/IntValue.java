/*
 * Mutable holder of one int status, which reads 0 until setValue is called.
 */
package com.pelmevex.app76899.model;

/** The user's newest photo review status for MakeFriendPhotoActivity. */
public class IntValue {

    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
