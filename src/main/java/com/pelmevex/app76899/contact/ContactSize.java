/*
 * Immutable event object holding one int, set in the constructor and read through getSize.
 */
package com.pelmevex.app76899.contact;

/**
 * Posted by GroupDetailActivity when the user left or dissolved a group; size is the group id, and
 * the chat of that group closes.
 */
public class ContactSize {

    private int size;

    public ContactSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
