/*
 * Reuses the quick login screen and only pre-fills its phone field, which is why super.initData
 * runs first and sets up et_phone.
 */
package com.pelmevex.app76899.activity.login;

import android.os.Bundle;

/**
 * 短信登录
 * SMS login for a saved account whose phone is given in the "phone" extra (AccountManager opens
 * it when the saved password no longer works): the SMS quick login with that phone filled in.
 */
public class LoginSmsActivity extends QuickLoginActivity {

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        String phone = getIntent().getStringExtra("phone");
        // Without the extra, the field stays as the parent left it.
        if (phone != null) {
            et_phone.setText(phone);
        }
    }
}
