/*
 * Holds shared constants with no logic: string keys for extras, messages and re-login data, an
 * intent action name qualified by the app package, a base URL for files, and one int flag. Other
 * code must use the same key strings for the values to line up.
 */
package com.bramelix.efairy.utils;

public class Constants {

    public final static String QI_NIU_URL = "https://files.example/";
    public final static String CHECK = "check";
    public final static String PUSH_MSG = "push_msg";
    public static final String KEY_DETAIL = "key_detail";
    public static final int DEVICE_IS_ONLINE = 0x01;

    public static final String RE_LOGIN_MSG = "RE_LOGIN_MSG";
    public static final String RE_LOGIN_TIME = "RE_LOGIN_TIME";
    public static final String ACTION_MESSAGE_ARRIVED = "com.bramelix.efairy.intent.MESSAGE_ARRIVED";
    public static final String EXTRA_FRAME_WIDTH = "frame_width";
    public static final String EXTRA_FRAME_HEIGHT = "frame_height";
    public static final String EXTRA_CROP_DIR = "crop_dir";
    public static final String EXTRA_PATH = "path";
}
