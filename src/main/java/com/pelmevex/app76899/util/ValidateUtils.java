/*
 * Checks phone numbers by calling code: a null or blank code, or 86 with or without "+" and
 * spaces, picks the mainland rule, and any other code picks the general one. getPhoneLength and
 * isValidNumber share that choice through isChina.
 */
package com.pelmevex.app76899.util;

/**
 * Phone number checks by the country calling code ("+86" style prefix).
 */
public class ValidateUtils {

    /** The calling code used when the national choice is off: mainland China. */
    public static final String DEFAULT_PREFIX = "+86";

    /**
     * The number of digits a phone number has under the prefix: 11 in mainland China, at most 15
     * (the international limit) elsewhere.
     */
    public static int getPhoneLength(String prefix) {
        return isChina(prefix) ? 11 : 15;
    }

    /**
     * Mainland numbers are 11 digits starting with 1; other numbers are 5 to 15 digits.
     */
    public static boolean isValidNumber(String prefix, String number) {
        if (number == null) {
            return false;
        }
        // Outer spaces are dropped, but matches needs the whole rest to fit, so a number with
        // inner spaces such as "138 0000 0000" fails.
        number = number.trim();
        if (isChina(prefix)) {
            return number.matches("1\\d{10}");
        }
        return number.matches("\\d{5,15}");
    }

    private static boolean isChina(String prefix) {
        // E.g. " +86 " trims to "+86", loses the plus and equals "86".
        return prefix == null || prefix.trim().isEmpty() || "86".equals(prefix.trim().replace("+", ""));
    }
}
