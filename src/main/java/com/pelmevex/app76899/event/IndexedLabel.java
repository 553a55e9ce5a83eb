/*
 * An event holder pairing an int index with a String label, so a receiver can tell this event
 * apart by its label; the index reads 0 and the label null when never set.
 */
package com.pelmevex.app76899.event;

/**
 * A theme type picked in a board (FilterThemeAdapter posts label "THEME_CHANGE"); index is the type
 * id, and the board lists reload from page 1 with it.
 */
public class IndexedLabel {

    private int index;
    private String label;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
