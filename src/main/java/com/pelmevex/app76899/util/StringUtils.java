/*
 * Static string checks. None of them throws on null: null counts as empty and blank, and it fails
 * every other check.
 */
package com.pelmevex.app76899.util;

import android.text.TextUtils;
import android.util.Patterns;

import java.math.BigDecimal;

/**
 * String checks used by forms and lists: emptiness, numeric range checks and simple format checks.
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        // Blank also covers text of only characters that trim removes, so "  " is blank but not
        // empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * True when both strings are numbers and the first is strictly greater; false otherwise.
     */
    public static boolean isGreaterThan(String value, String other) {
        try {
            // BigDecimal compares value, not form, so "2.0" against "2" gives false, and " 3 "
            // against "2.5" gives true after trimming.
            return new BigDecimal(value.trim()).compareTo(new BigDecimal(other.trim())) > 0;
        } catch (Exception e) {
            // Null or non-numeric text on either side ends up here and gives false.
            return false;
        }
    }

    public static boolean isUrl(String str) {
        return !TextUtils.isEmpty(str) && Patterns.WEB_URL.matcher(str).matches();
    }

    public static boolean isEmail(String str) {
        return !TextUtils.isEmpty(str) && Patterns.EMAIL_ADDRESS.matcher(str).matches();
    }

    /**
     * A password is 6 to 16 characters long.
     */
    public static boolean isValidPasswordLength(String password) {
        return password != null && password.length() >= 6 && password.length() <= 16;
    }

    /**
     * A password is 6 to 16 characters with no white space.
     */
    public static boolean isValidPassword(String password) {
        return isValidPasswordLength(password) && !password.matches(".*\\s.*");
    }

    /**
     * A user name is 2 to 20 letters, digits, underscores or CJK characters.
     */
    public static boolean isValidUsername(String name) {
        // \w is ASCII letters, digits and underscore here, and the range adds the common CJK
        // block. So "ab" passes, while "a" and "a-b" fail.
        return name != null && name.matches("[\\w\\u4e00-\\u9fa5]{2,20}");
    }
}
