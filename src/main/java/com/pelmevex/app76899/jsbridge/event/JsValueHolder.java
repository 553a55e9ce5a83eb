/*
 * Stores two strings from the constructor; only the second can be read, through getSecond.
 */
package com.pelmevex.app76899.jsbridge.event;

/**
 * 传递参数对，带初始化参数
 */
public class JsValueHolder {

    private String first;

    private String second;

    public JsValueHolder(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getSecond() {
        return second;
    }

}
