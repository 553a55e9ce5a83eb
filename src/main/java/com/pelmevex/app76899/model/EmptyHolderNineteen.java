package com.pelmevex.app76899.model;

/** The user signed out: the tabs clear what belonged to the user. */
public class EmptyHolderNineteen {
}
