/*
 * Mutable holder for a single String, null until setValue is called.
 */
package com.pelmevex.app76899.base;

public class StringHolder {
    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    private String value;
}
