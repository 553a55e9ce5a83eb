/*
 * Mutable carrier of one name string, which is null until setName is called.
 */
package com.pelmevex.app76899.model;

/** The user's new name for PersonHomeActivity. */
public class UserNameEvent {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
