/*
 * StringHolder event carrying a count; the no-argument constructor leaves count at its default of
 * 0.
 */
package com.pelmevex.app76899.jsbridge.event;

import com.pelmevex.app76899.base.StringHolder;

/**
 * 数量事件，带初始化参数
 */
public class JsCountEvent extends StringHolder {

    private int count;

    public JsCountEvent() {
    }

    public JsCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
