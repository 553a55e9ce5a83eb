/*
 * StringHolder event carrying an index; when built without arguments, the index defaults to 0.
 */
package com.pelmevex.app76899.jsbridge.event;

import com.pelmevex.app76899.base.StringHolder;

/**
 * 索引事件，带初始化参数
 */
public class JsIndexEvent extends StringHolder {

    private int index;

    public JsIndexEvent() {
    }

    public JsIndexEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

}
