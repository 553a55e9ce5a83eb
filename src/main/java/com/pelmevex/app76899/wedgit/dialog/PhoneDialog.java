/*
 * Shows a bottom sheet offering call, copy and cancel actions for a phone number. showPhone stores
 * the number, writes it into the prompt and opens the sheet; the call button dismisses and passes
 * the same number to a CallPhoneDialog that is created once and then reused, while copy puts the
 * number on the clipboard with a toast.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.util.ResourceUtil;

public class PhoneDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private TextView phoneText;
    private Button cancelButton;
    private Button callButton;
    private Button copyButton;

    private String phone;
    /**
     * Created on the first call tap and kept for later taps.
     */
    private CallPhoneDialog callDialog;

    public PhoneDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;

        View rootView = null;
        rootView = LayoutInflater.from(this.context).inflate(R.layout.dialog_identify_phone, null);
        setContentView(rootView);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        int w = ResourceUtil.getScreenWidth(this.context);
        dialogWindow.setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT);

        initViews(rootView);
    }

    private void initViews(View rootView) {
        phoneText = (TextView) rootView.findViewById(R.id.tv_phone);
        callButton = (Button) rootView.findViewById(R.id.btn_call);
        copyButton = (Button) rootView.findViewById(R.id.btn_copy);
        cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);

        callButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void showPhone(String phone) {
        this.phone = phone;
        // Stores the number for the buttons before showing, so each button acts on the latest
        // number passed in.
        phoneText.setText(phone + "可能是一个电话号码，你可以");
        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_call:
                dismiss();
                if (callDialog == null) {
                    // Uses getContext() rather than the context field, which the copy and cancel
                    // branches set to null.
                    callDialog = new CallPhoneDialog(getContext());
                }
                callDialog.showPhone(phone);
                break;
            case R.id.btn_copy:
                ClipboardManager clip = (ClipboardManager) getContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the stored number as plain text; the label is only a description of the
                // clip.
                clip.setPrimaryClip(ClipData.newPlainText("label", phone));
                Toast.makeText(getContext(), "复制成功", Toast.LENGTH_SHORT).show();
                dismiss();
                // Clears the stored reference after closing; the click handling in this class
                // reads getContext() instead, so later taps still have a context.
                context = null;
                break;
            case R.id.btn_cancel:
                dismiss();
                context = null;
                break;
        }
    }
}
