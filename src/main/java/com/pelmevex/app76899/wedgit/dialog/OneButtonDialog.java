/*
 * Single-button message dialog built through the static create factory, since both constructors
 * are private. Each setter returns the dialog, so title, content, colors, button text and listener
 * can be chained before show(). Nothing here dismisses the dialog, so the OK listener has to.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelmevex.app76899.R;

/**
 * 仅有一个button的dialog弹框
 */
public class OneButtonDialog extends Dialog {

    private TextView titleView, contentView;
    private Button okButton;

    private OneButtonDialog(Context context) {
        this(context, R.style.DialogTheme);
        initViews();
    }

    private OneButtonDialog(Context context, int theme) {
        super(context, theme);

        initViews();
    }

    private void initViews() {
        // The layout keeps its own sizes; the window is not resized here.
        this.setContentView(R.layout.dialog_custom_one_button);

        contentView = (TextView) findViewById(R.id.content);
        okButton = (Button) findViewById(R.id.ok);

        titleView = (TextView) findViewById(R.id.title);
    }

    public static OneButtonDialog create(Context context) {
        return new OneButtonDialog(context);
    }

    public OneButtonDialog setTitleText(String titleText){
        titleView.setText(titleText);
        return this;
    }

    public OneButtonDialog setContentText(String contentText){
        contentView.setText(contentText);
        return this;
    }

    public OneButtonDialog setContentColor(int color){
        contentView.setTextColor(color);
        return this;
    }

    public OneButtonDialog setOkText(String okText){
        okButton.setText(okText);
        return this;
    }

    public OneButtonDialog setOkColor(int color){
        okButton.setTextColor(color);
        return this;
    }

    /**
     * Replaces any earlier listener. Until this is called, tapping the button does nothing.
     */
    public OneButtonDialog setOkListener(View.OnClickListener listener){
        okButton.setOnClickListener(listener);
        return this;
    }
}
