/*
 * Inflates the dialog layout with the dialog theme in the constructor and keeps its message view
 * and two buttons. showInfo fills the three texts and shows the dialog. The buttons get no click
 * handling here, so a tap does nothing until the owner sets a handler through the getters, before
 * or after showInfo.
 */
package com.pelmevex.app76899.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.pelmevex.app76899.R;

/**
 * Two-button message dialog of the login screens; the owner sets the buttons' handlers through
 * getConfirmButton and getCancelButton.
 */
public class LoginDialog extends Dialog {

    private TextView contentText;
    private Button confirmButton;
    private Button cancelButton;

    public LoginDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_custom);
        // findViewById works only after setContentView, and the casts require these ids to be a
        // TextView and two Buttons in the layout.
        contentText = (TextView) findViewById(R.id.content);
        confirmButton = (Button) findViewById(R.id.ok);
        cancelButton = (Button) findViewById(R.id.cancel);
    }

    public void showInfo(String message, String confirmText, String cancelText) {
        contentText.setText(message);
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
        show();
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }
}
