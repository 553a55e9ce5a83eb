/*
 * Resets the account password. On start it asks the server whether a picture code is required,
 * then either loads the picture or hides its row. The answer is kept in picCodeOpen, and it
 * decides whether the code button needs picture text. A successful phone or e-mail code send
 * starts a 90-second countdown that blocks the button. The next button checks the inputs, then
 * submits the reset. On success it clears local login data and shows a one-button dialog that
 * opens MainTabActivity. Text watchers keep the next button enabled only while the code and both
 * password fields are non-empty.
 */
package com.pelmevex.app76899.activity.Setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ApiRequest2;
import com.pelmevex.app76899.api.UserApi2;
import com.pelmevex.app76899.callback.endpoints.ApiUrls;
import com.pelmevex.app76899.callback.endpoints.UrlBuilder;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.base.ImageLoader;
import com.pelmevex.app76899.db.dao.DaoManager;
import com.pelmevex.app76899.model.EmptyHolderNineteen;
import com.pelmevex.app76899.entity.BaseResultEntity;
import com.pelmevex.app76899.entity.login.VerifyCodeEntiry;
import com.pelmevex.app76899.js.system.SystemCookieUtil;
import com.pelmevex.app76899.util.AccountTypeUtils;
import com.pelmevex.app76899.util.AppConfig;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.TitleDialog;
import com.squareup.okhttp.Request;
import com.umeng.message.UTrack;

