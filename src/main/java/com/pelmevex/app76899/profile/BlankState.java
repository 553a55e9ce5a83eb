package com.pelmevex.app76899.profile;

/** Posted by EaseHXSDKHelper; MyFragment reloads the user's data. */
public class BlankState {
}
