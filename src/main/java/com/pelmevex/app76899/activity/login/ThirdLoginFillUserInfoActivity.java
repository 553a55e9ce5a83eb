/*
 * Fill-in step for a new third-party account: name, avatar and gender are pre-filled from the
 * platform data in the intent, and the account is registered once the user confirms. submit checks
 * the name, reads the gender from the radio group and sends one registration request. On success
 * it saves the platform login and the session, then closes.
 */
package com.pelmevex.app76899.activity.login;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.UserApi2;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.UsersEntity;
import com.pelmevex.app76899.util.AccountManager;
import com.pelmevex.app76899.util.ImageLoader;

/**
 * 完善资料
 * A first third-party login (ret 1008) in fill-in mode: the user picks a user name (the platform
 * nickname is suggested) and a gender, which registers the account (UserApi2.registerThirdParty)
 * and logs in. Extras: third_login_open_id, third_login_type, third_login_unionId,
 * third_login_nickname, third_login_gender and third_login_usericon.
 */
public class ThirdLoginFillUserInfoActivity extends BaseActivity {

    private EditText usernameEdit;
    private RadioGroup genderGroup;
    private Button submitButton;
    private String openId;
    private String type;
    private String unionId;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_third_login_fill_user_info);
        setSlidrCanBack();
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), "完善资料");
        usernameEdit = (EditText) findViewById(R.id.et_username);
        genderGroup = (RadioGroup) findViewById(R.id.rg_gender);
        submitButton = (Button) findViewById(R.id.btn_submit);
        openId = getIntent().getStringExtra("third_login_open_id");
        type = getIntent().getStringExtra("third_login_type");
        unionId = getIntent().getStringExtra("third_login_unionId");
        // The platform nickname is only a suggestion the user can edit.
        usernameEdit.setText(getIntent().getStringExtra("third_login_nickname"));
        // Appending "" passes the text "null" to the loader when the icon extra is missing.
        ImageLoader.loadImage(context, (SimpleDraweeView) findViewById(R.id.sdv_avatar),
                getIntent().getStringExtra("third_login_usericon") + "");
        // The platforms give the gender as "2", "f" or "女" for a woman.
        String platformGender = getIntent().getStringExtra("third_login_gender");
        // Only the three female forms check rb_female; anything else, or no extra, checks rb_male.
        // For example "f" checks rb_female and "m" checks rb_male.
        boolean female = "2".equals(platformGender) || "f".equals(platformGender) || "女".equals(platformGender);
        genderGroup.check(female ? R.id.rb_female : R.id.rb_male);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String username = usernameEdit.getText().toString().trim();
        // The name is trimmed first, so a name of only spaces is rejected locally.
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(context, getString(R.string.input_username_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        // Same codes as the bind page: female gives 2, anything else 1.
        int gender = genderGroup.getCheckedRadioButtonId() == R.id.rb_female ? 2 : 1;
        submitButton.setEnabled(false);
        // Sent with an empty phone, so this path registers without binding a phone number.
        new UserApi2<UsersEntity>().registerThirdParty(1, type, openId, username, "", "", gender, unionId, "",
                new HttpCallback<UsersEntity>() {
                    @Override
                    public void onSuccess(UsersEntity entity) {
                        super.onSuccess(entity);
                        if (entity.getRet() == 0 && entity.getData() != null) {
                            // The platform ids and the session are only saved when ret is 0 and
                            // data is present.
                            AccountManager.saveThirdPartyLogin(entity.getData(), type, openId, unionId);
                            AccountManager.saveUserSession(context, entity);
                            finish();
                        } else {
                            // A rejected name keeps the page open; onAfter enables the button
                            // again so the user can edit and retry.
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
    public void onBackPressed() {
        // Back closes without registering.
        finish();
    }
}