/**
 * context and loadingView are not declared in this class, so they come from BaseActivity;
 * loadingView is null-checked at every use.
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "FindPasswordActivity";
    private Toolbar toolbar;
    private LinearLayout llPicCode;
    private LinearLayout llChangePic;
    private EditText etPicCode;
    private EditText etVerifyCode;
    private EditText etPasswordNew;
    private EditText etPasswordAgain;
    private ImageView ivPicCode;
    private Button btnNext;
    private Button btnCode;
    private UserApi2<VerifyCodeEntiry> verifyCodeRequest;
    /**
     * Stays 0 until the picture-code check succeeds with data, so if that check fails the code
     * button sends an empty picture code.
     */
    private int picCodeOpen = 0;
    /**
     * Shared by submitNewPassword and sendSmsCode and created lazily by whichever runs first.
     */
    private ApiRequest2<BaseResultEntity> passwordRequest;
    /**
     * Shared by the submit and send flows; whichever flow runs first picks the constructor, and
     * its message text is reset before every show.
     */
    private ProgressDialog progressDialog;
    private InputMethodManager inputMethodManager;
    /**
     * Non-null only while a countdown runs; setCodeButtonState ignores every request until
     * onFinish sets it back to null.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void initLayout() {
    }

    /**
     * Order matters: the layout must be set before initView looks up views, and the views must
     * exist before the insets and listeners are set and before the check's callback can hide
     * llPicCode.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_find_password);
        setSlidrCanBack();
        initView();
        // Zero start and end insets let the toolbar's own layout reach both edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        bindListeners();
        requestVerifyCode();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        llPicCode = (LinearLayout) findViewById(R.id.ll_pic_code);
        llChangePic = (LinearLayout) findViewById(R.id.ll_change_pic);
        etPicCode = (EditText) findViewById(R.id.et_pic_code);
        etVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        etPasswordNew = (EditText) findViewById(R.id.et_password_new);
        etPasswordAgain = (EditText) findViewById(R.id.et_password_again);
        ivPicCode = (ImageView) findViewById(R.id.iv_pic_code);
        btnNext = (Button) findViewById(R.id.btn_next);
        btnCode = (Button) findViewById(R.id.btn_code);

    }

    private void bindListeners() {
        btnNext.setOnClickListener(this);
        btnCode.setOnClickListener(this);
        llChangePic.setOnClickListener(this);
        etPicCode.addTextChangedListener(textWatcher);
        etVerifyCode.addTextChangedListener(textWatcher);
        etPasswordNew.addTextChangedListener(textWatcher);
        etPasswordAgain.addTextChangedListener(textWatcher);
        toolbar.setOnTouchListener(touchListener);
    }

    /**
     * 获取图形验证码开关
     */
    private void requestVerifyCode() {
        // The loading view covers the screen until the check answers. A result of 0 dismisses it;
        // a non-zero result or an HTTP error turns it into a failed state whose click runs this
        // whole method again.
        if (loadingView != null) {
            loadingView.showLoading();
        }
        // Created once and reused, so each retry from the failed view sends through the same
        // request object.
        if (verifyCodeRequest == null) {
            verifyCodeRequest = new UserApi2<>();
        }
        verifyCodeRequest.fetchUserInfo(new HttpCallback<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry verifyCodeEntiry) {
                handleVerifyCode(verifyCodeEntiry);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // Receives the HTTP error code for the failed view. Any exception thrown while
            // updating the loading view is only printed, so an error callback never crashes the
            // screen.
            @Override
            public void onError(Request request, Exception e, int code) {
                try {
                    if (loadingView != null) {
                        loadingView.showFailed(code);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestVerifyCode();
                            }
                        });
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            // A ret of 0 with null data leaves picCodeOpen unchanged and the picture row visible.
            // With data, an open value of 1 loads the picture; any other value, for example 0,
            // hides the row.
            public void handleVerifyCode(VerifyCodeEntiry ret) {
                super.onSuccess(ret);
                if (ret.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(false, ret.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestVerifyCode();
                            }
                        });
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    if (ret.getData() != null) {
                        picCodeOpen = ret.getData().getOpen();
                        if (picCodeOpen == 1) {
                            loadPicCode();
                        } else {
                            llPicCode.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Reloads the same PIC_CODE address into ivPicCode. It is called after the check, when
     * ll_change_pic is tapped, and after each successful code send.
     */
    private void loadPicCode() {
        ImageLoader.getInstance().loadImage(ivPicCode, UrlBuilder.build(ApiUrls.PIC_CODE));
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            // The picture code is read but never checked here, so an empty string is submitted
            // when the row is hidden.
            case R.id.btn_next: // 下一步
                // 检查填写的数据
                final String picCode = etPicCode.getText().toString();
                String verifyCode = etVerifyCode.getText().toString();
                if (TextUtils.isEmpty(verifyCode)) {
                    Toast.makeText(context, "请填写验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                String newPassword = etPasswordNew.getText().toString();
                // Missing passwords are reported before the equality test, so two empty fields get
                // "fill in password" rather than "mismatch".
                if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(etPasswordAgain.getText().toString())) {
                    Toast.makeText(context, "请填写密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                String passwordAgain = etPasswordAgain.getText().toString();
                if (!newPassword.equals(passwordAgain)) {
                    Toast.makeText(context, "输入密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The toast speaks of 6 to 16 characters, but the rule itself is whatever
                // StringUtils.isValidPassword applies to the new password.
                if (!StringUtils.isValidPassword(newPassword)) {
                    Toast.makeText(context, "密码输入在6位到16位之间", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 提交
                submitNewPassword(picCode, verifyCode, newPassword);
                break;
            case R.id.btn_code:
                // With picCodeOpen 0 no picture text is needed and an empty string is sent. With
                // any other value, for example 1, the picture field must be non-empty first.
                if (picCodeOpen == 0) {
                    sendSmsCode("");
                } else {
                    final String picCode1 = etPicCode.getText().toString();
                    if (TextUtils.isEmpty(picCode1)) {
                        Toast.makeText(context, "请先填写图形验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    sendSmsCode(picCode1);
                }
                break;
            // The old text is cleared along with the reload, so an answer typed for the previous
            // picture is not sent with the new one.
            case R.id.ll_change_pic: // 刷新图形验证码
                loadPicCode();
                etPicCode.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * The progress dialog is shown before the request. onError and handleResult both dismiss it.
     * On a non-zero ret only the dialog closes and the form stays as filled.
     */
    private void submitNewPassword(String picCode, String verifyCode, String newPassword) {
        if (passwordRequest == null)
            passwordRequest = new ApiRequest2<>();
        if (progressDialog == null)
            progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在提交中。。。");
        progressDialog.show();
        passwordRequest.resetPassword(picCode, verifyCode, newPassword, new HttpCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity baseResultEntity) {
                handleResult(baseResultEntity);
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                progressDialog.dismiss();
            }

            public void handleResult(BaseResultEntity ret) {
                super.onSuccess(ret);
                progressDialog.dismiss();
                if (ret.getRet() == 0) {
                    // Local login data is cleared before the dialog appears. The dialog cannot be
                    // cancelled, so its OK button is the only way on, and it starts
                    // MainTabActivity with should_login set to true.
                    logoutAndClearSession();
                    final TitleDialog titleDialog = new TitleDialog(context);
                    titleDialog.setCancelable(false);
                    titleDialog.getOkButton().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(FindPasswordActivity.this, MainTabActivity.class);
                            intent.putExtra("should_login", true);
                            startActivity(intent);
                        }
                    });
                    titleDialog.showWithOneButton("修改登录密码成功之后,需要重新登录哟~", "确定");
                }
            }
        });
    }

    /**
     * 清除登录状态和用户数据
     */
    private void logoutAndClearSession() {
        // Nothing is cleared when the user table has no rows. Otherwise it removes cookies, drops
        // the push alias, logs out the session, clears the config user data and the forum list,
        // posts EmptyHolderNineteen on the app bus and empties mTags.
        if (DaoManager.getUserDao().loadAll().size() > 0) {
            SystemCookieUtil.removeCookie(context);
            try {
                // The alias is the uid turned into a string. A failed alias removal is only logged
                // by the callback, and any exception from the call is swallowed so the remaining
                // clearing steps still run.
                MyApplication.getInstance().getmPushAgent().deleteAlias(UserSession.getInstance().getUid2() + "", "kUMessageAliasTypeUserId", new UTrack.ICallBack() {

                    @Override
                    public void onMessage(boolean b, String s) {
                        if (!b && s != null) {
                            Log.e(TAG, "removeAlias--->" + s);
                        }
                    }
                });
            } catch (Exception e) {}
            UserSession.getInstance().logout();
            AppConfig.getInstance().clearUserData();
            MyApplication.getInstance().getParentForumsList().clear();
            MyApplication.getBus().post(new EmptyHolderNineteen());
            MyApplication.mTags.clear();
        }
    }

    /**
     * Account type 0 sends a phone code; any other type sends an e-mail code. Both calls pass 3
     * and the picture code, and both callbacks close the dialog in onAfter.
     */
    private void sendSmsCode(String picCode) {
        if (passwordRequest == null)
            passwordRequest = new ApiRequest2<>();
        if (progressDialog == null)
            progressDialog = new ProgressDialog(context, 0);
        progressDialog.setMessage(getString(R.string.sending));
        progressDialog.show();
        if (AccountTypeUtils.getAccountType() == 0) {
            passwordRequest.sendPhoneCode(3, picCode, new HttpCallback<BaseResultEntity>() {
                @Override
                public void onSuccess(BaseResultEntity baseResultEntity) {
                    handleResult(baseResultEntity);
                }

                @Override
                public void onError(Request request, Exception e, int code) {
                    // A failed request only shows a toast; the button keeps its state, so the user
                    // can tap again.
                    Toast.makeText(context, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }

                public void handleResult(BaseResultEntity ret) {
                    super.onSuccess(ret);
                    // After a successful send the old code text is cleared, the countdown starts,
                    // and the picture is reloaded, so the next send needs a new picture answer
                    // when the picture code is on.
                    if (ret.getRet() == 0) {
                        etVerifyCode.setText("");
                        setCodeButtonState(3);
                        loadPicCode();
                    }
                }
            });
        } else {
            passwordRequest.sendEmailCode(3, picCode, new HttpCallback<BaseResultEntity>() {
                @Override
                public void onSuccess(BaseResultEntity baseResultEntity) {
                    handleResult(baseResultEntity);
                }

                @Override
                public void onError(Request request, Exception e, int code) {
                    // The e-mail path handles failure the same way as the phone path: a toast,
                    // with the button left usable.
                    Toast.makeText(context, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }

                public void handleResult(BaseResultEntity ret) {
                    super.onSuccess(ret);
                    // Same success handling as the phone path: clear the code field, start the
                    // countdown, reload the picture.
                    if (ret.getRet() == 0) {
                        etVerifyCode.setText("");
                        setCodeButtonState(3);
                        loadPicCode();
                    }
                }
            });
        }
    }

    private void startCountdown() {
        // Runs 90 000 ms in ticks of 1 000 ms. Each tick shows the whole seconds left by integer
        // division, for example 45 300 / 1000 = 45.
        countDownTimer = new CountDownTimer(90 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                btnCode.setText(String.format("%dS后重新获取", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // The field is nulled before the state change, because setCodeButtonState does
                // nothing while a timer is still referenced.
                countDownTimer = null;
                setCodeButtonState(2);
            }
        };
        countDownTimer.start();

    }

    /**
     * 设置验证码按钮状态
     * @param type 1 不可点击 ，2 可点击，3倒计时
     */
    private void setCodeButtonState(int type) {
        // Because of this guard, a second successful send during a countdown cannot start a second
        // timer or change the button.
        if (countDownTimer == null) {
            switch (type) {
                case 1:
                    btnCode.setBackgroundResource(R.drawable.corner_ddd_hollow);
                    btnCode.setTextColor(getResources().getColor(R.color.color_999999));
                    btnCode.setClickable(false);
                    btnCode.setText(R.string.get_sms_code);
                    break;
                case 2:
                    btnCode.setBackgroundResource(R.drawable.corner_orange_hollow);
                    btnCode.setTextColor(getResources().getColor(R.color.color_ff6633));
                    btnCode.setClickable(true);
                    btnCode.setText(R.string.get_sms_code);
                    break;
                case 3:
                    btnCode.setBackgroundResource(R.drawable.corner_ddd_hollow);
                    btnCode.setTextColor(getResources().getColor(R.color.color_999999));
                    btnCode.setClickable(false);
                    // Shows 90 right away, before the timer's first tick rewrites the label.
                    btnCode.setText(String.format("%dS后重新获取", 90));
                    startCountdown();
                    break;
            }
        }
    }


    /**
     * One watcher is shared by all four fields, so any edit re-runs updateSubmitButton, even
     * though the picture field does not affect the result.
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
            updateSubmitButton();
        }
    };

    /**
     * Example: a code of "1234", a new password and an empty confirm field gives a gray, disabled
     * button; filling the confirm field turns it orange and enabled.
     */
    private void updateSubmitButton() {
        if (!TextUtils.isEmpty(etVerifyCode.getText()) && !TextUtils.isEmpty(etPasswordNew.getText()) && !TextUtils.isEmpty(etPasswordAgain.getText())) {
            btnNext.setBackgroundResource(R.drawable.corner_orange);
            btnNext.setEnabled(true);
        } else {
            btnNext.setBackgroundResource(R.drawable.corner_gray);
            btnNext.setEnabled(false);
        }
    }

    /**
     * Back simply finishes the screen without the base class's back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Has the public method with one View parameter that Android requires for a layout onClick
     * attribute.
     */
    public void backClick(View v) {
        onBackPressed();
    }

    /**
     * 按下标题栏时收起软键盘
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {

        // Acts only on ACTION_DOWN, and only when a focused view with a window token exists. The
        // input method service is fetched once and kept. Returning false leaves the touch
        // unconsumed, so the toolbar still receives it.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    if (inputMethodManager == null) {
                        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            return false;
        }
    };

    /**
     * Cancelling the running timer stops onTick and onFinish from touching the button after the
     * screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
