/*
 * Carries the follow state as an int and the name of the JS function to call back, with no checks
 * on either. An unset code reads 0, which does not match the followed value 1, and an unset
 * message reads null.
 */
package com.pelmevex.app76899.bean;

/**
 * Follow request from the page: code 1 means the author is followed now (so this unfollows),
 * message is the JS function told the result. Posted by the page's JS bridge; SystemPostActivity
 * acts on it only when the tag is its own web view tag.
 */
public class StatusBean {

    private String tag;
    private int code;
    private String message;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
