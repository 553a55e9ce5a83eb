package com.pelmevex.app76899.model;

/** A push asks MainTabActivity to sign in to chat and reload the settings. */
public class PushMessageHolder {
}
