/*
 * Shows a title and a message in a themed dialog built from the dialog_custom_item layout, and
 * closes on an outside touch. setTexts fills the two lines and collapses the third. The title and
 * message getters, plus setMessageClickListener, let callers restyle the message or react to taps
 * on it.
 */
package com.pelmevex.app76899.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelmevex.app76899.R;

public class CustomItemDialog extends Dialog {

    private TextView titleText;
    private TextView messageText;
    private  TextView extraText;


    public CustomItemDialog(Context context) {
        super(context, R.style.DialogTheme);
        initView();
    }
    
    /**
     * Does the same setup as the default constructor, but with a theme resource chosen by the
     * caller.
     */
    public CustomItemDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }
    
    private void initView() {
        setContentView(R.layout.dialog_custom_item);
                
        titleText = (TextView) findViewById(R.id.text_1);
        messageText = (TextView) findViewById(R.id.text_2);
        extraText = (TextView) findViewById(R.id.text_3);
        
        setCanceledOnTouchOutside(true);
    }

    public void setTexts(String titleTxt, String msgTxt) {
        this.titleText.setText(titleTxt);
        this.messageText.setText(msgTxt);
        // The extra line is never filled here, so hiding it keeps an empty row out of the layout.
        this.extraText.setVisibility(View.GONE);
    }

    public TextView getTitleText() {
        return titleText;
    }

    public TextView getMessageText() {
        return messageText;
    }
    
    public void setMessageClickListener(View.OnClickListener listener) {
       this.messageText.setOnClickListener(listener);
    }
}
