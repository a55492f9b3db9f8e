/*
 * Checks phone numbers by regular expression on trimmed text; null always gives false.
 */
package com.elrerel.commonlib.util;

/**
 * 电话号码校验。
 */
public class PhoneUtil {

    /** 11 位手机号，1 开头。 */
    public static boolean isPhoneNumber(String s) {
        return s != null && s.trim().matches("1[0-9]{10}");
    }

    public static boolean isValidPhone(String s) {
        return isPhoneOrTel(s);
    }

    /** 手机号，或固定电话（可带区号，如 0571-88888888、88888888）。 */
    public static boolean isPhoneOrTel(String s) {
        if (s == null) return false;
        String t = s.trim();
        // A landline has an optional area code (0 plus 2–3 digits, then an optional dash), 7–8
        // digits, and an optional extension of a dash and 1–6 digits. For example,
        // "010-1234567-12" passes.
        return isPhoneNumber(t) || t.matches("(0[0-9]{2,3}-?)?[0-9]{7,8}(-[0-9]{1,6})?");
    }
}
