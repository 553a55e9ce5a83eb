package com.pelmevex.app76899.model;

/** The user name changed; PersonHomeActivity takes it from the session. */
public class EmptyHolderTen {
}
