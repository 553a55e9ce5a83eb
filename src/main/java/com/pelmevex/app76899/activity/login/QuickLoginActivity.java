/*
 * Runs the phone-number login screen: the user enters an 11-character number and, when enabled, an
 * image check code, then requests an SMS code and logs in with it, or leaves through one of up to
 * three third-party login buttons. initData binds the views, wires the clicks and sets up the text
 * watchers, then asks the server whether the image check is on. The answer is kept in verifyOpen,
 * which the phone watcher and sendSmsCode both read. A small state switch and a 90-second
 * countdown drive the SMS button, and the countdown's timer field, while non-null, freezes that
 * button. A successful login clears cached app state, stores the user, posts a RangeHolder on the
 * application bus and closes the screen.
 */
package com.pelmevex.app76899.activity.login;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.UserApi2;
import com.pelmevex.app76899.base.ImageLoader;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.callback.endpoints.ApiUrls;
import com.pelmevex.app76899.callback.endpoints.UrlBuilder;
import com.pelmevex.app76899.db.dao.DaoManager;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.entity.UserDataEntity;
import com.pelmevex.app76899.entity.UsersEntity;
import com.pelmevex.app76899.entity.login.VerifyCodeEntiry;
import com.pelmevex.app76899.js.system.SystemCookieUtil;
import com.pelmevex.app76899.model.RangeHolder;
import com.pelmevex.app76899.util.CameraLauncher;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.ThirdLoginHelper;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.ActivityStack;
import com.pelmevex.app76899.util.AppConfig;
import com.dd.processbutton.iml.ActionProcessButton;
import com.squareup.okhttp.Request;

public class QuickLoginActivity extends BaseActivity  implements View.OnClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.tv_password_login)
    TextView tv_password_login;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    @BindView(R.id.btn_login)
    ActionProcessButton btn_login;
    @BindView(R.id.tv_regist)
    TextView tv_regist;
    @BindView(R.id.tv_forget)
    TextView tv_forget;
    /**
     * Non-null only while the 90-second resend countdown runs; updateSmsButton ignores every
     * request while it is set, and onFinish nulls it before restoring the button.
     */
    private CountDownTimer countDownTimer;
    @BindView(R.id.btn_sms)
    Button btn_sms;
    @BindView(R.id.et_verify_code)
    EditText et_verify_code;
    /**
     * Created in loadAdConfig and reused for every SMS request made from sendSmsCode.
     */
    private UserApi2<SimpleReplyEntity> smsApi;
    @BindView(R.id.icon_phone)
    ImageView icon_phone;
    @BindView(R.id.icon_code)
    ImageView icon_code;
    @BindView(R.id.btn_qq)
    ImageView btnQq;
    @BindView(R.id.btn_weibo)
    ImageView btnWeibo;
    @BindView(R.id.btn_weixin)
    ImageView btnWeixin;
    /**
     * Kept so onDestroy can dismiss the progress of the latest third-party authorization; each tap
     * on a third-party button replaces it.
     */
    private ThirdLoginHelper thirdPartyLogin;
    @BindView(R.id.view_left)
    View view_left;
    @BindView(R.id.view_right)
    View view_right;
    /**
     * Bound to the con id; loadAdConfig shows or hides it together with ll_third.
     */
    @BindView(R.id.con)
    RelativeLayout rl_thirdlogin_tip;
    @BindView(R.id.ll_third)
    LinearLayout ll_third;
    @BindView(R.id.rl_check)
    RelativeLayout rl_check;
    @BindView(R.id.view_check)
    View view_check;
    @BindView(R.id.imv_check)
    ImageView imv_check;
    @BindView(R.id.et_check)
    EditText et_check;
    @BindView(R.id.icon_check)
    ImageView icon_check;


    /**
     * 1 when the server reports the image check as on, and any other value means off. It stays 0
     * until the isAllowOpenImageVerify response arrives, so input typed before then follows the
     * phone-only rule.
     */
    private int verifyOpen = 0;
    private UserApi2<VerifyCodeEntiry> verifyCodeApi;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setIsShowLoadingView(false); //不显示加载view
        // setContentView must run before ButterKnife.bind, and bind must run before any view field
        // is touched, because every @BindView field is null until then.
        setContentView(R.layout.activity_quick_login);
        ButterKnife.bind(this);
        setSlidrCanBack();

        // Pushed here and again in onResume, and removed in onDestroy.
        ActivityStack.getInstance().push(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);
        // ENDLESS mode lets setFormEnabled show an indefinite busy animation by setting progress 1
        // instead of tracking a percentage.
        btn_login.setMode(ActionProcessButton.Mode.ENDLESS);
        // Listeners are wired and the SMS button is put in state 1 before the image-check request
        // is sent, so the screen is usable while that request is pending.
        bindClickListeners();
        loadAdConfig();
        isAllowOpenImageVerify();
    }

