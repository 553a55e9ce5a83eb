/*
 * Lets a signed-in user prove they control their bound phone or email before moving on to
 * BindPhoneActivity. initData binds the views and wires the listeners, then asks the server
 * whether a picture code is needed. That answer is stored in openState, which decides whether the
 * picture-code row is shown and whether its text gates the send and next buttons. Sending a code
 * calls the phone or email endpoint, chosen by verifyType, and starts a 90-second countdown that
 * freezes the send button's state until it ends. Submitting the typed code calls the matching
 * verify endpoint; when ret is 0 it opens BindPhoneActivity and closes this screen.
 */
package com.pelmevex.app76899.activity.My;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ApiRequest2;
import com.pelmevex.app76899.api.UserApi2;
import com.pelmevex.app76899.activity.Chat.ChatActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.callback.endpoints.ApiUrls;
import com.pelmevex.app76899.callback.endpoints.UrlBuilder;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.base.ImageLoader;
import com.pelmevex.app76899.entity.BaseResultEntity;
import com.pelmevex.app76899.entity.UserDataEntity;
import com.pelmevex.app76899.entity.home.BaseSettingDataEntity;
import com.pelmevex.app76899.entity.login.VerifyCodeEntiry;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.AppConfig;
import com.pelmevex.app76899.util.AccountTypeUtils;
import com.pelmevex.app76899.wedgit.Button.VariableStateButton;
import com.squareup.okhttp.Request;

