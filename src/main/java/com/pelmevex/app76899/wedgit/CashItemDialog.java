/*
 * Shows a themed dialog with a title and a message line. The third text view is collapsed whenever
 * setTexts runs. Touching outside closes the dialog, and callers reach the message view directly
 * or give it a click listener.
 */
package com.pelmevex.app76899.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelmevex.app76899.R;

public class CashItemDialog extends Dialog {

    private TextView titleText;
    private TextView messageText;
    private  TextView extraText;


    public CashItemDialog(Context context) {
        super(context, R.style.DialogTheme);
        initView();
    }

    
    private void initView() {

        setContentView(R.layout.dialog_custom_cash_item);

        titleText = (TextView) findViewById(R.id.text_1);
        messageText = (TextView) findViewById(R.id.text_2);
        extraText = (TextView) findViewById(R.id.text_3);

        setCanceledOnTouchOutside(true);
    }

    public void setTexts(String titleTxt, String msgTxt) {
        this.titleText.setText(titleTxt);
        this.messageText.setText(msgTxt);
        // The extra line is never filled here, so it is collapsed rather than left as blank space.
        this.extraText.setVisibility(View.GONE);
    }

    public TextView getMessageText() {
        return messageText;
    }

    public void setMessageClickListener(View.OnClickListener listener) {
       this.messageText.setOnClickListener(listener);
    }

}