//    验证码
    public void isAllowOpenImageVerify() {
        // Asks the server whether the image check is enabled and shows or hides its row when the
        // response arrives.
        verifyCodeApi = new UserApi2<>();
        verifyCodeApi.fetchUserInfo(new HttpCallback<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry userEntity) {
                onVerifyCodeSuccess(userEntity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // super.onSuccess is called first so the base callback still receives the result
            // before the form is adjusted.
            public void onVerifyCodeSuccess(VerifyCodeEntiry verifyCodeEntiry) {
                super.onSuccess(verifyCodeEntiry);
                try {
                    // With open equal to 1 the check row appears and the first image is loaded. A
                    // null data object throws here and is caught below, which leaves verifyOpen
                    // unchanged.
                    verifyOpen = verifyCodeEntiry.getData().getOpen();
                    if (verifyOpen == 1) {
                        rl_check.setVisibility(View.VISIBLE);
                        view_check.setVisibility(View.VISIBLE);

                        // Tapping the image loads it again from the same VERIFY_IMAGE URL.
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
//                                生成验证的url地址
                                clearCurrentActivity();
                            }
                        });
                        clearCurrentActivity();
                    } else {
                        rl_check.setVisibility(View.GONE);
                        view_check.setVisibility(View.GONE);
                    }
                    // Reached only when nothing above throws; an exception skips hiding the
                    // loading view.
                    loadingView.hide();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void clearCurrentActivity() {
        // Loads the image at the URL built from ApiUrls.VERIFY_IMAGE into imv_check, both for the
        // first display and on every tap.
        ImageLoader.getInstance().loadImage(imv_check, UrlBuilder.buildUrl(ApiUrls.VERIFY_IMAGE));
    }

    /**
     * Decides from three boolean resources which third-party buttons and dividers are shown. It
     * then creates smsApi and the three text watchers that keep the SMS button and the field icons
     * in step with the input.
     */
    private void loadAdConfig() {
        boolean isQQShow = ResourceUtil.getBoolean(R.string.has_qq);
        boolean isWechatShow = ResourceUtil.getBoolean(R.string.has_weixin);
        boolean isWeiboShow = ResourceUtil.getBoolean(R.string.has_weibo);

        if (!isQQShow && !isWechatShow && !isWeiboShow) {
            rl_thirdlogin_tip.setVisibility(View.GONE);
            ll_third.setVisibility(View.GONE);
        } else {
            rl_thirdlogin_tip.setVisibility(View.VISIBLE);
            ll_third.setVisibility(View.VISIBLE);
            if (!isQQShow) {
                btnQq.setVisibility(View.GONE);
            } else {
                btnQq.setVisibility(View.VISIBLE);
            }
            if (!isWechatShow) {
                btnWeixin.setVisibility(View.GONE);
                view_right.setVisibility(View.GONE);
            } else {
                btnWeixin.setVisibility(View.VISIBLE);
                view_right.setVisibility(View.VISIBLE);

            }
            if (!isWeiboShow) {
                btnWeibo.setVisibility(View.GONE);
                view_left.setVisibility(View.GONE);
            } else {
                btnWeibo.setVisibility(View.VISIBLE);
                view_left.setVisibility(View.VISIBLE);

            }

            // With QQ hidden and exactly one other button visible, that button's divider is hidden
            // too. For example, QQ off, Weibo on and Weixin off hides view_left, so the Weibo icon
            // appears without a divider.
            if (btnQq.getVisibility() == View.GONE) {
                if (btnWeibo.getVisibility() == View.VISIBLE && btnWeixin.getVisibility() == View.GONE) {
                    view_left.setVisibility(View.GONE);
                } else if (btnWeibo.getVisibility() == View.GONE && btnWeixin.getVisibility() == View.VISIBLE) {
                    view_right.setVisibility(View.GONE);

                }
            }

        }

        smsApi = new UserApi2<>();
        // The button starts in state 1 (not clickable) until the input qualifies.
        updateSmsButton(1);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With the image check off, only the trimmed phone length matters: exactly 11
                // characters gives state 2, and anything else gives state 1. With the check on,
                // et_check must also hold exactly 4 characters.
                if (verifyOpen==0) {
                    if (s.toString().trim().length() == 11) {
                        updateSmsButton(2);
                    } else {
                        updateSmsButton(1);
                    }
                } else {
                    if(s.toString().trim().length() == 11&&et_check.getText().toString().length()==4){
                        updateSmsButton(2);
                    }else {
                        updateSmsButton(1);
                    }
                }
                // The icon only reflects empty versus non-empty text; it does not validate the
                // number.
                if (StringUtils.isEmpty(s.toString())) {
                    icon_phone.setBackgroundResource(R.mipmap.ic_quick_phone_normal);
                } else {
                    icon_phone.setBackgroundResource(R.mipmap.ic_quick_phone_enable);
                }


            }
        });

        et_verify_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(s.toString())) {
                    icon_code.setBackgroundResource(R.mipmap.ic_quick_code_normal);
                } else {
                    icon_code.setBackgroundResource(R.mipmap.ic_quick_code_enable);
                }

            }
        });
        et_check.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(s.toString())) {
                    icon_check.setBackgroundResource(R.mipmap.ic_quick_pic_normal);
                } else {
                    icon_check.setBackgroundResource(R.mipmap.ic_quick_pic_enable);
                }

                // Applies the check-on rule whenever the check code changes, whatever verifyOpen
                // holds. Here the phone text is not trimmed, so a number with a trailing space
                // counts as 12 characters and keeps the button in state 1.
                if (s.toString().trim().length() == 4&&et_phone.getText().toString().length()==11) {
                    updateSmsButton(2);
                } else {
                    updateSmsButton(1);
                }


            }
        });
    }

    /**
     * Every clickable view is routed to onClick, which dispatches on the view id.
     */
    private void bindClickListeners() {
        tv_password_login.setOnClickListener(this);
        tv_regist.setOnClickListener(this);
        rl_finish.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        btn_sms.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btnQq.setOnClickListener(this);
        btnWeibo.setOnClickListener(this);
        btnWeixin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.rl_finish:
            // Both the close area and the password-login link only finish this screen.
            case R.id.tv_password_login:
                finish();
                break;
            case R.id.tv_regist:
                startActivity(new Intent(this,RegistIdentifyPhoneActivity.class));
                break;
            case R.id.btn_sms:
                sendSmsCode();
                break;
            case R.id.tv_forget:
                Bundle bundle = new Bundle();
                bundle.putBoolean("type_find_password", true);
                // Opens the find-password URL through CameraLauncher.open, passing a bundle whose
                // type_find_password flag is true.
                CameraLauncher.open(this, getResources().getString(R.string.find_password_url), bundle);
                break;
            case R.id.btn_qq:
                // A qq_web resource of exactly "true" opens a web URL instead of SDK
                // authorization. Otherwise Boolean.valueOf counts only a case-insensitive "true"
                // as true, so the third argument is true whenever support_sso_qq holds anything
                // else.
                if (getString(R.string.qq_web).equals("true")) {
                    String path=context.getString(R.string.qq_web_url);
                    CameraLauncher.open(context, path, null);
                } else {
                    String supportSSO = getString(R.string.support_sso_qq);
                    thirdPartyLogin = new ThirdLoginHelper(QQ.NAME, context, !Boolean.valueOf(supportSSO), this);
                    thirdPartyLogin.authorize();
                }
                break;
            case R.id.btn_weibo:
                if (getString(R.string.weibo_web).equals("true")) {
                    String path=context.getString(R.string.weibo_web_url);
                    CameraLauncher.open(context, path, null);
                } else {
                    String supportSSO = getString(R.string.support_sso_weibo);
                    thirdPartyLogin = new ThirdLoginHelper(SinaWeibo.NAME, context, !Boolean.valueOf(supportSSO), this);
                    thirdPartyLogin.authorize();
                }
                break;
            case R.id.btn_weixin:
                if (getString(R.string.weixin_web).equals("true")) {
                    String path=context.getString(R.string.weixin_web_url);
                    CameraLauncher.open(context, path, null);
                } else {
                    // Weixin authorization is tried only when the package named by
                    // wechat_package_name is installed; otherwise a toast is shown and the click
                    // ends there.
                    if (!ResourceUtil.isAppInstalled(context,context.getString(R.string.wechat_package_name)) ) {

                        Toast.makeText(context, "" + context.getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String supportSSO = getString(R.string.support_sso_weixin);
                    thirdPartyLogin = new ThirdLoginHelper(Wechat.NAME, context, !Boolean.valueOf(supportSSO), this);
                    thirdPartyLogin.authorize();
                }
                break;
        }
    }



    /**
     * Checks that both trimmed fields are non-empty, showing a toast and stopping at the first
     * empty one. It then locks the form before the request so the fields cannot be edited while
     * the request runs.
     */
    private void login() {
        String phone = et_phone.getText().toString().trim();
        String verifyCode = et_verify_code.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            Toast.makeText(context, "手机号不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(verifyCode)) {
            Toast.makeText(context, "验证码不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        setFormEnabled(false);
        requestLogin(phone, verifyCode);
    }

    /**
     * Sends the phone number and SMS code for verification. A transport error unlocks the form,
     * while a response is handled one second later in handleLoginResponse.
     */
    private void requestLogin(String phone, String verifyCode) {
        new UserApi2<UsersEntity>().verifyPhoneCode(phone, verifyCode, new HttpCallback<UsersEntity>() {
            public void onSuccess(final UsersEntity user) {
                handleLoginResponse(user);
            }
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int requestId) {
                setFormEnabled(true);
            }
            public void handleLoginResponse(final UsersEntity usersEntity) {
                super.onSuccess(usersEntity);
                // The result is applied 1000 ms later on the UI thread through btn_login, and the
                // form stays locked in the meantime.
                btn_login.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (usersEntity != null){
                            // ret 0 means success. The cached config, the cookies and the parent
                            // forum list are cleared, and the current session is logged out,
                            // before the new user data is saved. Any other ret unlocks the form
                            // for another try.
                            if (usersEntity.getRet() == 0) {
                                AppConfig.getInstance().clearCache();
//                                清空本地cookie缓存
                                SystemCookieUtil.removeCookie(context);
                                MyApplication.getInstance().getParentForumsList().clear();

                                UserSession.getInstance().logout();
                                UserDataEntity userDataEntity = usersEntity.getData();
                                DaoManager.getInstance().saveUser(userDataEntity);
                                // has_received from the response becomes the RangeHolder's min
                                // value, which is posted on the application bus before the screen
                                // closes.
                                RangeHolder rangeHolder = new RangeHolder();
                                rangeHolder.setMinValue(usersEntity.getData().getHas_received());
                                MyApplication.getBus().post(rangeHolder);
                                finish();
                            } else {
                                setFormEnabled(true);
                            }
                        }
                    }
                }, 1000);
            }
        });
    }


    /**
     * Before requesting an SMS code, a non-empty number that is not 11 characters is rejected with
     * a toast. With the image check on, the check code must also be non-empty; with it off,
     * checkCode stays null and is sent as null.
     */
    private void sendSmsCode() {
        String phone = et_phone.getText().toString();
        String checkCode=null;
        if(!TextUtils.isEmpty(phone)&&phone.length()!=11){
            Toast.makeText(context, getResources().getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
            return;
        }else {
            if(verifyOpen==1){
                checkCode=et_check.getText().toString();
                if(StringUtils.isEmpty(checkCode)){
                    Toast.makeText(context, getResources().getString(R.string.check_verify_code), Toast.LENGTH_LONG).show();
                    return;
                }
            }

        }
        smsApi.loginByPhoneCode( phone,checkCode, new HttpCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity userEntity) {
                handleSmsResponse(userEntity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleSmsResponse(SimpleReplyEntity simpleReplyEntity) {
                super.onSuccess(simpleReplyEntity);
                try {
                    // Only ret 0 starts the countdown (state 3); any other reply leaves the button
                    // as it was.
                    if (simpleReplyEntity.getRet() == 0) {
                        updateSmsButton(3);
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Button states: 1 is not clickable with the send text, 2 is clickable with the send text, and
     * 3 is not clickable with the sending background and starts the countdown. Calls made while
     * countDownTimer is non-null are ignored, so typing during the countdown cannot change the
     * button. Unknown actions do nothing.
     */
    private void updateSmsButton(int action) {
        if (countDownTimer == null) {
            switch (action) {
                case 1:
                    btn_sms.setClickable(false);
                    btn_sms.setBackgroundResource(R.drawable.selector_btn_send_sms);
                    btn_sms.setText(R.string.get_sms_code);
                    break;
                case 2:
                    btn_sms.setClickable(true);
                    btn_sms.setBackgroundResource(R.drawable.selector_btn_send_sms);
                    btn_sms.setText(R.string.get_sms_code);
                    break;
                case 3:
                    btn_sms.setClickable(false);
                    btn_sms.setBackgroundResource(R.drawable.shape_btn_sending_sms);
                    btn_sms.setText("(90)重新发送");
                    startCountDown();
                    break;
                default:

                    break;
            }
        }
    }

    private void startCountDown() {
        // 90000 ms in total with 1000 ms ticks. Because the division truncates, a tick with 89400
        // ms left shows (89).
        countDownTimer = new CountDownTimer(90 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_sms.setText("(" + millisUntilFinished / 1000 + ")重新发送");
            }

            @Override
            public void onFinish() {
                // The timer is nulled before updateSmsButton is called, because otherwise that
                // call would be ignored. The button then returns to state 2 without rechecking the
                // fields.
                countDownTimer = null;
                updateSmsButton(2);
            }
        };
        countDownTimer.start();
    }

    /**
     * Locks or unlocks the inputs, links and third-party buttons around a login request. Progress
     * 1 shows the login button's busy state and 0 restores it. The SMS button is left alone, so a
     * running countdown keeps control of it.
     */
    private void setFormEnabled(boolean enabled) {
        try {
            if (enabled) {
                btn_login.setProgress(0);
                toolbar.setEnabled(true);
                et_phone.setEnabled(true);
                et_check.setEnabled(true);
                et_verify_code.setEnabled(true);
                tv_regist.setEnabled(true);
                tv_forget.setEnabled(true);
                btnQq.setEnabled(true);
                btnWeibo.setEnabled(true);
                btnWeixin.setEnabled(true);
            } else {
                btn_login.setProgress(1);
                toolbar.setEnabled(false);
                et_phone.setEnabled(false);
                et_check.setEnabled(false);
                et_verify_code.setEnabled(false);
                tv_regist.setEnabled(false);
                tv_forget.setEnabled(false);
                btnQq.setEnabled(false);
                btnWeibo.setEnabled(false);
                btnWeixin.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the countdown stops onTick from writing to btn_sms after the activity is
        // destroyed, and any third-party authorization progress is dismissed.
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
        if (thirdPartyLogin != null) {
            thirdPartyLogin.dismissProgress();
        }
    }
}
