/*
 * Names the string keys under which the app's preference values are saved and read;
 * PreferencesUtil here reads CURRENT_LOGIN_USER_ID as a long from the system store to choose which
 * per-user store to open.
 */
package com.bramelix.efairy.utils;

public class PreferenceKeys {
    /**
     * The string value, not the constant name, is what is stored on disk, so a constant can be
     * renamed freely but editing its text leaves values saved under the old text unreachable.
     */
    public static final String CURRENT_LOGIN_USER_ID = "user_id";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String RONGCLOUD_TOKEN = "rongcloud_token";// 融云Token
    public static final String ROLE_LEVEL = "role_level";// 用户的管理级别
    public static final String LAST_LOGIN_USER_PHONE = "last_login_user_phone"; // 上一次登录用户的手机号码

    /**
     * EFairyUser 相关字段
     */
    public static final String EFAIRYUSER_ID = "efairyuser_id";
    public static final String EFAIRYUSER_CITY = "efairyuser_city";
    public static final String EFAIRYUSER_COUTRY = "efairyuser_coutry";
    public static final String EFAIRYUSER_PROVINCE = "efairyuser_province";
    public static final String EFAIRYUSER_NICKNAME = "efairyuser_nickname";
    public static final String EFAIRYUSER_HEADIMG_URL = "efairyuser_headimg_url";
    public static final String EFAIRYUSER_SEX = "efairyuser_sex";
    /**
     * The trailing underscore is part of the key text.
     */
    public static final String OPEN_APP_FIRST = "open_app_first_";  //是否为第一次打开此版本的app
    public static final String LAST_VERSION_CODE = "last_version_code";  //上个版本的VersionCode
    public static final String INGORE_UPDATE = "ingore_update_version";   //忽略更新的版本（新版本的VersionCode）
    public static final String EFAIRYUSER_LAST_LOGIN_METHOD = "efairyuser_last_login_method";
    public static final String EFAIRYUSER_LAST_LOGIN_TIME = "efairyuser_last_login_time";

    public static final String SERIVCE_NEW_MSG_TIP = "serivce_new_msg_tip";  //物联通知

    /**
     * 是否是普通用户
     */
    public final static String IS_NORMAL_USER = "is_normal_user";
}
