/*
 * Three values set through setters; the receiver matches text with its web view tag and hands
 * enabled to the function named in label.
 */
package com.pelmevex.app76899.event.js;

/**
 * Result of binding a phone number asked for by a page: text is the web view tag, enabled whether
 * it was bound, label the JS function told.
 */
public class JumpBindMobileEvent {

    private String text;
    /**
     * False by default, so a message that never sets it reports the number as not bound.
     */
    private boolean enabled;
    private String label;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
