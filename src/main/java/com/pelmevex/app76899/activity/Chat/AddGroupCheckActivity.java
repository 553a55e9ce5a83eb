/*
 * Shows one group-join application and lets the viewer agree to it or reject it. initData reads
 * APPLY_ID from the intent and calls clearCurrentActivity. That method fetches the application
 * detail through checkLoader, fills the text views, stores the applicant uid and, based on status,
 * shows either the agree/reject row or a result label. The buttons open dialogs whose confirm
 * action calls submitCheck, which posts the decision through replyLoader and, on success, returns
 * APPLY_ID and the action as the activity result before finishing. The applicant name opens that
 * user's home page with the stored uid, so it points at a real user only after the detail has
 * loaded.
 */
package com.pelmevex.app76899.activity.Chat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.api.SocialApi;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.entity.chat.AddGroupCheckEntity;
import com.pelmevex.app76899.wedgit.ConfirmDialog;
import com.pelmevex.app76899.wedgit.CustomItemDialog;
import com.pelmevex.app76899.wedgit.InputDialog;
import com.squareup.okhttp.Request;

public class AddGroupCheckActivity extends BaseActivity {
    /**
     * AddGroupCheckActivity_ViewBinding assigns these fields when ButterKnife.bind runs in
     * initData, so they are null before that call.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_apply_name)
    TextView tv_apply_name;
    @BindView(R.id.tv_group_name)
    TextView tv_group_name;
    @BindView(R.id.tv_apply_time)
    TextView tv_apply_time;
    @BindView(R.id.tv_apply_reason)
    TextView tv_apply_reason;
    @BindView(R.id.btn_back)
    RelativeLayout btn_back;
    @BindView(R.id.ll_check)
    LinearLayout ll_check;
    @BindView(R.id.btn_reject)
    TextView btn_reject;
    @BindView(R.id.btn_agree)
    TextView btn_agree;
    @BindView(R.id.tv_apply_result)
    TextView tv_apply_result;
    /**
     * Each button click creates a new dialog. The fields keep the latest instance so the listeners
     * attached right after creation can dismiss it.
     */
    private ConfirmDialog agreeDialog;
    private InputDialog rejectDialog;
    private CustomItemDialog resultDialog;
    /**
     * Created on the first submission and reused for later ones.
     */
    private ProgressDialog progressDialog;

    /**
     * Id of the application, read from the APPLY_ID extra and 0 when the extra is missing. It is
     * sent with both the detail request and the decision, and echoed back in the result intent.
     */
    private int applyId;
    /**
     * Set from the detail response and stays 0 until a load succeeds.
     */
    private int applicantUid;
    private SocialApi<AddGroupCheckEntity> checkLoader;
    private SocialApi<SimpleReplyEntity> replyLoader;

