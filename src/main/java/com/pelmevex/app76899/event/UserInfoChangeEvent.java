package com.pelmevex.app76899.event;

/** Posted by EditPersonInfoActivity after the birthday and gender were saved. */
public class UserInfoChangeEvent {
}
