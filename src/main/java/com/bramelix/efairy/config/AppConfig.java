/*
 * Holds app-wide constants: system ids, per-environment host names and chat keys, the image cache
 * size, and the directory names that AppDirFileUtil joins into storage paths.
 */
package com.bramelix.efairy.config;

import com.bramelix.efairy.EFApplication;

import java.io.File;

/**
 * 配置
 */
public class AppConfig {
    public static final boolean isDebugMode = false;    //测试模式

    public static final int APP_EFAIRY = 0x01;//系统id
    public static final int APP_CCIOT = 0x02;  //系统id

    // 请求网络需要，分为debug和release版本
    public static final String HOST_EFAIRYT = "app.example";
    public static final String HOST_EFAIRYT_DEBUG = "app-test.example";//测试服
    public static final String HOST_CCIOT = "iot-app.example";
    public static final String HOST_CCIOT_DEBUG = "app-test.example";//测试服

    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";

    //用于融云聊天功能所用
    public static final String EFAIRY_RONGYUN_KEY = "RONGYUN_APP_KEY_EFAIRY";
    public static final String EFAIRY_RONGYUN_KEY_DEBUG = "RONGYUN_APP_KEY_EFAIRY_DEBUG";//测试服

    public static final String CCIOT_RONGYUN_KEY = "RONGYUN_APP_KEY_CCIOT";
    public static final String CCIOT_RONGYUN_KEY_DEBUG = "RONGYUN_APP_KEY_CCIOT_DEBUG";//测试服

    /**
     * 250 * 1024 * 1024 = 262,144,000 bytes, which fits in an int without overflow.
     */
    public static final int GLIDE_CACHE_IMAGE_SIZE = 250 * 1024 * 1024;
    public static final String GLIDE_CACHE_IMAGE_NAME = "cache";
    /**
     * Joined with the platform separator, so it reads brameLix/efairy on Android; AppDirFileUtil
     * wraps it in separators and appends the log, cache or image name.
     */
    public final static String BASE_PATH_NAME = "brameLix" + File.separator + "efairy";
    public final static String PATH_IMAGE_NAME = "image";
    public final static String PATH_LOG_NAME = "log";

    public final static String IMAGE_DIR_NAME = "Images";
    /**
     * Evaluated once, when the class first loads, so it depends on EFApplication.getContext()
     * being ready at that moment; getLocalFile also creates the Images directory if it is absent,
     * and the trailing separator lets callers append a file name directly.
     */
    public static String IMAGE_PATH = AppDirFileUtil.getLocalFile(EFApplication.getContext(), IMAGE_DIR_NAME).getAbsolutePath() + File.separator;


    public static final int LIST_START_LENGTH = 300;

}
