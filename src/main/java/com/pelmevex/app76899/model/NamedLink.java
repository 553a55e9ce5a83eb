/*
 * Immutable pair for the bus: the name says what kind of message it is and the value carries its
 * data, both fixed in the constructor.
 */
package com.pelmevex.app76899.model;

/** A named message with one value: the city lists post "refresh_data" with the city chosen. */
public class NamedLink {

    private String name;
    private String value;

    public NamedLink(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
