// Stand-in for the Easemob IM SDK (com.hyphenate): an error of a blocking call.
package com.hyphenate.exceptions;

/**
 * Error with an Easemob error code.
 */
public class HyphenateException extends Exception {

    private final int errorCode;

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
