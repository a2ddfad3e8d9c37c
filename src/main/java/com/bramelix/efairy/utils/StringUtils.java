/*
 * Null and blank checks, character-class tests, file size formatting and a formatter for phone
 * numbers typed into an EditText. Blank means null or only whitespace, while the stick and strick
 * variants also count the literal text "null". For phone input, parsePhoneNumber classifies the
 * text by where '-' sits, and setEditInputPhoneSeparator applies the one edit that status calls
 * for.
 */
package com.bramelix.efairy.utils;

import android.text.Editable;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

public class StringUtils {
    public static String safeTrim(String src) {
        return src != null ? src.trim() : null;
    }

    public static String emptyIfNull(String src) {
        return src == null ? "" : src;
    }

    /**
     * Blank input such as "  " returns setValue, the exact text "null" returns null, and anything
     * else comes back unchanged.
     */
    public static String setValueIfNull(String src, String setValue) {
        if (StringUtils.isBlank(src)) {
            return setValue;
        } else if ("null".equals(src)) {
            return null;
        }
        return src;
    }

    public static boolean isBlank(StringBuffer value) {
        return isBlank(value == null ? null : value.toString());
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }

    /**
     * Returns false at the first blank value; with no arguments the loop never runs and the result
     * is true.
     */
    public static boolean isAllNotBlank(String... values) {
        boolean isAllNotBlank = false;
        for (String value : values) {
            if (isBlank(value)) {
                return isAllNotBlank;
            }
        }
        isAllNotBlank = true;
        return isAllNotBlank;
    }

    public static boolean isAllNotStrickBlank(String... values) {
        boolean isAllNotStrickBlank = false;
        for (String value : values) {
            if (isStickBlank(value)) {
                return isAllNotStrickBlank;
            }
        }
        isAllNotStrickBlank = true;
        return isAllNotStrickBlank;
    }

