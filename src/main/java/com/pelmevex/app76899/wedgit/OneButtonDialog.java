/*
 * Shows an optional title, scrollable content and a single OK button in a themed dialog. Both show
 * methods take the same steps, and showSpannedMessage takes styled text so its spans reach the
 * content view. The title view is hidden when StringUtils.isEmpty reports the title empty and
 * shown again otherwise, so a reused dialog does not keep a stale title.
 */
package com.pelmevex.app76899.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.util.StringUtils;

public class OneButtonDialog extends Dialog {

    private Button okButton;
    private TextView contentText;
    private TextView titleText;

    public OneButtonDialog(Context context) {
        this(context, R.style.DialogTheme);
        this.initView();
    }

    /**
     * Takes a theme resource chosen by the caller. The one-argument form uses DialogTheme.
     */
    public OneButtonDialog(Context context, int themeId) {
        super(context, themeId);
        this.initView();
    }

    private void initView() {
        this.setContentView(R.layout.dialog_custom_one_button);
        this.contentText = (TextView)this.findViewById(R.id.content);
        this.titleText = (TextView)this.findViewById(R.id.title);
        this.okButton = (Button)this.findViewById(R.id.ok);
    }

    public void showMessage(String title, String content, String okBtnTxt) {
    	// Visibility is set on both branches because the same dialog can be shown again with a
    	// different title.
    	if (StringUtils.isEmpty(title)) {
    		titleText.setVisibility(View.GONE);
    	} else {
    		titleText.setVisibility(View.VISIBLE);
        	titleText.setText(title);
    	}
    	
        this.contentText.setText(content);
        // Lets content longer than the text view scroll inside it.
        this.contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        this.okButton.setText(okBtnTxt);
        this.okButton.setVisibility(View.VISIBLE);
        this.show();
    }
    
    public void showSpannedMessage(String title, Spanned content, String okBtnTxt) {
    	if (StringUtils.isEmpty(title)) {
    		titleText.setVisibility(View.GONE);
    	} else {
    		titleText.setVisibility(View.VISIBLE);
        	titleText.setText(title);
    	}
    	
        // The Spanned content keeps its styling, unlike the plain String passed to showMessage.
        this.contentText.setText(content);
        this.contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        this.okButton.setText(okBtnTxt);
        this.okButton.setVisibility(View.VISIBLE);
        this.show();
    }

    /**
     * Callers attach the OK listener here, because the dialog sets none itself.
     */
    public Button getOkButton() {
        return this.okButton;
    }

    public TextView getContentText() {
        return this.contentText;
    }
}
