/*
 * Base64 decoding for text. decodeStr turns Base64 into UTF-8 text. decompressForGzip also gunzips
 * the decoded bytes before turning them into text. Each swallows its own failures: decodeStr
 * returns the input unchanged, decompressForGzip returns "".
 */
package com.bramelix.efairy.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

/**
 * Base64 解码（服务端消息与设备数据）
 */
public class Base64Utils {

    /**
     * Base64 → UTF-8 文本；不是Base64时原样返回
     */
    public static String decodeStr(String str) {
        try {
            // A decode failure lands in the catch and hands back the input, so plain text passes
            // through unchanged.
            return new String(Base64.decode(str, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return str;
        }
    }

    /**
     * Base64 → gzip解压 → UTF-8 文本；失败时返回空串
     */
    public static String decompressForGzip(String str) {
        try {
            // GZIPInputStream reads the gzip header in its constructor. Bytes that are not gzip
            // data therefore fail here and the method returns "".
            GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT)));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Copies in 4 KB chunks until read reports end of stream with -1.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
