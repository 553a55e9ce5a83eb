package com.pelmevex.app76899.model;

/** Posted by PasswordLoginFragment after a sign-in. */
public class EmptyHolderThree {
}
