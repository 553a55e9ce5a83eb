/*
 * Shows a two-button dialog with a description. The left button closes it. The right button has a
 * listener only after setRightLink, and then opens the link through CameraLauncher and closes.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseDialog;
import com.pelmevex.app76899.util.CameraLauncher;

public class GoldLowDialog extends BaseDialog {


    @BindView(R.id.btn_left)
    Button btn_left;
    @BindView(R.id.btn_right)
    Button btn_right;
    @BindView(R.id.tv_des)
    TextView tv_des;
    /**
     * Set in initViews and used as the launch context for the right button's click.
     */
    Context mContext;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_gold_low;
    }

    @Override
    protected void initViews() {
        mContext = getContext();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    public GoldLowDialog setDescription(String des) {
        // "" + des makes a null description show as "null".
        tv_des.setText("" + des);
        return this;
    }

    public GoldLowDialog setRightLink(final String link) {
        // The launch runs before dismiss, so the link is opened first and the dialog closes
        // afterwards; a later call replaces this listener.
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraLauncher.launch(mContext, link, null);
                dismiss();
            }
        });
        return this;
    }

    public GoldLowDialog(Context context) {
        super(context);
    }

    public static class GoldLowDialogFactory {
        public static GoldLowDialog create(Context context) {
            return new GoldLowDialog(context);
        }
    }
}
