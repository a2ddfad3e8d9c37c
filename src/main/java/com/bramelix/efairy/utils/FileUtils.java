/*
 * File helpers for downloads. A download's temporary path is derived from the MD5 of its URL. A
 * finished file is moved into place by deleting the target and renaming. A file is deleted only if
 * it exists.
 */
package com.bramelix.efairy.utils;

import com.bramelix.efairy.config.AppDirFileUtil;
import com.bramelix.efairy.model.file.FileInfo;

import java.io.File;
import java.security.MessageDigest;

public class FileUtils {

    /**
     * 下载中的临时文件，由下载地址决定
     */
    public static String getKdFileTmpPath(FileInfo fileInfo) {
        // The name depends only on downLoadUrl, so the same URL always maps to the same .tmp file
        // under the root directory.
        return AppDirFileUtil.getRootDirPath() + File.separator + getMD5Hash(fileInfo.downLoadUrl) + ".tmp";
    }

    /**
     * 先删除目标文件再重命名
     */
    public static boolean renameDowloadedFile(String from, String to) {
        // The target is removed first so the rename does not meet an existing file. The result is
        // whether the rename succeeded.
        deleteFile(to);
        return new File(from).renameTo(new File(to));
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Returns false both when nothing was there and when the delete failed.
        return file.exists() && file.delete();
    }

    public static String getMD5Hash(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Two lowercase hex digits per byte turn the 16-byte digest into a 32-character
                // string.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // If hashing throws, the decimal String.hashCode of the input is used instead.
            return String.valueOf(str.hashCode());
        }
    }
}
