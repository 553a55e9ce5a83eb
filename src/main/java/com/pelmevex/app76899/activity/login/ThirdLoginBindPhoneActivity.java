/*
 * Binding step for a new third-party account: the page collects a phone number and an SMS code,
 * then creates the account from the platform data in the intent. sendCode asks for a text (after
 * an optional picture code) and starts a 90-second countdown on the code button. bindPhone then
 * checks phone and code with the server and, only on success, calls register. register creates the
 * account, saves the login and closes the page. Each button is disabled while its request runs,
 * and the countdown is cancelled in onDestroy.
 */
package com.pelmevex.app76899.activity.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.UserApi2;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.base.ImageLoader;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.callback.endpoints.ApiUrls;
import com.pelmevex.app76899.callback.endpoints.UrlBuilder;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.entity.login.VerifyCodeEntiry;
import com.pelmevex.app76899.entity.UsersEntity;
import com.pelmevex.app76899.util.AccountManager;
import com.pelmevex.app76899.util.ValidateUtils;

/**
 * 绑定手机号
 * A first third-party login (ret 1008) in phone-binding mode: the user binds a phone with an SMS
 * code (sent after the picture code when the server asks for one), which is checked
 * (UserApi2.registerByPhone) and then registers the account (UserApi2.registerThirdParty) and logs
 * in. Extras:
 * third_login_open_id, third_login_type, third_login_username, third_login_unionId and
 * third_login_gender.
 */
public class ThirdLoginBindPhoneActivity extends BaseActivity {

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText checkEdit;
    private ImageView checkImage;
    private Button codeButton;
    private Button bindButton;
    /**
     * Null until the first successful send; onDestroy checks for that before cancelling.
     */
    private CountDownTimer countDownTimer;
    private String openId;
    private String type;
    private String username;
    private String unionId;
    /**
     * 2 for a woman and 1 otherwise, passed as it is to registerThirdParty.
     */
    private int gender;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_third_login_bind_phone);
        setSlidrCanBack();
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), "绑定手机号");
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_code);
        codeButton = (Button) findViewById(R.id.btn_code);
        bindButton = (Button) findViewById(R.id.btn_bind);
        checkEdit = (EditText) findViewById(R.id.et_check);
        checkImage = (ImageView) findViewById(R.id.imv_check);
        checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCaptcha();
            }
        });
        openId = getIntent().getStringExtra("third_login_open_id");
        type = getIntent().getStringExtra("third_login_type");
        username = getIntent().getStringExtra("third_login_username");
        unionId = getIntent().getStringExtra("third_login_unionId");
        // The platforms give the gender as "2", "f" or "女" for a woman.
        String platformGender = getIntent().getStringExtra("third_login_gender");
        // Any other value, a missing extra included, gives 1: "m" or null gives 1, while "f" gives
        // 2.
        gender = "2".equals(platformGender) || "f".equals(platformGender) || "女".equals(platformGender) ? 2 : 1;
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindPhone();
            }
        });
        // The picture-code row stays hidden unless the server's switch is 1; without it the send
        // carries the empty hidden field.
        loadCaptchaSwitch();
    }

    private void loadCaptchaSwitch() {
        new UserApi2<VerifyCodeEntiry>().fetchUserInfo(new HttpCallback<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0 && entity.getData() != null && entity.getData().getOpen() == 1) {
                    findViewById(R.id.rl_check).setVisibility(View.VISIBLE);
                    loadCaptcha();
                }
            }
        });
    }

    private void loadCaptcha() {
        // Called on a tap of the image and after a rejected send, so a used picture code is not
        // typed again.
        ImageLoader.getInstance().loadImage(checkImage, UrlBuilder.buildUrl(ApiUrls.VERIFY_CODE_IMAGE));
    }

    private void sendCode() {
        String phone = phoneEdit.getText().toString().trim();
        if (!ValidateUtils.isValidNumber(ValidateUtils.DEFAULT_PREFIX, phone)) {
            Toast.makeText(context, getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
            return;
        }
        // The code button stays disabled from here through the whole countdown; only a rejection,
        // a request error or the end of the countdown enables it again.
        codeButton.setEnabled(false);
        // Type 1 is the same value the registration page sends; the picture code goes as typed.
        new UserApi2<SimpleReplyEntity>().checkPhoneCode(1, phone, checkEdit.getText().toString(), new HttpCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    startCountDown();
                } else {
                    codeButton.setEnabled(true);
                    Toast.makeText(context, entity.getText(), Toast.LENGTH_SHORT).show();
                    if (checkImage.isShown()) {
                        checkEdit.setText("");
                        loadCaptcha();
                    }
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int code) {
                super.onError(request, e, code);
                codeButton.setEnabled(true);
            }
        });
    }

    private void startCountDown() {
        // Runs 90 seconds with a tick each second; the label shows whole seconds left by integer
        // division, so 45500 ms left reads "45s". At the end the normal label comes back.
        countDownTimer = new CountDownTimer(90000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                codeButton.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                codeButton.setEnabled(true);
                codeButton.setText(getString(R.string.get_sms_code));
            }
        };
        countDownTimer.start();
    }

    private void bindPhone() {
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        // An invalid phone and an empty code both give the same SMS-code toast.
        if (!ValidateUtils.isValidNumber(ValidateUtils.DEFAULT_PREFIX, phone) || code.length() == 0) {
            Toast.makeText(context, getString(R.string.input_sms_code), Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled across both requests: the failure paths here and register's onAfter enable it
        // again.
        bindButton.setEnabled(false);
        // register is only reached when this check returns ret 0, so no account request goes out
        // before the server accepts phone and code.
        new UserApi2<SimpleReplyEntity>().registerByPhone(phone, code, null, new HttpCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    register(phone);
                } else {
                    bindButton.setEnabled(true);
                    Toast.makeText(context, entity.getText(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int code) {
                super.onError(request, e, code);
                bindButton.setEnabled(true);
            }
        });
    }

    private void register(String phone) {
        // The checked phone is sent along, while the fill-in page sends an empty phone in the same
        // position.
        new UserApi2<UsersEntity>().registerThirdParty(1, type, openId, username, "", phone, gender, unionId, "",
                new HttpCallback<UsersEntity>() {
                    @Override
                    public void onSuccess(UsersEntity entity) {
                        super.onSuccess(entity);
                        if (entity.getRet() == 0 && entity.getData() != null) {
                            // The platform ids are stored with the returned user, then the
                            // session, and only then does the page close.
                            AccountManager.saveThirdPartyLogin(entity.getData(), type, openId, unionId);
                            AccountManager.saveUserSession(context, entity);
                            finish();
                        } else {
                            // A rejected registration keeps the page open; onAfter enables the
                            // bind button again for a retry.
                            Toast.makeText(context, entity.getText(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // onAfter also runs after success, when the page is already finishing.
                        bindButton.setEnabled(true);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so onTick no longer touches the button once the page is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes without binding or registering.
        finish();
    }
}
