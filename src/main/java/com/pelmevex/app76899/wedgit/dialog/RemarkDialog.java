/*
 * Centered dialog for entering a remark about a person, with cancel and confirm buttons. Cancel
 * dismisses. Confirm has no listener here, so the caller reads getRemarkEdit and attaches its own
 * action to getConfirmButton, including any dismiss.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.util.ResourceUtil;

/**
 * 添加人物备注Dialog
 */

public class RemarkDialog extends Dialog {
    private Button cancelButton;
    private Button confirmButton;

    private EditText remarkEdit;

    private LinearLayout rootView;

    public RemarkDialog(Context context) {
        super(context, R.style.DialogTheme);

        LayoutInflater mInflater = LayoutInflater.from(context);
        rootView = (LinearLayout) mInflater.inflate(R.layout.dialog_add_person_remark, null, false);
        setContentView(rootView);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.DialogAnimation);

        // Width is 85% of the screen width, truncated to an int. A 1000 pixel screen gives
        // (int)(1000 * 0.85) = 850 pixels, and the height wraps the content.
        final double scale = 0.85;

        window.setLayout((int) (ResourceUtil.getScreenWidth(context) * scale), LinearLayout.LayoutParams.WRAP_CONTENT);

        bindViews();
    }

    private void bindViews() {
        cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
        confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
        remarkEdit = (EditText) rootView.findViewById(R.id.edit_remark);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public EditText getRemarkEdit(){
        return remarkEdit;
    }

    /**
     * Returned without a listener; the caller's action decides whether the dialog closes on
     * confirm.
     */
    public Button getConfirmButton(){
        return confirmButton;
    }
}
