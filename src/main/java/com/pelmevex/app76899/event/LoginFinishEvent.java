package com.pelmevex.app76899.event;

/** Sign-in is done; LoginActivity2 closes. */
public class LoginFinishEvent {
}
