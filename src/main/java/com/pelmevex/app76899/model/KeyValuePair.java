/*
 * Immutable pair of texts fixed at construction. Neither can change after posting, so one instance
 * can be read by several subscribers.
 */
package com.pelmevex.app76899.model;

/**
 * Posted by LoginActivity when it closes after a web page asked for sign-in: key is the JS
 * function, value the web view tag.
 */
public class KeyValuePair {

    private String key;
    private String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
