package com.pelmevex.app76899.profile;

/** A switch of the user's page changed; MyFragment takes no action on it. */
public class ToggleHolder {
}
