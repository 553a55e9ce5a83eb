/*
 * A mutable carrier: code is 0 until setCode is called.
 */
package com.pelmevex.app76899.gift;

/** Asks the popularity list of this type (code) to post its summary again. */
public class RequestCode {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
