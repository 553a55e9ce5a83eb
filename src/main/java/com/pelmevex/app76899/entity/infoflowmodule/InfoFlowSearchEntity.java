/*
 * Holds one mutable String, text, through a plain getter and setter, and it is null until setText
 * runs.
 */
package com.pelmevex.app76899.entity.infoflowmodule;

/**
 * Module 131: the search bar and its hint text.
 */
public class InfoFlowSearchEntity {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
