/*
 * Holds one int that the adapter reads through getItemType. It stays 0 until setType is called, so
 * a row that is never typed gets layout type 0.
 */
package com.pelmevex.app76899.base.adapter.entity;

/** Base of the rows of a MultiTypeAdapter: each row carries the type that picks its layout. */
public class BaseItemEntity {

    private int type;

    public int getItemType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
