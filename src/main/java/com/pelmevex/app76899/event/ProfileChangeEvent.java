package com.pelmevex.app76899.event;

/** Posted by EditPersonInfoActivity after the user's profile was saved. */
public class ProfileChangeEvent {
}
