/*
 * StringHolder event exposing a target string; the class declares no constructor or setter for it.
 */
package com.pelmevex.app76899.jsbridge.event.detail;

import com.pelmevex.app76899.base.StringHolder;

/**
 * 目标事件
 */
public class JsTargetEvent extends StringHolder {

    private String target;

    public String getTarget() {
        return target;
    }

}
