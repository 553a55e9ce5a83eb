package com.pelmevex.app76899.model;

/** Posted by RegistFillCodeActivity once the code was checked. */
public class EmptyHolderFourteen {
}
