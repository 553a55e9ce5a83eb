/*
 * Mutable bean carrying one follow change over the bus. Every field starts at 0 or false, and
 * visible must be set true for the change to count as coming from a like list. Only visible and
 * count can be read back through this class; the row and the other values are stored through
 * setters alone.
 */
package com.pelmevex.app76899.model;

/**
 * Follow change made on PersonHomeActivity when it was opened from a like list (visible): the row,
 * the new follow state (currentIndex), the be-followed state (count) and the privacy values.
 */
public class ListState {

    private int endIndex;
    private int currentIndex;
    private boolean visible;
    private int count;
    private int lastIndex;
    private int firstIndex;

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    public void setFirstIndex(int firstIndex) {
        this.firstIndex = firstIndex;
    }
}
