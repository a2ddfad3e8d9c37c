/*
 * Accepts any non-empty string of exactly 11 characters as a phone number, whatever those
 * characters are.
 */
package com.bramelix.efairy.utils;

import android.text.TextUtils;

import java.util.regex.PatternSyntaxException;

public class PhoneCheckUtils {
    /**
     * 手机号码格式校验（仅校验长度为11位）
     */
    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        if (TextUtils.isEmpty(str) || str.length() != 11) {
            return false;
        }
        return true;
    }
}
