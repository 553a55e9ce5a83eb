/*
 * Confirmation page whose click listeners decide where the user goes next: either the page simply
 * closes, or the login screen opens in its place.
 */
package com.pelmevex.app76899.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.wedgit.Button.VariableStateButton;

/**
 * 密码修改成功
 * Shown after SetNewPasswordActivity has reset the password: the confirm button leads to the
 * login screen, the back button just closes.
 */
public class PswUpdateSuccessActivity extends BaseActivity {

    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.btn_confirm)
    VariableStateButton btnConfirm;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setIsShowLoadingView(false);
        // The layout is set and bound here in initData, not in initLayout, so the bound fields can
        // only be used after ButterKnife.bind.
        setContentView(R.layout.activity_psw_update_success);
        ButterKnife.bind(this);
        rlFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("check_login", false);
                startActivity(intent);
                // The page is finished, so going back from the login screen does not return here.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back behaves like rl_finish: it closes without opening the login screen.
        finish();
    }
}
