/*
 * Account settings screen that shows whether the user's phone or email is bound, sends the user to
 * the password, pay-password, address and auth screens, and binds or unbinds QQ, WeChat and Weibo
 * logins. initData registers on the event bus, finds the views, hides rows based on config, and
 * loads the bind status from the server into qqBindState, wxBindState and weiboBindState. A bind
 * starts either as a web page opened with mode "from_acc_set", which answers through onEvent, or
 * through ThirdLoginHelper, which answers through LoginHandler. Either path ends in requestBind
 * with unbind_key 0. Unbinding confirms in a dialog and then calls requestBind with 1. requestBind
 * updates the state fields and buttons on success; on failure it redraws the buttons from the
 * unchanged state fields.
 */
package com.pelmevex.app76899.activity.Setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ApiRequest2;
import com.pelmevex.app76899.activity.My.AuthApplyListActivity;
import com.pelmevex.app76899.activity.My.BindPhoneActivity;
import com.pelmevex.app76899.activity.My.VerifyBindPhoneActivity;
import com.pelmevex.app76899.activity.My.wallet.ManageShippingAddressActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.jsbridge.event.detail.ThirdLoginEvent;
import com.pelmevex.app76899.entity.BaseResultEntity;
import com.pelmevex.app76899.entity.UserDataEntity;
import com.pelmevex.app76899.entity.home.BaseSettingDataEntity;
import com.pelmevex.app76899.entity.wallet.BindThirdEntity;
import com.pelmevex.app76899.util.AppConfig;
import com.pelmevex.app76899.util.CameraLauncher;
import com.pelmevex.app76899.util.ThirdLoginHelper;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.AccountTypeUtils;
import com.pelmevex.app76899.wedgit.ConfirmDialog;
import com.pelmevex.app76899.wedgit.TitleDialog;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;

/**
 * One onClick method serves all ten clickable rows and picks its action from the clicked view's
 * id.
 */
