/*
 * Shows a bottom-anchored menu for a comment with copy, report, cancel and an admin-only manage
 * row. Only cancel and manage are wired here. The caller supplies the copy and report handlers
 * through the setters and can reach the report view to change it.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.callback.endpoints.ApiUrls;
import com.pelmevex.app76899.callback.endpoints.UrlBuilder;
import com.pelmevex.app76899.util.CameraLauncher;

/**
 * 评论dialog
 */
public class PaiReplyDialog extends Dialog {

    Context context;
    TextView reportView;
    TextView managerView;
    TextView copyView;
    TextView cancelView;
    /**
     * Sent as the id query on the manage link.
     */
    int paiId;

    public PaiReplyDialog(Context context, int paiId) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.paiId = paiId;
        initDialog();
    }

    public void initDialog() {
        // The lookups in bindViews search the dialog window, so the layout must be set first.
        setContentView(R.layout.pai_reply_dialog);
        bindViews();
        configWindow();
        bindListeners();
    }

    private void bindViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.pai_reply_dialog, null);

        copyView = (TextView) getWindow().findViewById(R.id.copy);
        cancelView = (TextView) getWindow().findViewById(R.id.cancel);
        reportView = (TextView) getWindow().findViewById(R.id.report);
        managerView = (TextView) getWindow().findViewById(R.id.tv_manager);

        // Manage appears only when the application reports the user as an admin.
        if (MyApplication.getInstance().getIsAdmin()) {
            managerView.setVisibility(View.VISIBLE);
        } else {
            managerView.setVisibility(View.GONE);
        }
    }

    private void configWindow() {
        // Makes the dialog span the screen width at the bottom and wrap its height.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    private void bindListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        managerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ApiUrls.managePai with this dialog's paiId as the id query, so 42 gives
                // "?id=42", then closes the dialog.
                String managerUrl = UrlBuilder.buildUrl(ApiUrls.managePai);
                managerUrl += "?id=" + paiId;
                CameraLauncher.openUrl(context, managerUrl, null);
                dismiss();
            }
        });
    }

    /**
     * This class sets no copy or report handler, so these setters are how a caller attaches them.
     */
    public void setCopyClickListener(View.OnClickListener onClickListener) {
        copyView.setOnClickListener(onClickListener);
    }

    public void setReportClickListener(View.OnClickListener onClickListener) {
        reportView.setOnClickListener(onClickListener);
    }

    /**
     * Exposed so a caller can change the report row, such as its text, after construction.
     */
    public TextView getReportView() {
        return reportView;
    }
}
