/*
 * Mutable pair of a width and a height; both read 0 until they are set.
 */
package com.pelmevex.app76899.model;

/** Size of a video, for the hot pai lists. */
public class SizeHolder {

    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
