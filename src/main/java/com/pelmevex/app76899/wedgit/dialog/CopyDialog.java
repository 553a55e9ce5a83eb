/*
 * Shows a small dialog holding one tappable row that copies a given string to the system
 * clipboard. The constructor stores the text and context, then initView sizes the window to the
 * screen and wires the row's click, which copies, shows a toast and dismisses.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelmevex.app76899.R;

public class CopyDialog extends Dialog {
    RelativeLayout copyLayout;
    String text;
    Context context;
    public CopyDialog(Context context, String text) {
        super(context, R.style.DialogTheme);
        this.text = text;
        this.context = context;
        initView();
    }

    private void initView() {
        this.setContentView(R.layout.dialog_item_long_click);

        Window window = this.getWindow();
        WindowManager windowManager = window.getWindowManager();
        WindowManager.LayoutParams params= window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        // Multiplying before dividing keeps integer precision: on a 1080×1920 screen this gives
        // 1080*4/5 = 864 pixels wide and 1920/12 = 160 pixels high.
        params.width = dm.widthPixels * 4/5;
        params.height = dm.heightPixels/12;
        window.setAttributes(params);

        copyLayout = (RelativeLayout) findViewById(R.id.rl_copy);
        copyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is only a description; the copied content is the text passed to
                // the constructor.
                clip.setPrimaryClip(ClipData.newPlainText("onItemLongClick", text));
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
    }
}
