/*
 * Centered confirm dialog that shows a phone number and places a call with ACTION_CALL when OK is
 * tapped. showPhone is the entry point: it stores the number, refreshes the context from the
 * dialog and shows itself. onClick handles both buttons, and the OK path checks the CALL_PHONE
 * permission at click time, falling back to a toast when it is missing. The context field is
 * cleared after cancel or after a call attempt and set again on the next showPhone, so showPhone
 * has to run before each OK click.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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

/**
 * 拨打电话dialog
 */
public class CallPhoneDialog extends Dialog implements View.OnClickListener {
    private Context context;
    /**展示电话号码*/
    private TextView phoneView;
    private Button cancelButton;
    private Button okButton;
    private String phone;

    public CallPhoneDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_call_phone, null);
        setContentView(view);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // Fixed width of 270 dp converted to pixels; height wraps the content.
        window.setLayout(ResourceUtil.dp2px(this.context, 270), ViewGroup.LayoutParams.WRAP_CONTENT);

        bindViews(view);
    }

    private void bindViews(View view) {
        phoneView = (TextView) view.findViewById(R.id.tv_phone);

        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        okButton = (Button) view.findViewById(R.id.btn_ok);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * 展示电话号码
     * @param phone
     */
    public void showPhone(final String phone){
        // A null or empty number is ignored. The dialog is not shown and the previously stored
        // number stays.
        if (!TextUtils.isEmpty(phone)){
            this.phone = phone;
            // Takes the dialog's own context, so the field is valid again even if an earlier click
            // cleared it.
            this.context = getContext();
            phoneView.setText(phone);
            show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_cancel:
                dismiss();
                // The context is released here and after a call attempt; showPhone restores it for
                // the next showing.
                context = null;
                break;
            case R.id.btn_ok:
                dismiss();
                if (!TextUtils.isEmpty(phone)){
                    // Checked at click time because the permission may have changed since the
                    // dialog was built. Starting ACTION_CALL without it throws a
                    // SecurityException.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                            == PackageManager.PERMISSION_GRANTED) {
                        // A number such as 12345 becomes the URI tel:12345.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "没有拨打电话权限", Toast.LENGTH_SHORT).show();
                    }
                    context = null;
                }
                break;
        }
    }
}
