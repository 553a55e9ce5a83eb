/*
 * Immutable: the message is fixed in the constructor and only read afterwards.
 */
package com.pelmevex.app76899.event2;

/** Posted by UpLoadService when the avatar could not be uploaded; text is the message. */
public class TokenHolder {

    private String text;

    public TokenHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
