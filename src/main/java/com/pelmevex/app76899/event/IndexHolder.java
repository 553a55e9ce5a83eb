/*
 * An event holder for one int, read back exactly as set; it reads 0 both when never set and while
 * the list is moving.
 */
package com.pelmevex.app76899.event;

/** Scroll state of ForumListHotFragment's list: index 0 while it moves, 1 when it came to rest. */
public class IndexHolder {

    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
