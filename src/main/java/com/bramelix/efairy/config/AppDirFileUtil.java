/*
 * Resolves the app's directory tree on device storage, creates it, and caches four paths in static
 * fields. initFileDir uses external storage when it is mounted and the app cache directory
 * otherwise, builds the root, log, cache and image paths from AppConfig names, creates each with
 * mkdirs and records its path. Each getter calls initFileDir lazily while its field is still null,
 * so an init that failed is retried on the next getter call. getLocalFile and createLocalFile work
 * on their own, under the StorageUtils cache directory.
 */
package com.bramelix.efairy.config;

import android.content.Context;
import android.os.Environment;

import com.bramelix.efairy.EFApplication;
import com.bramelix.efairy.utils.StorageUtils;

import java.io.File;

/**
 * 应用目录文件统一管理类
 */

public class AppDirFileUtil {

    private static String RootDirPath = null;
    public static String GlideCacheDirPath = null;

    public static String LogDirPath = null;
    public static String ImagePath = null;


    //文件地址命名方式   根路径
    public static void initFileDir() {
        Context mContext = EFApplication.getContext();
        // The leading separator is needed because these names are appended to storageRoot's
        // absolute path, giving root + /brameLix/efairy/log/ and so on.
        String basePathName = File.separator + AppConfig.BASE_PATH_NAME + File.separator;
        String logPathName = basePathName + AppConfig.PATH_LOG_NAME + File.separator;
        String glideCacheImagePathName = basePathName + AppConfig.GLIDE_CACHE_IMAGE_NAME + File.separator;
        String commonImagePathName = basePathName + AppConfig.PATH_IMAGE_NAME + File.separator;

        File storageRoot = null;

        try {
            // Falls back to the internal cache directory whenever isCanUseSD returns false,
            // including when the state check itself threw.
            if (!isCanUseSD()) {
                storageRoot = mContext.getCacheDir();
            } else {
                storageRoot = Environment.getExternalStorageDirectory();
            }
            if (storageRoot != null) {

                File f = new File(storageRoot.getAbsolutePath() + basePathName);
                if (!f.exists()) {
                    f.mkdirs();
                }
                // Once this is set, getRootDirPath stops re-running initialisation.
                RootDirPath = f.getPath();

                f = new File(storageRoot.getAbsolutePath() + logPathName);
                if (!f.exists()) {
                    f.mkdirs();
                }
                LogDirPath = f.getPath();

                f = new File(storageRoot.getAbsolutePath() + glideCacheImagePathName);
                if (!f.exists()) {
                    f.mkdirs();
                }
                GlideCacheDirPath = f.getPath();

                f = new File(storageRoot.getAbsolutePath() + commonImagePathName);
                if (!f.exists()) {
                    f.mkdirs();
                }
               ImagePath = f.getPath();

            }
        } catch (Exception e) {
            // Paths recorded before the exception keep their values; those after it stay null, so
            // their getters will try again.
            e.printStackTrace();
        }
    }

    public static String getRootDirPath() {

        // Lazy init re-creates every directory, not only this one, and nothing synchronises
        // concurrent first calls.
        if (RootDirPath == null) {
            initFileDir();
        }
        return RootDirPath;
    }

    public static String getGlideCacheDirPath() {
        if (GlideCacheDirPath == null) {
            initFileDir();
        }

        return GlideCacheDirPath;
    }

    public static String getLogDirPath() {
        if (LogDirPath == null) {
            initFileDir();
        }

        return LogDirPath;
    }

    public static String getImageDirPath() {
        if (ImagePath == null) {
            initFileDir();
        }

        return ImagePath;
  }

    /**
     * 验证SD卡权限与状态
     */
    public static boolean isCanUseSD() {
        try {
            // Only MEDIA_MOUNTED counts; a read-only mount returns false.
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static File getLocalFile(Context mContext, String fileName) {
        // Creates the directory only when it is missing, via createLocalFile, which rebuilds the
        // same File; the File is returned either way.
        File localFile = new File(StorageUtils.getCacheDirectory(mContext), fileName);
        if (!localFile.exists()) {
            createLocalFile(mContext, fileName);
        }

        return localFile;
    }

    public static void createLocalFile(Context mContext, String fileName) {

        File localFile = new File(StorageUtils.getCacheDirectory(mContext), fileName);
        if (!localFile.exists()) {
            localFile.mkdirs();
        }
    }

}
