package com.pelmevex.app76899.gift;

/** Posted by GiftIncomeActivity after gift income was cashed; MyReceivedGiftFragment reloads. */
public class GiftMarker {
}
