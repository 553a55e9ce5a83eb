/*
 * Immutable pair of text labels carried on the bus; type and action are fixed in the constructor
 * and never checked for null.
 */
package com.pelmevex.app76899.model;

/**
 * A named message: DragColumnAdapter posts type "LONG" with action "FINISH" when its rows go into
 * edit mode.
 */
public class BusMessage {

    private String type;
    private String action;

    public BusMessage(String type, String action) {
        this.type = type;
        this.action = action;
    }

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }
}
