package com.pelmevex.app76899.event;

/** Asks LoginActivity2 to show its SMS login tab. */
public class SwitchToSmsLoginEvent {
}
