package com.pelmevex.app76899.entity.gift;

/**
 * One gift sent or received.
 */
public class GiftRecordEntity {

    public GiftRecordEntity() {
    }
}
