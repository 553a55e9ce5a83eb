/*
 * Single-flag event object; the flag defaults to false, so a new instance reports no upward scroll
 * until setIsScrollUp(true) is called.
 */
package com.pelmevex.app76899.entity.pai;

/**
 * Scroll direction of a topic list, for the floating publish button.
 */
public class PaiFloatEntity {
    private boolean isScrollUp;

    public boolean isScrollUp() {
        return isScrollUp;
    }

    public void setIsScrollUp(boolean isScrollUp) {
        this.isScrollUp = isScrollUp;
    }
}
