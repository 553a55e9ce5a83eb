/*
 * Shows a finished-task dialog with a task name, success text and description. The close icon
 * dismisses it, and the bottom button opens a link through CameraLauncher. Each setter writes
 * straight into a bound view field and returns this for chaining, so the fields must already be
 * bound.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseDialog;
import com.pelmevex.app76899.util.CameraLauncher;

public class FinishTaskDialog extends BaseDialog {

    @BindView(R.id.imv_close)
    ImageView imvClose;
    @BindView(R.id.tv_task_name)
    TextView tvTaskName;
    @BindView(R.id.tv_success)
    TextView tvSuccess;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.btn_bottom)
    Button btnBottom;
    /**
     * Captured in initViews and used as the launch context when the bottom button is clicked.
     */
    private Context mContext;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_finish_task;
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
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    public FinishTaskDialog setBottomLink(final String link) {
        // Replaces any earlier listener, and this click leaves the dialog open, unlike the close
        // icon.
        btnBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraLauncher.launch(mContext, link, null);
            }
        });
        return this;
    }

    public FinishTaskDialog setTaskName(String taskName) {
        // Prefixing "" makes a null name show as the text "null" instead of passing null to
        // setText.
        tvTaskName.setText("" + taskName);
        return this;
    }

    public FinishTaskDialog setSuccessText(String successText) {
        tvSuccess.setText("" + successText);
        return this;
    }

    public FinishTaskDialog setDescription(String des) {
        tvDes.setText("" + des);
        return this;
    }

    public FinishTaskDialog(Context context) {
        super(context);
    }

    /**
     * create only constructs the dialog with the given context; the setters are chained on the
     * result.
     */
    public static class FinishTaskDialogFactory {
        public static FinishTaskDialog create(Context context) {
            return new FinishTaskDialog(context);
        }
    }
}
