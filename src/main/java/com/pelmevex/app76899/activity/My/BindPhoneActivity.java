/*
 * Runs the screen where a logged-in user binds a phone number or, when AccountTypeUtils reports a
 * non-zero bind type, an email address, by requesting a verification code and submitting it.
 * initData wires the views, registers on the event bus and, for a logged-in user, registers as the
 * AppConfig base-setting listener. onBaseSettingSucceed then sets labels, the country prefix and
 * input watchers, and calls requestVerifyCode, whose reply sets picCodeOpen. picCodeOpen decides
 * whether an image code is required. The send button runs a 90-second countdown through
 * updateSendButton and startCountDown, and bindAccount submits the code. finish reports the
 * outcome through a JsFlagState event when the screen was opened from a web view.
 */
package com.pelmevex.app76899.activity.My;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.ChatActivity;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.login.SelectCountryActivity;
import com.pelmevex.app76899.api.UserApi2;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.base.ImageLoader;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.callback.endpoints.ApiUrls;
import com.pelmevex.app76899.callback.endpoints.UrlBuilder;
import com.pelmevex.app76899.db.dao.DaoManager;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.entity.UserDataEntity;
import com.pelmevex.app76899.entity.home.BaseSettingDataEntity;
import com.pelmevex.app76899.entity.login.CountryDetailEntity;
import com.pelmevex.app76899.entity.login.VerifyCodeEntiry;
import com.pelmevex.app76899.model.EmptyHolderTwo;
import com.pelmevex.app76899.jsbridge.event.JsFlagState;
import com.pelmevex.app76899.util.AccountTypeUtils;
import com.pelmevex.app76899.util.AppConfig;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.util.ValidateUtils;
import com.squareup.okhttp.Request;

