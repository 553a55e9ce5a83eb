/*
 * The constructor inflates the layout, pins the window to the bottom at full screen width with the
 * bottom animation, and keeps references to the two option views. setOptions and
 * setOptionListeners only fill those views later. Cancel dismisses the dialog by itself; the
 * dialog does not dismiss after an option is tapped.
 */
package com.pelmevex.app76899.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.util.ResourceUtil;

/**
 * Bottom sheet with two options, whose texts and click listeners the owner sets, and cancel.
 */
public class ShareChoiceDialog extends Dialog {

    private TextView firstOption;
    private TextView secondOption;

    public ShareChoiceDialog(Context context) {
        super(context, R.style.DialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_choice, null);
        setContentView(view);
        Window window = getWindow();
        // getWindow can return null; the window setup is then skipped instead of failing.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimBottom);
            // Full screen width, with the height taken from the content, so the sheet spans the
            // bottom edge.
            window.setLayout(ResourceUtil.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        firstOption = (TextView) view.findViewById(R.id.tv_option_first);
        secondOption = (TextView) view.findViewById(R.id.tv_option_second);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOptions(String first, String second) {
        firstOption.setText(first);
        secondOption.setText(second);
    }

    /**
     * The listeners are attached as given, so a listener that should close the dialog must call
     * dismiss itself.
     */
    public void setOptionListeners(View.OnClickListener first, View.OnClickListener second) {
        firstOption.setOnClickListener(first);
        secondOption.setOnClickListener(second);
    }
}
