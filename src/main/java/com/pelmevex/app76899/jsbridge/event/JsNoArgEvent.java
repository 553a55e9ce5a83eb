package com.pelmevex.app76899.jsbridge.event;

import com.pelmevex.app76899.base.StringHolder;

/**
 * 无参数事件
 */
public class JsNoArgEvent extends StringHolder {
}
