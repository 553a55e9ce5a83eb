package com.pelmevex.app76899.model;

/**
 * Posted by PersonBgChangeActivity after the cover changed; PersonHomeActivity reloads the user.
 */
public class EmptyHolderNine {
}
