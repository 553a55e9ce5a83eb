/*
 * Collects a username, password and gender for a new account, plus an image captcha when the
 * server asks for one, then submits the registration and opens the avatar upload screen. initData
 * binds the views, creates the three request objects and the progress dialog, selects female by
 * default and wires the listeners. It then reads the cached base settings to decide whether the
 * captcha and terms rows appear. Tapping next runs submitForm, which checks the input locally and
 * only then calls registerUser. The server's ret code then leads to one of three outcomes: saving
 * the session and moving on, a dialog saying the phone code has expired, or a fresh captcha for
 * another try.
 */
package com.pelmevex.app76899.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.UserApi2;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.base.ImageLoader;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.callback.endpoints.ApiUrls;
import com.pelmevex.app76899.callback.endpoints.UrlBuilder;
import com.pelmevex.app76899.model.VerifyCodeExpiredEvent;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.entity.UsersEntity;
import com.pelmevex.app76899.entity.home.BaseSettingDataEntity;
import com.pelmevex.app76899.entity.login.VerifyCodeEntiry;
import com.pelmevex.app76899.util.ActivityStack;
import com.pelmevex.app76899.util.AccountManager;
import com.pelmevex.app76899.util.AppConfig;
import com.pelmevex.app76899.util.CameraLauncher;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.OneButtonDialog;
import com.pelmevex.app76899.wedgit.WarningView;
import com.hulab.debugkit.DebugFunction;
import com.squareup.okhttp.Request;

/**
 * Implements OnFocusChangeListener so the activity itself can serve as a focus listener; its
 * onFocusChange picks a check by view id.
 */
public class RegistUserInfoActivity extends BaseActivity implements View.OnFocusChangeListener {

    @BindView(R.id.username)
    EditText                 mUsernameEditText;
    @BindView(R.id.password)
    EditText                 mPasswordEditText;
    @BindView(R.id.warningview)
    WarningView              mWarningView;
    @BindView(R.id.icon_regist_male)
    ImageView                icon_regist_male;
    @BindView(R.id.icon_regist_female)
    ImageView                icon_regist_female;
    @BindView(R.id.tv_female_label)
    TextView                 tv_female_label;
    @BindView(R.id.tv_male_label)
    TextView                 tv_male_label;
    @BindView(R.id.rl_check)
    RelativeLayout           rl_check;
    @BindView(R.id.imv_check)
    ImageView                imv_check;
    @BindView(R.id.btn_next)
    Button                   btn_next;
    @BindView(R.id.et_check)
    EditText                 et_check;
    @BindView(R.id.v_username_divider)
    View                     v_username_divider;
    @BindView(R.id.v_password_divider)
    View                     v_password_divider;
    @BindView(R.id.v_check_divider)
    View                     v_check_divider;
    @BindView(R.id.tv_service)
    TextView                 tv_service;

    /**
     * Read from the launching intent's extras in clearCurrentActivity, falling back to an empty
     * string, and sent unchanged with the registration.
     */
    private String phoneNumber;
    private ProgressDialog   progressDialog;
    /**
     * choseGender(1) and choseGender(2) each leave exactly one of these true; submitForm refuses
     * to register while both are false.
     */
    private boolean          maleSelected   = false;
    private boolean          femaleSelected = false;
    private boolean          termsAccepted  = true;
    /**
     * All three request objects are created in clearCurrentActivity, which initData calls before
     * any request is made.
     */
    private UserApi2<UsersEntity> registerRequest;
    private UserApi2<SimpleReplyEntity> checkUsernameRequest;
    private UserApi2<VerifyCodeEntiry> verifyCodeRequest;  //验证码
    private String           username, password;
    /**
     * Starts at 2 and is overwritten by every choseGender call, including with values other than 1
     * or 2; it is sent with the registration and passed to the avatar screen as regist_key_gender.
     */
    private int              gender         = 2;                                  //性别，男1女2
    @BindView(R.id.ll_tiaokuan)
    LinearLayout ll_tiaokuan;                                                       //服务条款

