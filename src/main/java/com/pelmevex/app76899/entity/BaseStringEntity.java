/*
 * Adds a String data to the ret/text envelope; data is null when the answer leaves it out.
 */
package com.pelmevex.app76899.entity;

/**
 * An answer whose data is a single string.
 */
public class BaseStringEntity extends BaseResultEntity {

    private String data;

    public BaseStringEntity() {
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
