/*
 * Bottom sheet that asks before clearing messages. The constructor inflates the layout, docks the
 * window full width at the bottom with a slide-in animation, and wires only the cancel button to
 * dismiss. The clear button is handed out through getClearMsgButton, so the caller attaches the
 * clearing action and decides whether to dismiss.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.util.ResourceUtil;

/**
 * 清空消息Dialog
 */

public class ClearMsgDialog extends Dialog {
    private Button cancelButton;
    private Button clearMsgButton;

    private LinearLayout rootView;

    public ClearMsgDialog(Context context) {
        super(context, R.style.DialogTheme);

        LayoutInflater mInflater = LayoutInflater.from(context);
        // With a null parent and attachToRoot false, the inflated root itself is returned, which
        // is why the cast to LinearLayout works.
        rootView = (LinearLayout) mInflater.inflate(R.layout.dialog_clear_msg, null, false);
        setContentView(rootView);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setLayout(ResourceUtil.getScreenWidth(context), LinearLayout.LayoutParams.WRAP_CONTENT);

        initViews();
    }

    private void initViews() {
        clearMsgButton = (Button) rootView.findViewById(R.id.btn_clear_msg);
        cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * The button has no listener from this class; callers set one after constructing the dialog.
     */
    public Button getClearMsgButton(){
        return clearMsgButton;
    }
}
