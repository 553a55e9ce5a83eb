package com.pelmevex.app76899.model;

/** Asks MainTabActivity to redraw its mask background. */
public class EmptyHolderEleven {
}
