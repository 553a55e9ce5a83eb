/*
 * StringHolder event carrying a list position; the no-argument constructor leaves position at 0.
 */
package com.pelmevex.app76899.jsbridge.event;

import com.pelmevex.app76899.base.StringHolder;

public class JsPositionEvent extends StringHolder {

    private int position;

    public JsPositionEvent(int position) {
        this.position = position;
    }

    public JsPositionEvent() {
    }

    public int getPosition() {
        return position;
    }
}
