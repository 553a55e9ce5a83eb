package com.pelmevex.app76899.event;

/** Asks ForumFragment to redraw the user's icon. */
public class IconUpdateEvent {
}
