/*
 * Immutable wrapper around one string fixed at construction, so every listener reads the same
 * text.
 */
package com.pelmevex.app76899.pair;

/**
 * A text change: SetBakNameActivity posts the new remark name, MainTabActivity "click_back". Chat
 * and friend lists reload.
 */
public class TextHolder {

    private String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
