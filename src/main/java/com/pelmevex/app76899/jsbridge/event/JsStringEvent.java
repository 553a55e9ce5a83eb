/*
 * StringHolder event carrying one string given at construction, which getValue2 returns unchanged.
 */
package com.pelmevex.app76899.jsbridge.event;

import com.pelmevex.app76899.base.StringHolder;

/**
 * 传递字符串，带初始化参数
 */
public class JsStringEvent extends StringHolder {

    private String value;

    public JsStringEvent(String value) {
        this.value = value;
    }

    public String getValue2() {
        return value;
    }

}
