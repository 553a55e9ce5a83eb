package com.pelmevex.app76899.event2;

/** Posted by EditPersonInfoActivity once the new avatar is stored on the server. */
public class EventMarker {
}
