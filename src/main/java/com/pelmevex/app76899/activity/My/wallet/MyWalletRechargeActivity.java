/*
 * Turns a typed amount into a payment order. recharge parses the input, rejects values that are
 * not positive, and sends the amount to rechargeGold with the button disabled until the request
 * ends. A valid order id opens PayActivity, and this screen closes. OrderResult, the answer type,
 * is shared with MyWalletPurchaseActivity.
 */
package com.pelmevex.app76899.activity.My.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ApiRequest2;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.BaseResultEntity;

/**
 * 充值
 * Tops up the wallet balance: the amount goes to ApiRequest2.rechargeGold, which answers with an
 * order; PayActivity then pays it ("pay_info" = the order id). The balance changes only when the
 * payment is confirmed.
 */
public class MyWalletRechargeActivity extends BaseActivity {

    private EditText amountEdit;
    private Button rechargeButton;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_wallet_recharge);
        setSlidrCanBack();
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), "充值");
        amountEdit = (EditText) findViewById(R.id.et_amount);
        rechargeButton = (Button) findViewById(R.id.btn_recharge);
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recharge();
            }
        });
    }

    private void recharge() {
        float amount;
        try {
            // Empty or non-numeric input falls back to 0 and is rejected below.
            amount = Float.parseFloat(amountEdit.getText().toString());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            Toast.makeText(context, "请输入充值金额", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled until onAfter, so repeated taps cannot create several orders.
        rechargeButton.setEnabled(false);
        new ApiRequest2<OrderResult>().rechargeGold(amount, new HttpCallback<OrderResult>() {
            @Override
            public void onSuccess(OrderResult result) {
                super.onSuccess(result);
                // The same acceptance test as in MyWalletPurchaseActivity applies: ret 0, data
                // present and an order id above 0. Otherwise the server's text is shown.
                if (result.getRet() == 0 && result.getData() != null && result.getData().getOrder_id() > 0) {
                    Intent intent = new Intent(context, PayActivity.class);
                    intent.putExtra("pay_info", result.getData().getOrder_id());
                    startActivity(intent);
                    // This screen is finished so leaving PayActivity does not return to the
                    // recharge form.
                    finish();
                } else {
                    Toast.makeText(context, result.getText(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                rechargeButton.setEnabled(true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The answer of an order request: the new order's id.
     */
    public static class OrderResult extends BaseResultEntity {
        private OrderData data;

        public OrderData getData() {
            return data;
        }

        public void setData(OrderData data) {
            this.data = data;
        }

        public static class OrderData {
            private int order_id;

            public int getOrder_id() {
                return order_id;
            }

            public void setOrder_id(int order_id) {
                this.order_id = order_id;
            }
        }
    }
}
