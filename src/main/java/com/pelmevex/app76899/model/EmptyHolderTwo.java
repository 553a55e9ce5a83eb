package com.pelmevex.app76899.model;

/** Posted by BindPhoneActivity once the phone number was bound. */
public class EmptyHolderTwo {
}
