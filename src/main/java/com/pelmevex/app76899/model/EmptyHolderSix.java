package com.pelmevex.app76899.model;

/** Posted by SelectContactsActivity when it closes; PostPublicActivity shows the keyboard again. */
public class EmptyHolderSix {
}
