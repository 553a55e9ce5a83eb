/*
 * Holds a text fixed at construction plus a label and an enabled flag that can be changed later;
 * label stays null and enabled stays false until their setters run.
 */
package com.pelmevex.app76899.jsbridge.event;

public class JsFlagState {

    private String text;

    private String label;

    private boolean enabled;

    public JsFlagState(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