public class SettingAccountActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Created with the activity and given to every ThirdLoginHelper this screen creates. onDestroy
     * clears this field, but that does not cancel messages already queued, so handleMessage checks
     * its weak reference first.
     */
    private LoginHandler thirdLoginHandler = new LoginHandler(this);

    private Toolbar toolbar;
    private LinearLayout llChangePassword, llBindMobile, llBindQq, llBindWx, llBindWeibo, llSettingPay, llFindPay, llManageAddress, llAuthCenter
            , llPay;
    private TextView tvMobile, tvSettingPay, tvBindMobile, tvBindQq, tvBindWx, tvBindWeibo, tvChangeMobile, tvBindPhone;
    private View lineQq, lineWeibo;

    // 0 手机号账号，1 邮箱账号
    private int accountType = 0;

    /**
     * Stays null until onResume reads it from UserSession. While it is null, the mobile, pay and
     * unbind actions show a "data fetch failed" toast and do nothing else. Once it is set, later
     * onResume calls keep the same object and do not read the session again.
     */
    private UserDataEntity userDataEntity;

    /**
     * Created on first use and reused, including by the retry listeners that call loadBindStatus
     * again.
     */
    private ApiRequest2<BindThirdEntity> bindInfoRequest;

    /**
     * Created on the first bind or unbind request and reused for later ones.
     */
    private ApiRequest2<BaseResultEntity> bindRequest;

    /**
     * Shared by all three platform rows. Each click sets new OK and cancel listeners, so only the
     * latest click's action runs.
     */
    private TitleDialog unbindDialog;
    /**
     * Shared by both pay rows and created on first use. Its listeners are also replaced each time
     * it is shown.
     */
    private ConfirmDialog bindPhoneDialog;

    private ThirdLoginHelper thirdLoginHelper;

    // 三种第三方登录的状态 0 未绑定 1 已绑定
    private int qqBindState, wxBindState, weiboBindState;

    /**
     * Nothing to do here, because initData sets the content view itself.
     */
    @Override protected void initLayout()
    {
    }

    @Override protected void initData(Bundle arg0)
    {
        // The content view must be set before initViews, or every findViewById below returns null.
        setContentView(R.layout.activity_set_account);
        setSlidrCanBack();
        accountType = AccountTypeUtils.getAccountType();
        // The check stops a second registration if initData runs again while this instance is
        // still registered.
        if (!MyApplication.getBus().isRegistered(this))
        {
            MyApplication.getBus().register(this);
        }
        initViews();
        // Removes the toolbar's default start and end insets, so its custom content reaches the
        // edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        initThirdVisibility();
        setClickListeners();
        // Runs asynchronously: the platform buttons keep their layout defaults until the server
        // answers.
        loadBindStatus();
        updateBindText();
    }

    private void initViews()
    {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        llChangePassword = (LinearLayout) findViewById(R.id.ll_change_password);
        llBindMobile = (LinearLayout) findViewById(R.id.ll_bind_mobile);
        llBindQq = (LinearLayout) findViewById(R.id.ll_bind_qq);
        llBindWx = (LinearLayout) findViewById(R.id.ll_bind_wx);
        llBindWeibo = (LinearLayout) findViewById(R.id.ll_bind_weibo);
        llSettingPay = (LinearLayout) findViewById(R.id.ll_setting_pay);
        llFindPay = (LinearLayout) findViewById(R.id.ll_find_pay);
        llManageAddress = (LinearLayout) findViewById(R.id.ll_manage_address);
        llAuthCenter = (LinearLayout) findViewById(R.id.ll_auth_center);
        llPay = (LinearLayout) findViewById(R.id.ll_pay);

        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvSettingPay = (TextView) findViewById(R.id.tv_setting_pay);
        tvBindMobile = (TextView) findViewById(R.id.tv_bind_mobile);
        tvBindQq = (TextView) findViewById(R.id.tv_bind_qq);
        tvBindWx = (TextView) findViewById(R.id.tv_bind_wx);
        tvBindWeibo = (TextView) findViewById(R.id.tv_bind_weibo);
        tvChangeMobile = (TextView) findViewById(R.id.tv_change_mobile);
        tvBindPhone = (TextView) findViewById(R.id.tv_bind_phone);

        lineQq = findViewById(R.id.line_qq);
        lineWeibo = findViewById(R.id.line_weibo);
    }

    /**
     * 三方登录的隐藏与显示
     */
    private void initThirdVisibility()
    {
        // If the config is not loaded yet, the pay row keeps its layout visibility. Otherwise it
        // is shown only when open_pay is exactly 1.
        BaseSettingDataEntity baseSettingDataEntity = AppConfig.getInstance().getBaseSettingData();
        if (baseSettingDataEntity != null)
        {
            if (baseSettingDataEntity.getOpen_pay() != 1)
            {
                llPay.setVisibility(View.GONE);
            } else
            {
                llPay.setVisibility(View.VISIBLE);
            }
        }

        // The platform switches are string resources. Only the exact value "false" hides a row;
        // any other value leaves it visible.
        if (getString(R.string.has_qq).equals("false"))
        {
            llBindQq.setVisibility(View.GONE);
            lineQq.setVisibility(View.GONE);
        }

        if (getString(R.string.has_weixin).equals("false"))
        {
            llBindWx.setVisibility(View.GONE);
            lineWeibo.setVisibility(View.GONE);
        }

        if (getString(R.string.has_weibo).equals("false"))
        {
            llBindWeibo.setVisibility(View.GONE);
            lineWeibo.setVisibility(View.GONE);
        }

    }
    private void updateBindText() {
        // accountType 0 means the account is keyed by phone; any other value uses the email
        // wording.
        if (accountType == 0) {
            tvBindPhone.setText("绑定手机");
            tvChangeMobile.setText(String.format("更换%s", getString(R.string.verify_phone)));
        } else {
            tvBindPhone.setText(String.format("绑定%s", getString(R.string.verify_mail)));
            tvChangeMobile.setText(String.format("更换%s", getString(R.string.verify_mail)));
        }
    }

    private void setClickListeners() {
        llChangePassword.setOnClickListener(this);
        llBindMobile.setOnClickListener(this);
        llBindQq.setOnClickListener(this);
        llBindWx.setOnClickListener(this);
        llBindWeibo.setOnClickListener(this);
        llSettingPay.setOnClickListener(this);
        llFindPay.setOnClickListener(this);
        llManageAddress.setOnClickListener(this);
        llAuthCenter.setOnClickListener(this);
        llPay.setOnClickListener(this);
    }

    /**
     * 页面初始化加载第三方登录状态
     */
    private void loadBindStatus()
    {
        // loadingView may be null, so each use of it is guarded.
        if (loadingView != null) loadingView.showLoading();
        if (bindInfoRequest == null)
        {
            bindInfoRequest = new ApiRequest2<>();
        }
        bindInfoRequest.getBindThirdInfo(new HttpCallback<BindThirdEntity>()
        {
            // A non-zero ret shows the failed state with a retry that reloads. On success, a
            // platform is marked bound only if the server reports 1 and its switch is "true". For
            // example, is_bind_qq = 1 with has_qq = "true" sets qqBindState to 1 and shows "已绑".
            // States are only raised here, never lowered, because they start at 0.
            public void handleBindInfo(BindThirdEntity t)
            {
                // Runs the base callback's success handling before this screen's own handling,
                // because onSuccess below is overridden to delegate here.
                super.onSuccess(t);
                if (t.getRet() != 0)
                {
                    if (loadingView != null)
                    {
                        loadingView.showFailed(false, t.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener()
                        {
                            @Override public void onClick(View view)
                            {
                                loadBindStatus();
                            }
                        });
                    }
                } else
                {
                    if (loadingView != null) loadingView.dismissLoading();
                    if (t.getData() != null)
                    {
                        BindThirdEntity.BindThirdData data = t.getData();
                        if (data.getIs_bind_qq() == 1 && getString(R.string.has_qq).equals("true"))
                        {
                            qqBindState = 1;
                            setBindButtonState(tvBindQq, 2);
                        }
                        if (data.getIs_bind_wx() == 1 && getString(R.string.has_weixin).equals("true"))
                        {
                            wxBindState = 1;
                            setBindButtonState(tvBindWx, 2);
                        }
                        if (data.getIs_bind_wb() == 1 && getString(R.string.has_weibo).equals("true"))
                        {
                            weiboBindState = 1;
                            setBindButtonState(tvBindWeibo, 2);
                        }
                    }
                }
            }

            @Override public void onSuccess(BindThirdEntity response)
            {
                handleBindInfo((BindThirdEntity) response);
            }

            @Override public void onBefore(Request request)
            {
                super.onBefore(request);
            }

            @Override public void onAfter()
            {
                super.onAfter();
            }

            // Network or parse failures show an error screen with the same retry that reloads the
            // status.
            @Override public void onError(Request request, Exception e, int ret)
            {
                if (loadingView != null)
                {
                    loadingView.showError(ret);
                    loadingView.setOnFailedClickListener(new View.OnClickListener()
                    {
                        @Override public void onClick(View view)
                        {
                            loadBindStatus();
                        }
                    });
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Ignores repeated taps in quick succession, so one tap cannot open two screens or send
        // two requests.
        if (ResourceUtil.isFastClick()) return;
        switch (v.getId()) {
            // The row's target depends on the account's main identifier. If it is empty, the row
            // goes to binding. If one exists, it goes to verification before a change. For
            // example, accountType 1 with an empty email opens BindPhoneActivity.
            case R.id.ll_bind_mobile:
                if (userDataEntity == null) {
                    Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ((accountType == 0 && TextUtils.isEmpty(userDataEntity.getPhone())) || (accountType == 1 && TextUtils.isEmpty(userDataEntity.getEmail()))) {
                    startActivity(new Intent(context, BindPhoneActivity.class));
                } else {
                    startActivity(new Intent(context, VerifyBindPhoneActivity.class));
                }
                break;
            case R.id.ll_change_password:
                startActivity(new Intent(context, ChangePasswordActivity.class));
                break;
            // Both pay rows share this flow. Setting or recovering a pay password needs the
            // account's phone or email to be bound first.
            case R.id.ll_setting_pay:
            case R.id.ll_find_pay:
                if (userDataEntity == null) {
                    Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ((accountType == 0 && !TextUtils.isEmpty(userDataEntity.getPhone())) || (accountType == 1 && !TextUtils.isEmpty(userDataEntity.getEmail()))) {
                    startActivity(new Intent(context, SetPayPasswordActivity.class));
                } else {
                    // With no identifier bound, the user is offered a shortcut to the bind screen
                    // instead of the pay-password screen.
                    if (bindPhoneDialog == null) bindPhoneDialog = new ConfirmDialog(context);
                    if (accountType == 0) {
                        bindPhoneDialog.showWithButtons("还没有绑定手机号，是否立即去绑定？", "去绑定", "取消");
                    } else {
                        bindPhoneDialog.showWithButtons(String.format("还没有绑定%s,是否立即去绑定？", getString(R.string.verify_mail)), "去绑定", "取消");
                    }
                    // Listeners are set again after each show, so the dialog always acts for the
                    // current click.
                    bindPhoneDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bindPhoneDialog.dismiss();
                            startActivity(new Intent(context, BindPhoneActivity.class));
                        }
                    });
                    bindPhoneDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bindPhoneDialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.ll_bind_qq: // 绑定qq
                // State 0 means not bound, so a tap starts binding; state 1 means a tap offers to
                // unbind.
                if (qqBindState == 0)
                {
                    // In web mode the login page is opened with mode "from_acc_set". onEvent only
                    // accepts results with that mode, and the early return skips the native SDK
                    // flow.
                    if (getString(R.string.qq_web).equals("true"))
                    {
                        String qq2Web = getString(R.string.qq_web_url);
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("CAMERA_USE_MODE", "from_acc_set");
                        CameraLauncher.openUrl(this, qq2Web, bundle2);
                        return;
                    }
                    // A new helper is built for each attempt and replaces the previous one. The
                    // shared handler receives its result and calls requestBind.
                    thirdLoginHelper = new ThirdLoginHelper(QQ.NAME, context, false, this);
                    thirdLoginHelper.setHandler(thirdLoginHandler);
                    thirdLoginHelper.authorize();
                } else
                {
                    // The dialog is created before the user-data check, so it exists even when
                    // that check returns early.
                    if (unbindDialog == null) unbindDialog = new TitleDialog(context);
                    if (userDataEntity == null)
                    {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The phone is empty and the three states add up to 1, so this is the only
                    // bound login. For example, qq = 1, wx = 0 and weibo = 0 give a sum of 1, so
                    // the user is asked to bind a phone instead of unbinding.
                    if (TextUtils.isEmpty(userDataEntity.getPhone()) && qqBindState + weiboBindState + wxBindState == 1)
                    {
                        unbindDialog.showWithTitle("解绑账号", "解绑后，你将不能再用QQ登录，如要解绑，请先绑定手机号，立即去绑定？", "确定", "取消");
                        unbindDialog.getOkButton().setOnClickListener(new View.OnClickListener()
                        {
                            @Override public void onClick(View view)
                            {
                                unbindDialog.dismiss();
                                startActivity(new Intent(context, BindPhoneActivity.class));
                            }
                        });
                        unbindDialog.getCancelButton().setOnClickListener(new View.OnClickListener()
                        {
                            @Override public void onClick(View view)
                            {
                                unbindDialog.dismiss();
                            }
                        });
                        return;
                    }
                    unbindDialog.showWithTitle("解绑账号", "解绑后，你将不能再用QQ登录这个账号哦~要继续解绑吗？", "确定", "取消");
                    unbindDialog.getOkButton().setOnClickListener(new View.OnClickListener()
                    {
                        @Override public void onClick(View view)
                        {
                            unbindDialog.dismiss();
                            // Shows "解绑中" and disables the button before the request starts.
                            // requestBind later sets it to the result, or back to its previous
                            // state.
                            setBindButtonState(tvBindQq, 3);
                            // Platform 1 with operation 1 means unbind QQ. The identifiers are
                            // sent empty because the method's own docs say open_id is needed only
                            // when binding.
                            requestBind(1, 1, "", "", "");
                        }
                    });
                    unbindDialog.getCancelButton().setOnClickListener(new View.OnClickListener()
                    {
                        @Override public void onClick(View view)
                        {
                            unbindDialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.ll_bind_wx:
                if (wxBindState == 0)
                {
                    // The web path skips the install check below, because it runs in a page rather
                    // than in the WeChat app.
                    if (getString(R.string.weixin_web).equals("true"))
                    {
                        String wxWeb = getString(R.string.weixin_web_url);
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("CAMERA_USE_MODE", "from_acc_set");
                        CameraLauncher.openUrl(this, wxWeb, bundle3);
                        return;
                    }
                    // The native WeChat flow needs the app installed; without it the user only
                    // gets a reminder toast.
                    if (!ResourceUtil.isAppInstalled(context, getString(R.string.wechat_package_name)))
                    {
                        Toast.makeText(context, "" + getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    thirdLoginHelper = new ThirdLoginHelper(Wechat.NAME, context, false, this);
                    thirdLoginHelper.setHandler(thirdLoginHandler);
                    thirdLoginHelper.authorize();
                } else
                {
                    if (unbindDialog == null) unbindDialog = new TitleDialog(context);
                    if (userDataEntity == null)
                    {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Same last-login guard as the QQ row: with no phone bound, the only bound
                    // platform cannot be removed here.
                    if (TextUtils.isEmpty(userDataEntity.getPhone()) && qqBindState + weiboBindState + wxBindState == 1)
                    {
                        unbindDialog.showWithTitle("解绑账号", "解绑后，你将不能再用微信号登录，如要解绑，请先绑定手机号，立即去绑定？", "确定", "取消");
                        unbindDialog.getOkButton().setOnClickListener(new View.OnClickListener()
                        {
                            @Override public void onClick(View view)
                            {
                                unbindDialog.dismiss();
                                startActivity(new Intent(context, BindPhoneActivity.class));
                            }
                        });
                        unbindDialog.getCancelButton().setOnClickListener(new View.OnClickListener()
                        {
                            @Override public void onClick(View view)
                            {
                                unbindDialog.dismiss();
                            }
                        });
                        return;
                    }
                    unbindDialog.showWithTitle("解绑账号", "解绑后，你将不能再用微信号登录这个账号哦~要继续解绑吗？", "确定", "取消");
                    unbindDialog.getOkButton().setOnClickListener(new View.OnClickListener()
                    {
                        @Override public void onClick(View view)
                        {
                            unbindDialog.dismiss();
                            setBindButtonState(tvBindWx, 3);
                            // Platform 2 with operation 1 means unbind WeChat.
                            requestBind(2, 1, "", "", "");
                        }
                    });
                    unbindDialog.getCancelButton().setOnClickListener(new View.OnClickListener()
                    {
                        @Override public void onClick(View view)
                        {
                            unbindDialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.ll_bind_weibo:
                if (weiboBindState == 0)
                {
                    if (getString(R.string.weibo_web).equals("true"))
                    {
                        String sinaWeb = getString(R.string.weibo_web_url);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("CAMERA_USE_MODE", "from_acc_set");
                        CameraLauncher.openUrl(this, sinaWeb, bundle1);
                        return;
                    }
                    // Weibo has no install check, so the helper is started straight away.
                    thirdLoginHelper = new ThirdLoginHelper(SinaWeibo.NAME, context, false, this);
                    thirdLoginHelper.setHandler(thirdLoginHandler);
                    thirdLoginHelper.authorize();
                } else
                {
                    if (unbindDialog == null) unbindDialog = new TitleDialog(context);
                    if (userDataEntity == null)
                    {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Same last-login guard as the QQ and WeChat rows.
                    if (TextUtils.isEmpty(userDataEntity.getPhone()) && qqBindState + weiboBindState + wxBindState == 1)
                    {
                        unbindDialog.showWithTitle("解绑账号", "解绑后，你将不能再用微博登录，如要解绑，请先绑定手机号，立即去绑定？", "确定", "取消");
                        unbindDialog.getOkButton().setOnClickListener(new View.OnClickListener()
                        {
                            @Override public void onClick(View view)
                            {
                                unbindDialog.dismiss();
                                startActivity(new Intent(context, BindPhoneActivity.class));
                            }
                        });
                        unbindDialog.getCancelButton().setOnClickListener(new View.OnClickListener()
                        {
                            @Override public void onClick(View view)
                            {
                                unbindDialog.dismiss();
                            }
                        });
                        return;
                    }
                    unbindDialog.showWithTitle("解绑账号", "解绑后，你将不能再用微博登录这个账号哦~要继续解绑吗？", "确定", "取消");
                    unbindDialog.getOkButton().setOnClickListener(new View.OnClickListener()
                    {
                        @Override public void onClick(View view)
                        {
                            unbindDialog.dismiss();
                            setBindButtonState(tvBindWeibo, 3);
                            // Platform 3 with operation 1 means unbind Weibo.
                            requestBind(3, 1, "", "", "");
                        }
                    });
                    unbindDialog.getCancelButton().setOnClickListener(new View.OnClickListener()
                    {
                        @Override public void onClick(View view)
                        {
                            unbindDialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.ll_manage_address:
                startActivity(new Intent(context, ManageShippingAddressActivity.class));
                break;

            case R.id.ll_auth_center:
                startActivity(new Intent(context, AuthApplyListActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * Public and takes a View, so it can be wired as a click handler. It ends in onBackPressed,
     * which finishes this screen.
     */
    public void backClick(View view)
    {
        onBackPressed();
    }

    /**
     * 绑定第三方
     *
     * @param platform   第三方平台 1，qq，2，微信，3，微博
     * @param unbind_key 操作类型 0 绑定 1 解绑
     * @param open_id    第三方平台的唯一标识，绑定的时候需要
     * @param union_id   第三方union id
     * @param nickname   第三方昵称
     */
    private void requestBind(final int platform, final int unbind_key, String open_id, String union_id,
            String nickname)
    {
        // Created on first use and reused for later bind and unbind calls.
        if (bindRequest == null)
        {
            bindRequest = new ApiRequest2<>();
        }
        bindRequest.bindThirdParty(platform, unbind_key, open_id, union_id, nickname, new HttpCallback<BaseResultEntity>()
        {
            // The state fields change only when the server returns ret 0. Otherwise
            // refreshBindButtons redraws the buttons from the old states. For example, if a QQ
            // unbind fails, the button goes from "解绑中" back to "已绑", because qqBindState is still
            // 1. Any platform other than 1 or 2 is handled as Weibo.
            public void handleBindResult(BaseResultEntity baseResultEntity)
            {
                // Runs the base success handling first, because onSuccess below is overridden to
                // delegate here.
                super.onSuccess(baseResultEntity);
                if (baseResultEntity.getRet() != 0)
                {
                    refreshBindButtons();
                } else
                {
                    if (unbind_key == 0)
                    {
                        if (platform == 1)
                        {
                            qqBindState = 1;
                            setBindButtonState(tvBindQq, 2);
                        } else
                        {
                            if (platform == 2)
                            {
                                wxBindState = 1;
                                setBindButtonState(tvBindWx, 2);
                            } else
                            {
                                weiboBindState = 1;
                                setBindButtonState(tvBindWeibo, 2);
                            }
                        }
                    } else
                    {
                        if (platform == 1)
                        {
                            qqBindState = 0;
                            setBindButtonState(tvBindQq, 0);
                        } else
                        {
                            if (platform == 2)
                            {
                                wxBindState = 0;
                                setBindButtonState(tvBindWx, 0);
                            } else
                            {
                                weiboBindState = 0;
                                setBindButtonState(tvBindWeibo, 0);
                            }
                        }
                    }
                }
            }

            @Override public void onSuccess(BaseResultEntity response)
            {
                handleBindResult((BaseResultEntity) response);
            }

            // Transport failures leave the states unchanged. This undoes the temporary "解绑中" label
            // set before the request.
            @Override public void onError(Request request, Exception e, int ret)
            {
                refreshBindButtons();
            }
        });
    }

    /**
     * Sets each enabled platform's button from its state field: 1 shows "已绑", anything else shows
     * "绑定". Rows whose switch is not "true" are left alone.
     */
    private void refreshBindButtons()
    {
        if (getString(R.string.has_qq).equals("true"))
        {
            if (qqBindState == 1)
            {
                setBindButtonState(tvBindQq, 2);
            } else
            {
                setBindButtonState(tvBindQq, 0);
            }
        }
        if (getString(R.string.has_weixin).equals("true"))
        {
            if (wxBindState == 1)
            {
                setBindButtonState(tvBindWx, 2);
            } else
            {
                setBindButtonState(tvBindWx, 0);
            }
        }
        if (getString(R.string.has_weibo).equals("true"))
        {
            if (weiboBindState == 1)
            {
                setBindButtonState(tvBindWeibo, 2);
            } else
            {
                setBindButtonState(tvBindWeibo, 0);
            }
        }
    }

    /**
     * 修改绑定按钮的命名和颜色
     *
     * @param tv  被修改的textView
     * @param job 目的1，绑定中 2，已绑定 3,解绑中 0,绑定
     */
    void setBindButtonState(TextView tv, int job)
    {
        // Jobs 0 and 2 keep the button enabled, so a bound button can still start an unbind. Jobs
        // 1 and any other value disable it while a request is pending. Any value besides 0, 1 and
        // 2 gives the "解绑中" style.
        switch (job)
        {
        case 0:
            tv.setEnabled(true);
            tv.setBackgroundResource(R.drawable.corner_green_25);
            tv.setText("绑定");
            break;
        case 1:
            tv.setEnabled(false);
            tv.setBackgroundResource(R.drawable.corner_green_25);
            tv.setText("绑定中");
            break;
        case 2:
            tv.setEnabled(true);
            tv.setBackgroundResource(R.drawable.corner_gray_25);
            tv.setText("已绑");
            break;
        default:
            tv.setEnabled(false);
            tv.setBackgroundResource(R.drawable.corner_gray_25);
            tv.setText("解绑中");
            break;
        }
    }

    @Override protected void onResume()
    {
        super.onResume();
        // Read only while null, so returning from another screen reuses the object read the first
        // time.
        if (userDataEntity == null) userDataEntity = UserSession.getInstance().getUserData();
        if (userDataEntity != null)
        {
            // With the account's identifier present, the change link replaces the bind label, and
            // the masked phone or email is shown. If the identifier is empty, these views keep
            // their layout state.
            if ((accountType == 0 && !TextUtils.isEmpty(userDataEntity.getPhone())) || (accountType == 1 && !TextUtils.isEmpty(userDataEntity.getEmail())))
            {
                tvChangeMobile.setVisibility(View.VISIBLE);
                tvBindMobile.setVisibility(View.GONE);
                if (accountType == 0)
                {
                    tvMobile.setText(ResourceUtil.maskPhone(userDataEntity.getPhone()));
                } else
                {
                    tvMobile.setText(ResourceUtil.maskEmail(userDataEntity.getEmail()));
                }
            }
        }
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();
        thirdLoginHandler = null;
        // Dismisses a progress display the helper may still be showing, so it does not outlive the
        // activity.
        if (thirdLoginHelper != null) thirdLoginHelper.dismissProgress();
        // Matches the registration in initData, so the bus stops delivering ThirdLoginEvent to
        // this instance.
        MyApplication.getBus().unregister(this);
    }

    /**
     * Finishes directly instead of calling the base implementation.
     */
    @Override public void onBackPressed()
    {
        finish();
    }

    /**
     * Receives results from the web login pages opened by the platform rows. Events with any other
     * mode come from other screens and are ignored. Only WeChat sends a nickname, and an unknown
     * type sends nothing.
     */
    public void onEvent(ThirdLoginEvent event)
    {
        if ("from_acc_set".equals(event.getMode()))
        {
            final String unionId = event.getUnionId();
            String openId = event.getOpenId();
            String type = event.getType();
            String nickname = event.getNickname();
            if (QQ.NAME.equals(type))
            {
                requestBind(1, 0, openId, unionId, "");
            } else if (Wechat.NAME.equals(type))
            {
                requestBind(2, 0, openId, unionId, nickname);
            } else if (SinaWeibo.NAME.equals(type))
            {
                requestBind(3, 0, openId, unionId, "");
            }
        }
    }

    /**
     * 第三方登陆处理
     */
    class LoginHandler extends Handler
    {
        /**
         * Held weakly and checked before each message, so a finished activity gets no bind
         * requests.
         */
        private WeakReference<SettingAccountActivity> activityRef;

        LoginHandler(SettingAccountActivity activity)
        {
            activityRef = new WeakReference<SettingAccountActivity>(activity);
        }

        @Override public void handleMessage(Message msg)
        {
            // If the activity is gone or finishing, every pending message is dropped and no
            // request is sent.
            if (activityRef.get() == null || activityRef.get()
                    .isFinishing())
            {
                removeCallbacksAndMessages(null);
                return;
            }
            // The login result arrives as a Bundle in msg.obj. A null bundle is ignored.
            Bundle bundle = (Bundle) msg.obj;
            if (bundle != null)
            {
                String openId = bundle.getString("third_login_open_id");
                String uniodId = bundle.getString("third_login_unionId");
                final String type = bundle.getString("third_login_type");
                final String name = bundle.getString("third_login_nickname");
                // Maps the SDK platform name to the server's platform code: QQ is 1, WeChat is 2
                // and Weibo is 3, each with operation 0, bind. An unrecognised type sends nothing.
                if (QQ.NAME.equals(type))
                {
                    requestBind(1, 0, openId, uniodId, "");
                } else if (Wechat.NAME.equals(type))
                {
                    requestBind(2, 0, openId, uniodId, name);
                } else if (SinaWeibo.NAME.equals(type))
                {
                    requestBind(3, 0, openId, uniodId, "");
                }
            }
        }
    }
}
