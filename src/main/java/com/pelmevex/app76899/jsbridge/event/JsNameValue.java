/*
 * Holds one name and value string pair, fixed by the constructor and read back through the two
 * getters.
 */
package com.pelmevex.app76899.jsbridge.event;

public class JsNameValue {

    private String name;

    private String value;

    public JsNameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
