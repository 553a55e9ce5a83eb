package com.pelmevex.app76899.jsbridge.event;

import com.pelmevex.app76899.base.StringHolder;

/**
 * 空事件
 */
public class JsEmptyEvent extends StringHolder {
}
