package com.pelmevex.app76899.event;

/** The user signed in; an open SystemPostActivity reloads the thread. */
public class LoginEvent {
}
