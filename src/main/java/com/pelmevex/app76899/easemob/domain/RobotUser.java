/*
 * Exists as a type of its own so ContactDao can read the robots table into it.
 */
package com.pelmevex.app76899.easemob.domain;

/**
 * An IM robot account, listed apart from the contacts.
 */
public class RobotUser extends EaseUser {

    public RobotUser(String username) {
        super(username);
    }
}
