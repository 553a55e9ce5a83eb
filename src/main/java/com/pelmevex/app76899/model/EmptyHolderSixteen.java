package com.pelmevex.app76899.model;

/** Asks PersonHomeActivity to reload the user. */
public class EmptyHolderSixteen {
}
