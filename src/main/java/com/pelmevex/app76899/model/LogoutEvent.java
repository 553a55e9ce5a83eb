package com.pelmevex.app76899.model;

/** Posted by AccountManager after the user signed out. */
public class LogoutEvent {
}
