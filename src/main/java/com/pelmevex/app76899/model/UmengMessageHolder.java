/*
 * Wraps a Umeng push UMessage so it can be kept and passed on as one object; the message is fixed
 * at construction.
 */
package com.pelmevex.app76899.model;

import com.umeng.message.entity.UMessage;

/** A push message; MainTabActivity keeps it to open once it is ready. */
public class UmengMessageHolder {

    private UMessage message;

    public UmengMessageHolder(UMessage message) {
        this.message = message;
    }

    public UMessage getMessage() {
        return message;
    }
}
