/*
 * Shows a centred, 300 dp wide dialog with an open button and a close icon. Both controls route
 * through the one onClick: the close icon only dismisses, while the open button dismisses and then
 * launches the system Settings screen from the stored context.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.util.ResourceUtil;

public class NotificationDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private Button openButton;
    private ImageView closeView;

    public NotificationDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;

        View rootView = null;
        rootView = LayoutInflater.from(this.context).inflate(R.layout.dialog_notification_close, null);
        setContentView(rootView);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // dp2px converts 300 density-independent pixels to pixels so the dialog keeps the same
        // physical width across screen densities.
        int w = ResourceUtil.dp2px(this.context, 300);
        dialogWindow.setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT);

        initViews(rootView);
    }

    private void initViews(View rootView) {
        openButton = (Button) rootView.findViewById(R.id.btn_open);
        closeView = (ImageView) rootView.findViewById(R.id.iv_close);
        openButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_open:
                // The dialog is dismissed before the settings activity starts, so it is not left
                // showing when the user returns.
                dismiss();
                openSettings();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    /**
     * Both version branches build the same ACTION_SETTINGS intent and start it from the stored
     * context; the method is protected, so a subclass can override which screen opens.
     */
    protected void openSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            context.startActivity(intent);
        } else {
            Intent localIntent = new Intent(Settings.ACTION_SETTINGS);
            context.startActivity(localIntent);
        }
    }
}
