/*
 * Reads the base settings on every call, so a change of settings takes effect on the next call.
 * Binding and verifying follow the same rule.
 */
package com.pelmevex.app76899.util;

import com.pelmevex.app76899.entity.home.BaseSettingDataEntity;

/**
 * Whether accounts are bound and verified by phone (0) or by email (1). It follows the backend's
 * base settings: phone when phone registration is open or the settings are not loaded yet.
 */
public class AccountTypeUtils {

    public static final int TYPE_PHONE = 0;
    public static final int TYPE_EMAIL = 1;

    public static int getAccountType() {
        BaseSettingDataEntity setting = AppConfig.getInstance().getBaseSettingData();
        // Example: open_phone_reg 1 gives TYPE_PHONE, 0 gives TYPE_EMAIL, and no settings yet
        // gives TYPE_PHONE. Any value other than 1 counts as email.
        return setting == null || setting.getOpen_phone_reg() == 1 ? TYPE_PHONE : TYPE_EMAIL;
    }

    public static int getBindType() {
        return getAccountType();
    }

    public static int getVerifyType() {
        return getAccountType();
    }
}
