package com.pelmevex.app76899.event;

/** Posted by the board lists each time a page request was handled. */
public class ModuleHolder {
}
