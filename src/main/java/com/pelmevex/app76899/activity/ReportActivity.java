/*
 * Report screen: the extras name the reported user and the reported item by type and id, and the
 * text box holds the reason. The commit button calls loadAdConfig, which rejects a blank reason
 * with a toast and otherwise sends everything through MiscApi.submitReport. The close button is
 * disabled while the request runs. Only a ret of 0 shows the success toast and closes the screen,
 * and every way of closing hides the keyboard first through the finish override.
 */
package com.pelmevex.app76899.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.MiscApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.util.StringUtils;
import com.squareup.okhttp.Request;

/**
 * 用户举报页面
 */
public class ReportActivity extends BaseActivity {
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edit_reportReason)
    EditText edit_reportReason;
    /**
     * Intent extra keys that callers use; any extra that is missing is read as 0.
     */
    public static final String USER_ID = "user_id";
    public static final String EXTEND_ID = "extend_id";
    public static final String TYPE = "type";
    public static final String BELONG_TYPE = "belong_type";
    public static final String BELONG_ID = "belong_id";
    private int userId;
    private int belongType;
    private int reportType;
    private int belongId;
    private int extendId;

    private MiscApi<SimpleReplyEntity> reportRequest;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_report);
        setSlidrCanBack();
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        reportRequest = new MiscApi<>();
        userId = getIntent().getIntExtra(USER_ID, 0);
        belongType = getIntent().getIntExtra(BELONG_TYPE, 0);
        reportType = getIntent().getIntExtra(TYPE, 0);
        belongId = getIntent().getIntExtra(BELONG_ID, 0);
        extendId = getIntent().getIntExtra(EXTEND_ID, 0);
        clearCurrentActivity();
    }

    @Override
    protected void initLayout() {

    }

    /**
     * Hides the action bar title and removes the toolbar insets, so the layout's own close and
     * commit views fill the bar.
     */
    private void clearCurrentActivity() {
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    @OnClick({R.id.rl_finish, R.id.rl_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.rl_commit:
                loadAdConfig();
                break;
        }
    }
    /**
     * 举报
     */
    private void loadAdConfig() {
        // The text is trimmed first, so a reason of only spaces counts as empty and nothing is
        // sent.
        String reportReason = edit_reportReason.getText().toString().trim();
        if (StringUtils.isEmpty(reportReason)) {
            Toast.makeText(context, "请输入举报原因，举报原因不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            reportRequest.submitReport(userId, reportReason, belongType, reportType, belongId, extendId, new HttpCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity resultModel) {
                    handleSuccess(resultModel);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // The close button stays disabled from the start of the request until onAfter
                    // re-enables it.
                    rl_finish.setEnabled(false);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    rl_finish.setEnabled(true);
                }

                // Other ret codes leave the screen open with the reason still entered;
                // super.onSuccess still runs for every code.
                public void handleSuccess(SimpleReplyEntity resultModel) {
                    super.onSuccess(resultModel);
                    if (resultModel.getRet() == 0) {
                        Toast.makeText(getApplicationContext(), getString(R.string.report_success_tip) + "", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void finish() {
        // Uses the text box's window token, so the keyboard is hidden whether the screen closes
        // through back, the close button or a successful report.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(edit_reportReason.getWindowToken(), 0);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
