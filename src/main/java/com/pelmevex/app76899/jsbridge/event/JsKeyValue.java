/*
 * Holds one key and value string pair, both set in the constructor and exposed only through
 * getters.
 */
package com.pelmevex.app76899.jsbridge.event;

public class JsKeyValue {

    private String key;

    private String value;

    public JsKeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }
}
