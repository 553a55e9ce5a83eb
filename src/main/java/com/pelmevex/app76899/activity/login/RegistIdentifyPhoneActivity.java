/*
 * Registration step that validates a phone number and asks the server to text a code. On start it
 * asks the server whether a picture code is required, and if so shows and loads one. The send
 * button checks the number locally, sends it with the picture code, and on success hands over to
 * the code page and closes.
 */
package com.pelmevex.app76899.activity.login;

import android.content.Intent;
import android.os.Bundle;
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
import com.pelmevex.app76899.util.ValidateUtils;

/**
 * 注册：验证手机号
 * First step of registering: the phone number, and the picture code when the server asks for one
 * (USER_INFO open == 1). "获取验证码" asks the server to text a code (UserApi2.checkPhoneCode,
 * type 1 = register) and opens RegistFillCodeActivity with the phone.
 */
public class RegistIdentifyPhoneActivity extends BaseActivity {

    private EditText phoneEdit;
    private EditText checkEdit;
    private ImageView checkImage;
    private Button nextButton;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_regist_identify_phone);
        setSlidrCanBack();
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), "注册");
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        nextButton = (Button) findViewById(R.id.btn_next);
        checkEdit = (EditText) findViewById(R.id.et_check);
        checkImage = (ImageView) findViewById(R.id.imv_check);
        checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCaptcha();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        // The picture-code row stays hidden unless the server's switch turns it on, so by default
        // only the phone is needed.
        loadCaptchaSwitch();
    }

    private void loadCaptchaSwitch() {
        new UserApi2<VerifyCodeEntiry>().fetchUserInfo(new HttpCallback<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry entity) {
                super.onSuccess(entity);
                // Any other reply, or a failed request, keeps the row hidden, and the send then
                // carries whatever the hidden field holds, normally empty text.
                if (entity.getRet() == 0 && entity.getData() != null && entity.getData().getOpen() == 1) {
                    findViewById(R.id.rl_check).setVisibility(View.VISIBLE);
                    loadCaptcha();
                }
            }
        });
    }

    private void loadCaptcha() {
        // Runs on start when the switch is on, on every tap of the image, and after a rejected
        // send.
        ImageLoader.getInstance().loadImage(checkImage, UrlBuilder.buildUrl(ApiUrls.CAPTCHA_IMAGE));
    }

    private void sendCode() {
        final String phone = phoneEdit.getText().toString().trim();
        // The phone is trimmed and checked against the default prefix locally, so an invalid
        // number never reaches the server.
        if (!ValidateUtils.isValidNumber(ValidateUtils.DEFAULT_PREFIX, phone)) {
            Toast.makeText(context, getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
            return;
        }
        hideKeyboard();
        // The button stays disabled while the request runs and is enabled again in onAfter
        // whatever the outcome, which blocks double sends.
        nextButton.setEnabled(false);
        // Type 1 marks the request as a registration; the picture code is sent as typed, without
        // trimming.
        new UserApi2<SimpleReplyEntity>().checkPhoneCode(1, phone, checkEdit.getText().toString(), new HttpCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    // RegistFillCodeActivity reads the phone under this key.
                    Intent intent = new Intent(context, RegistFillCodeActivity.class);
                    intent.putExtra("", phone);
                    startActivity(intent);
                    // This page closes, so going back from the code page does not return here.
                    finish();
                } else {
                    Toast.makeText(context, entity.getText(), Toast.LENGTH_SHORT).show();
                    // Only when the picture-code row is visible is the field cleared and a new
                    // picture loaded, so the user types a fresh code.
                    if (checkImage.isShown()) {
                        checkEdit.setText("");
                        loadCaptcha();
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // onAfter also runs after success, when the page is already finishing.
                nextButton.setEnabled(true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
