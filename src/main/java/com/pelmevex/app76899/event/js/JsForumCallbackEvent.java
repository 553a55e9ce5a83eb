/*
 * Plain pair of strings set through setters: value is matched against a web view tag and name is
 * called once the thread is published.
 */
package com.pelmevex.app76899.event.js;

/**
 * The JS function (name) to tell when a thread started from the page is published; value is the web
 * view tag the page belongs to.
 */
public class JsForumCallbackEvent {

    private String value;
    private String name;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
