/*
 * Plain pair of strings set through setters: value is matched against a web view tag and key names
 * the function called once the pai is published.
 */
package com.pelmevex.app76899.event.js;

/**
 * The JS function (key) to tell when a pai started from the page is published; value is the web
 * view tag the page belongs to.
 */
public class JsPaiCallbackEvent {

    private String value;
    private String key;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
