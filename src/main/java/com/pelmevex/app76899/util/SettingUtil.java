/*
 * Gates and opens the password reset screen from settings, going by the phone kept in the shared
 * user session.
 */
package com.pelmevex.app76899.util;

import android.app.Activity;
import android.content.Intent;

import com.pelmevex.app76899.activity.Setting.FindPasswordActivity;

/**
 * Settings screen helpers: the password can be reset by SMS only when the account has a bound
 * phone.
 */
public class SettingUtil {

    public static boolean isFindPasswordAvailable(Activity activity) {
        // Both null and an empty value count as no bound phone, so either one hides the reset.
        return !StringUtils.isEmpty(UserSession.getInstance().getPhone2());
    }

    public static void openFindPassword(Activity activity) {
        activity.startActivity(new Intent(activity, FindPasswordActivity.class));
    }
}
