/*
 * Checks that recharging and buying gold each create an order on the backend that is still unpaid
 * and that PayActivity shows its sum. Each test signs in, fills the wallet form, clicks its
 * button, takes the intent that the click started and opens PayActivity with that same intent.
 * BackendPeek then reads the order's status from the backend, where 0 means unpaid.
 */
package com.pelmevex.app76899.wallet;

import android.content.Intent;

import com.pelmevex.app76899.AppTestCase;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.wallet.MyWalletPurchaseActivity;
import com.pelmevex.app76899.activity.My.wallet.MyWalletRechargeActivity;
import com.pelmevex.app76899.activity.My.wallet.PayActivity;
import com.pelmevex.backend.BackendPeek;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Recharging the balance and buying gold: each makes an unpaid order that PayActivity shows. */
public class RechargeAndPayTest extends AppTestCase {

    /** The order id PayActivity was started with. */
    private static int payInfo(Intent next) {
        // Fails first if the click led anywhere but PayActivity, so a wrong screen never yields an
        // order id.
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        // Falls back to 0 when the extra is missing, and orderStatus is then asked about order 0.
        return next.getIntExtra("pay_info", 0);
    }

    @Test
    public void rechargeMakesAnOrderToPay() throws Exception {
        signIn("13800001003");
        MyWalletRechargeActivity recharge = open(MyWalletRechargeActivity.class, new Intent());
        Screens.type(recharge.getWindow().getDecorView(), R.id.et_amount, "50");
        click(recharge.findViewById(R.id.btn_recharge));
        Intent next = nextStarted(recharge);
        int order = payInfo(next);

        PayActivity pay = open(PayActivity.class, next);
        // A recharge of 50 must show on the pay screen with two decimals, as "¥ 50.00".
        assertTrue(texts(pay).toString(), texts(pay).contains("¥ 50.00"));
        assertEquals(0, BackendPeek.orderStatus(server, order));
    }

    @Test
    public void buyingGoldMakesAnOrderToPay() throws Exception {
        signIn("13800001004");
        // These extras are what the wallet page passes; WalletDetailTest checks the same cash
        // value of 0.1 per gold.
        MyWalletPurchaseActivity buy = open(MyWalletPurchaseActivity.class,
                new Intent().putExtra("buy_gold_str", "1元可购买10金币").putExtra("buy_gold_cash", 0.1));
        Screens.type(buy.getWindow().getDecorView(), R.id.et_gold, "30");
        // The price is worked out on the form before it is sent: 30 gold × 0.1 = 3.00.
        assertTrue(texts(buy).toString(), texts(buy).contains("¥ 3.00"));
        click(buy.findViewById(R.id.btn_purchase));
        Intent next = nextStarted(buy);
        // The order is checked before the pay screen opens, so it is unpaid as soon as the
        // purchase is made.
        assertEquals(0, BackendPeek.orderStatus(server, payInfo(next)));
        PayActivity pay = open(PayActivity.class, next);
        assertTrue(texts(pay).toString(), texts(pay).contains("¥ 3.00"));
    }
}
