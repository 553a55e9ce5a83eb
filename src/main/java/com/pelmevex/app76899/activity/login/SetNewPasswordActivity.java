/*
 * Lets the user set a new password for the account named by the "phone" intent extra. The set
 * button stays unclickable until the password field holds at least six trimmed characters.
 * Pressing it checks the password's form and that both fields agree, then sends it through the
 * phone or the email request depending on the account type. On a zero ret the locally stored login
 * record gets the new password, the success screen opens and this one closes.
 */
package com.pelmevex.app76899.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.UserApi2;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.db.dao.DaoManager;
import com.pelmevex.app76899.entity.BaseResultEntity;
import com.pelmevex.app76899.entity.login.UserLoginEntity;
import com.pelmevex.app76899.util.AccountTypeUtils;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.Button.VariableStateButton;
import com.pelmevex.app76899.wedgit.WarningView;
import com.greendao.UserLoginEntityDao;
import com.squareup.okhttp.Request;

public class SetNewPasswordActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.tv_password)
    TextView tvPassword;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;
    @BindView(R.id.tv_confirm_password)
    TextView tvConfirmPassword;
    @BindView(R.id.btn_set_password)
    VariableStateButton btnSetPassword;
    @BindView(R.id.divider_password)
    View dividerPassword;
    @BindView(R.id.divider_confirm_password)
    View dividerConfirmPassword;
    @BindView(R.id.warningview)
    WarningView warningview;
    /**
     * Shown when a request is sent and dismissed only in each callback's onAfter.
     */
    private ProgressDialog progressDialog;
    /**
     * Account identifier from the launching intent. It is sent as-is by both the phone and the
     * email request, and it finds the local record when no one is logged in.
     */
    private String phone;
    UserApi2<BaseResultEntity> passwordApi;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_new_password);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // Keeps the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        passwordApi = new UserApi2<>();
        phone = getIntent().getStringExtra("phone");
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("设置中...");
        clearCurrentActivity();
        // Starts unclickable because both fields are empty; the text watchers re-evaluate it on
        // every edit.
        btnSetPassword.setClickable(false);
    }

    private void clearCurrentActivity() {
        rlFinish.setOnClickListener(this);
        btnSetPassword.setOnClickListener(this);
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                loadAdConfig();
            }
        });
        etConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The confirm field's watcher reruns the same check, but only the first field's
                // length decides the button state.
                loadAdConfig();
            }
        });
        etPassword.setOnFocusChangeListener(this);
        etConfirmPassword.setOnFocusChangeListener(this);
    }

    private void loadAdConfig() {
        // Length is counted after trimming: "  abc12 " trims to "abc12", which has 5 characters,
        // so the button stays unclickable, while "abc123" enables it.
        if (etPassword.getText().toString().trim().length() >= 6) {
            btnSetPassword.setClickable(true);
        } else {
            btnSetPassword.setClickable(false);
        }
    }

    @Override
    protected void initLayout() {

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish: {
                finish();
                break;
            }
            case R.id.btn_set_password: {
                submitPassword();
                break;
            }
        }
    }

    private void submitPassword() {
        // final so the callbacks below can write it into the local login record.
        final String password = etPassword.getText().toString().trim();
        String confirmPassword = etConfirmPassword.getText().toString().trim();
            // The checks run in order and the first failure shows a single message. "123456" and
            // an empty string match the all-digits pattern, and "abcdef" matches the all-letters
            // one. Only a mix such as "abc123" reaches isValidPassword and then the equality
            // check.
            if(password.matches("[0-9]*")){
                warningview.showMessage(getResources().getString(R.string.password_style_msg));
            }else if(password.matches("[a-zA-Z]+")){
                warningview.showMessage(getResources().getString(R.string.password_style_msg));
            }else{
                if (StringUtils.isValidPassword(password)) {
                    if (password.equals(confirmPassword)) {
                        progressDialog.show();
                        // Account type 0 sends through loginWithPhone and any other value through
                        // loginWithEmail; both pass phone and the same password.
                        if (AccountTypeUtils.getAccountType() == 0) {
                            passwordApi.loginWithPhone(phone, password, new HttpCallback<BaseResultEntity>() {
                                @Override
                                public void onBefore(Request request) {
                                    super.onBefore(request);
                                }

                                @Override
                                public void onAfter() {
                                    super.onAfter();
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onError(Request request, Exception e, int errorResId) {
                                    super.onError(request, e, errorResId);
                                }

                                @Override
                                public void onSuccess(BaseResultEntity entity) {
                                    super.onSuccess(entity);
                                    // A non-zero ret does nothing further here, so the user stays
                                    // on this screen with the fields as typed.
                                    if (entity.getRet() == 0) {
                                        // A logged-in user's record is found by uid, otherwise by
                                        // phone. If unique() finds no record, only the server-side
                                        // password changes.
                                        if (UserSession.getInstance().isLogin()) {
                                            UserLoginEntity userLoginEntity = (UserLoginEntity) DaoManager.getInstance().queryBuilder().where(UserLoginEntityDao.Properties.Uid.eq(UserSession.getInstance().getUid2())).unique();
                                            if (userLoginEntity != null) {
                                                userLoginEntity.setUserPassword(password);
                                                DaoManager.getInstance().update(userLoginEntity);
                                            }
                                        } else {
                                            UserLoginEntity userLoginEntity = (UserLoginEntity) DaoManager.getInstance().queryBuilder().where(UserLoginEntityDao.Properties.Phone.eq(phone)).unique();
                                            if (userLoginEntity != null) {
                                                userLoginEntity.setUserPassword(password);
                                                DaoManager.getInstance().update(userLoginEntity);
                                            }
                                        }
                                        // Started before finish so the success screen takes this
                                        // one's place.
                                        Intent intent = new Intent(context, PswUpdateSuccessActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            });
                        } else {
                            passwordApi.loginWithEmail(phone, password, new HttpCallback<BaseResultEntity>() {
                                @Override
                                public void onBefore(Request request) {
                                    super.onBefore(request);
                                }

                                @Override
                                public void onAfter() {
                                    super.onAfter();
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onError(Request request, Exception e, int errorResId) {
                                    super.onError(request, e, errorResId);
                                }

                                @Override
                                public void onSuccess(BaseResultEntity entity) {
                                    super.onSuccess(entity);
                                    // Same handling as the phone path: update the matching local
                                    // record, then open the success screen.
                                    if (entity.getRet() == 0) {
                                        if (UserSession.getInstance().isLogin()) {
                                            UserLoginEntity userLoginEntity = (UserLoginEntity) DaoManager.getInstance().queryBuilder().where(UserLoginEntityDao.Properties.Uid.eq(UserSession.getInstance().getUid2())).unique();
                                            if (userLoginEntity != null) {
                                                userLoginEntity.setUserPassword(password);
                                                DaoManager.getInstance().update(userLoginEntity);
                                            }
                                        } else {
                                            UserLoginEntity userLoginEntity = (UserLoginEntity) DaoManager.getInstance().queryBuilder().where(UserLoginEntityDao.Properties.Phone.eq(phone)).unique();
                                            if (userLoginEntity != null) {
                                                userLoginEntity.setUserPassword(password);
                                                DaoManager.getInstance().update(userLoginEntity);
                                            }
                                        }
                                        Intent intent = new Intent(context, PswUpdateSuccessActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            });
                        }
                    } else {
            warningview.showMessage("两次输入密码不同");
                    }
                } else {
            warningview.showMessage("密码输入在6位到16位之间");
                }
            }
    }

    /**
     * Highlights the divider under whichever password field has focus and restores the unselected
     * colour when focus leaves.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.et_confirm_password: {
                if (hasFocus) {
                    dividerConfirmPassword.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    dividerConfirmPassword.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
            }
            case R.id.et_password: {
                if (hasFocus) {
                    dividerPassword.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    dividerPassword.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
            }
        }
    }
}
