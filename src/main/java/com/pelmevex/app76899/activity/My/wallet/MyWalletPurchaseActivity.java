/*
 * Turns a typed gold count into a payment order. A TextWatcher keeps the gold field updated from
 * the input and shows the price as the count times goldCash. purchase sends the count to
 * exchangeGold and, on a valid order id, opens PayActivity and closes this screen. The button is
 * disabled while the request runs.
 */
package com.pelmevex.app76899.activity.My.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ApiRequest2;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;

import java.text.DecimalFormat;

/**
 * 购买金币
 * Buys gold: "buy_gold_str" is the offer as the wallet shows it, "buy_gold_cash" the price of one
 * gold. The count goes to ApiRequest2.exchangeGold, which answers with an order that PayActivity
 * then pays ("pay_info" = the order id). The gold arrives only when the payment is confirmed.
 */
public class MyWalletPurchaseActivity extends BaseActivity {

    private EditText goldEdit;
    private TextView cashText;
    private Button purchaseButton;
    /**
     * The price of one gold. It is 0 when the extra is missing, and then every total shows 0.00.
     */
    private double goldCash;
    /**
     * Parsed from the input on every edit. purchase reads it rather than the text field.
     */
    private int gold;
    /**
     * Totals are always shown with two decimals.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_wallet_purchase);
        setSlidrCanBack();
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), "购买金币");
        ((TextView) findViewById(R.id.tv_offer)).setText(getIntent().getStringExtra("buy_gold_str"));
        goldCash = getIntent().getDoubleExtra("buy_gold_cash", 0);
        goldEdit = (EditText) findViewById(R.id.et_gold);
        cashText = (TextView) findViewById(R.id.tv_cash);
        purchaseButton = (Button) findViewById(R.id.btn_purchase);
        goldEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Empty, non-numeric or out-of-int-range input counts as 0.
                    gold = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    gold = 0;
                }
                // For example, 15 gold at 0.1 each gives 15 × 0.1 = 1.5000000000000002, which is
                // shown as "¥ 1.50".
                cashText.setText("¥ " + decimalFormat.format(gold * goldCash));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchase();
            }
        });
    }

    private void purchase() {
        // A count of 0 also covers input that could not be parsed.
        if (gold <= 0) {
            Toast.makeText(context, "请输入购买数量", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled until onAfter, so repeated taps cannot create several orders.
        purchaseButton.setEnabled(false);
        new ApiRequest2<MyWalletRechargeActivity.OrderResult>().exchangeGold(gold,
                new HttpCallback<MyWalletRechargeActivity.OrderResult>() {
                    @Override
                    public void onSuccess(MyWalletRechargeActivity.OrderResult result) {
                        super.onSuccess(result);
                        // The order is used only when ret is 0, data exists and the id is
                        // positive. Otherwise the server's text is shown.
                        if (result.getRet() == 0 && result.getData() != null && result.getData().getOrder_id() > 0) {
                            Intent intent = new Intent(context, PayActivity.class);
                            intent.putExtra("pay_info", result.getData().getOrder_id());
                            startActivity(intent);
                            // Closing this screen means leaving PayActivity does not come back to
                            // the purchase form.
                            finish();
                        } else {
                            Toast.makeText(context, result.getText(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        purchaseButton.setEnabled(true);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
