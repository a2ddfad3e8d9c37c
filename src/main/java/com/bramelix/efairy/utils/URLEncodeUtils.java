/*
 * Encodes text for a URL query as UTF-8. Null input or an encoding failure gives "".
 */
package com.bramelix.efairy.utils;

import java.net.URLEncoder;

public class URLEncodeUtils {

    /**
     * UTF-8 URL编码，null 为空串
     */
    public static String encodeURL(String str) {
        if (str == null) {
            return "";
        }
        try {
            // This is form encoding: "a b&c" becomes "a+b%26c", so a space becomes + rather than
            // %20.
            return URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
