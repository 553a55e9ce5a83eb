/*
 * Adds an int data to the ret/text envelope; when an answer leaves data out it reads 0, the same
 * as a real 0.
 */
package com.pelmevex.app76899.entity;

/**
 * An answer whose data is a single number.
 */
public class BaseIntEntity extends BaseResultEntity {

    private int data;

    public BaseIntEntity() {
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
