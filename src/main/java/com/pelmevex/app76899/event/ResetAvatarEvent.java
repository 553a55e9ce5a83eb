package com.pelmevex.app76899.event;

/** Asks PaiCustomFragment to show the default avatar and reload. */
public class ResetAvatarEvent {
}
