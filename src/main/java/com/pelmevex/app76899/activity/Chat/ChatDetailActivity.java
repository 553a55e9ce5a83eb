/*
 * Shows the settings page for one chat partner, whose uid and avatar URL come from the intent,
 * with rows to open their profile, report them, clear the conversation and toggle a blacklist. The
 * blacklist state is held only by which of imv_open and imv_close is visible. On start,
 * checkBlacklist sets it from the Hyphenate EMClient blacklist through handler message 1. Each
 * toggle first calls SocialApi.reportBadman, and only when the server returns ret 0 does it update
 * the local Hyphenate blacklist and the icons, reporting the change to the caller through
 * setResult with a "blackaction" extra. A uid equal to the R.string.hxadmin_uid value hides the
 * clear and blacklist rows.
 */
package com.pelmevex.app76899.activity.Chat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.activity.ReportActivity;
import com.pelmevex.app76899.api.SocialApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.entity.chat.Chat_BadManEntity;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.ConfirmDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.squareup.okhttp.Request;

import java.util.List;

/*
 * 环信聊天详情界面
 */
public class ChatDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.imv_open)
    ImageView imv_open;
    @BindView(R.id.imv_close)
    ImageView imv_close;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_chatdetail_title)
    TextView tv_chatdetail_title;
    @BindView(R.id.rel_clear)
    RelativeLayout rel_clear;
    @BindView(R.id.civ_headimg)
    SimpleDraweeView civ_headimg;
    @BindView(R.id.rel_home)
    RelativeLayout rel_home;
    @BindView(R.id.rel_jubao)
    RelativeLayout rel_jubao;
    @BindView(R.id.rel_black)
    RelativeLayout rel_black;
    @BindView(R.id.ll_chatdetail)
    View ll_chatdetail;
    /**
     * One spinner is shared by both blacklist calls; each call's onBefore sets its own message
     * before showing it, so the text set in initData is replaced.
     */
    private ProgressDialog progressDialog;
    private SocialApi<Chat_BadManEntity> apiRequest;
    /**
     * Both start empty but are overwritten from the "headimg" and "uid" extras in initData; uid is
     * the name used for the Hyphenate blacklist and conversation calls.
     */
    private String headImgUrl = "";
    private String uid = "";


    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chatdetail);
        ButterKnife.bind(this);
        setSlidrCanBack();

        headImgUrl = getIntent().getStringExtra("headimg");
        uid = getIntent().getStringExtra("uid");

        // The clear and blacklist rows are hidden for that uid and shown for everyone else.
        if (uid.equals(getResources().getString(R.string.hxadmin_uid))) {
            rel_clear.setVisibility(View.GONE);
            rel_black.setVisibility(View.GONE);
        } else {
            rel_clear.setVisibility(View.VISIBLE);
            rel_black.setVisibility(View.VISIBLE);
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在关注...");
        initHeader();
        bindClicks();
        // checkBlacklist reads the locally stored Hyphenate blacklist; apiRequest is created after
        // it, but both blacklist methods also create it lazily if needed.
        checkBlacklist();

        apiRequest = new SocialApi<>();
    }

    /*
   * 判断用户是否在黑名单中并更新ui
   */
    private void checkBlacklist() {
        List<String> blacklist = EMClient.getInstance()
                .contactManager().getBlackListUsernames();
        // On the first match it posts message 1 instead of touching the icons directly, then
        // stops; with no match both icons keep their layout state.
        for (int i = 0; i < blacklist.size(); i++) {
            if (uid.equals(blacklist.get(i))) {
                handler.sendEmptyMessage(1);
                return;
            }
        }
    }

    private void initHeader() {
        tv_chatdetail_title.setText("聊天详情");
        // Appending "" turns a missing "headimg" extra into the text "null" rather than passing
        // null to the loader.
        ImageLoader.display(context, civ_headimg, headImgUrl + "");
    }

    private void bindClicks() {
        rl_finish.setOnClickListener(this);
        rel_home.setOnClickListener(this);
        rel_jubao.setOnClickListener(this);
        rel_black.setOnClickListener(this);
        rel_clear.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.rel_home:
                // Profile and report need a signed-in user; otherwise LoginActivity opens instead.
                if (UserSession.getInstance().isLogin()) {
                    Intent intent = new Intent(this, PersonHomeActivity.class);
                    intent.putExtra("uid", uid + "");
                    startActivity(intent);
                    // RESULT_OK without data is set whenever the profile is opened.
                    setResult(RESULT_OK);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.rel_jubao:
                try {
                    if (UserSession.getInstance().isLogin()) {
                        Intent intent1 = new Intent(this, ReportActivity.class);
                        // For a signed-in user, uid must parse as an integer; if it does not,
                        // Integer.valueOf throws, the catch logs it and no screen opens.
                        intent1.putExtra("user_id", Integer.valueOf(uid));
                        intent1.putExtra("belong_type", 3);
                        startActivity(intent1);
                    } else {
                        startActivity(new Intent(this, LoginActivity.class));
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rel_black:
                // A visible imv_open means the partner is currently blacklisted, so the tap
                // removes them; otherwise it adds them.
                if (imv_open.getVisibility() == View.VISIBLE) {
                    removeFromBlacklist(uid);
                } else {
                    addToBlacklist(uid);
                }
                break;
            case R.id.rel_clear:
                showClearDialog();
                break;
        }
    }


    private void addToBlacklist(final String hxid) {
        final String st = getResources().getString(
                R.string.Move_into_blacklist_success);// move_into_blacklist_success
        final String stfail = getResources().getString(
                R.string.Move_into_blacklist_failure);// move_into_blacklist_failure

        if (apiRequest == null) {
            apiRequest = new SocialApi<>();
        }
        // The server is told first, with "0" for adding; the user goes on the Hyphenate blacklist
        // only after ret 0, so a server failure leaves the local list and the icons unchanged.
        apiRequest.reportBadman("0", hxid, new HttpCallback<Chat_BadManEntity>() {
            @Override
            public void onSuccess(Chat_BadManEntity result) {
                super.onSuccess(result);
                if (result.getRet() == 0) {
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // A HyphenateException here reverts the icons to the not-blocked state and
                        // shows the failure text; the false argument is passed to
                        // addUserToBlackList as is.
                        EMClient.getInstance().contactManager().addUserToBlackList(hxid, false);
                        imv_open.setVisibility(View.VISIBLE);
                        imv_close.setVisibility(View.INVISIBLE);
                        Toast.makeText(ChatDetailActivity.this, st, Toast.LENGTH_SHORT)
                                .show();
                        // A blackaction of 2 tells the caller that a user was added; removal sends
                        // 1.
                        setResult(RESULT_OK, getIntent().putExtra("blackaction", 2));
                    } catch (HyphenateException e) {
                        imv_open.setVisibility(View.INVISIBLE);
                        imv_close.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                        Toast.makeText(ChatDetailActivity.this, stfail, Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    // A non-zero ret only closes the spinner; no message is shown and the icons
                    // stay as they were.
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onError(Request request, Exception e, int id) {
                // Network errors only close the spinner, and any exception from dismiss is logged.
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    progressDialog.setMessage("正在加入黑名单...");
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

        });

    }

    /**
     * 把此人从黑名单中移除
     */
    private void removeFromBlacklist(final String tobeRemoveUser) {
        if (apiRequest == null) {
            apiRequest = new SocialApi<>();
        }
        // "1" is sent for removal, against "0" in addToBlacklist; the local blacklist changes only
        // after ret 0.
        apiRequest.reportBadman("1", tobeRemoveUser, new HttpCallback<Chat_BadManEntity>() {
            @Override
            public void onSuccess(Chat_BadManEntity result) {
                super.onSuccess(result);
                // Unlike the add path, the spinner is closed before ret is checked, so every
                // server reply closes it.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (result.getRet() == 0) {
                    try {
                        // 移出黑名单
                        EMClient.getInstance().contactManager().removeUserFromBlackList(tobeRemoveUser);
                        imv_open.setVisibility(View.INVISIBLE);
                        imv_close.setVisibility(View.VISIBLE);
                        Toast.makeText(ChatDetailActivity.this, "移出黑名单成功", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK, getIntent().putExtra("blackaction", 1));
                    } catch (final HyphenateException e) {
                        e.printStackTrace();
                        // On a Hyphenate failure the icons are set back to the blacklisted state
                        // and a failure toast is shown, both posted through runOnUiThread.
                        ChatDetailActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                imv_open.setVisibility(View.VISIBLE);
                                imv_close.setVisibility(View.INVISIBLE);
                                Toast.makeText(ChatDetailActivity.this, "移出黑名单失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                }

            }

            @Override
            public void onError(Request request, Exception e, int id) {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    progressDialog.setMessage("正在移出黑名单...");
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

        });
    }

    /**
     * 弹出框-确认清空
     */
    private void showClearDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(context, R.style.DialogTheme);

        dialog.setCanceledOnTouchOutside(true);
        dialog.showWithButtons("是否确定清空记录?", context.getString(R.string.sure), context.getString(R.string.cancel));
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the conversation with uid; the true argument is passed to
                // deleteConversation as is.
                EMClient.getInstance().chatManager().deleteConversation(uid, true);
                dialog.dismiss();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Handles message 1 from checkBlacklist by showing the blacklisted icon state; other codes do
     * nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    imv_open.setVisibility(View.VISIBLE);
                    imv_close.setVisibility(View.INVISIBLE);
                    break;

                default:
                    break;
            }
        }
    };


}
