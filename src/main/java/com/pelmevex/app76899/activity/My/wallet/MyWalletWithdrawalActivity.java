/*
 * Runs the wallet withdrawal screen: it loads the user's balance, limits, fee rules and linked
 * accounts from the server, then lets the user withdraw to WeChat or Alipay. loadWithdrawalInfo
 * fills withdrawalData, sets withdrawType and the pay-password flag, and then calls
 * updateWithdrawWayView. Every edit in the amount, account or name field runs refreshSubmitState,
 * which recomputes the fee and enables or disables the submit button. A submit click goes through
 * a fixed chain of checks before the pay-password dialog hands off to submitWithdrawal. A WeChat
 * bind or rebind authorizes through ThirdLoginHelper, whose result comes back on ThirdLoginHandler
 * and is sent to the server by bindWechatAccount.
 */
package com.pelmevex.app76899.activity.My.wallet;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ApiRequest2;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.My.BindPhoneActivity;
import com.pelmevex.app76899.activity.Setting.SetPayPasswordActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.profile.EmptyState;
import com.pelmevex.app76899.entity.BaseResultEntity;
import com.pelmevex.app76899.entity.wallet.MyWithdrawalEntity;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.ThirdLoginHelper;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.AccountTypeUtils;
import com.pelmevex.app76899.wedgit.PayPwdEditText;
import com.pelmevex.app76899.wedgit.ConfirmDialog;
import com.pelmevex.app76899.wedgit.TitleDialog;
import com.pelmevex.app76899.wedgit.dialog.PayPwdDialog;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

/**
 * 钱包
 */
