package com.pelmevex.app76899.model;

/** Posted by SignatureActivity after the signature was saved; PersonHomeActivity shows it. */
public class EmptyHolderSeven {
}
