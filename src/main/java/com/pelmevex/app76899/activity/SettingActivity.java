/*
 * Wires six rows and the logout text to one onClick switch. Four rows go through
 * startWhenLoggedIn, which sends a guest to LoginActivity instead of the target, while the
 * disclaimer opens for everyone. Clearing the cache and logging out share one ConfirmDialog. Each
 * show installs fresh OK and cancel listeners, so OK runs the action of the dialog just opened.
 * The cache size is measured when the page is built and again after a clear.
 */
package com.pelmevex.app76899.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.BlackListActivity;
import com.pelmevex.app76899.activity.My.SetPrivateInfoActivity;
import com.pelmevex.app76899.activity.Setting.DisclaimerActivity;
import com.pelmevex.app76899.activity.Setting.SettingAccountActivity;
import com.pelmevex.app76899.activity.Setting.SettingEMChatActivity;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.ScreenConfig;
import com.pelmevex.app76899.util.AccountManager;
import com.pelmevex.app76899.util.FileUtils;
import com.pelmevex.app76899.util.FileUtils2;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.ConfirmDialog;

/**
 * 设置
 * The settings page opened from the "my" page: account and security, chat notifications, privacy,
 * black list, disclaimer, clearing the cache (the image cache and the temp folder) and logging
 * out. The entries that need an account ask a guest to log in first.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView cacheSizeText;
    private TextView logoutText;
    /**
     * Shared by the cache and logout prompts; its button listeners are replaced each time it is
     * shown.
     */
    private ConfirmDialog confirmDialog;
    /**
     * Shown while AccountManager.logout is running.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setIsShowLoadingView(false);
        // setContentView must run before the findViewById calls below. showCacheSize comes last,
        // since it writes into cacheSizeText.
        setContentView(R.layout.activity_setting);
        setSlidrCanBack();
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), "设置");
        cacheSizeText = (TextView) findViewById(R.id.tv_cache_size);
        logoutText = (TextView) findViewById(R.id.tv_logout);
        findViewById(R.id.ll_setting_account).setOnClickListener(this);
        findViewById(R.id.ll_setting_chat).setOnClickListener(this);
        findViewById(R.id.ll_setting_privacy).setOnClickListener(this);
        findViewById(R.id.ll_setting_blacklist).setOnClickListener(this);
        findViewById(R.id.ll_setting_disclaimer).setOnClickListener(this);
        findViewById(R.id.ll_setting_clear_cache).setOnClickListener(this);
        logoutText.setOnClickListener(this);
        confirmDialog = new ConfirmDialog(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在退出登录");
        showCacheSize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume rather than once, so the logout text appears after returning
        // from a login and disappears for a guest.
        logoutText.setVisibility(UserSession.getInstance().isLogin() ? View.VISIBLE : View.GONE);
    }

    private void showCacheSize() {
        // Adds the two folders' sizes and shows the sum with two decimals, e.g. 1.5 and 0.25 are
        // shown as 1.75MB.
        double size = FileUtils.getFileSize(ScreenConfig.IMAGE_CACHE_DIR, 3) + FileUtils.getFileSize(ScreenConfig.TEMP_PATH, 3);
        cacheSizeText.setText(String.format("%.2fMB", size));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_setting_account:
                startWhenLoggedIn(SettingAccountActivity.class);
                break;
            case R.id.ll_setting_chat:
                startWhenLoggedIn(SettingEMChatActivity.class);
                break;
            case R.id.ll_setting_privacy:
                startWhenLoggedIn(SetPrivateInfoActivity.class);
                break;
            case R.id.ll_setting_blacklist:
                startWhenLoggedIn(BlackListActivity.class);
                break;
            case R.id.ll_setting_disclaimer:
                startActivity(new Intent(context, DisclaimerActivity.class));
                break;
            case R.id.ll_setting_clear_cache:
                confirmDialog.showWithButtons("确定清除缓存吗？", "确定", "取消");
                // Set on every show, because the same dialog also serves logout; OK closes the
                // dialog before clearing.
                confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        clearCache();
                    }
                });
                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_logout:
                confirmDialog.showWithButtons("确定退出登录吗？", "确定", "取消");
                // Overwrites the listeners left from any earlier cache prompt, so OK here only
                // logs out.
                confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        logout();
                    }
                });
                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                break;
        }
    }

    private void startWhenLoggedIn(Class<?> target) {
        if (UserSession.getInstance().isLogin()) {
            startActivity(new Intent(context, target));
        } else {
            startActivity(new Intent(context, LoginActivity.class));
        }
    }

    private void clearCache() {
        // Fresco's memory and disk caches are dropped first, then both folders are emptied. The
        // size is read again only after deletion, so the label shows what remains.
        Fresco.getImagePipeline().clearCaches();
        FileUtils2.clearFolder(ScreenConfig.IMAGE_CACHE_DIR);
        FileUtils2.clearFolder(ScreenConfig.TEMP_PATH);
        showCacheSize();
        Toast.makeText(context, "缓存已清除", Toast.LENGTH_SHORT).show();
    }

    /**
     * Logs out and restarts the main tab, as leaving an account from ManagerAccountActivity does.
     */
    private void logout() {
        AccountManager.logout(context, new AccountManager.LogoutCallback() {
            @Override
            public void onStart() {
                // Shown from onStart, so it covers the whole request; it is dismissed on either
                // outcome.
                progressDialog.show();
            }

            @Override
            public void onFailure(String errorMsg) {
                progressDialog.dismiss();
                // The failure message from AccountManager is shown as is, and the page stays open.
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                progressDialog.dismiss();
                // FLAG_ACTIVITY_CLEAR_TOP closes whatever sits above an existing MainTabActivity
                // in the task. This page also finishes itself, so the settings stack is gone after
                // logout.
                Intent intent = new Intent(context, MainTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("restart", true);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
