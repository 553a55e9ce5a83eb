/*
 * Notice dialog with a title, body text and one button that cannot be cancelled. setContents fills
 * all three parts and shows it. Nothing in this class dismisses it, so the listener passed to
 * setOkListener has to.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelmevex.app76899.R;

public class DisclaimerDialog extends Dialog {
    private TextView titleView;
    private TextView contentView;
    private Button okButton;

    public DisclaimerDialog(Context context) {
        this(context, R.style.DialogTheme);
    }

    private DisclaimerDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.setContentView(R.layout.dialog_disclaimer);

        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        okButton = (Button) findViewById(R.id.btn_ok);

        // Blocks the back press and also cancelling through an outside touch.
        setCancelable(false);
    }

    public void setContents(String title, String content, String okText){
        titleView.setText(title);
        contentView.setText(content);
        okButton.setText(okText);

        show();
    }

    public void setOkListener(View.OnClickListener listener){
        okButton.setOnClickListener(listener);
    }
}
