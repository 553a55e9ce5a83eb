/*
 * StringHolder event exposing a source string; the class declares no constructor or setter for it.
 */
package com.pelmevex.app76899.jsbridge.event.detail;

import com.pelmevex.app76899.base.StringHolder;

/**
 * 传递来源值
 */
public class JsSourceEvent extends StringHolder {

    private String source;

    public String getSource() {
        return source;
    }

}
