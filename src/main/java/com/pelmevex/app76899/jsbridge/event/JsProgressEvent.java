/*
 * StringHolder event carrying a progress value as an int, stored as given with no bounds check.
 */
package com.pelmevex.app76899.jsbridge.event;

import com.pelmevex.app76899.base.StringHolder;

/**
 * 进度事件，带初始化参数
 */
public class JsProgressEvent extends StringHolder {

    private int progress;

    public JsProgressEvent(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
