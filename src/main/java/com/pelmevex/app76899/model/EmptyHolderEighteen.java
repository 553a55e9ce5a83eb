package com.pelmevex.app76899.model;

/** Asks MainTabActivity to sign in to chat again. */
public class EmptyHolderEighteen {
}