    /**
     * Copied from the base settings in initData: 1 hides the captcha and terms rows, and any other
     * value shows them and fetches the captcha config.
     */
    private int openPhoneReg;         //是否开启 手机号注册
    /**
     * Set from the verify-code response; 1 shows the captcha row and loads its image.
     */
    private int openCheck = 0;

    @Override
    protected void initLayout() {

    }

    /**
     * Order matters here: the views must be bound before choseGender and loadAdConfig touch them,
     * and clearCurrentActivity must create the request objects before loadVerifyConfig uses
     * verifyCodeRequest.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist_fill_info);
        ButterKnife.bind(this);
        ActivityStack.getInstance().push(this);
        setSlidrCanBack();
        // Selecting female at start makes the UI match the initial gender of 2, and lets the
        // gender check in submitForm pass without a tap.
        choseGender(2);
        clearCurrentActivity();
        loadAdConfig();
        /**
         * 添加调试功能
         */
        BaseSettingDataEntity entity =AppConfig.getInstance().getBaseSettingData();

        // This debug action forces the terms row visible whatever the phone-registration setting
        // is.
        addDebugFunction(new DebugFunction("显示条款") {
            @Override
            public String call() throws Exception {

                ll_tiaokuan.setVisibility (View.VISIBLE);

                return null;
            }
        });
        // When no base settings are cached, neither branch runs: the captcha and terms rows keep
        // their layout visibility and no captcha config is requested.
        if (entity!=null){

                openPhoneReg = entity.getOpen_phone_reg ( );
                if (openPhoneReg == 1){    //手机号注册
                    rl_check.setVisibility (View.GONE);
                    ll_tiaokuan.setVisibility (View.GONE);
                }else {   //用户名注册
                    rl_check.setVisibility (View.VISIBLE);
                    ll_tiaokuan.setVisibility (View.VISIBLE);
                    loadVerifyConfig (); //验证码图片
                }
        }

    }

    /**
     * Creates fresh request objects, reads the phone number and prepares a spinner dialog that an
     * outside touch cannot dismiss; the same dialog is reused for every registration attempt.
     */
    private void clearCurrentActivity() {
        checkUsernameRequest = new UserApi2<>();
        registerRequest = new UserApi2<>();
        verifyCodeRequest = new UserApi2<>();

        // If the activity was started without extras, getExtras() returns null and the lookup
        // throws; the catch then leaves phoneNumber empty instead of crashing.
        try {
            phoneNumber = getIntent().getExtras().getString(
                    "", "");
        } catch (Exception e) {
            phoneNumber = "";
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.registering));
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Wires the gender tap targets, and gives each input's underline a selected or unselected
     * colour as focus moves.
     */
    private void loadAdConfig() {
        mUsernameEditText.setOnFocusChangeListener(this);
        mPasswordEditText.setOnFocusChangeListener(this);


        // Icon and label taps call choseGender with the same values as the matching cases in
        // onClick: 2 for female, 1 for male.
        icon_regist_female.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(2);
            }
        });
        icon_regist_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(1);
            }
        });
        tv_male_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(1);
            }
        });
        tv_female_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(2);
            }
        });

        mUsernameEditText.addTextChangedListener (new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mUsernameEditText.getText ().toString ();
            }
        });

        mPasswordEditText.addTextChangedListener (new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mPasswordEditText.getText ().toString ();
            }
        });
        // The username underline takes the selected colour while the field has focus and the
        // unselected colour otherwise; the password and captcha fields below follow the same
        // pattern with their own dividers.
        mUsernameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_username_divider.setBackgroundColor (getResources ().getColor (R.color.color_divider_selected));
                }else {
                    v_username_divider.setBackgroundColor (getResources ().getColor (R.color.color_divider_unselected));
                }

            }
        });

        mPasswordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_password_divider.setBackgroundColor (getResources ().getColor (R.color.color_divider_selected));
                }else {
                    v_password_divider.setBackgroundColor (getResources ().getColor (R.color.color_divider_unselected));
                }

            }
        });

        et_check.setOnFocusChangeListener (new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_check_divider.setBackgroundColor (getResources ().getColor (R.color.color_divider_selected));
                }else {
                    v_check_divider.setBackgroundColor (getResources ().getColor (R.color.color_divider_unselected));
                }
            }
        });

    }

    /**
     * The generated view binding routes clicks here. Both the icon and the label of a gender map
     * to the same choseGender value, next validates and submits the form, and rl_finish closes the
     * screen.
     */
    @OnClick({R.id.icon_regist_male, R.id.icon_regist_female, R.id.tv_male_label, R.id.tv_female_label,R.id.tv_privacy, R.id.tv_service,R.id.btn_next,R.id.rl_finish})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:   //提交数据
                submitForm();
                break;

            case R.id.icon_regist_female: //女
                choseGender(2);
                break;

            case R.id.tv_female_label:  //女
                choseGender(2);
                break;

            case R.id.icon_regist_male:  //男
                choseGender(1);
                break;

            case R.id.tv_male_label:  //男
                choseGender(1);
                break;

            case R.id.rl_finish:  //关闭
                finish();
                break;

            case R.id.tv_service:   //服务条款
                CameraLauncher.openServicePage (context);
                break;

            case R.id.tv_privacy:   //隐私协议
                CameraLauncher.openPrivacyPage (context);
                break;
        }
    }

    /**
     * 验证码请求
     */
    private void loadVerifyConfig() {
        // The loading state stays up until a reply arrives. On success, handleVerifyCode switches
        // back to the content; onError shows the error view with a retry tap that calls this
        // method again.
        loadingView.showLoading();
        verifyCodeRequest.fetchUserInfo(new HttpCallback<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry o) {
                // Forwards to handleVerifyCode, which calls the base onSuccess first and then
                // applies the captcha setting.
                handleVerifyCode((VerifyCodeEntiry) o);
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
            public void onError(Request request, Exception e, int errorCode) {
                // Any exception while showing the error view is caught and printed, so this
                // callback does not throw.
                try {
                    if (loadingView != null) {
                        loadingView.showError(errorCode);
                        loadingView
                                .setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        RegistUserInfoActivity.this.loadVerifyConfig();
                                    }
                                });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            public void handleVerifyCode(final VerifyCodeEntiry result) {
                super.onSuccess(result);
                try {
                    //验证码
                    openCheck = result.getData().getOpen();
                    // With the captcha on, one image is loaded at once and each tap on the image
                    // fetches another; any other value hides the row.
                    if (openCheck == 1){  //开启验证码
                        rl_check.setVisibility (View.VISIBLE);
                        imv_check.setOnClickListener (new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                loadCaptcha();
                            }
                        });
                        loadCaptcha();
                    }else {    //不开启
                        rl_check.setVisibility (View.GONE);
                    }

                    loadingView.showContent();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }


        });
    }

    /**
     * 加载验证码
     */
    private void loadCaptcha() {

        // Builds the captcha URL from its fixed endpoint and lets ImageLoader fetch and show the
        // image; this runs when the captcha is first shown, on each tap of the image, and after a
        // failed registration.
        String  url = UrlBuilder.buildUrl(ApiUrls.CAPTCHA_IMAGE);
        ImageLoader.getInstance().displayImage(imv_check,url);

    }


    /**
     * Submit a new user registration.
     */
    private void submitForm() {

        // Checks run in order and only the first failure is shown: empty username, invalid
        // username, empty password, no gender, then password length and make-up; registerUser runs
        // only when all of them pass.
        try {
            // Both values are trimmed before checking, and the trimmed password is the one sent
            // and later saved.
            username = mUsernameEditText.getText( ).toString( ).trim( );
            password = mPasswordEditText.getText( ).toString( ).trim( );

            if (StringUtils.isEmpty(username)) {
                mWarningView.showWarning(getResources( ).getString(R.string.input_username_empty));
            } else if (!StringUtils.isValidUsername(username)) {
                mWarningView.showWarning(getString(R.string.warn_name));
            } else if (StringUtils.isEmpty(password)) {
                mWarningView.showWarning(getResources( ).getString(R.string.input_password));
            } else if (!femaleSelected && !maleSelected) {
                mWarningView
                        .showWarning(getString(R.string.warn_regist_select_gender));
            } else {
                // Length must be 6 to 16 characters inclusive: 5 characters fail the first test,
                // 17 fail the second, and 6 or 16 go on.
                if (password.length() < 6) {
                    mWarningView.showWarning (getResources().getString(R.string.password_min));
                    return;
                } else if (password.length() > 16) {
                    mWarningView.showWarning (getResources().getString(R.string.password_max));
                    return;
                } else if (password.matches("[0-9]*") || password.matches("[a-zA-Z]+")) {
                    mWarningView.showWarning (getResources ().getString (R.string.password_style_msg));
                    return;
                } else {
                    registerUser();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when a view loses focus, then checks the field by id: the username gets local and
     * server checks, the password the local rule.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            switch (view.getId()) {
                case R.id.username:
                    checkUsername();
                    break;
                case R.id.password:
                    checkPassword();
                    break;
            }
        }
    }

    /**
     * Register the user.
     */
    private void registerUser() {

        // The captcha text is sent as typed, without trimming, even when the captcha row is
        // hidden.
        String verifyCode = et_check.getText().toString ();

        // The leading arguments are fixed at 0 and empty strings; the form's username, password,
        // phone number, gender and captcha fill the rest.
        registerRequest.registerThirdParty(0, "", "", username, password,phoneNumber,gender,"", verifyCode, new HttpCallback<UsersEntity>() {
            @Override
            public void onSuccess(UsersEntity o) {
                handleRegisterResult((UsersEntity) o);
            }

            // Shows the spinner and disables the inputs so a second submit cannot start while this
            // request runs; onError and the final ret branch enable them again.
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                progressDialog.show();
                setInputsEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                try {
                    // Dismisses only a dialog that exists and is showing.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    setInputsEnabled(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Branches on the server's ret code: 0 saves the credentials and session and opens the
            // avatar screen, 10004 reports an expired phone code, and any other value refreshes
            // the captcha for another try.
            public void handleRegisterResult(final UsersEntity result) {
                super.onSuccess(result);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                int ret = result.getRet();
                if (ret == 0) {  //注册成功
                    // A success code that carries no user data is treated as a failure and shows a
                    // toast.
                    if (result.getData() == null) {
                        Toast.makeText(context, "注册失败...", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // An existing session is logged out first. Both logout outcomes then run the
                    // same save-and-navigate steps, so registration goes on even when the logout
                    // fails.
                    if (UserSession.getInstance().isLogin()) {
                        //退出登录
                        AccountManager.logout(context, new AccountManager.LogoutCallback() {
                            @Override
                            public void onSuccess() {
                                // Saves the credentials before the session, and both before the
                                // avatar screen starts; gender goes along in the intent.
                                AccountManager.saveLoginWithPassword(result.getData(), password);
                                AccountManager.saveUserSession(context, result);
                                Intent intent = new Intent(
                                        context, RegistUploadAvatarActivity.class);
                                intent.putExtra("regist_key_gender", gender);
                                startActivity(intent);
                            }

                            @Override
                            public void onFailure(String message) {
                                AccountManager.saveLoginWithPassword(result.getData(), password);
                                AccountManager.saveUserSession(context, result);
                                Intent intent = new Intent(
                                        context, RegistUploadAvatarActivity.class);
                                intent.putExtra("regist_key_gender", gender);
                                startActivity(intent);
                            }

                            @Override
                            public void onStart() {

                            }
                        });
                    } else {
                        AccountManager.saveLoginWithPassword(result.getData(), password);
                        AccountManager.saveUserSession(context, result);
                        Intent intent = new Intent(
                                context, RegistUploadAvatarActivity.class);
                        intent.putExtra("regist_key_gender", gender);
                        startActivity(intent);
                    }
                } else if (ret==10004){  //验证码已失效
                    // The OK button posts VerifyCodeExpiredEvent on the app bus before finishing,
                    // so subscribers can react as this screen closes.
                    final OneButtonDialog dialog = new OneButtonDialog (context);
                    dialog.showMessage ("","验证码已失效，请返回重新获取","返回去获取");
                    dialog.getOkButton().setOnClickListener (new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss ();
                            MyApplication.getBus().post(new VerifyCodeExpiredEvent());
                            finish ();
                        }
                    });
                } else {   //注册失败，刷新验证码
                    // Loads a new captcha image, clears the typed code and enables the inputs
                    // again for another attempt.
                    loadCaptcha();
                    et_check.setText("");
                    setInputsEnabled(true);
                }
            }
        });
    }

    /**
     * Ensure the username is valid, and check it on the server.
     */
    private void checkUsername() {
        // Empty names are ignored. An invalid name shows the warning without any request, and a
        // valid one is sent to the server, whose reply goes only to the base onSuccess.
        String name = mUsernameEditText.getText().toString().trim();

        if (!StringUtils.isEmpty(name)) {
            if (StringUtils.isValidUsername(name)) {
                checkUsernameRequest.checkUsername(name,
                        new HttpCallback<SimpleReplyEntity>() {
                            @Override
                            public void onSuccess(SimpleReplyEntity o) {
                                handleUsernameCheck((SimpleReplyEntity) o);
                            }

                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                            }

                            public void handleUsernameCheck(
                                    final SimpleReplyEntity result) {
                                super.onSuccess(result);
                            }
                        });
            } else {
                mWarningView.showWarning(getString(R.string.warn_name));
            }
        }
    }

    /**
     * Check that the user has entered a valid password.
     */
    private void checkPassword() {
        // Only a non-empty password is checked, against StringUtils.isValidPassword; this rule is
        // separate from the length and make-up checks in submitForm.
        String pwd = mPasswordEditText.getText().toString().trim();

        if (!StringUtils.isEmpty(pwd)) {
            if (!StringUtils.isValidPassword(pwd)) {
                mWarningView.showWarning(getString(R.string.warn_password));
            }
        }
    }

    /**
     * 1 selects male and 2 female: the icon backgrounds and label colours swap, and the flags are
     * set so exactly one is true. Any other value changes gender but leaves the flags and visuals
     * as they were.
     */
    public void choseGender(int type){
        gender = type;
        switch (type){
            case 1:  //男
                maleSelected = true;
                femaleSelected = false;
                icon_regist_male.setBackgroundResource(R.mipmap.icon_new_regist_male_selected);
                icon_regist_female.setBackgroundResource(R.mipmap.icon_new_regist_female_normal);

                tv_male_label.setTextColor(ContextCompat.getColor(context,R.color.color_male_selected));
                tv_female_label.setTextColor(ContextCompat.getColor(context,R.color.color_gender_unselected));

                break;

            case 2:   //女

                femaleSelected = true;
                maleSelected = false;
                icon_regist_female.setBackgroundResource(R.mipmap.icon_new_regist_female_selected);
                icon_regist_male.setBackgroundResource(R.mipmap.icon_new_regist_male_normal);

                tv_female_label.setTextColor(ContextCompat.getColor(context,R.color.color_female_selected));
                tv_male_label.setTextColor(ContextCompat.getColor(context,R.color.color_gender_unselected));

                break;
        }
    }


    /**
     * Enables or disables together the username and password fields, both gender icons, the
     * service link and the next button.
     */
    private void setInputsEnabled(boolean isEnabled) {
        mUsernameEditText.setEnabled(isEnabled);
        mPasswordEditText.setEnabled(isEnabled);
        icon_regist_female.setEnabled (isEnabled);
        icon_regist_male.setEnabled (isEnabled);
        tv_service.setEnabled (isEnabled);
        btn_next.setEnabled (isEnabled);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Removes this activity from ActivityStack, which received it in both initData and onResume.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityStack.getInstance().push(this);
    }
}
