/*
 * Immutable: the constructor fixes all three values, and a receiver compares tag with its own to
 * decide whether the greeting is meant for it.
 */
package com.pelmevex.app76899.holder;

/**
 * A greeting picked in PaiHiGreetAdapter: the greeting type, the greeting's id and the screen that
 * opened it (tag). PersonHomeActivity sends it when the tag is its own.
 */
public class GreetEvent {

    private int selfId;
    private int anotherId;
    private String tag;

    public GreetEvent(int selfId, int anotherId, String tag) {
        this.selfId = selfId;
        this.anotherId = anotherId;
        this.tag = tag;
    }

    public int getSelfId() {
        return selfId;
    }

    public int getAnotherId() {
        return anotherId;
    }

    public String getTag() {
        return tag;
    }
}
