/*
 * Checks gift records and gift income. coffeeSent registers the receiver, then signs in as the
 * sender and sends gift 3, a coffee worth 10 gold. Each test therefore starts with one gift
 * between two accounts. The sent and received tabs of MyGiftDetailActivity show the other user's
 * name. The receiver's income page moves half the coffee's value into gold and records the move.
 */
package com.pelmevex.app76899.wallet;

import android.content.Intent;

import com.pelmevex.app76899.AppTestCase;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.gift.CashDetailActivity;
import com.pelmevex.app76899.activity.My.gift.GiftIncomeActivity;
import com.pelmevex.app76899.activity.My.wallet.MyGiftDetailActivity;
import com.pelmevex.backend.BackendPeek;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Gift records (received and sent tabs), the gift income moved into the gold, and its record list. */
public class GiftRecordsTest extends AppTestCase {

    /**
     * Uid of the gift's receiver, set by coffeeSent.
     */
    private int receiver;

    /** 13800001021 gets a coffee (10 gold) from 13800001020. */
    private void coffeeSent() throws Exception {
        receiver = signIn("13800001021").getData().getUid();
        signIn("13800001020");
        // The send must return 0 in ret; otherwise the tests would start without a gift.
        assertEquals(0, Screens.sendGift(3, receiver).getRet());
    }

    @Test
    public void sentAndReceivedGiftsAreListed() throws Exception {
        coffeeSent();
        // The sender's sent tab, the wallet's gift entry.
        MyGiftDetailActivity sent = open(MyGiftDetailActivity.class, new Intent());
        // Page 1 of the view pager is the sent tab; page 0, the default, is the received tab used
        // below.
        sent.<android.support.v4.view.ViewPager>findViewById(R.id.vp_content).setCurrentItem(1);
        settle();
        List<String> texts = texts(sent);
        // A phone account is named by the last four digits of its number, so the receiver shows as
        // 手机用户1021.
        assertTrue(texts.toString(), texts.contains("手机用户1021"));

        signIn("13800001021");
        MyGiftDetailActivity received = open(MyGiftDetailActivity.class, new Intent());
        texts = texts(received);
        assertTrue(texts.toString(), texts.contains("手机用户1020"));
    }

    @Test
    public void giftIncomeMovesIntoTheGold() throws Exception {
        coffeeSent();
        // Settings are loaded for each user right after that user is signed in.
        Screens.loadSettings();
        signIn("13800001021");
        Screens.loadSettings();
        // The received tab's income panel opens the income page.
        MyGiftDetailActivity gifts = open(MyGiftDetailActivity.class, new Intent());
        click(gifts.findViewById(R.id.rl_layout));
        GiftIncomeActivity income = open(GiftIncomeActivity.class, nextStarted(gifts));
        // Half of the 10 gold is the receiver's income.
        assertTrue(texts(income).toString(), texts(income).contains("5"));
        click(income.findViewById(R.id.tv_cash_gold));
        // 100 starting gold plus 5 of income gives 105.
        assertEquals(105, BackendPeek.gold(server, receiver));
        assertTrue(Screens.dialogTexts().toString(), Screens.dialogTexts().contains("5金币已转入"));

        click(income.findViewById(R.id.tv_gold_cash_detail));
        CashDetailActivity records = open(CashDetailActivity.class, nextStarted(income));
        assertTrue(texts(records).toString(), texts(records).contains("礼物收入转入金币"));
    }
}
