/*
 * Holds one string, the JS function name, stored and returned unchanged.
 */
package com.pelmevex.app76899.event.js;

/** A web view opened by a page was closed; token is the JS function of the opening page to call. */
public class JumpNewWebviewEvent {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