public class MyWalletWithdrawalActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Submit button; refreshSubmitState switches its text, background and enabled state as the
     * input changes.
     */
    private TextView submitButton;
    private EditText moneyEdit;
    private EditText alipayAccountEdit;
    private EditText nameEdit;
    /**
     * Created lazily on the first load and reused on every retry or reload.
     */
    private ApiRequest2<MyWithdrawalEntity> balanceRequest;
    private ProgressDialog progressDialog;
    private ApiRequest2<BaseResultEntity> withdrawRequest;
    /**
     * Balance as a server string; the submit check parses it to a float and compares it with the
     * entered amount.
     */
    private String balance;
    private TitleDialog alertDialog;
    /**
     * Starts true, so a submit click before the info loads asks the user to activate the wallet;
     * the server's pwd flag and a 108 activity result update it.
     */
    private boolean payPasswordUnset = true;
    private PayPwdDialog payPwdDialog;
    private TextView tipsText;
    private TextView wxAccountText;
    private TextView bindText;
    private LinearLayout mainLayout;
    private LinearLayout alipayAccountLayout;
    private LinearLayout wxAccountLayout;
    private LinearLayout nameLayout;
    private TextView feeText;
    private Toolbar toolbar;

    /**
     * Server withdrawal settings (min, max, fee percent, fee bounds, nickname, tips). Null until
     * the first successful load; updateWithdrawWayView and refreshSubmitState read it without a
     * null check.
     */
    private MyWithdrawalEntity.MyWithdrawalData withdrawalData;
    private ThirdLoginHelper thirdLoginHelper;
    /**
     * Receives the authorization result from ThirdLoginHelper; onDestroy sets it to null.
     */
    private ThirdLoginHandler loginHandler = new ThirdLoginHandler(this);
    private ApiRequest2<BaseResultEntity> bindRequest;
    /**
     * True when the loaded data has a WeChat nickname or a bind request has succeeded; it picks
     * between the rebind confirmation and a direct bind, and the bind mode sent to the server.
     */
    private boolean hasWechatBind;
    private ConfirmDialog confirmDialog;
    /**
     * Set when the screen was opened by an ACTION_VIEW intent as the task root, so back goes to
     * the main tab instead of just closing.
     */
    private boolean returnToHome = false;
    private LinearLayout chooseWayLayout;
    private ImageView wxIcon;
    private ImageView alipayIcon;
    private LinearLayout wxLayout;
    private LinearLayout alipayLayout;

    private int verifyType = 0;//验证类型 0：手机号 1：邮箱
    private int withdrawType = 4;//4:余额提现到微信;8：余额提现到支付宝

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before clearCurrentActivity looks up views, and the views must
        // exist before loadAdConfig attaches listeners to them.
        setContentView(R.layout.activity_my_wallet_withdrawal);
        setSlidrCanBack();
        verifyType = AccountTypeUtils.getAccountType();
        clearCurrentActivity();
        toolbar.setContentInsetsAbsolute(0, 0);
        // Listeners are attached before the login check, so even a screen that finishes at once is
        // fully wired.
        loadAdConfig();
        // Without a session the user is sent to login and this screen closes before any request is
        // made.
        if (!UserSession.getInstance().isLogin()) {
            //未登录，跳转到登录页面
            startActivity(new Intent(context, LoginActivity.class));
            finish();
            return;
        }
        // Only deep-link launches change returnToHome. If no other activity of this task sits
        // below this one, back must open the main tab, not leave the app.
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            if (isTaskRoot()) {
                returnToHome = true;
            } else {
                returnToHome = false;
            }
        }
        loadWithdrawalInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when the previous load left the failed state showing and the user is logged
        // in, for example after returning from login or another screen.
        if (loadingView != null) {
            if (loadingView.isFailedShowing()) {
                if (UserSession.getInstance().isLogin()) {
                    loadWithdrawalInfo();
                }
            }
        }
    }

    /**
     * Looks up every view field from the layout; it must run after setContentView, and
     * loadAdConfig relies on these fields being non-null.
     */
    private void clearCurrentActivity() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);

        submitButton = (TextView) findViewById(R.id.btn_purchase);
        moneyEdit = (EditText) findViewById(R.id.et_money);
        tipsText = (TextView) findViewById(R.id.tv_withdrawal_tips);
        wxAccountText = (TextView) findViewById(R.id.tv_account_wx);
        bindText = (TextView) findViewById(R.id.tv_account_bind);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        feeText = (TextView) findViewById(R.id.tv_fee);
        nameLayout = (LinearLayout) findViewById(R.id.ll_name);

        wxIcon = (ImageView) findViewById(R.id.iv_wx);
        alipayIcon = (ImageView) findViewById(R.id.iv_alipay);
        wxLayout = (LinearLayout) findViewById(R.id.ll_wx);
        alipayLayout = (LinearLayout) findViewById(R.id.ll_alipay);
        nameEdit = (EditText) findViewById(R.id.et_name);
        wxAccountLayout = (LinearLayout) findViewById(R.id.ll_wx_account);
        alipayAccountLayout = (LinearLayout) findViewById(R.id.ll_alipay_account);
        alipayAccountEdit = (EditText) findViewById(R.id.et_alipay_account);
        chooseWayLayout = (LinearLayout) findViewById(R.id.ll_choose_way);
    }

    /**
     * Attaches the click, text and touch listeners, and restricts the amount field to decimal
     * input of limited size.
     */
    private void loadAdConfig() {
        submitButton.setOnClickListener(this);
        bindText.setOnClickListener(this);
        wxIcon.setOnClickListener(this);
        wxIcon.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        moneyEdit.addTextChangedListener(textWatcher);
        alipayAccountEdit.addTextChangedListener(textWatcher);
        nameEdit.addTextChangedListener(textWatcher);
        toolbar.setOnTouchListener(hideKeyboardListener);
        mainLayout.setOnTouchListener(hideKeyboardListener);
        // Number keyboard that also allows a decimal point.
        moneyEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        moneyEdit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A point typed into an empty field becomes "0.", so the field never starts with a
                // bare point.
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                // The substring from the point includes the point itself, so a length of 3 means
                // two decimals are already there. Example: "12.34" gives ".34", and further typing
                // is rejected.
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    String mlen = dest.toString().substring(index);
                    if (mlen.length() == 3)
                        return "";
                }
                // Caps the text at 10 characters; "1234567890" blocks any more input.
                if (dest.toString().length() >= 10) {
                    return "";
                }
                return null;
            }
        }});
    }

    /**
     * Shows the loading view, asks the server for withdrawal info and applies the result to the
     * fields and views. Both error paths leave a failed view whose click runs this method again.
     */
    private void loadWithdrawalInfo() {
        if (loadingView != null) {
            loadingView.showLoading(false);
        }

        if (balanceRequest == null) {
            balanceRequest = new ApiRequest2<>();
        }

        balanceRequest.getWithdrawalInfo(new HttpCallback<MyWithdrawalEntity>() {
            @Override
            public void onSuccess(MyWithdrawalEntity myWithdrawalEntity) {
                // Forwards to handleResponse so the business code in ret is checked before any
                // view is touched.
                handleResponse(myWithdrawalEntity);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // Network-level failure: the failed view gets the HTTP code and a retry click.
            @Override
            public void onError(Request request, Exception e, int code) {
                if (loadingView != null) {
                    loadingView.showFailed(code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadWithdrawalInfo();
                        }
                    });
                }
            }

            public void handleResponse(final MyWithdrawalEntity response) {
                super.onSuccess(response);
                // A nonzero ret is a server-side refusal; it gets the same failed-view-and-retry
                // treatment as a network error.
                if (response.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(false, response.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadWithdrawalInfo();
                            }
                        });
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();

                    }
                    // With a null data payload the loading view is dismissed but no field is
                    // filled, and withdrawalData stays as it was.
                    if (response.getData() != null) {
                        withdrawalData = response.getData();
                        // Stored here so the submit check can parse it against the entered amount.
                        balance = withdrawalData.getBalance();
                        moneyEdit.setHint(String.format("可提现余额%s元", balance));
                        // A pwd value of 0 means no pay password exists yet; any other value
                        // counts as set.
                        if (withdrawalData.getPwd() == 0) {
                            payPasswordUnset = true;
                        } else {
                            payPasswordUnset = false;
                        }
                        // WeChat wins when both channels are enabled. If neither is enabled,
                        // withdrawType keeps its current value (4 on first load) and the tips text
                        // is not changed.
                        if (response.getData().getIs_wx() == 1) {
                            withdrawType = 4;
                            tipsText.setText("请输入您的微信提现资料\n" + withdrawalData.getTips());
                        } else if (response.getData().getIs_ali() == 1) {
                            withdrawType = 8;
                            tipsText.setText("请输入您的支付宝提现资料\n" + withdrawalData.getTips());
                        }
                        // The chooser row only makes sense when both channels are open; otherwise
                        // the single available channel is fixed.
                        if (response.getData().getIs_wx() == 1 && response.getData().getIs_ali() == 1) {
                            chooseWayLayout.setVisibility(View.VISIBLE);
                        } else {
                            chooseWayLayout.setVisibility(View.GONE);
                        }

                        // Setting these texts fires textWatcher, and so refreshSubmitState.
                        // withdrawalData is assigned above, so that recomputation has data to
                        // read.
                        alipayAccountEdit.setText(response.getData().getAccount());
                        nameEdit.setText(response.getData().getAli_nickname());
                        updateWithdrawWayView();
                    }
                }
            }
        });
    }

    /**
     * Marks the selected channel's icon and shows only that channel's fields. It reads
     * withdrawalData, so it must only run after a successful load.
     */
    private void updateWithdrawWayView() {
        if (withdrawType == 4) {
            wxIcon.setImageResource(R.mipmap.icon_address_choose);
            alipayIcon.setImageResource(R.mipmap.icon_address_unchoose);
            wxAccountLayout.setVisibility(View.VISIBLE);
            alipayAccountLayout.setVisibility(View.GONE);
            nameLayout.setVisibility(View.GONE);
            // An empty nickname is taken as "no WeChat account bound", which makes submit ask for
            // binding first.
            if (TextUtils.isEmpty(withdrawalData.getNickname())) {
                wxAccountText.setText("还没有绑定微信");
                bindText.setText("前去绑定");
                hasWechatBind = false;
            } else {
                hasWechatBind = true;
                wxAccountText.setText(withdrawalData.getNickname());
                bindText.setText("换绑账号");
            }
        } else {
            wxIcon.setImageResource(R.mipmap.icon_address_unchoose);
            alipayIcon.setImageResource(R.mipmap.icon_address_choose);
            alipayAccountLayout.setVisibility(View.VISIBLE);
            nameLayout.setVisibility(View.VISIBLE);
            wxAccountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches the submit button, the two channel rows and the bind/rebind text.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_purchase:
                // First check: a WeChat withdrawal needs a bound account, so submit turns into a
                // bind prompt.
                if (withdrawType == 4 && !hasWechatBind) {
                    //微信未绑定，先绑定
                    if (alertDialog == null) {
                        alertDialog = new TitleDialog(context);
                    }
                    alertDialog.showWithTitle("提示", "微信尚未绑定", "去绑定", "取消");
                    alertDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            startWechatBind();
                        }
                    });
                    alertDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    return;
                }
                String account = alipayAccountEdit.getText().toString().trim();
                String name = nameEdit.getText().toString().trim();
                // Alipay needs both an account and a real name. Both are trimmed, so a field
                // holding only spaces counts as empty.
                if (withdrawType == 8) {
                    //提现方式为支付宝，验证支付宝数据
                    if (TextUtils.isEmpty(account)) {
                        Toast.makeText(context, "请输入支付宝提现账号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(name)) {
                        Toast.makeText(context, "请输入支付宝提现姓名", Toast.LENGTH_SHORT).show();
                        return;
                    }

                }
                if (withdrawalData != null) {
                    // && binds tighter than ||: the phone flag is checked for phone verification,
                    // and the session user's email is checked for email verification. Both prompts
                    // open BindPhoneActivity.
                    if (verifyType == 0 && withdrawalData.getPhone() == 0 || verifyType == 1 && StringUtils.isEmpty(UserSession.getInstance().getUserData().getEmail())) {
                        //提现会员未绑定手机号或邮箱,去绑定
                        if (alertDialog == null) {
                            alertDialog = new TitleDialog(context);
                        }
                        if (verifyType == 0) {
                            alertDialog.showWithTitle("提示", "尚未绑定手机号", "去设置", "取消");
                        } else {
                            alertDialog.showWithTitle("提示", String.format("尚未绑定%s", getString(R.string.verify_mail)), "去设置", "取消");
                        }
                        alertDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                startActivity(new Intent(context, BindPhoneActivity.class));
                            }
                        });
                        alertDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                        return;
                    }
                }
                // Without a pay password the user is sent to set one, and no amount check happens.
                if (payPasswordUnset) {
                    showPayPwdActivateDialog();
                } else {
                    //提现金额
                    if (TextUtils.isEmpty(moneyEdit.getText().toString())) {
                        Toast.makeText(context, "请输入提现金额", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        float money;
                        try {
                            // Parsing can still fail on input such as "0." or a lone point pasted
                            // in, so the error becomes a toast.
                            money = Float.parseFloat(moneyEdit.getText().toString());
                        } catch (NumberFormatException e) {
                            Toast.makeText(context, "请输入正确的提现金额", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (money <= 0) {
                            Toast.makeText(context, "请输入正确的提现金额", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The entered amount may not exceed the loaded balance, compared as
                        // floats.
                        if (money > Float.parseFloat(balance)) {
                            Toast.makeText(context, "余额不足哦~", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        //提现金额是否过低或超过单次限制
                        if (withdrawalData != null) {
                            // The minimum check comes after the balance check, so an amount that
                            // is both too high and too low shows "insufficient balance".
                            if (money < withdrawalData.getMin()) {
                                Toast.makeText(context, "提现金额过低哦~", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // If max does not parse as a number, the upper-limit check is skipped
                            // and the server alone limits the amount.
                            try {
                                if (money > Float.parseFloat(withdrawalData.getMax())) {
                                    Toast.makeText(context, "提现金额超过单次限制哦~", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } catch (NumberFormatException e) {

                            }
                        }
                        // One dialog is reused; the finish listener is replaced on each submit, so
                        // it always carries the current amount, account and name.
                        if (payPwdDialog == null) {
                            payPwdDialog = new PayPwdDialog(context);
                        }
                        payPwdDialog.setMoney(money);
                        payPwdDialog.getPwdEditText().setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
                            @Override
                            public void onTextFinish(final String text) {
                                // Fires once the full password is typed; the dialog closes before
                                // the request starts.
                                payPwdDialog.dismiss();
                                submitWithdrawal(money, text, account, name);
                            }
                        });
                        payPwdDialog.show();

                    }
                }
                break;
            // Switching to WeChat updates the tips and redraws the channel views. The second
            // setText replaces the first, so the tips end up without the WeChat heading.
            case R.id.ll_wx:
                if (withdrawType != 4) {
                    withdrawType = 4;
                    tipsText.setText("请输入您的微信提现资料\n" + withdrawalData.getTips());
                    tipsText.setText(withdrawalData.getTips());
                    updateWithdrawWayView();
                }
                break;
            case R.id.ll_alipay:
                // Switching to Alipay puts focus on the first empty field: account, then name,
                // then amount.
                if (withdrawType != 8) {
                    withdrawType = 8;
                    tipsText.setText("请输入您的支付宝提现资料\n" + withdrawalData.getTips());
                    updateWithdrawWayView();
                    if (TextUtils.isEmpty(alipayAccountEdit.getText())) {
                        alipayAccountEdit.requestFocus();
                    } else if (TextUtils.isEmpty(nameEdit.getText())) {
                        nameEdit.requestFocus();
                    } else {
                        moneyEdit.requestFocus();
                    }
                }
                break;
            case R.id.tv_account_bind:
                // A bound user must confirm the rebind (the new WeChat account replaces the old
                // one for login); an unbound user goes straight to authorization.
                if (hasWechatBind) {
                    if (confirmDialog == null) {
                        confirmDialog = new ConfirmDialog(context);
                    }
                    confirmDialog.showWithButtons("换绑后，您绑定的微信号切换为新微信号，您只能使用新微信号登录", "换绑", "取消");
                    confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            startWechatBind();
                        }
                    });
                    confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                } else {
                    startWechatBind();
                }
                break;
        }


    }


    /**
     * Needs the WeChat app installed, which it checks by package name. Each call creates a new
     * helper whose result arrives on loginHandler.
     */
    private void startWechatBind() {
        if (!ResourceUtil.isAppInstalled(context, getString(R.string.wechat_package_name))) {
            Toast.makeText(context, "" + getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
            return;
        }
        thirdLoginHelper = new ThirdLoginHelper(Wechat.NAME, context, false, this);
        thirdLoginHelper.setHandler(loginHandler);
        thirdLoginHelper.authorize();
    }

    /**
     * Offers to open SetPayPasswordActivity with request code 100; onActivityResult reads what
     * comes back.
     */
    private void showPayPwdActivateDialog() {
        if (alertDialog == null) {
            alertDialog = new TitleDialog(context);
        }
        alertDialog.showWithTitle("提示", "钱包尚未激活", "去设置", "取消");
        alertDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                startActivityForResult(new Intent(context, SetPayPasswordActivity.class), 100);
            }
        });
        alertDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked: any returning activity that reports 108 marks the pay
        // password as set, so the next submit skips the activation prompt.
        if (resultCode == 108) {
            payPasswordUnset = false;
        }
    }

    /**
     * Sends the withdrawal with the channel from withdrawType. Its progress dialog is shared with
     * bindWechatAccount.
     */
    void submitWithdrawal(final float money, String password, String account, String name) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中。。。");
        }
        progressDialog.show();
        if (withdrawRequest == null) {
            withdrawRequest = new ApiRequest2<>();
        }
        // The pay password is encoded with ResourceUtil.encodePassword before it is sent.
        String encryptedPwd = ResourceUtil.encodePassword(password);
        withdrawRequest.withdraw(withdrawType, money, encryptedPwd, account, name, new HttpCallback<BaseResultEntity>() {

            @Override
            public void onSuccess(BaseResultEntity response) {
                handleResponse(response);
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                progressDialog.dismiss();
            }

            public void handleResponse(BaseResultEntity response) {
                super.onSuccess(response);
                progressDialog.dismiss();
                // Only ret 0 shows success, posts EmptyState on the app bus and closes the screen.
                // Other codes just close the progress dialog here.
                if (response.getRet() == 0) {
                    Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
                    MyApplication.getBus().post(new EmptyState());
                    finish();
                }
            }

        });
    }


    /**
     * Sends a third-party bind to the server; the type and mode values come from
     * ThirdLoginHandler. On success the WeChat row shows the new nickname.
     */
    private void bindWechatAccount(int type, int mode, final String openId, final String unionId, final String nickname) {
        if (bindRequest == null) {
            bindRequest = new ApiRequest2<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中。。。");
        }
        progressDialog.show();

        bindRequest.bindThirdParty(type, mode, openId, unionId, nickname, new HttpCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity dataMainEntity) {
                handleResponse(dataMainEntity);
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                progressDialog.dismiss();
            }

            public void handleResponse(BaseResultEntity response) {
                super.onSuccess(response);
                progressDialog.dismiss();
                if (response.getRet() == 0) {
                    // Updated locally, without reloading withdrawal info; withdrawalData keeps its
                    // old nickname.
                    wxAccountText.setText("" + nickname);
                    bindText.setText("换绑账号");
                    hasWechatBind = true;
                }
            }

        });
    }

    /**
     * Hides the soft keyboard when the toolbar or main layout is touched. Returning false lets the
     * touch carry on to the view's own handling.
     */
    View.OnTouchListener hideKeyboardListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null) {
                    // The input method service is fetched on first use and cached in
                    // inputMethodManager.
                    if (inputMethodManager == null) {
                        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            return false;
        }
    };

    /**
     * Shared by the amount, account and name fields, so every edit re-runs refreshSubmitState.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            refreshSubmitState();
        }
    };

    private InputMethodManager inputMethodManager;

    /**
     * Enables submit only when the channel's required fields are filled and the amount is within
     * [min, max], and then shows the fee and the net amount. It reads withdrawalData, so it needs
     * a loaded response.
     */
    private void refreshSubmitState() {
        if ((withdrawType == 4 && !TextUtils.isEmpty(moneyEdit.getText()))
                || (withdrawType == 8 && !TextUtils.isEmpty(moneyEdit.getText()) && !TextUtils.isEmpty(alipayAccountEdit.getText
                ().toString().trim()) && !TextUtils.isEmpty(nameEdit.getText().toString().trim()))) {
            Double inputMoney;
            Double max;
            // If either number fails to parse, both fall back: input 0 and max 10000000. The
            // button then stays disabled unless the minimum is 0 or less.
            try {
                inputMoney = Double.parseDouble(moneyEdit.getText().toString());
                max = Double.parseDouble(withdrawalData.getMax());
            } catch (NumberFormatException e) {
                inputMoney = 0d;
                max = 10000000d;
            }
            if (inputMoney < withdrawalData.getMin() || inputMoney > max) {
                submitButton.setBackgroundResource(R.drawable.corner_wallet_gray);
                submitButton.setEnabled(false);
                submitButton.setText("提现");
                feeText.setText("");
            } else {
                //计算手续费，限制在最低与最高手续费之间
                Double transferFee = inputMoney * withdrawalData.getFee() / 100;
                // The fee is rounded half-up to two places before clamping, so the bounds are
                // compared with the rounded value.
                transferFee = new BigDecimal(transferFee).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                if (transferFee < withdrawalData.getFee_min()) {
                    transferFee = withdrawalData.getFee_min();
                } else if (transferFee > withdrawalData.getFee_max()) {
                    transferFee = withdrawalData.getFee_max();
                }
                Double moneyToPay = inputMoney - transferFee;
                moneyToPay = new BigDecimal(moneyToPay).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                submitButton.setText("确认可到账" + String.format("%.2f", moneyToPay) + "元");
                submitButton.setBackgroundResource(R.drawable.corner_wallet_orange);
                submitButton.setEnabled(true);
                feeText.setText("已扣除手续费" + String.format("%.2f", transferFee) + "元");
            }
        } else {
            submitButton.setBackgroundResource(R.drawable.corner_wallet_gray);
            submitButton.setEnabled(false);
            submitButton.setText("提现");
            feeText.setText("");
        }
    }

    /**
     * Inner handler that receives the authorization result. It checks the activity through a weak
     * reference, but reads hasWechatBind and calls bindWechatAccount on the enclosing instance.
     */
    class ThirdLoginHandler extends Handler {
        private WeakReference<MyWalletWithdrawalActivity> activityRef;

        ThirdLoginHandler(MyWalletWithdrawalActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MyWalletWithdrawalActivity activity = activityRef.get();
            // When the activity is gone or finishing, pending messages are cleared and the result
            // is dropped.
            if (activity == null || (activity != null && activity.isFinishing())) {
                removeCallbacksAndMessages(null);
                return;
            }
            // The result comes as a Bundle in msg.obj; a message without one is ignored.
            Bundle bundle = (Bundle) msg.obj;
            if (bundle != null) {
                String openId = bundle.getString("third_login_open_id");
                String unionId = bundle.getString("third_login_unionId");
                final String type = bundle.getString("third_login_type");
                final String nickname = bundle.getString("third_login_nickname");

                if (QQ.NAME.equals(type)) {

                } else if (Wechat.NAME.equals(type)) {
                    // Mode 2 is sent when an account is already bound (rebind) and mode 0 for a
                    // first bind; type is 2 in both cases.
                    if (hasWechatBind) {
                        bindWechatAccount(2, 2, openId, unionId, nickname);
                    } else {
                        bindWechatAccount(2, 0, openId, unionId, nickname);
                    }
                } else if (SinaWeibo.NAME.equals(type)) {

                }
            }
        }
    }

    /**
     * View-click entry that goes through onBackPressed, so the returnToHome rule applies here too.
     */
    public void finish(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is dropped and any helper progress is dismissed. A result message arriving
        // later is discarded by the handler's finishing check.
        loginHandler = null;
        if (thirdLoginHelper != null) {
            thirdLoginHelper.dismissProgress();
        }
    }

    @Override
    public void onBackPressed() {
        // Deep-link launches that are the task root go to the main tab through backToMainTab; all
        // others just finish.
        if (returnToHome) {
            backToMainTab();
        } else {
            finish();
        }
    }
}