    /**
     * Matching calls equals on each element, so a null element throws NullPointerException and a
     * null itemValue finds nothing, giving -1.
     */
    public static int findIndex(String[] items, String itemValue) {
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(itemValue)) {
                return i;
            }
        }
        return -1;
    }

    public static boolean isStickBlank(String value) {
        return isBlank(value) || "null".equals(value);
    }

    public static String emptyIfStrickBlank(String value) {
        return isStickBlank(value) ? "" : value;
    }

    public static String emptyIfBlank(String value) {
        return isBlank(value) ? "" : value;
    }

    /**
     * 格式化单位
     *
     * @return
     */
    public static String getFileSize(String fileSize_) {
        String[] arr = new String[]{" B", " K", " M", " G"};
        int i;
        // "".endsWith(x) is true only when x is empty, so whitespace gets past here, fails parsing
        // and also yields "0 B".
        if (fileSize_ == null || "".endsWith(fileSize_)) {
            return "0" + arr[0];
        }
        double fileSize;
        try {
            fileSize = Double.parseDouble(fileSize_);

            i = 0;
            // Each pass divides by 1024 and moves one unit up, e.g. "1536" becomes 1.5 at index 1
            // and prints "1.50 K", while "500" stays at index 0 and prints "500 B".
            while ((fileSize / 1024) >= 1) {
                fileSize = fileSize / 1024;
                i++;
            }
        } catch (Exception e) {
            return "0" + arr[0];
        }
        if (i >= arr.length) {
            i = arr.length - 1;
        }
        String result = "";
        if (i == 0) {
            result = String.format("%.0f%s", fileSize, arr[i]);
        } else {
            result = String.format("%.2f%s", fileSize, arr[i]);
        }
        return result;
    }

    /**
     * 验证中文
     *
     * @param str
     * @return
     */
    public static boolean checkChinese(String str) {
        boolean isChinese = false;
        if (!isBlank(str)) {
            for (int i = 0; i < str.length(); i++) {
                String subStr = str.substring(i, i + 1);
                // Each char is tested alone against U+4E00 to U+9FA5, so any other char, including
                // a space, makes the result false.
                isChinese = Pattern.matches("[\u4E00-\u9FA5]", subStr);
                if (!isChinese) {
                    return false;
                }
            }
            isChinese = true;
            return isChinese;
        }
        return isChinese;
    }

    /**
     * 判断是否为纯英文
     *
     * @param word
     * @return
     */
    public static boolean isEnglish(String word) {
        // A null word throws NullPointerException; after spaces are removed only ASCII letters
        // pass, so an empty or all-space word returns true.
        String noSpaceStr = word.replace(" ", "");
        boolean isEng = true;
        for (int i = 0; i < noSpaceStr.length(); i++) {
            if (!(noSpaceStr.charAt(i) >= 'A' && noSpaceStr.charAt(i) <= 'Z') && !(noSpaceStr.charAt(i) >= 'a' && noSpaceStr.charAt(i) <= 'z')) {
                isEng = false;
                return false;
            }
        }

        return isEng;
    }

    /**
     * 判断是否包含中文
     *
     * @param str
     * @return
     */
    public static boolean containChinese(String str) {
        boolean isChinese = false;
        if (!isBlank(str)) {
            for (int i = 0; i < str.length(); i++) {
                String subStr = str.substring(i, i + 1);
                // Returns at the first char in U+4E00 to U+9FA5; blank input returns false.
                isChinese = Pattern.matches("[\u4E00-\u9FA5]", subStr);
                if (isChinese) {
                    return true;
                }
            }
            return isChinese;
        }
        return isChinese;
    }

    /**
     * 获取字符串按UTF-8编码的字节长度
     *
     * @param value
     * @return
     */
    public static int getByteLength(String value) {
        return getByteLength(value, "UTF-8");
    }

    public static int getByteLength(String value, String charsetName) {
        int length = 0;
        try {
            // An unsupported charset name prints the stack trace and yields 0; in UTF-8, "中a" is 4
            // bytes, 3 for the ideograph and 1 for the letter.
            length = value.getBytes(charsetName).length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return length;
    }

    public static String doCheckLast(String msg) {
        // Collapses a trailing run of two or more whitespace chars into one space, e.g. "ab   "
        // becomes "ab "; a single trailing space is left alone.
        return (msg != null && msg.length() >= 2) ? msg.replaceAll("\\s\\s+$", " ") : msg;
    }

    public static String dossId(String ssid) {
        String str = "";
        if (StringUtils.isBlank(ssid)) {
            str = "";
        } else {
            // Strips one pair of enclosing double quotes, so a quoted Home becomes Home; unquoted
            // text is returned as is.
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                str = ssid.substring(1, (ssid.length() - 1));
            } else {
                str = ssid;
            }
        }
        return str;
    }

    public static boolean isHttpUrl(String url) {
        // The prefix match covers only all-lower and all-upper schemes, so "Http:" is rejected,
        // and the literal text "null" is rejected as blank.
        return !isStickBlank(url)
                && (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("HTTP:") || url.startsWith("HTTPS:"));
    }

    public static boolean isNetUri(String url) {
        return !isStickBlank(url)
                && (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("HTTP:") || url.startsWith("HTTPS:") || url.startsWith("ftp:") || url.startsWith("FTP:"));
    }

    public static boolean isChinese(char kar) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(kar);
        // Wider than checkChinese: CJK punctuation, full-width forms and general punctuation also
        // count, so '，' and '—' return true.
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION) {
            return true;
        }
        return false;
    }

    /**
     * 手机号码分隔符位置常量
     */
    public static final int FIRST_SEPARATOR_POSITION = 3;
    /**
     * For an 11-digit number shown as 3-4-4 digits, the second '-' sits at index 8 because the
     * first '-' shifts the rest, making 13 chars in all.
     */
    public static final int SECOND_SEPARATOR_POSITION = 7;
    public static final char SEPARATOR = '-';

    /**
     * 解析当前手机号码字符串是否合法
     * 第二个分隔符在字符串中的下标为 SECOND_SEPARATOR_POSITION + 1（前面已有第一个分隔符）
     *
     * @param phoneNumber
     * @return
     */
    public static int parsePhoneNumber(String phoneNumber) {
        // Status -1 means null input, 0 nothing to change, 1 a stray '-', 2 a missing first '-', 3
        // a missing second '-', and 4 a last char to delete.
        int status = -1;
        if (phoneNumber != null) {
            status = 0;
            // Stray separators are handled first, so the later checks may assume '-' appears only
            // at index 3 or 8.
            if (getOneInvalidSeparatorIndex(phoneNumber) != -1) {  // 存在不合法的分隔符的时候
                status = 1;
            } else {
                // Examples: "1381" has '1' at index 3, giving 2; "138-" has length 4, giving 4;
                // "138-12345" has '5' at index 8, giving 3; "138-1234-" has length 9, giving 4.
                if (phoneNumber.length() > FIRST_SEPARATOR_POSITION && phoneNumber.charAt(FIRST_SEPARATOR_POSITION) != SEPARATOR) {
                    // 判断第一个分隔符不合法
                    status = 2;
                } else if (phoneNumber.length() > SECOND_SEPARATOR_POSITION + 1 && phoneNumber.charAt(SECOND_SEPARATOR_POSITION + 1) != SEPARATOR) {
                    // 判断第二个分隔符不合法
                    status = 3;
                } else if (phoneNumber.length() == FIRST_SEPARATOR_POSITION + 1 || phoneNumber.length() == SECOND_SEPARATOR_POSITION + 2) {
                    // 当第一个分隔符只输入了一位或者第二个分隔符输入了开头的时候，可以删除该分隔符
                    status = 4;
                } else if (phoneNumber.length() > 13) {
                    status = 4;
                }
            }
        }
        return status;
    }

    /**
     * 获得不合法的一个分隔符位置，如果没有这表示为-1
     *
     * @param phoneNumber
     * @return
     */
    public static int getOneInvalidSeparatorIndex(String phoneNumber) {
        if (phoneNumber != null) {
            for (int index = 0; index < phoneNumber.length(); index++) {
                // Indexes 3 and 8 are the allowed separator spots, so only a '-' elsewhere is
                // reported, the leftmost first.
                if (index == FIRST_SEPARATOR_POSITION || index == SECOND_SEPARATOR_POSITION + 1) {
                    continue;
                }
                if (phoneNumber.charAt(index) == SEPARATOR) {
                    return index;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * 获取当前输入的手机号输入框的文字，不包含分隔符
     *
     * @param edit
     * @return
     */
    public static String getEditInputTextWithoutSeparator(EditText edit) {
        if (edit == null) {  // 判断编辑框为空
            return null;
        }
        // The '-' is passed as a regex but has no special meaning there, so "138-1234-5678"
        // becomes "13812345678".
        return edit.getText().toString().trim().replaceAll(String.valueOf(SEPARATOR), "");
    }

    public static boolean isNull(EditText edit) {
        String str = edit.getText().toString().trim();
        if (str == null || str.length() <= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 根据当前输入内容调整手机号输入框中的分隔符
     *
     * @param edit
     */
    public static void setEditInputPhoneSeparator(EditText edit) {
        if (edit != null) {
            Editable phoneNumberEditable = edit.getEditableText();
            // Each call makes at most one change, so text needing several is fixed over repeated
            // calls: pasted "13812345678" gets status 2 and becomes "138-12345678", then status 3
            // gives "138-1234-5678".
            switch (parsePhoneNumber(phoneNumberEditable.toString())) {
                case 1: {
                    int oneInvalidSeparatorIndex = getOneInvalidSeparatorIndex(phoneNumberEditable.toString());
                    phoneNumberEditable.delete(oneInvalidSeparatorIndex, oneInvalidSeparatorIndex + 1);
                    break;
                }
                case 2: {
                    phoneNumberEditable.insert(FIRST_SEPARATOR_POSITION, String.valueOf(SEPARATOR));
                    break;
                }
                case 3: {
                    phoneNumberEditable.insert(SECOND_SEPARATOR_POSITION + 1, String.valueOf(SEPARATOR));
                    break;
                }
                case 4: { // 删除一个多余的位置长度
                    phoneNumberEditable.delete(phoneNumberEditable.length() - 1, phoneNumberEditable.length());
                    break;
                }
                case 0: // 当前认为是合法的
                default:
                    break;
            }
        }
    }
}
