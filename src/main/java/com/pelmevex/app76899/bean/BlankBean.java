package com.pelmevex.app76899.bean;

/** Bridge message with no content. SystemPostActivity accepts it and does nothing. */
public class BlankBean {
}
