/*
 * Mutable triple of two ints and a text. Which of them a receiver reads depends on the kind stored
 * in width.
 */
package com.pelmevex.app76899.pair;

/**
 * A kind of value with its number or text. PersonHomeActivity posts kind (width) 2 with a pending
 * count (height) and shows the text (value) of kind 3 as the distance.
 */
public class ItemMetrics {

    private int width;
    private int height;
    private String value;

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Reads the width field, so setWidth(3) makes getKind() return 3.
     */
    public int getKind() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
