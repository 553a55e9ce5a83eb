/*
 * Mutable holder whose index is 0 until it is set, so senders must set the pai id before posting.
 */
package com.pelmevex.app76899.model;

/** A pai was deleted: index is its id, and the feeds drop it. */
public class IndexEvent {

    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
