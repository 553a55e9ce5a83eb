/*
 * Centered page-jump dialog with a page-number field, a current-page label and confirm and cancel
 * buttons. Only cancel is wired here, to dismiss. The caller reads the entered page through
 * getPageEdit and attaches its own confirm handling through getConfirmView.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmevex.app76899.R;

/**
 * 跳页Dialog
 */
public class ForumJumpPageDialog extends Dialog {
    private TextView cancelView;
    private TextView confirmView;
    private TextView currentPageView;
    private EditText pageEdit;

    private View rootView;
    private Context context;

    public ForumJumpPageDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_forum_jump_page, null);

        setContentView(rootView);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.DialogAnimation);
        // Both dimensions wrap the content, so the layout's own sizes decide how big the dialog
        // is.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Outside taps leave the dialog open. Back press still cancels it, because cancelable
        // stays at its default.
        setCanceledOnTouchOutside(false);

        initViews();
    }

    private void initViews(){
        cancelView = (TextView) rootView.findViewById(R.id.btn_cancel);
        confirmView = (TextView) rootView.findViewById(R.id.btn_confirm);
        pageEdit = (EditText) rootView.findViewById(R.id.edit_page);
        currentPageView = (TextView) rootView.findViewById(R.id.tv_forum_current_page);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public EditText getPageEdit(){
        return pageEdit;
    }

    public TextView getConfirmView(){
        return confirmView;
    }

    public TextView getCurrentPageView(){
        return currentPageView;
    }

    /**
     * Returned with the dismiss listener already set; setting a new listener replaces that
     * dismiss.
     */
    public TextView getCancelView(){
        return cancelView;
    }
}
