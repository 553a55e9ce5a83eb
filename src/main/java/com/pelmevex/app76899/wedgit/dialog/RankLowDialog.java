/*
 * Two-button dialog with a settable description. The left button only dismisses. The right button
 * has a listener from this class only after setRightAction, which hands the stored action string
 * and the captured context to CameraLauncher before dismissing. Both setters return the dialog so
 * calls can be chained after creation.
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

public class RankLowDialog extends BaseDialog {

    @BindView(R.id.btn_left)
    Button btn_left;
    @BindView(R.id.btn_right)
    Button btn_right;
    @BindView(R.id.tv_des)
    TextView tv_des;
    /**
     * Captured in initData and read only when the right button is clicked; it stays null until
     * BaseDialog has run initData.
     */
    Context context6;

    public RankLowDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rank_low;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        context6 = getContext();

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

    /**
     * tv_des must already be bound; the string concatenation turns a null text into the word
     * "null" instead of failing.
     */
    public RankLowDialog setDescription(String text){
        tv_des.setText(""+text);
        return this;
    }
    /**
     * Each call replaces the previous right-button listener, and the final keyword lets the
     * anonymous listener keep the action.
     */
    public RankLowDialog setRightAction(final String action){
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraLauncher.launch(context6,action,null);
                dismiss();
            }
        });
        return this;
    }

    public static class Factory{

        public static RankLowDialog create(Context context) {
            return new RankLowDialog(context);
        }
    }
}
