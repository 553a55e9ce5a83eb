/*
 * Checks the withdrawal form's rules in the order they apply. First the amount must be in range to
 * enable the button. Then a missing pay password opens a dialog that leads to
 * SetPayPasswordActivity. Once a pay password is set, a balance of 0.00 is too small. The pay
 * password is set through the real screen with the code read from the backend, and the form is
 * then opened again. A second test submits without choosing Alipay, for a user without WeChat
 * bound, and expects a dialog about that.
 */
package com.pelmevex.app76899.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pelmevex.app76899.AppTestCase;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.wallet.MyWalletWithdrawalActivity;
import com.pelmevex.app76899.activity.Setting.SetPayPasswordActivity;
import com.pelmevex.backend.BackendPeek;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Withdrawal: the form loads; it needs WeChat bound (or Alipay data), the amount in range, a pay password, then enough balance. */
public class WithdrawalTest extends AppTestCase {

    /**
     * The code step reads the backend's code for this phone, so signIn and BackendPeek.code must
     * use the same number.
     */
    private static final String PHONE = "13800001002";

    private MyWalletWithdrawalActivity openAlipayForm(String amount) throws Exception {
        // The form gets its balance as a string extra, as the wallet page passes it.
        MyWalletWithdrawalActivity form = open(MyWalletWithdrawalActivity.class,
                new Intent().putExtra("withdrawal_number", "0.00"));
        // Choosing Alipay shows the account and name fields, which must be filled before
        // submitting.
        click(form.findViewById(R.id.ll_alipay));
        View root = form.getWindow().getDecorView();
        Screens.type(root, R.id.et_alipay_account, "pay@example.com");
        Screens.type(root, R.id.et_name, "张三");
        Screens.type(root, R.id.et_money, amount);
        return form;
    }

    @Test
    public void withdrawalNeedsPayPasswordThenBalance() throws Exception {
        signIn(PHONE);
        MyWalletWithdrawalActivity form = openAlipayForm("5");
        assertEquals("可提现余额0.00元", ((EditText) form.findViewById(R.id.et_money)).getHint().toString());
        // Below the minimum of 10 the button stays off.
        assertFalse(form.findViewById(R.id.btn_purchase).isEnabled());

        // 20 is at least the minimum of 10, so the button turns on.
        Screens.type(form.getWindow().getDecorView(), R.id.et_money, "20");
        View submit = form.findViewById(R.id.btn_purchase);
        assertTrue(submit.isEnabled());
        click(submit);
        // With no pay password set, the submit click stops at this dialog before the balance is
        // checked.
        assertTrue(Screens.dialogTexts().toString(), Screens.dialogTexts().contains("钱包尚未激活"));
        click(Screens.dialog().findViewById(R.id.ok));
        assertEquals(SetPayPasswordActivity.class.getName(), nextStarted(form).getComponent().getClassName());

        // Set the pay password as the user does, then the balance of 0.00 is too small.
        SetPayPasswordActivity set = open(SetPayPasswordActivity.class, new Intent());
        // Asks the backend to issue a code; only after this click does BackendPeek.code have one
        // to read.
        click(set.findViewById(R.id.btn_code));
        View root = set.getWindow().getDecorView();
        Screens.type(root, R.id.et_code, BackendPeek.code(server, PHONE));
        Screens.type(root, R.id.et_password, "123456");
        Screens.type(root, R.id.et_password_confirm, "123456");
        click(set.findViewById(R.id.btn_submit));
        // A finishing screen shows that the backend accepted the code and the matching passwords.
        assertTrue(set.isFinishing());

        // A new form is opened so that it reads the user's state now that a pay password is set.
        form = openAlipayForm("20");
        click(form.findViewById(R.id.btn_purchase));
        // With the password set, the balance of 0.00 is now what blocks the 20.
        assertEquals("余额不足哦~", Screens.toast());
    }

    @Test
    public void withdrawalToWechatNeedsWechatBound() throws Exception {
        signIn("13800001008");
        MyWalletWithdrawalActivity form = open(MyWalletWithdrawalActivity.class,
                new Intent().putExtra("withdrawal_number", "0.00"));
        // No payout method is chosen here, and this user has no WeChat bound.
        Screens.type(form.getWindow().getDecorView(), R.id.et_money, "20");
        View submit = form.findViewById(R.id.btn_purchase);
        assertTrue(submit.isEnabled());
        click(submit);
        assertTrue(Screens.dialogTexts().toString(), Screens.dialogTexts().contains("微信尚未绑定"));
    }
}
