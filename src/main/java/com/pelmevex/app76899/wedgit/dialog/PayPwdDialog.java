/*
 * Shows a top-anchored payment password dialog with its own ten-key digit pad, a delete key and a
 * close control. Each key press goes through onClick to inputDigit, which rebuilds the text of the
 * PayPwdEditText and asks it to redraw. setMoney fills the amount line, callers reach the field
 * through getPwdEditText, and every dismiss clears the entered digits first.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.wedgit.PayPwdEditText;

public class PayPwdDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private RelativeLayout rootLayout;
    private TextView moneyText;
    private LinearLayout closeLayout;
    private PayPwdEditText pwdEditText;
    private TextView[] numberTexts;
    private ImageView deleteIcon;
    private String pwd = "";


    public PayPwdDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;

        rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_my_pay, null);
        setContentView(rootLayout);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.TOP);
        int w = ResourceUtil.getScreenWidth(this.context);
        dialogWindow.setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touches outside the window do not close the dialog.
        setCanceledOnTouchOutside(false);

        initViews();
    }

    private void initViews() {
        moneyText = (TextView) rootLayout.findViewById(R.id.tv_money);
        closeLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_close);
        pwdEditText = (PayPwdEditText) rootLayout.findViewById(R.id.ppe_pwd);
        // Index i holds the key for digit i, matching the ids tv_text_0 to tv_text_9.
        numberTexts = new TextView[10];
        numberTexts[0] = (TextView) rootLayout.findViewById(R.id.tv_text_0);
        numberTexts[1] = (TextView) rootLayout.findViewById(R.id.tv_text_1);
        numberTexts[2] = (TextView) rootLayout.findViewById(R.id.tv_text_2);
        numberTexts[3] = (TextView) rootLayout.findViewById(R.id.tv_text_3);
        numberTexts[4] = (TextView) rootLayout.findViewById(R.id.tv_text_4);
        numberTexts[5] = (TextView) rootLayout.findViewById(R.id.tv_text_5);
        numberTexts[6] = (TextView) rootLayout.findViewById(R.id.tv_text_6);
        numberTexts[7] = (TextView) rootLayout.findViewById(R.id.tv_text_7);
        numberTexts[8] = (TextView) rootLayout.findViewById(R.id.tv_text_8);
        numberTexts[9] = (TextView) rootLayout.findViewById(R.id.tv_text_9);
        deleteIcon = (ImageView) rootLayout.findViewById(R.id.iv_text_delete);

        pwdEditText.initStyle(R.drawable.edit_num_bg, 6, 0.33f, R.color.color_999999,
                R.color.color_222222, 30);

        bindListeners();
    }

    private void bindListeners() {
        closeLayout.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        // Every digit key shares this dialog as its listener; onClick tells them apart by view id.
        for (int i = 0; i < numberTexts.length; i++) {
            numberTexts[i].setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_text_0:
                inputDigit(0);
                break;
            case R.id.tv_text_1:
                inputDigit(1);
                break;
            case R.id.tv_text_2:
                inputDigit(2);
                break;
            case R.id.tv_text_3:
                inputDigit(3);
                break;
            case R.id.tv_text_4:
                inputDigit(4);
                break;
            case R.id.tv_text_5:
                inputDigit(5);
                break;
            case R.id.tv_text_6:
                inputDigit(6);
                break;
            case R.id.tv_text_7:
                inputDigit(7);
                break;
            case R.id.tv_text_8:
                inputDigit(8);
                break;
            case R.id.tv_text_9:
                inputDigit(9);
                break;
            case R.id.iv_text_delete:
                // -1 is the delete signal that inputDigit treats as removing the last character.
                inputDigit(-1);
                break;
            case R.id.ll_close:
                dismiss();
                break;
        }
    }

    // a negative digit removes the last character
    private void inputDigit(int i) {
        // Reads the field's current text on each press instead of keeping its own copy, so the
        // field holds the only record of the entered digits; with "12", digit 3 gives "123" and
        // delete gives "1".
        String text = pwdEditText.getEditText().getText().toString();
        if (i < 0) {
            // Delete on an empty field does nothing, so substring never gets an end index of -1.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            text = text.substring(0, text.length() - 1);
        } else {
            // Appends the digit as text; this method applies no length check of its own.
            text = text.concat(String.valueOf(i));
        }
        pwdEditText.getEditText().setText(text);
        // Called after every change so the field's display follows the new text.
        pwdEditText.updateDisplay();
    }

    public void setMoney(float money) {
        // Always shows two decimals after the currency sign, e.g. 12.5f becomes ￥12.50 and 3f
        // becomes ￥3.00; String.format uses the default locale, so the decimal separator can
        // differ.
        moneyText.setText(String.format("￥%.2f", Float.valueOf(money)));
    }

    public PayPwdEditText getPwdEditText() {
        return pwdEditText;
    }

    @Override
    public void dismiss() {
        // Clearing before the real dismiss means the next show starts with an empty password
        // whichever control closed the dialog.
        clearPwd();
        super.dismiss();
    }

    private void clearPwd() {
        pwdEditText.clearText();
    }
}