public class VerifyBindPhoneActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private Toolbar toolbar;
    private VariableStateButton nextButton;
    private Button sendSmsButton;
    private LinearLayout changePicLayout, managerLayout, picCodeLayout;
    private TextView phoneText;
    private ImageView picCodeImage;
    private EditText picCodeEdit, smsCodeEdit;
    private ProgressDialog progressDialog;
    private ApiRequest2<BaseResultEntity> smsCodeRequest;
    /**
     * Created lazily on the first toolbar touch, then reused.
     */
    private InputMethodManager inputMethodManager4;
    /**
     * Non-null only while a countdown runs; setSendButtonState checks this to ignore every state
     * change until the countdown ends.
     */
    private CountDownTimer countDownTimer;
    /**
     * Stays 0 until the picture-code response arrives; 1 means a picture code is required, and it
     * gates both the send and the next buttons.
     */
    private int openState = 0;

    private UserApi2<VerifyCodeEntiry> picCodeRequest;
    private LinearLayout nationalLayout;
    private TextView nationalText;
    private TextView smsCodeLabel;
    private TextView manageText;

    private View divider_phone_view;
    private View divider_pic_code_view;
    private View divider_sms_code_view;
    private TextView phoneTitle;
    private View lineView;
    private View nationalDivider;

    private TextView titleText;

    /**
     * Read once in initData; 0 takes the phone path (phone text, sendPhoneCode, verifyCode) and
     * any other value takes the email path.
     */
    private int verifyType = 0;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before clearCurrentActivity calls findViewById, and the view
        // lookups must come before the toolbar and listener setup, or those fields would still be
        // null.
        setContentView(R.layout.activity_verify_bind_phone);
        setSlidrCanBack();
        verifyType = AccountTypeUtils.getVerifyType();
        clearCurrentActivity();
        toolbar.setContentInsetsAbsolute(0, 0);
        loadAdConfig();
        // Sent after the listeners are wired, so updateNextButtonState can use the bound views
        // when the response arrives.
        requestPicCode();

        UserDataEntity userDataEntity = UserSession.getInstance().getUserData();
        if (verifyType == 0) {
            if (userDataEntity != null && !TextUtils.isEmpty(userDataEntity.getPhone())) {
                phoneText.setText(ResourceUtil.formatPhone(userDataEntity.getPhone()));
            }
        } else {
            // Unlike the phone branch, this one does not check userDataEntity or the email for
            // null or empty.
            phoneText.setText(ResourceUtil.formatEmail(userDataEntity.getEmail()));
        }

        if (AppConfig.getInstance().getBaseSettingData() != null) {
            BaseSettingDataEntity dataEntity = AppConfig.getInstance().getBaseSettingData();
            if (dataEntity != null && dataEntity.getOpen_national() > 0) {
                nationalLayout.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
                nationalDivider.setVisibility(View.VISIBLE);
                // A country stored on the user wins; otherwise the server's default national
                // country and prefix are shown.
                if (!TextUtils.isEmpty(userDataEntity.getCountry())) {
                    nationalText.setText("" + userDataEntity.getCountry());
                    phoneTitle.setText("" + userDataEntity.getIntelCode());
                } else {
                    nationalText.setText("" +  dataEntity.getDefault_national_country());
                    phoneTitle.setText("" +  dataEntity.getDefault_national_prefix());
                }
            } else {
                nationalDivider.setVisibility(View.GONE);
            }
        }

        // Runs after the national block, so it replaces any phoneTitle text set there with the
        // phone or email label.
        updateTexts();

    }



    /**
     * Only looks up views and stores them in fields; despite its name it changes no activity
     * state.
     */
    private void clearCurrentActivity() {
        // 顶部工具条
        toolbar = (Toolbar) findViewById(R.id.toolbar);


        nextButton = (VariableStateButton) findViewById(R.id.btn_next);
        sendSmsButton = (Button) findViewById(R.id.btn_send_sms);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        picCodeImage = (ImageView) findViewById(R.id.iv_pic_code);

        picCodeEdit = (EditText) findViewById(R.id.et_pic_code);
        smsCodeEdit = (EditText) findViewById(R.id.et_sms_code);

        changePicLayout = (LinearLayout) findViewById(R.id.ll_change_pic);
        managerLayout = (LinearLayout) findViewById(R.id.ll_manager);
        picCodeLayout = (LinearLayout) findViewById(R.id.ll_pic_code);

        nationalLayout = (LinearLayout) findViewById(R.id.ll_national);
        nationalText = (TextView) findViewById(R.id.tv_national);
        phoneTitle = (TextView) findViewById(R.id.tv_phone_title);
        lineView = findViewById(R.id.line);
        nationalDivider = findViewById(R.id.divider_national);

        divider_phone_view = findViewById(R.id.divider_phone);
        divider_pic_code_view = findViewById(R.id.divider_pic_code);
        divider_sms_code_view = findViewById(R.id.divider_sms_code);

        titleText = (TextView) findViewById(R.id.tv_title);
        smsCodeLabel = (TextView) findViewById(R.id.tv_sms_code);
        manageText = (TextView) findViewById(R.id.tv_manager);
    }

    /**
     * Despite its name, this only attaches click, focus, touch and text listeners to views that
     * clearCurrentActivity has already bound.
     */
    private void loadAdConfig() {
        nextButton.setOnClickListener(this);
        sendSmsButton.setOnClickListener(this);
        changePicLayout.setOnClickListener(this);
        managerLayout.setOnClickListener(this);

        picCodeEdit.setOnFocusChangeListener(this);
        smsCodeEdit.setOnFocusChangeListener(this);

        toolbar.setOnTouchListener(touchListener);

        // Each edit to the code box re-checks whether Next may be enabled. The picture-code box
        // gets its own watcher only after the server says a picture code is required.
        smsCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextButtonState();
            }
        });


    }

    private void updateTexts() {
        if (verifyType == 0) {
            titleText.setText("验证绑定手机");
            phoneTitle.setText(R.string.verify_phone);
            manageText.setText(R.string.phone_can_not_receive_code);
            smsCodeLabel.setText("短信验证码");
        } else {
            titleText.setText(String.format("验证绑定%s", getString(R.string.verify_mail)));
            phoneTitle.setText(R.string.verify_mail);
            // Reuses the phone wording by swapping the phone word in that string for the mail
            // label, so the string must contain that exact word for the swap to happen.
            manageText.setText(getString(R.string.phone_can_not_receive_code).replace("手机", getString(R.string.verify_mail)));
            smsCodeLabel.setText(String.format("%s验证码", getString(R.string.verify_mail)));
        }
    }

    /**
     * 请求验证码
     */
    private void requestPicCode() {
        // loadingView is checked for null each time, so these calls are skipped when there is no
        // loading view.
        if (loadingView != null) {
            loadingView.showLoading();
        }
        if (picCodeRequest == null) {
            picCodeRequest = new UserApi2<VerifyCodeEntiry>();
        }
        picCodeRequest.fetchUserInfo(new HttpCallback<VerifyCodeEntiry>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(VerifyCodeEntiry entiry) {
                super.onSuccess(entiry);
                // A non-zero ret shows the failure state, and tapping it calls requestPicCode
                // again. A network error does the same in onError.
                if (entiry.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(false, entiry.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                requestPicCode();
                            }
                        });
                    }

                } else {
                    if (loadingView != null) {
                        loadingView.dismissLoading();
                    }
                    if (entiry.getData() != null) {
                        // Store openState before updateNextButtonState runs, because that method
                        // reads it to decide whether the picture code is required.
                        openState = entiry.getData().getOpen();
                        updateNextButtonState();

                        if (openState == 1) {
                            refreshPicCode();
                            // Gray until four characters are typed. The watcher below switches
                            // between gray (1) and blue (2) based on the trimmed length, so "ab3d"
                            // gives 2 and "ab3" gives 1.
                            setSendButtonState(1);
                            picCodeEdit.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    updateNextButtonState();
                                    if (s.toString().trim().length() == 4) {
                                        setSendButtonState(2);
                                    } else {
                                        setSendButtonState(1);
                                    }
                                }
                            });
                        } else {
                            // With no picture code required, the row is hidden and openState stays
                            // off 1, so neither button waits for that field.
                            picCodeLayout.setVisibility(View.GONE);
                        }

                    }
                }
            }


            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errno) {

                try {
                    if (loadingView != null) {
                        loadingView.showError(errno);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                requestPicCode();
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    private void refreshPicCode() {
        // Loads the picture-code image from its fixed URL. Each call fetches a fresh image, which
        // is why typed text is cleared alongside it.
        ImageLoader.getInstance().loadImage(picCodeImage, UrlBuilder.build(ApiUrls.PIC_CODE));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                String smsCodeStrd = smsCodeEdit.getText().toString();
                if (TextUtils.isEmpty(smsCodeStrd)) {
                    Toast.makeText(context, "请填写验证码", Toast.LENGTH_SHORT).show();
                    return;
                }

                verifySmsCode(smsCodeStrd);

                break;
            case R.id.btn_send_sms:
                String picCodeStr = picCodeEdit.getText().toString();
                // The empty-field check applies only when a picture code is required; otherwise
                // the possibly empty text is sent as is.
                if (openState == 1 && StringUtils.isEmpty(picCodeStr)) {
                    Toast.makeText(context, "请先输入图片验证码", Toast.LENGTH_SHORT).show();
                } else {
                    sendSmsCode(picCodeStr);
                }
                break;
            case R.id.ll_change_pic:
                refreshPicCode();
                // The old answer does not match the new image, so the field is cleared.
                picCodeEdit.setText("");
                break;
            case R.id.ll_manager:
                // Drops a tap that comes too soon after the last one, so repeated taps do not open
                // several chat screens.
                if (ResourceUtil.isFastDoubleClick()) {
                    return;
                }

                BaseSettingDataEntity baseSettingDataEntity = AppConfig.getInstance().getBaseSettingData();
                // Without base settings there is no admin to contact, and the tap does nothing.
                if (baseSettingDataEntity != null) {
                    Intent intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("uid", String
                            .valueOf(baseSettingDataEntity.getAdmin_uid()));
                    intent.putExtra("nickname",
                            baseSettingDataEntity.getAdmin_username());

                    intent.putExtra("headimagename",
                            baseSettingDataEntity.getAdmin_icon());

                    context.startActivity(intent);
                }

                break;
        }
    }

    private void verifySmsCode(String smsCodeStrd) {
        if (smsCodeRequest == null) {
            smsCodeRequest = new ApiRequest2<BaseResultEntity>();
        }

        // One dialog is created lazily and shared with sendSmsCode; each call only changes its
        // message and shows it again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage(getString(R.string.sending));
        progressDialog.show();

        if (verifyType == 0) {
            smsCodeRequest.verifyCode(4, smsCodeStrd, new HttpCallback<BaseResultEntity>() {

                @Override
                public void onSuccess(BaseResultEntity entiry) {
                    super.onSuccess(entiry);

                    // Only ret 0 moves on to BindPhoneActivity and closes this screen; any other
                    // ret leaves the user here to retry.
                    if (entiry.getRet() == 0) {
                        Intent intent = new Intent(context, BindPhoneActivity.class);
                        startActivity(intent);
                        finish();
                    }

                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    // Dismissed in onAfter, so the dialog closes on both success and failure.
                    progressDialog.dismiss();
                }
            });
        } else  {
            smsCodeRequest.verifyEmailCode(smsCodeStrd, new HttpCallback<BaseResultEntity>() {
                @Override
                public void onSuccess(BaseResultEntity entiry) {
                    super.onSuccess(entiry);

                    if (entiry.getRet() == 0) {
                        Intent intent = new Intent(context, BindPhoneActivity.class);
                        startActivity(intent);
                        finish();
                    }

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
     * 发送验证码
     *
     * @param yzm 图片验证码，开启图片验证时必填
     */
    private void sendSmsCode(String yzm) {
        if (smsCodeRequest == null) {
            smsCodeRequest = new ApiRequest2<BaseResultEntity>();
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage("发送中...");
        progressDialog.show();

        if (verifyType == 0) {
            smsCodeRequest.sendPhoneCode(4, yzm, new HttpCallback<BaseResultEntity>() {
                @Override
                public void onSuccess(BaseResultEntity entiry) {
                    super.onSuccess(entiry);
                    progressDialog.dismiss();

                    // A rejected request refreshes the picture code and clears its field, because
                    // the old answer no longer matches the new image.
                    if (entiry.getRet() != 0) {
                        refreshPicCode();
                        picCodeEdit.setText("");
                    } else {
                        // On success the code box is cleared, the button enters the countdown
                        // state (3), and a new picture code is loaded for the next send.
                        smsCodeEdit.setText("");
                        setSendButtonState(3);
                        refreshPicCode();
                    }
                }

                @Override
                public void onError(Request request, Exception e, int errno) {
                    // On a network error the dialog is closed and a toast is shown; the picture
                    // code and button state are left as they were.
                    progressDialog.dismiss();
                    Toast.makeText(context, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            smsCodeRequest.sendEmailCode(4, yzm, new HttpCallback<BaseResultEntity>() {
                @Override
                public void onSuccess(BaseResultEntity entiry) {
                    super.onSuccess(entiry);
                    progressDialog.dismiss();

                    if (entiry.getRet() != 0) {
                        refreshPicCode();
                        picCodeEdit.setText("");
                    } else {
                        smsCodeEdit.setText("");
                        setSendButtonState(3);
                        refreshPicCode();
                    }
                }

                @Override
                public void onError(Request request, Exception e, int errno) {
                    progressDialog.dismiss();
                    Toast.makeText(context, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    private void startCountDown() {
        // Runs for 90 seconds and ticks every second. The label shows whole seconds using integer
        // division, so a tick at 45300 ms shows 45.
        countDownTimer = new CountDownTimer(90 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                sendSmsButton.setText(String.format("%d秒后重获", l / 1000));
            }

            @Override
            public void onFinish() {
                // Must be cleared before setSendButtonState(2); while it is non-null, that method
                // ignores every state change and the button would stay disabled.
                countDownTimer = null;
                setSendButtonState(2);

            }
        };
        countDownTimer.start();
    }

    private void setSendButtonState(int type) {
        //type 1:灰色 2:蓝色 3:倒计时
        if (countDownTimer == null) {
            // States 1 and 2 differ only in text color and both stay clickable. State 3 disables
            // the button and starts the countdown. Any other value is ignored.
            switch (type) {
                case 1:
                    sendSmsButton.setClickable(true);
                    sendSmsButton.setTextColor(getResources().getColor(R.color.color_666666));
                    sendSmsButton.setText("获取验证码");

                    break;
                case 2:
                    sendSmsButton.setClickable(true);
                    sendSmsButton.setTextColor(getResources().getColor(R.color.color_507daf));
                    sendSmsButton.setText("获取验证码");
                    break;
                case 3:
                    sendSmsButton.setClickable(false);
                    sendSmsButton.setTextColor(getResources().getColor(R.color.color_666666));
                    // Shows 90 right away, because the timer's first onTick has not fired yet.
                    sendSmsButton.setText(String.format("%d秒后重获", 90));
                    startCountDown();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 更新下一步按钮开启状态
     */
    private void updateNextButtonState() {
        // An empty code box always disables Next. When a picture code is required, its trimmed
        // text must also be non-empty; otherwise the code box alone decides.
        if (TextUtils.isEmpty(smsCodeEdit.getText())) {
            nextButton.setEnabled(false);
            nextButton.setClickable(false);
        } else if (openState == 1) {
            if (!TextUtils.isEmpty(picCodeEdit.getText().toString().trim())) {
                nextButton.setClickable(true);
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
                nextButton.setClickable(false);
            }
        } else {
            nextButton.setEnabled(true);
            nextButton.setClickable(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching this screen's views after it is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes the screen directly instead of using the default back handling.
        finish();
    }

    public void backClick(View v) {
        // Goes through onBackPressed, so it also just finishes the screen.
        onBackPressed();
    }

    View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // On a press down, hides the soft keyboard for whichever view has focus. Returning
            // false lets the toolbar still handle the touch.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    if (inputMethodManager4 == null) {
                        inputMethodManager4 = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    }

                    inputMethodManager4.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

            return false;
        }
    };

    @Override
    protected void initLayout() {

    }

    @Override
    public void onFocusChange(View view, boolean hasFocused) {
        // Colors the divider under the focused input as selected and the one under an unfocused
        // input as unselected. Other views are ignored.
        switch (view.getId()) {
            case R.id.et_pic_code:
                if (hasFocused) {
                    divider_pic_code_view.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    divider_pic_code_view.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }

                break;
            case R.id.et_sms_code:
                if (hasFocused) {
                    divider_sms_code_view.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    divider_sms_code_view.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }

                break;
        }
    }
}