/**
 * 绑定手机
 */

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, AppConfig.BaseSettingListener {
    /**
     * Countdown length in milliseconds: 90 * 1000 = 90000, so the send button starts at 90 seconds
     * and counts down in 1000 ms ticks.
     */
    private static final int TIME_TASK = 90 * 1000;

    /**
     * Non-null only while a countdown runs. updateSendButton ignores every call while it is set,
     * and onFinish sets it back to null.
     */
    private CountDownTimer countDownTimer;
    /**
     * Created on first use and reused by the send-code calls and by bindAccount.
     */
    private UserApi2<SimpleReplyEntity> bindRequest;
    /**
     * Created on first use; the retry handlers call requestVerifyCode again and reuse it.
     */
    private UserApi2<VerifyCodeEntiry> verifyCodeRequest;
    /**
     * A single dialog, created in initData, that every request shows in onBefore and dismisses in
     * onAfter.
     */
    private ProgressDialog progressDialog;
    /**
     * The user's current bound value from UserSession.getPhone2, filled in onBaseSettingSucceed.
     * If it is empty or was never set, bindAccount sends type 1, otherwise type 3.
     */
    private String token;
    /**
     * Set from the server's reply in requestVerifyCode. When it is 1, an image code must be
     * entered before sending or binding. onClick only sends for 0 or 1, so any other value makes
     * the send button do nothing.
     */
    private int picCodeOpen = 0;//是否开启验证码

    /**
     * Read from the "webview_bind_phone" extra; finish posts a JsFlagState only when this is true.
     */
    private boolean fromWebviewBind = false;
    /**
     * Becomes true only when base settings report open_national > 0. bindAccount then prepends the
     * prefix and validates against the shown prefix instead of DEFAULT_PREFIX.
     */
    private boolean hasNationalCode = false;

    //绑定的结果
    private int bindResult = 0;
    /**
     * functionName and tag come from intent extras and become the label and constructor argument
     * of the JsFlagState posted in finish.
     */
    private String functionName;
    private String tag;
    /**
     * True only when the screen was launched by a VIEW intent as the root of its task;
     * onBackPressed then goes to the main tab instead of just finishing.
     */
    private boolean isRootViewIntent = false;

    /**
     * The views below are filled by ButterKnife.bind in initData, so they are null before that
     * call.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_manager)
    TextView tvManager;
    @BindView(R.id.ll_manager)
    LinearLayout ll_manager;
    @BindView(R.id.tv_national)
    TextView tv_national;
    @BindView(R.id.ll_national)
    LinearLayout ll_national;
    /**
     * Shown together with the country row when national codes are enabled.
     */
    @BindView(R.id.line)
    View line;
    @BindView(R.id.edit_phone)
    EditText edit_phone;
    @BindView(R.id.tv_phone_title)
    TextView tv_phone_title;
    @BindView(R.id.tv_verify_code)
    TextView tvVerifyCode;
    /**
     * Declared as a TextView; only its text, watcher and focus are used here.
     */
    @BindView(R.id.edit_sms_code)
    TextView edit_sms_code;
    /**
     * Shows the image code loaded by refreshPicCode.
     */
    @BindView(R.id.img_check)
    ImageView img_check;
    /**
     * Its colour, text and clickability are driven only through updateSendButton and the
     * countdown.
     */
    @BindView(R.id.btn_send_sms)
    Button btn_send_sms;
    @BindView(R.id.btn_bind)
    Button btn_bind;
    /**
     * Tapping it clears the typed image code and loads a new image; its click handler is attached
     * only when picCodeOpen is 1.
     */
    @BindView(R.id.ll_change_pic)
    LinearLayout ll_change_pic;
    @BindView(R.id.edit_check)
    EditText edit_check;
    /**
     * Visible only when the server reports picCodeOpen as 1.
     */
    @BindView(R.id.ll_pic_code)
    LinearLayout ll_pic_code;
    /**
     * The four dividers below are recoloured in onFocusChange as their fields gain or lose focus.
     */
    @BindView(R.id.divider_pic_code)
    View divider_pic_code;
    @BindView(R.id.divider_sms_code)
    View divider_sms_code;
    @BindView(R.id.divider_phone)
    View divider_phone;
    @BindView(R.id.divider_national)
    View divider_national;

    /**
     * Taken from AccountTypeUtils in initData. It picks labels, input type, validation toasts and
     * whether phone or email endpoints are called.
     */
    private int bindType = 0;//默认是手机

    /**
     * Left empty; the layout is set in initData instead.
     */
    @Override
    protected void initLayout() {

    }

    /**
     * setContentView must come before ButterKnife.bind, or the bound views stay null. A user who
     * is not logged in gets a failure overlay linking to login, and the method returns before the
     * base-setting listener is registered. Setup then waits for onResume to re-register it.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bindphone);
        ButterKnife.bind(this);
        // Subscribes onEvent(CountryDetailEntity) so a chosen country can update the prefix;
        // onDestroy unregisters it.
        MyApplication.getBus().register(this);
        bindType = AccountTypeUtils.getBindType();

        toolbar.setContentInsetsAbsolute(0, 0);
        setSlidrCanBack();

        fromWebviewBind = getIntent().getBooleanExtra("webview_bind_phone", false);
        functionName = getIntent().getStringExtra("functionName");
        tag = getIntent().getStringExtra("tag");
        // The dialog is built once, so onBefore and onAfter of every request share the same
        // instance.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getString(R.string.sending));
        }
        // The overlay stays in its loading state until requestVerifyCode's reply dismisses it or
        // shows a failure.
        if (loadingView != null) {
            loadingView.showLoading(false);
            if (!UserSession.getInstance().isLogin()) {
                loadingView.showFailed(1122);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                });
                return;
            }
        }
        // For a VIEW action, isTaskRoot tells whether nothing sits beneath this screen, which
        // decides the back behaviour.
        if (getIntent() != null) {
            if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
                if (isTaskRoot()) {
                    isRootViewIntent = true;
                } else {
                    isRootViewIntent = false;
                }
            }
        }

        // The rest of the setup continues in onBaseSettingSucceed once AppConfig calls back.
        AppConfig.getInstance().setBaseSettingListener(this);
    }

    /**
     * Covers the return from the login screen: if the overlay is still failed and the user is now
     * logged in, it restarts the loading and the base-setting callback that initData skipped.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (null != loadingView && loadingView.isFailed()) {
            if (UserSession.getInstance().isLogin()) {
                loadingView.showLoading(false);
                AppConfig.getInstance().setBaseSettingListener(this);
            }
        }
    }

    @Override
    public void onBaseSettingSucceed(boolean status) {
        if (status) {
            AppConfig.getInstance().setBaseSettingListener((AppConfig.BaseSettingListener) null);
            BaseSettingDataEntity baseSettingDataEntity = AppConfig.getInstance().getBaseSettingData();
            token = UserSession.getInstance().getPhone2();
            // Runs before the national block so that, when national codes are on, the prefix
            // written into tv_phone_title replaces the label loadAdConfig put there.
            // sendVerifyCode and bindAccount read that text as the prefix.
            loadAdConfig();
            if (baseSettingDataEntity != null && baseSettingDataEntity.getOpen_national() > 0) {
                hasNationalCode = true;
                ll_national.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                // The empty-string concatenation turns the returned value into text; a null value
                // would show as "null".
                tv_national.setText("" + baseSettingDataEntity.getDefault_national_country());
                tv_phone_title.setText("" + baseSettingDataEntity.getDefault_national_prefix());
                tv_national.setOnClickListener(this);
                divider_national.setVisibility(View.VISIBLE);
            } else {
                divider_national.setVisibility(View.GONE);
            }
            // Caps typing at the length ValidateUtils.getPhoneLength gives for the default prefix;
            // onEvent resets it when another country is picked.
            InputFilter[] filters = {new InputFilter.LengthFilter(ValidateUtils.getPhoneLength(baseSettingDataEntity.getDefault_national_prefix()))};
            edit_phone.setFilters(filters);
            // Watchers go in before the image-code query, so the send and bind states react to
            // typing as soon as the form is shown.
            clearCurrentActivity();
            requestVerifyCode();
        } else {
            if (loadingView != null) {
                loadingView.showFailed(9998);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppConfig.getInstance().getBaseSettingData();
                    }
                });
            }

        }
    }

    /**
     * 设置输入监听
     */
    private void clearCurrentActivity() {
        // The phone watcher recomputes both buttons after every edit. Without an image code, any
        // non-empty text gives state 2. With one, edit_check must also hold exactly 4 characters:
        // phone "138" with image code "12" gives state 1, and with "1234" gives state 2.
        edit_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateBindButtonState();
                if (picCodeOpen == 0) {
                    if (!StringUtils.isEmpty(s.toString())) {
                        updateSendButton(2);
                    } else {
                        updateSendButton(1);

                    }
                } else {
                    if (!StringUtils.isEmpty(s.toString()) && edit_check.getText().toString().length() == 4) {
                        updateSendButton(2);
                    } else {
                        updateSendButton(1);
                    }
                }
            }
        });

        // The SMS code only affects the bind button, so its watcher only calls
        // updateBindButtonState.
        edit_sms_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateBindButtonState();
            }
        });

        // ll_manager and the national row are not in the @OnClick list, so they are routed to
        // onClick here and in onBaseSettingSucceed.
        ll_manager.setOnClickListener(this);
        edit_phone.setOnFocusChangeListener(this);
        edit_check.setOnFocusChangeListener(this);
        edit_sms_code.setOnFocusChangeListener(this);
        // Starts the send button in its grey state until the phone field is filled.
        updateSendButton(1);

    }

    /**
     * Switches the title, field label, code label, help text, hint and keyboard between phone mode
     * (bindType 0) and email mode (any other value).
     */
    private void loadAdConfig() {
        if (bindType == 0) {
            tvTitle.setText(String.format("绑定%s", getString(R.string.verify_phone)));
            tv_phone_title.setText(R.string.verify_phone);
            // This formatted label replaces the one set just above it.
            tv_phone_title.setText(String.format("请输入%s", getString(R.string.verify_phone)));
            tvVerifyCode.setText(String.format("%s验证码", getString(R.string.sms)));
            tvManager.setText(R.string.phone_can_not_receive_code);
            edit_phone.setHint("请输入手机号码");
            // A phone keyboard for numbers, while the email branch uses a text keyboard with the
            // email-address variation.
            edit_phone.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            tvTitle.setText(String.format("绑定%s", getString(R.string.verify_mail)));
            tv_phone_title.setText(R.string.verify_mail);
            tv_phone_title.setText(String.format("请输入%s", getString(R.string.verify_mail)));
            tvVerifyCode.setText(String.format("%s验证码", getString(R.string.verify_mail)));
            // Derives the email help text by replacing "手机" in the phone help string with the mail
            // label.
            tvManager.setText(getString(R.string.phone_can_not_receive_code).replace("手机", getString(R.string.verify_mail)));
            edit_phone.setHint(String.format("请输入%s", getString(R.string.verify_mail)));
            edit_phone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
    }

    /**
     * 请求验证码的类容
     */
    private void requestVerifyCode() {
        // Created once and reused when the failure overlay's retry calls this method again.
        if (verifyCodeRequest == null) {
            verifyCodeRequest = new UserApi2<>();
        }

        // The reply's ret must be 0 for data.open to be read into picCodeOpen. The bind button is
        // then recomputed because its rule depends on that flag. Any other ret or a transport
        // error shows the failure overlay, whose tap repeats this request.
        verifyCodeRequest.fetchUserInfo(new HttpCallback<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry baseEntity) {
                super.onSuccess(baseEntity);
                if (baseEntity.getRet() == 0) {
                    picCodeOpen = baseEntity.getData().getOpen();
                    updateBindButtonState();
                    // With the image code on, the row is shown, the reload click and edit_check
                    // watcher are attached, and a first image is loaded. Otherwise the row is
                    // hidden.
                    if (picCodeOpen == 1) {
                        ll_pic_code.setVisibility(View.VISIBLE);
                        ll_change_pic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                edit_check.setText("");
                                refreshPicCode();
                            }
                        });
                        edit_check.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                                // The trimmed image code must be exactly 4 characters and the
                                // phone non-empty for state 2; "12 " trims to "12" and gives state
                                // 1.
                                if (s.toString().trim().length() == 4 && !StringUtils.isEmpty(edit_phone.getText().toString())) {
                                    updateSendButton(2);
                                } else {
                                    updateSendButton(1);
                                }
                                updateBindButtonState();
                            }
                        });
                        refreshPicCode();
                    } else {
                        ll_pic_code.setVisibility(View.GONE);
                    }
                } else {
                    // The server's ret is passed as the failure code, so the overlay reflects that
                    // value.
                    loadingView.showFailed(baseEntity.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestVerifyCode();
                        }
                    });
                }
                // Runs after both branches of a received reply.
                loadingView.dismissLoadingView();
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // Transport failures show the error number on the overlay, and a tap repeats the
            // request.
            @Override
            public void onError(Request request, Exception e, int errorNo) {
                loadingView.showFailed(errorNo);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestVerifyCode();
                    }
                });
            }
        });
    }

    /**
     * 发送短信验证码
     */
    private void sendVerifyCode() {
        // With national codes on in AppConfig, the target is the shown prefix, a space and the
        // trimmed input, e.g. "+86" and "13800000000" become "+86 13800000000". It is validated
        // against that prefix. Otherwise the trimmed input alone is checked against
        // DEFAULT_PREFIX. A failed check shows the phone or email toast and sends nothing.
        String intelCode = tv_phone_title.getText().toString();
        String picCode = edit_check.getText().toString();
        String number;
        if (AppConfig.getInstance().getOpenNational() == 1) {
            number = tv_phone_title.getText().toString().trim() + " " + edit_phone.getText().toString().trim();
            if (!ValidateUtils.isValidNumber(intelCode, edit_phone.getText().toString())) {
                if (bindType == 0) {
                    Toast.makeText(context, getResources().getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.mail_num_no_full), Toast.LENGTH_SHORT).show();
                }
                return;
            }

        } else {
            number = edit_phone.getText().toString().trim();
            if (!ValidateUtils.isValidNumber(ValidateUtils.DEFAULT_PREFIX, number)) {
                if (bindType == 0) {
                    Toast.makeText(context, getResources().getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.mail_num_no_full), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
        if (bindRequest == null) {
            bindRequest = new UserApi2<>();
        }
        // The phone and email endpoints both get the same first argument 4, the target and the
        // typed image code.
        if (bindType == 0) {
            bindRequest.checkPhoneCode(4, number, picCode, new HttpCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity data) {
                    super.onSuccess(data);
                    int ret = data.getRet();
                    // ret 0 starts the countdown through state 3. Any other ret except 1009
                    // re-enables the button with state 2; 1009 leaves it as it was.
                    if (ret == 0) {
                        updateSendButton(3);

                    } else {
                        String text = data.getText() + "";
                        if (ret != 1009) {
                            updateSendButton(2);
                        }
                    }
                }

                // The shared dialog covers the request from onBefore until onAfter.
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    progressDialog.show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }
            });
        } else {
            bindRequest.checkEmailCode(4, number, picCode, new HttpCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity data) {
                    super.onSuccess(data);
                    int ret = data.getRet();
                    if (ret == 0) {
                        updateSendButton(3);

                    } else {
                        String text = data.getText() + "";
                        if (ret != 1009) {
                            updateSendButton(2);
                        }
                    }
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    progressDialog.show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * 发送短信验证码
     */
    private void sendVerifyCodeRefreshPic() {
        // Used when picCodeOpen is 1. It builds and validates the target exactly like
        // sendVerifyCode, but a rejected send also loads a fresh image code.
        String number = edit_phone.getText().toString().trim();
        String intelCode = tv_phone_title.getText().toString();
        String picCode = edit_check.getText().toString();
        if (hasNationalCode) {
            String numberAll = intelCode + " " + number;
        }
        String Phone;
        if (AppConfig.getInstance().getOpenNational() == 1) {
            Phone = tv_phone_title.getText().toString().trim() + " " + edit_phone.getText().toString().trim();
            if (!ValidateUtils.isValidNumber(intelCode, edit_phone.getText().toString())) {
                if (bindType == 0) {
                    Toast.makeText(context, getResources().getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.mail_num_no_full), Toast.LENGTH_SHORT).show();
                }
                return;
            }

        } else {
            Phone = edit_phone.getText().toString().trim();
            if (!ValidateUtils.isValidNumber(ValidateUtils.DEFAULT_PREFIX, Phone)) {
                if (bindType == 0) {
                    Toast.makeText(context, getResources().getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.mail_num_no_full), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
        if (bindRequest == null) {
            bindRequest = new UserApi2<>();
        }
        if (bindType == 0) {
            bindRequest.checkPhoneCode(4, Phone, picCode, new HttpCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity data) {
                    super.onSuccess(data);
                    int ret = data.getRet();
                    if (ret == 0) {
                        updateSendButton(3);
                    } else {
                        String text = data.getText() + "";
                        if (ret != 1009) {
                            // Loads a new image so the next attempt uses a new code; the old text
                            // stays in edit_check.
                            refreshPicCode();
                            updateSendButton(2);
                        }
                    }

                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    progressDialog.show();

                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();

                }

                // Transport errors are only logged, so the send button keeps its current state.
                @Override
                public void onError(Request request, Exception e, int errorNo) {
                    LogUtil.d("Error.Response", "请求失败");

                }
            });
        } else {
            bindRequest.checkEmailCode(4, Phone, picCode, new HttpCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity data) {
                    super.onSuccess(data);
                    int ret = data.getRet();
                    if (ret == 0) {
                        updateSendButton(3);
                    } else {
                        String text = data.getText() + "";
                        if (ret != 1009) {
                            refreshPicCode();
                            updateSendButton(2);
                        }
                    }

                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    progressDialog.show();

                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();

                }

                @Override
                public void onError(Request request, Exception e, int errorNo) {
                    LogUtil.d("Error.Response", "请求失败");

                }
            });
        }
    }

    /**
     * 刷新验证码
     */
    private void refreshPicCode() {
        // Each call reloads img_check from the VERIFY_CODE_IMAGE address built by UrlBuilder.
        ImageLoader.getInstance().loadImage(img_check, UrlBuilder.getUrl(ApiUrls.VERIFY_CODE_IMAGE));
    }

    /**
     * 更新验证码按钮
     *
     * @param state 1 置灰  2 可用 3 计时
     */
    private void updateSendButton(int state) {
        // Calls are ignored while countDownTimer is set, so watcher updates cannot re-enable the
        // button mid-countdown. States 1 and 2 are both clickable and differ only in colour. State
        // 3 makes it unclickable, shows 90000 / 1000 = 90 seconds and starts the timer. Other
        // values do nothing.
        if (countDownTimer == null) {
            switch (state) {
                case 1:
                    btn_send_sms.setClickable(true);
                    btn_send_sms.setTextColor(getResources().getColor(R.color.color_666666));
                    btn_send_sms.setText("获取验证码");
                    break;
                case 2:
                    btn_send_sms.setClickable(true);
                    btn_send_sms.setTextColor(getResources().getColor(R.color.color_507daf));
                    btn_send_sms.setText("获取验证码");
                    break;
                case 3:
                    btn_send_sms.setClickable(false);
                    btn_send_sms.setTextColor(getResources().getColor(R.color.color_666666));
                    btn_send_sms.setText(String.format("%d秒后重获", TIME_TASK / 1000));
                    startCountDown();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each 1000 ms tick shows whole seconds left by integer division, e.g. 89400 ms shows 89.
     * onFinish must clear countDownTimer before calling updateSendButton(2), because that method
     * ignores calls while the timer is set.
     */
    private void startCountDown() {
        countDownTimer = new CountDownTimer(TIME_TASK, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_send_sms.setText(String.format("%d秒后重获", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                countDownTimer = null;
                updateSendButton(2);
            }
        };
        countDownTimer.start();
    }

    /**
     * The annotation covers the finish, send and bind buttons; ll_manager and tv_national reach
     * this method through setOnClickListener(this).
     */
    @OnClick({R.id.btn_finish, R.id.btn_send_sms, R.id.btn_bind})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                onBackPressed();
                break;
            case R.id.ll_manager:
                openChat();
                break;
            case R.id.btn_send_sms://发送验证码
                // State 1 leaves the button clickable, so this check is what stops a send with an
                // empty phone field.
                if (TextUtils.isEmpty(edit_phone.getText())) {
                    Toast.makeText(context, "请填写手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only emptiness of the image code is checked here; its 4-character rule is
                // applied just to the button colour.
                if (picCodeOpen == 1) {//图形验证码刷新
                    if (TextUtils.isEmpty(edit_check.getText().toString())) {
                        Toast.makeText(context, "请先输入图片验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    sendVerifyCodeRefreshPic();
                } else if (picCodeOpen == 0) {//不需要图像验证码，可以用来发送短信验证码
                    sendVerifyCode();
                }
                break;
            case R.id.tv_national:
                startActivity(new Intent(BindPhoneActivity.this, SelectCountryActivity.class));
                break;
            case R.id.btn_bind:
                // Reset before every attempt, so finish reports failure unless a successful bind
                // sets it to 1.
                bindResult = 0;
                bindAccount();
                break;
            default:
                break;
        }
    }

    /**
     * Ignores rapid repeat taps and sends a logged-out user to login. Otherwise it opens a chat
     * with the admin uid, name and icon from base settings, or shows a toast when no settings are
     * loaded.
     */
    private void openChat() {
        if (ResourceUtil.isFastClick()) {
            return;
        }
        if (!UserSession.getInstance().isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        BaseSettingDataEntity baseSettingDataEntity = AppConfig.getInstance().getBaseSettingData();
        if (baseSettingDataEntity != null) {
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("uid", String.valueOf(baseSettingDataEntity.getAdmin_uid()));
            intent.putExtra("nickname", baseSettingDataEntity.getAdmin_username());
            intent.putExtra("headimagename", baseSettingDataEntity.getAdmin_icon());
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "数据初始化失败，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 绑定用户
     */
    private void bindAccount() {
        // A logged-out user is sent to login and no request is made.
        if (!UserSession.getInstance().isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return;
        }

        final String phone = edit_phone.getText().toString();
        final String national = tv_national.getText().toString();
        final String phoneTitle = tv_phone_title.getText().toString();
        String password = edit_sms_code.getText().toString();

        // Example: no token gives type 1, a bound token such as "13800000000" gives type 3.
        int type = TextUtils.isEmpty(token) ? 1 : 3;
        // The checks run in order and only the first failure shows a toast: empty input, then a
        // prefix-aware validity check, then an empty code. A request is sent only when all pass.
        if (StringUtils.isEmpty(phone.trim())) {
            Toast.makeText(context, R.string.input_phone, Toast.LENGTH_SHORT).show();
        } else if (hasNationalCode && !ValidateUtils.isValidNumber(phoneTitle, phone)) {
            if (bindType == 0) {
                Toast.makeText(context, R.string.mobile_num_no_full, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.mail_num_no_full, Toast.LENGTH_SHORT).show();
            }
        } else if (!hasNationalCode && !ValidateUtils.isValidNumber(ValidateUtils.DEFAULT_PREFIX, phone)) {
            if (bindType == 0) {
                Toast.makeText(context, R.string.mobile_num_no_full, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.mail_num_no_full, Toast.LENGTH_SHORT).show();
            }
        } else if (StringUtils.isEmpty(password)) {
            Toast.makeText(context, R.string.input_sms_code, Toast.LENGTH_SHORT).show();
        } else {
            if (bindRequest == null) {
                bindRequest = new UserApi2<>();
            }
            // With national codes the number becomes "prefix input". The token gains the stored
            // intel code and a space only when UserSession has one, e.g. "+86 13900000000".
            String number = phone;
            String bindToken = token;
            if (hasNationalCode) {
                number = phoneTitle + " " + phone;
                if (!TextUtils.isEmpty(UserSession.getInstance().getIntelCode2())) {
                    bindToken = UserSession.getInstance().getIntelCode2() + " " + token;
                }
            }
            // Phone mode calls changePhone with the old token; email mode calls verifyEmailCode,
            // which takes no token.
            if (bindType == 0) {
                bindRequest.changePhone(type, bindToken, number, password, new HttpCallback<SimpleReplyEntity>() {
                    @Override
                    public void onSuccess(SimpleReplyEntity data) {
                        super.onSuccess(data);
                        // On ret 0 the cached user is updated, saved, refreshed and announced with
                        // EmptyHolderTwo, and result 109 is set. bindResult must become 1 before
                        // finish so finish reports success. Any other ret leaves the screen open
                        // with no message.
                        if (data.getRet() == 0) {
                            UserDataEntity entity = UserSession.getInstance().getUserData();
                            entity.setPhone(phone + "");
                            if (hasNationalCode) {
                                // Country and prefix are taken from the shown texts; without
                                // national codes both are stored as empty strings.
                                entity.setCountry(national + "");
                                entity.setIntelCode(phoneTitle + "");
                            } else {
                                entity.setCountry("");
                                entity.setIntelCode("");
                            }
                            DaoManager.getInstance().saveUserData(entity);
                            AppConfig.getInstance().refreshUserInfo();
                            MyApplication.getBus().post(new EmptyHolderTwo());

                            Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
                            bindResult = 1;
                            setResult(109);
                            finish();

                        }
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        progressDialog.show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        progressDialog.dismiss();
                    }
                });
            } else {
                bindRequest.verifyEmailCode(type, number, password, new HttpCallback<SimpleReplyEntity>() {
                    @Override
                    public void onSuccess(SimpleReplyEntity data) {
                        super.onSuccess(data);
                        if (data.getRet() == 0) {
                            UserDataEntity entity = UserSession.getInstance().getUserData();
                            // Only the email field changes; stored country and intel code are left
                            // as they were.
                            entity.setEmail(phone + "");
                            DaoManager.getInstance().saveUserData(entity);
                            AppConfig.getInstance().refreshUserInfo();
                            MyApplication.getBus().post(new EmptyHolderTwo());

                            Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
                            bindResult = 1;
                            setResult(109);
                            finish();

                        }
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        progressDialog.show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        progressDialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Bus callback for a chosen country. It replaces the country name and prefix, and swaps the
     * length filter for the one getPhoneLength gives that prefix. A null entity is ignored.
     */
    public void onEvent(CountryDetailEntity entity) {
        if (entity != null) {
            tv_national.setText(entity.getCountry());
            String prefix = entity.getMobile_prefix();
            tv_phone_title.setText(prefix);
            InputFilter[] filters = {new InputFilter.LengthFilter(ValidateUtils.getPhoneLength(entity.getMobile_prefix()))};
            edit_phone.setFilters(filters);
        }
    }

    /**
     * Every exit path ends here, including back and a successful bind. For web-view launches it
     * posts a JsFlagState with enabled true when bindResult is 1 and false when it is 0. The label
     * is built from functionName, so a missing extra becomes "null".
     */
    @Override
    public void finish() {
        super.finish();
        LogUtil.d("BindPhoneActivity", "finish");
        if (fromWebviewBind) {
            JsFlagState jsFlagState = new JsFlagState(tag);
            if (bindResult == 1) {
                jsFlagState.setEnabled(true);
            } else if (bindResult == 0) {
                jsFlagState.setEnabled(false);
            }
            jsFlagState.setLabel("" + functionName);
            MyApplication.getBus().post(jsFlagState);
        }
    }

    /**
     * Unregistering balances the registration in initData, and cancelling the timer stops ticks
     * from touching views after destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * The finish button also comes here through onBackPressed, so a root VIEW launch goes to the
     * main tab from either control.
     */
    @Override
    public void onBackPressed() {
        if (isRootViewIntent) {
            backToMainTab();
        } else {
            finish();
        }
    }

    /**
     * b is true when the field gains focus; the matching divider takes the selected colour then
     * and the unselected colour on blur.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        switch (view.getId()) {
            case R.id.edit_check:
                if (b) {
                    divider_pic_code.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    divider_pic_code.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));

                }
                break;
            case R.id.edit_sms_code:
                if (b) {
                    divider_sms_code.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    divider_sms_code.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));

                }
                break;
            case R.id.edit_phone:
                if (b) {
                    divider_phone.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    divider_phone.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
        }
    }

    /**
     * The bind button is on only when both the phone and SMS code are non-empty and, if
     * picCodeOpen is 1, the trimmed image code is non-blank. Enabled and clickable are always set
     * together.
     */
    private void updateBindButtonState() {
        if (TextUtils.isEmpty(edit_phone.getText()) || TextUtils.isEmpty(edit_sms_code.getText())) {
            btn_bind.setEnabled(false);
            btn_bind.setClickable(false);
        } else {
            if (picCodeOpen == 1) {
                if (TextUtils.isEmpty(edit_check.getText().toString().trim())) {
                    btn_bind.setEnabled(false);
                    btn_bind.setClickable(false);
                } else {
                    btn_bind.setClickable(true);
                    btn_bind.setEnabled(true);
                }
            } else {
                btn_bind.setEnabled(true);
                btn_bind.setClickable(true);
            }
        }
    }
}
