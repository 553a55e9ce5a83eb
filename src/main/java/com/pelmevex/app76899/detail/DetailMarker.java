package com.pelmevex.app76899.detail;

/** Asks MyFragment to reload the user's page data. */
public class DetailMarker {
}
