/*
 * Checks the wallet page as the backend loads it for a new user: 100 gold and a balance of 0.00.
 * Each of its entries is clicked, and the test checks the screen it starts and the extra it passes
 * on. A second test clicks the pay-password tip, which opens SetPayPasswordActivity for a result.
 * It then feeds the page a result and checks the tip is gone.
 */
package com.pelmevex.app76899.wallet;

import android.content.Intent;

import com.pelmevex.app76899.AppTestCase;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.RedPacketListActivity;
import com.pelmevex.app76899.activity.My.wallet.MyAssetDetailActivity;
import com.pelmevex.app76899.activity.My.wallet.MyWalletDetailActivity;
import com.pelmevex.app76899.activity.My.wallet.MyWalletPurchaseActivity;
import com.pelmevex.app76899.activity.My.wallet.MyWalletWithdrawalActivity;
import com.pelmevex.app76899.activity.Setting.SetPayPasswordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet page: balance and gold loaded from the backend; its entries and its tip open their pages. */
public class WalletDetailTest extends AppTestCase {

    @Test
    public void walletShowsBalanceAndGoldAndOpensItsPages() throws Exception {
        signIn("13800001001");
        MyWalletDetailActivity wallet = open(MyWalletDetailActivity.class, new Intent());
        List<String> texts = texts(wallet);
        // The sign-up bonus of 100 gold, no money yet.
        assertTrue(texts.toString(), texts.contains("100") && texts.contains("0.00"));

        click(wallet.findViewById(R.id.tv_gold));
        Intent next = nextStarted(wallet);
        assertEquals(MyAssetDetailActivity.class.getName(), next.getComponent().getClassName());
        // The gold entry opens the asset details with asset type 1.
        assertEquals(1, next.getIntExtra("asset_type", 0));

        click(wallet.findViewById(R.id.btn_withdrawal));
        next = nextStarted(wallet);
        assertEquals(MyWalletWithdrawalActivity.class.getName(), next.getComponent().getClassName());
        // The balance goes to the withdrawal form as the same two-decimal string the page shows.
        assertEquals("0.00", next.getStringExtra("withdrawal_number"));

        click(wallet.findViewById(R.id.btn_purchase));
        next = nextStarted(wallet);
        assertEquals(MyWalletPurchaseActivity.class.getName(), next.getComponent().getClassName());
        // The gold price reaches the purchase form as a double and is compared with a small
        // tolerance.
        assertEquals(0.1, next.getDoubleExtra("buy_gold_cash", 0), 1e-9);

        click(wallet.findViewById(R.id.cl_red_packet_record));
        next = nextStarted(wallet);
        assertEquals(RedPacketListActivity.class.getName(), next.getComponent().getClassName());
        // Type 1 opens the cash red packet record, the same list RedPacketRecordsTest opens.
        assertEquals(1, next.getIntExtra("type", 0));
    }

    @Test
    public void tipAsksForAPayPasswordUntilOneIsSet() throws Exception {
        signIn("13800001006");
        MyWalletDetailActivity wallet = open(MyWalletDetailActivity.class, new Intent());
        // The tip is matched as one whole text view's content.
        String tip = "为了您的资金安全，请设置支付密码，去设置";
        assertTrue(texts(wallet).toString(), texts(wallet).contains(tip));
        click(wallet.findViewById(R.id.ll_tips));
        // peek leaves the started intent in place and only reads it.
        ShadowActivity.IntentForResult set = shadowOf(wallet).peekNextStartedActivityForResult();
        assertEquals(SetPayPasswordActivity.class.getName(), set.intent.getComponent().getClassName());
        // The password screen answers 108 once the password is set: the tip goes.
        shadowOf(wallet).receiveResult(set.intent, 108, null);
        // The page drops the tip after that result, without going back to the backend here.
        assertFalse(texts(wallet).contains(tip));
    }
}