    @Override
    protected void initLayout() {
        // The status bar is switched to light mode on every API level except 21 and 22.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setBarStatus(false);
            com.samluys.statusbar.StatusBarUtil.setLightMode(this);
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout is set before ButterKnife.bind so the bound views exist when their ids are
        // looked up.
        setContentView(R.layout.activity_add_group_check);
        setSlidrCanBack();
        ButterKnife.bind(this);
        toolbar.setContentInsetsAbsolute(0, 0);
        replyLoader = new SocialApi<>();

        // Must be read before clearCurrentActivity, which sends it in the detail request.
        applyId = getIntent().getIntExtra("APPLY_ID",0);
        //获取数据
        clearCurrentActivity();
        // btn_back is wired by hand here, while the other clickable views go through the @OnClick
        // method.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Shows the loading view, then requests the detail. The error view also uses this method as
     * its retry action, and each call creates a fresh checkLoader.
     */
    private void clearCurrentActivity() {
        if (loadingView != null) {
            loadingView.showLoading();
        }

        checkLoader = new SocialApi<>();
        checkLoader.getApplyDetail(applyId, new HttpCallback<AddGroupCheckEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(AddGroupCheckEntity addGroupCheckEntity) {
                // The real handling is in handleDetail, which first calls the base onSuccess.
                handleDetail(addGroupCheckEntity);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                // Tapping the failed view reruns the whole load, including the loading state.
                if (loadingView != null) {
                    loadingView.showError(errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clearCurrentActivity();
                        }
                    });
                }
            }

            public void handleDetail(AddGroupCheckEntity entity) {
                super.onSuccess(entity);
                try {
                    // The loading view is hidden before ret is checked, so a non-zero ret replaces
                    // it with the server text through showError.
                    if (loadingView != null) {
                        loadingView.hideLoading();
                    }
                    if (entity.getRet() == 0) {
                        if (entity.getData() != null) {
                            AddGroupCheckEntity.DataEntity data = entity.getData();
                            tv_apply_name.setText(data.getUsername());
                            tv_group_name.setText(data.getGroup_name());
                            tv_apply_time.setText(data.getTime());
                            // The reason is placed in a grey font tag after the text_apply_reason
                            // label and the result is parsed with Html.fromHtml.
                            tv_apply_reason.setText(Html.fromHtml(getResources().getString(R.string.text_apply_reason) + "<font color='#666666'>" + data.getReason() + "</font>"));
                            applicantUid = data.getUid();
                            // Status 1 shows the agree/reject row. Statuses 2, 3 and 4 hide that
                            // row and show the result label with have_agreed, have_rejected or
                            // have_auto_reject. Any other value leaves both views as the layout
                            // set them.
                            switch (data.getStatus()) {
                                case 1:
                                    ll_check.setVisibility(View.VISIBLE);
                                    tv_apply_result.setVisibility(View.GONE);

                                    break;
                                case 2:
                                    ll_check.setVisibility(View.GONE);
                                    tv_apply_result.setVisibility(View.VISIBLE);
                                    tv_apply_result.setText(getResources().getString(R.string.have_agreed));
                                    break;
                                case 3:
                                    ll_check.setVisibility(View.GONE);
                                    tv_apply_result.setVisibility(View.VISIBLE);
                                    tv_apply_result.setText(getResources().getString(R.string.have_rejected));
                                    break;
                                case 4:
                                    ll_check.setVisibility(View.GONE);
                                    tv_apply_result.setVisibility(View.VISIBLE);
                                    tv_apply_result.setText(getResources().getString(R.string.have_auto_reject));
                                    break;
                            }
                        }
                    } else {
                        loadingView.showError(entity.getText());
                    }
                } catch (Exception e) {
                    // Any exception while filling the views is printed and swallowed, so views
                    // already set keep their values.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * AddGroupCheckActivity_ViewBinding forwards clicks on these three views to this method.
     */
    @OnClick({R.id.btn_reject, R.id.btn_agree, R.id.tv_apply_name})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reject:
                rejectDialog = new InputDialog(this);
                rejectDialog.showWithButtons(getResources().getString(R.string.sure), getResources().getString(R.string.cancel));
                rejectDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rejectDialog.dismiss();
                    }
                });
                rejectDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before its input text is read. That text is then
                        // sent as the reply with action 2.
                        rejectDialog.dismiss();
                        String replyContent = rejectDialog.getInputText();
                        submitCheck(2, replyContent);
                    }
                });
                break;
            case R.id.btn_agree:
                agreeDialog = new ConfirmDialog(this);
                // The confirmation text is built from the name and group views, so it shows
                // whatever the last detail load put there.
                String text = "确定同意" + tv_apply_name.getText().toString() + "加入" + "\"" + tv_group_name.getText() + "\"?";
                agreeDialog.showWithButtons(text, getResources().getString(R.string.sure), getResources().getString(R.string.cancel));
                agreeDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        agreeDialog.dismiss();
                    }
                });
                agreeDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        agreeDialog.dismiss();
                        // Agreeing sends action 1 with an empty reply.
                        submitCheck(1, "");
                    }
                });
                break;
            case R.id.tv_apply_name:    //跳转到 个人主页
                Intent intent = new Intent(context, PersonHomeActivity.class);
                // PersonHomeActivity receives the uid as a string extra.
                intent.putExtra("uid", String.valueOf(applicantUid));
                startActivity(intent);
                break;
        }
    }

    /**
     * action is 1 to agree and 2 to reject. It is final because the success callback puts it into
     * the result intent. The progress dialog is shown before the request and dismissed on both
     * error and reply.
     */
    private void submitCheck(final int action, String replyContent) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setTitle("正在处理...");
        progressDialog.setCancelable(true);
        progressDialog.show();
        replyLoader.handleJoinApply(applyId, action, replyContent, new HttpCallback<SimpleReplyEntity>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

            }

            @Override
            public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                handleReply(simpleReplyEntity);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                progressDialog.dismiss();
            }

            public void handleReply(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                // With ret 0 the activity shows a toast, returns RESULT_OK with APPLY_ID and
                // STATUS set to the action sent (1 or 2), and finishes. Any other ret shows the
                // server text in a CustomItemDialog and keeps the screen open for another try.
                if (entity.getRet() == 0) {
                    Toast.makeText(context, "操作成功", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    intent.putExtra("APPLY_ID", applyId);
                    intent.putExtra("STATUS", action);
                    setResult(RESULT_OK,intent);
                    finish();
                } else {
                    resultDialog = new CustomItemDialog(context);
                    resultDialog.setTexts(entity.getText(), getResources().getString(R.string.i_know));
                }
                // Runs for both outcomes, including after finish() on success.
                progressDialog.dismiss();
            }
        });

    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
