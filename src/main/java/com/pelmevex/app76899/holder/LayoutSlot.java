/*
 * Immutable pair fixed by the constructor; a receiver matches position against its pai id, then
 * removes the reply whose id is span.
 */
package com.pelmevex.app76899.holder;

/**
 * A reply was deleted: position is the pai id, span the reply id. ReplyListDialog of that pai drops
 * the reply.
 */
public class LayoutSlot {

    private int position;
    private int span;

    public LayoutSlot(int position, int span) {
        this.position = position;
        this.span = span;
    }

    public int getPosition() {
        return position;
    }

    public int getSpan() {
        return span;
    }
}
