package com.pelmevex.app76899.model;

/** Asks RadarActivity to close. */
public class EmptyHolderTwelve {
}
