package com.pelmevex.app76899.event;

/** Posted by EditPersonInfoActivity after the new gender was saved. */
public class GenderChangeEvent {
}
