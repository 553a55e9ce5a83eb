/*
 * Runs the change-password screen, which has three password fields, a submit button and an
 * optional forgot-password row. A single text watcher re-checks all three fields after every edit
 * and enables the button only when none is empty. Tapping submit validates the input locally, then
 * sends old and new password through ApiRequest2 behind a progress dialog. On a zero result it
 * writes the new password into the locally saved login row for the current uid, logs out, and
 * shows a dialog whose OK button reopens MainTabActivity asking for a fresh login.
 */
package com.pelmevex.app76899.activity.Setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ApiRequest2;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.db.dao.DaoManager;
import com.pelmevex.app76899.entity.BaseResultEntity;
import com.pelmevex.app76899.entity.login.UserLoginEntity;
import com.pelmevex.app76899.util.AccountManager;
import com.pelmevex.app76899.util.SettingUtil;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.Button.VariableStateButton;
import com.pelmevex.app76899.wedgit.TitleDialog;
import com.pelmevex.app76899.wedgit.WarningView;
import com.greendao.UserLoginEntityDao;
import com.squareup.okhttp.Request;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener{
    View oldPasswordDivider;
    View confirmDivider;
    View confirmAgainDivider;
    private static final String TAG = "ChangePasswordActivity";
    private EditText oldPassword;//  原始密码
    private EditText newPassword;// 新密码
    private EditText confirmPassword;//确认密码：
    private VariableStateButton nextButton;
    private LinearLayout findPasswordLayout;//忘记密码布局
    private WarningView warningView;
    private InputMethodManager inputMethodManager;
    private ApiRequest2<BaseResultEntity> passwordRequest;
    private ProgressDialog progressDialog;
    /**
     * Shared by all three fields, so typing in any of them re-evaluates the submit button against
     * the current contents of every field.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitButton();// 按钮状态
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before the helpers run, and clearCurrentActivity must come before
        // loadAdConfig: the second attaches listeners to the view fields that the first assigns,
        // and would hit null references otherwise.
        setContentView(R.layout.activity_change_password);
        setSlidrCanBack();
        clearCurrentActivity();
        loadAdConfig();
    }

    private void clearCurrentActivity() {
        oldPasswordDivider = (View) findViewById(R.id.v_password_divider);
        confirmDivider = (View) findViewById(R.id.v_confirm);
        confirmAgainDivider = (View) findViewById(R.id.v_confirm_again);
        oldPassword = (EditText) findViewById(R.id.et_password_old);//原始密码
        newPassword = (EditText) findViewById(R.id.et_password_new);//新密码
        confirmPassword = (EditText) findViewById(R.id.et_password_again);//确认重复密码
        warningView = (WarningView) findViewById(R.id.warningview);//警告
        nextButton = (VariableStateButton) findViewById(R.id.btn_next);
        findPasswordLayout = (LinearLayout) findViewById(R.id.ll_find_password);//忘记密码布局
        // The button starts disabled and is only switched on by updateSubmitButton once all three
        // fields hold text.
        nextButton.setEnabled(false);
        // The forgot-password row is shown or hidden once at startup, depending on SettingUtil,
        // and is never toggled again.
        if (SettingUtil.isFindPasswordAvailable(this)) {
            findPasswordLayout.setVisibility(View.VISIBLE);
        } else {
            findPasswordLayout.setVisibility(View.GONE);
        }
    }

    private void loadAdConfig() {
        nextButton.setOnClickListener(this);
        findPasswordLayout.setOnClickListener(this);
        oldPassword.addTextChangedListener(inputWatcher);
        newPassword.addTextChangedListener(inputWatcher);
        confirmPassword.addTextChangedListener(inputWatcher);
        //焦点变化事件监听
        oldPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    oldPasswordDivider.setBackgroundResource(R.color.color_divider_selected);
                } else {
                    oldPasswordDivider.setBackgroundResource(R.color.color_divider_unselected);
                }
            }
        });
        newPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    confirmAgainDivider.setBackgroundResource(R.color.color_divider_selected);
                } else {
                    confirmAgainDivider.setBackgroundResource(R.color.color_divider_unselected);
                }
            }
        });
        confirmPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    confirmDivider.setBackgroundResource(R.color.color_divider_selected);
                } else {
                    confirmDivider.setBackgroundResource(R.color.color_divider_unselected);
                }
            }
        });
    }

    @Override
    protected void initLayout() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next://下一步
                // Disabling first means that every validation failure below leaves the button off
                // until the next edit lets the watcher switch it back on.
                nextButton.setEnabled(false);
                String oldPassword1 = oldPassword.getText().toString();//原始密码
                String newPassword1 = newPassword.getText().toString();//新密码
                String passwordAgain = confirmPassword.getText().toString();//确认密码
                if (TextUtils.isEmpty(oldPassword1)) {//原始密码为空
                    nextButton.setEnabled(false);
                    warningView.showWarning("密码输入不能为空");
                    return;
                }
                if (TextUtils.isEmpty(passwordAgain)) {//确认密码为空
                    nextButton.setEnabled(false);
                    warningView.showWarning("密码输入不能为空");
                    return;
                }
                // 检验新密码规则
                if (newPassword1.matches("[0-9]*")) {
                    warningView.showWarning(getResources().getString(R.string.password_style_msg));
                    return;
                }
                // A new password made only of letters, such as "abcdef", is rejected. Together
                // with the check above, it must mix letters with digits or other characters.
                if (newPassword1.matches("[a-zA-Z]+")) {
                    warningView.showWarning(getResources().getString(R.string.password_style_msg));
                    return;
                }
                // This runs after the style checks. For example, new "abc123" with confirm
                // "abc124" passes both style checks and stops here.
                if (!newPassword1.equals(passwordAgain)) {//新密码和确认密码不一致
                    nextButton.setEnabled(false);
                    warningView.showWarning("两次密码输入不一致");
                    return;
                }
                if (oldPassword1.equals(newPassword1)) {//新密码不能和旧密码一致
                    nextButton.setEnabled(false);
                    warningView.showWarning("新密码不能和旧密码一致哦");
                    return;
                }
                // Length is checked last. For example, "ab1", entered twice and differing from the
                // old password, passes every earlier check and fails only here.
                if (!StringUtils.isValidPasswordLength(newPassword1)) {// 密码输入在6位到16位之间
                    nextButton.setEnabled(false);
                    warningView.showWarning("密码输入在6位到16位之间");
                    return;
                }
                // The request is asynchronous, so the button is re-enabled straight after sending,
                // not when the response arrives.
                submitPasswordChange(oldPassword1, newPassword1);
                nextButton.setEnabled(true);
                break;
            case R.id.ll_find_password://忘记密码
                nextButton.setEnabled(false);
                SettingUtil.openFindPassword(this);
                break;
        }
    }

    //修改密码
    private void submitPasswordChange(final String oldNumber, final String newNumber) {
        // The request object and progress dialog are created on first use and reused on later
        // submissions.
        if (passwordRequest == null) {
            passwordRequest = new ApiRequest2<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage("正在提交中。。。");//加载框
        progressDialog.show();
        passwordRequest.changePassword(oldNumber, newNumber, new HttpCallback<BaseResultEntity>() {      //修改密码
            @Override
            public void onSuccess(BaseResultEntity data) {
                super.onSuccess(data);
                progressDialog.dismiss();
                // Only a zero ret is handled. Any other value just dismisses the progress dialog,
                // with no message shown.
                if (data.getRet() == 0) {
                    // 本地已经登录账号
                    UserLoginEntity loginEntity = (UserLoginEntity) DaoManager.getInstance().queryBuilder()
                            .where(UserLoginEntityDao.Properties.Uid.eq(UserSession.getInstance().getUid2())).unique();
                    if (loginEntity != null) {
                        loginEntity.setUserPassword(newNumber);
                        DaoManager.getInstance().updateUser(loginEntity);
                    }
                    // The logout callbacks are empty, so the outcome of the logout does not affect
                    // the dialog that follows.
                    AccountManager.logout(context, new AccountManager.LogoutCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFailure(String msg) {
                        }
                    });
                    TitleDialog titleDialog = new TitleDialog(context);
                    // The dialog cannot be cancelled, so the user has to press OK, which starts
                    // MainTabActivity with should_login set to true.
                    titleDialog.setCancelable(false);
                    titleDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ChangePasswordActivity.this, MainTabActivity.class);
                            intent.putExtra("should_login", true);
                            startActivity(intent);
                        }
                    });
                    titleDialog.showWithOneButton("修改登录密码成功之后,需要重新登录哟~", "确定");
                }
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                // On a network or HTTP error the progress dialog is closed and nothing else
                // happens. The button stays in the enabled state set after submitting.
                progressDialog.dismiss();
            }
        });
    }

    //按钮是否可用状态
    private void updateSubmitButton() {
        // TextUtils.isEmpty counts only null or zero length as empty, so a field holding just a
        // space still enables the button.
        if (TextUtils.isEmpty(oldPassword.getText()) || TextUtils.isEmpty(newPassword.getText()) || TextUtils.isEmpty(confirmPassword.getText())) {
            nextButton.setBackgroundResource(R.drawable.corner_gray);
            // An alpha of 153 out of 255 draws the gray background at 60% opacity, which marks the
            // disabled state.
            nextButton.getBackground().setAlpha(153);
            nextButton.setEnabled(false);
        } else {
            nextButton.setBackgroundResource(R.drawable.corner_orange);
            nextButton.setEnabled(true);
        }
    }

    /**
     * Public with a View parameter so it can act as a click handler. It only delegates to
     * onBackPressed, which finishes the screen.
     */
    public void backClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    //按下时隐藏软键盘
    View.OnTouchListener hideKeyboardListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    if (inputMethodManager == null) {
                        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            return false;
        }
    };
}
