/*
 * Wraps a single int code set at construction and read through getCode.
 */
package com.pelmevex.app76899.jsbridge.event;

public class JsCodeHolder {

    private int code;

    public JsCodeHolder(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
