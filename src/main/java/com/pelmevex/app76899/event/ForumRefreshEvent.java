package com.pelmevex.app76899.event;

/** Asks ForumFragment to reload its boards. */
public class ForumRefreshEvent {
}
