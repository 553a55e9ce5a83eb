/*
 * Mutable holder whose two values start at 0. maxValue can be read back, while minValue has only a
 * setter here.
 */
package com.pelmevex.app76899.model;

/**
 * The user signed in, posted with the uid (maxValue) and whether a gift was received (minValue).
 * Screens reload what depends on the user.
 */
public class RangeHolder {

    private int maxValue;
    private int minValue;

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }
}
