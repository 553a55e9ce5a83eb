/*
 * Builds the form in initData and splits the work into two requests on one ApiRequest2. sendCode
 * asks for the SMS code and starts a countdown that keeps the code button disabled. submit checks
 * the inputs locally before posting them. Both buttons are turned off while their request runs and
 * turned back on from the callbacks, and onDestroy stops the countdown.
 */
package com.pelmevex.app76899.activity.Setting;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ApiRequest2;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.BaseResultEntity;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.UserSession;

/**
 * 设置支付密码
 * Sets (or resets) the 6-digit wallet password: a code texted to the bound phone
 * (ApiRequest2.sendPhoneCode, type 5) proves the owner, then the code and the encoded new password
 * go to ApiRequest2.submitVerifyCode. Success returns result code 108, which the wallet screens
 * read as "pay password set".
 */
public class SetPayPasswordActivity extends BaseActivity {

    /**
     * Compared with the character count of the new password.
     */
    private static final int PASSWORD_LENGTH = 6;

    private EditText codeEdit;
    private EditText passwordEdit;
    private EditText confirmEdit;
    private Button codeButton;
    private Button submitButton;
    private CountDownTimer countDownTimer;
    private ApiRequest2<BaseResultEntity> request;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_set_pay_password);
        setSlidrCanBack();
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), "设置支付密码");
        ((TextView) findViewById(R.id.tv_phone)).setText(ResourceUtil.maskPhone(UserSession.getInstance().getPhone2()));
        codeEdit = (EditText) findViewById(R.id.et_code);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        confirmEdit = (EditText) findViewById(R.id.et_password_confirm);
        codeButton = (Button) findViewById(R.id.btn_code);
        submitButton = (Button) findViewById(R.id.btn_submit);
        request = new ApiRequest2<>();
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void sendCode() {
        // Disabled at once so a second tap cannot request another code. It comes back on after a
        // refused request or a network error; otherwise only when the countdown ends.
        codeButton.setEnabled(false);
        request.sendPhoneCode(5, "", new HttpCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    startCountDown();
                } else {
                    codeButton.setEnabled(true);
                    Toast.makeText(context, entity.getText(), Toast.LENGTH_SHORT).show();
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
        // Runs 90 s in 1 s ticks; the label shows whole seconds left by integer division, so 45700
        // ms shows 45s.
        countDownTimer = new CountDownTimer(90000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                codeButton.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // After a successful send, this is the only place the button is re-enabled, and it
                // gets its original label back.
                codeButton.setEnabled(true);
                codeButton.setText(getString(R.string.get_sms_code));
            }
        };
        countDownTimer.start();
    }

    private void submit() {
        String code = codeEdit.getText().toString().trim();
        // Unlike the code, the password is not trimmed, so spaces count toward the six characters
        // and must match the confirmation exactly.
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(context, getString(R.string.input_sms_code), Toast.LENGTH_SHORT).show();
            return;
        }
        if (password.length() != PASSWORD_LENGTH) {
            Toast.makeText(context, "请输入6位数字密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!password.equals(confirmEdit.getText().toString())) {
            Toast.makeText(context, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        // Turned off so the password cannot be submitted twice; onAfter turns it back on.
        submitButton.setEnabled(false);
        // Only the encoded form of the password is sent, along with the SMS code as typed.
        request.submitVerifyCode(code, ResourceUtil.encodePassword(password), new HttpCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    Toast.makeText(context, "支付密码设置成功", Toast.LENGTH_SHORT).show();
                    // The result is set before finish so the caller receives 108.
                    setResult(108);
                    finish();
                } else {
                    Toast.makeText(context, entity.getText(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                submitButton.setEnabled(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so pending ticks do not update the button of a destroyed activity; the timer
        // is null when no code was ever sent.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without setting a result, so the caller sees the default canceled result.
        finish();
    }
}
