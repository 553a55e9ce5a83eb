/*
 * Immutable wrapper of one int, set in the constructor and read through getId.
 */
package com.pelmevex.app76899.holder;

/**
 * Posted by PaiFriendRecommendAdapter with the gender to recommend: 2 for a female user, 1
 * otherwise.
 */
public class IdHolder {

    private int id;

    public IdHolder(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
