package com.pelmevex.app76899.event;

/** Asks ForumPublishActivity to show the keyboard again. */
public class ShowKeyboardEvent {
}
