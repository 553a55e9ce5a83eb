/*
 * Tests PayActivity on an order from a recharge of 8. openPay enters the amount on the recharge
 * screen, takes the order id from the started intent's pay_info extra and opens the pay screen
 * with that intent. The server's order status is then read. None of the three pay buttons marks
 * the order paid, and confirming the quit dialog cancels it.
 */
package com.pelmevex.app76899.wallet;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.pelmevex.app76899.AppTestCase;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.wallet.MyWalletRechargeActivity;
import com.pelmevex.app76899.activity.My.wallet.PayActivity;
import com.pelmevex.backend.BackendPeek;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Paying an order: balance, Alipay and WeChat all leave it unpaid; quitting cancels it. */
public class PayTest extends AppTestCase {

    /**
     * Order id from openPay, read back through BackendPeek.
     */
    private int order;

    private PayActivity openPay() throws Exception {
        signIn("13800001005");
        MyWalletRechargeActivity recharge = open(MyWalletRechargeActivity.class, new Intent());
        // 8 goes into the amount field; the recharge button then starts the pay screen, whose
        // intent is taken below.
        Screens.type(recharge.getWindow().getDecorView(), R.id.et_amount, "8");
        click(recharge.findViewById(R.id.btn_recharge));
        Intent next = nextStarted(recharge);
        order = next.getIntExtra("pay_info", 0);
        return open(PayActivity.class, next);
    }

    /**
     * The pay buttons sit in the first row of the pay list, so the button is looked up inside
     * child 0.
     */
    private static void pressPay(PayActivity pay, int button) throws Exception {
        RecyclerView list = pay.findViewById(R.id.recyclerView);
        click(list.getChildAt(0).findViewById(button));
    }

    @Test
    public void noWayOfPayingMakesTheOrderPaid() throws Exception {
        PayActivity pay = openPay();
        pressPay(pay, R.id.btn_balance);
        // The balance button asks for a pay password, entered here. settle() lets that request
        // finish before the other buttons are tried.
        Screens.typePayPassword("123456");
        settle();
        pressPay(pay, R.id.btn_alipay);
        pressPay(pay, R.id.btn_wxpay);
        assertFalse(pay.isFinishing());
        // Status 0: the order is still unpaid after all three ways.
        assertEquals(0, BackendPeek.orderStatus(server, order));
    }

    @Test
    public void quittingCancelsTheOrder() throws Exception {
        PayActivity pay = openPay();
        pay.onBackPressed();
        assertTrue(Screens.dialogTexts().toString(), Screens.dialogTexts().contains("是否退出支付？"));
        click(Screens.dialog().findViewById(R.id.ok));
        assertTrue(pay.isFinishing());
        // Status 2: cancelled by confirming the quit dialog.
        assertEquals(2, BackendPeek.orderStatus(server, order));
    }
}
