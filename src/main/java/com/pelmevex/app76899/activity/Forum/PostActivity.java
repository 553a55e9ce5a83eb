/*
 * Entry point for opening a post by id that does not display the post itself. It reads the post
 * id, reply id, target page, point, toComment and back-to-main values, either from a VIEW link's
 * query or from intent extras. When an id is present, it waits for the AppConfig base-setting
 * callback; without one, it goes back. When that callback arrives with isBackToLogin true, it
 * forwards the same values to SystemPostActivity and finishes. The listener is cleared both in the
 * callback and in onDestroy.
 */
package com.pelmevex.app76899.activity.Forum;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.util.AppConfig;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.StringUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PostActivity extends BaseActivity implements AppConfig.BaseSettingListener {

    /**
     * 是否显示返回主页
     */
    private boolean goToMain = false;
    /**
     * 是否跳转评论列表
     */
    private boolean toComment = false;

    /**
     * An empty id means there is nothing to open, and initData backs out.
     */
    private String tid = null;  //帖子id
    /**
     * Reply id, "0" when none was given.
     */
    private String replyId = "0";
    /**
     * Comment page to jump to, 1 by default.
     */
    private int targetPage = 1; //目标评论页
    /**
     * Passed through unchanged to SystemPostActivity.
     */
    private int point = 0;

    // The views PostActivity_ViewBinding fills. This screen forwards without binding, so they
    // stay null.
    RelativeLayout rl_forum_detail_like;
    ImageView imgWriteComment;
    LinearLayout linBottom;
    RelativeLayout post_share;
    RelativeLayout post_comment;
    TextView post_zan_num;
    ImageView imvComment;
    LinearLayout ll_bottom;
    TextView tv_reply_num;
    ImageView imvLike;
    LinearLayout rel_root;
    RelativeLayout icon_share;
    Toolbar toolbar;
    ProgressBar progressbar;
    TextView tvPage;
    View cover;
    PtrClassicFrameLayout rotate_header_web_view_frame;
    ImageView imvCollect;
    RelativeLayout rlCollect;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        setContentView(R.layout.activity_post);
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                try {
                    // A link that started this screen as the root of its task has nothing below
                    // it, so back must lead to the main page.
                    if (isTaskRoot()) {
                        goToMain = true;
                    } else {
                        goToMain = false;
                    }
                    tid = "" + uri.getQueryParameter("tid");
                    replyId = "" + uri.getQueryParameter("replyid");
                } catch (Exception e) {
                    // On failure the id is blanked, so the check below backs out of the screen.
                    e.printStackTrace();
                    tid = "";
                }
            }
        } else {
            try {
                // If the intent carries no extras, getExtras() returns null and this call throws.
                // The catch logs it, and every value keeps its field default.
                tid = getIntent().getExtras().getString("tid", "");
                replyId = getIntent().getExtras().getString("reply_id", "0");
                targetPage = getIntent().getExtras().getInt("target_page", 1);
                point = getIntent().getExtras().getInt("point", 0);
                toComment = getIntent().getExtras().getBoolean("toComment", false);
                LogUtil.d("reply_id", "reply_id==>" + replyId);
                goToMain = getIntent().getBooleanExtra("isGoToMain", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (!StringUtils.isEmpty(tid)) {
            // Forwarding does not happen here; onBaseSettingSucceed does it once AppConfig reports
            // back.
            AppConfig.getInstance().setBaseSettingListener(this);

        } else {
            onBackPressed();
        }

    }

    private void clearCurrentActivity(){
        Bundle args = new Bundle();
        args.putString("tid", tid);
        args.putString("reply_id", replyId);
        args.putBoolean("isGoToMain", goToMain);
        args.putInt("target_page", targetPage);
        args.putBoolean("toComment", toComment);
        args.putInt("point", point);
        Intent intent = new Intent(context, SystemPostActivity.class);
        intent.putExtras(args);
        // Started through context with FLAG_ACTIVITY_NEW_TASK. This screen then finishes, so back
        // does not return to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        finish();
    }

    /**
     * The binding's rl_finish click.
     */
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listener keeps AppConfig from calling back into a destroyed activity.
        AppConfig.getInstance().setBaseSettingListener((AppConfig.BaseSettingListener) null);
    }

    @Override
    public void onBaseSettingSucceed(boolean isBackToLogin) {
        // Only a true value forwards. A false value leaves the screen waiting with the listener
        // still set.
        if (isBackToLogin) {
            // The listener is cleared before forwarding so this screen is not notified again while
            // it finishes.
            AppConfig.getInstance().setBaseSettingListener((AppConfig.BaseSettingListener)null);
            clearCurrentActivity();
        }
    }
}
