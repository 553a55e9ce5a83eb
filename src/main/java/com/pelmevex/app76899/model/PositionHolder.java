/*
 * Mutable holder of one row index, which reads 0 until setPosition is called.
 */
package com.pelmevex.app76899.model;

/** Account row that changed; ManagerAccountActivity redraws it. */
public class PositionHolder {

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
