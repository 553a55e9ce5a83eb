package com.pelmevex.app76899.activity.My.wallet;

import com.pelmevex.app76899.activity.My.gift.MyGiftActivity;

/**
 * 礼物明细
 * The wallet's gift records: the gifts received and sent, as MyGiftActivity shows them.
 */
public class MyGiftDetailActivity extends MyGiftActivity {
}
