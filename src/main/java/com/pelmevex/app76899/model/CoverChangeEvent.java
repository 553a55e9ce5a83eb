package com.pelmevex.app76899.model;

/** The user's cover changed; PersonHomeActivity redraws it. */
public class CoverChangeEvent {
}
