/*
 * Reads and writes login data and user settings through PreferencesUtil, using three stores: a
 * temp store holding the two tokens, a system store holding user_id, the last phone and the
 * ignored version, and a per-user SharedPreferences. saveLoginInfo fills all three stores,
 * loginOut clears the temp store and the current user's store, and the getters return their
 * defaults ("", 0 or true) when a key has never been written.
 */
package com.bramelix.efairy.model.manager;

import android.content.SharedPreferences;

import com.bramelix.efairy.model.response.LoginResponse;
import com.bramelix.efairy.model.user.User;
import com.bramelix.efairy.utils.PreferencesUtil;
import com.bramelix.efairy.utils.PreferencesUtil.PrefType;

/**
 * 将常用的数据缓存到SharePref, 单独封装
 */
public class CacheManager {

    /**
     * 保存登录的信息
     */
    public static void saveLoginInfo(LoginResponse loginResponse, String phone) {
        // A null response writes nothing. A non-null response with a null user_info still saves
        // both tokens but no user data.
        if (loginResponse != null) {
            PreferencesUtil.getInstance().putString(PrefType.temp, "access_token", loginResponse.access_token);
            PreferencesUtil.getInstance().putString(PrefType.temp, "rongcloud_token", loginResponse.rongcloud_token);
            User user = loginResponse.user_info;

            if (user != null) {
                PreferencesUtil.getInstance().putLong(PrefType.system, "user_id", user.getEfairyuser_id());
                PreferencesUtil.getInstance().putString(PrefType.system, "last_login_user_phone", phone);

                // The profile goes into the store for this user's id, and every key is written in
                // one commit at the end; commit is synchronous.
                SharedPreferences sharedPreferences = PreferencesUtil.getServiceSharedPreferences(user.getEfairyuser_id());
                SharedPreferences.Editor editor = sharedPreferences.edit();

                // The id is stored as a String through concatenation, so 42 becomes "42". That is
                // why getUserId reads it with getString.
                editor.putString("efairyuser_id", user.getEfairyuser_id() + "");
                editor.putString("efairyuser_city", user.getEfairyuser_city());
                editor.putString("efairyuser_coutry", user.getEfairyuser_coutry());
                editor.putString("efairyuser_headimg_url", user.getEfairyuser_headimg_url());
                editor.putInt("efairyuser_last_login_method", user.getEfairyuser_last_login_method());
                editor.putString("efairyuser_last_login_time", user.getEfairyuser_last_login_time());
                editor.putString("efairyuser_nickname", user.getEfairyuser_nickname());
                editor.putString("efairyuser_province", user.getEfairyuser_province());
                editor.putString("efairyuser_province", user.getEfairyuser_province());
                editor.putInt("efairyuser_sex", user.getEfairyuser_sex());
                // This flag comes from the response rather than from the user, and isNormalUser
                // counts only the value 1 as true.
                editor.putInt("is_normal_user", loginResponse.is_normal_user);
                editor.putInt("role_level", user.getEfairyrole_level());
                editor.commit();
            }

        }
    }


    /**
     * Clears the current user's store and the whole temp store, which removes both tokens, and
     * resets user_id to 0. The last phone and the ignored version stay in the system store.
     */
    public static void loginOut() {
        SharedPreferences currentSharedPreferences = PreferencesUtil.getCurrentUserSharedPreferences();
        currentSharedPreferences.edit().clear().commit();
        PreferencesUtil.getInstance().putLong(PrefType.system, "user_id", 0);
        PreferencesUtil.getInstance().getSharePref(PrefType.temp).edit().clear().commit();

    }

    /**
     * 获取登陆的Token
     */
    public static String getAccessToken() {

        // Returns "" if no login has saved a token or if loginOut has cleared the temp store.
        return PreferencesUtil.getInstance().getString(PrefType.temp, "access_token", "");
    }

    public static String getRongCloudAccessToken() {

        return PreferencesUtil.getInstance().getString(PrefType.temp, "rongcloud_token", "");
    }

    /**
     * 获取登陆后用户的Id
     */
    public static String getUserId() {
        SharedPreferences currentSharedPreferences = PreferencesUtil.getCurrentUserSharedPreferences();
        // Returns "" when the current store has no id, for example after loginOut.
        return currentSharedPreferences.getString("efairyuser_id", "");
    }

    public static String getUserName() {
        SharedPreferences currentSharedPreferences = PreferencesUtil.getCurrentUserSharedPreferences();
        return currentSharedPreferences.getString("efairyuser_nickname", "");
    }

    public static void setUserName(String nickname) {
        SharedPreferences currentSharedPreferences = PreferencesUtil.getCurrentUserSharedPreferences();
        currentSharedPreferences.edit().putString("efairyuser_nickname", nickname).commit();
    }

    public static String getUserAvater() {
        SharedPreferences currentSharedPreferences = PreferencesUtil.getCurrentUserSharedPreferences();

        return currentSharedPreferences.getString("efairyuser_headimg_url", "");
    }

    public static void setUserAvater(String avaterUrl) {
        SharedPreferences currentSharedPreferences = PreferencesUtil.getCurrentUserSharedPreferences();
        currentSharedPreferences.edit().putString("efairyuser_headimg_url", avaterUrl).commit();
    }

    public static int getUserRoleLevel() {

        SharedPreferences currentSharedPreferences = PreferencesUtil.getCurrentUserSharedPreferences();
        // Returns 0 when no role level has been saved.
        return currentSharedPreferences.getInt("role_level", 0);
    }

    public static boolean isNormalUser() {
        SharedPreferences currentSharedPreferences = PreferencesUtil.getCurrentUserSharedPreferences();
        // A missing key reads as 0 and gives false; only exactly 1 gives true.
        return currentSharedPreferences.getInt("is_normal_user", 0) == 1;
    }

    /**
     * 忽略更新
     */
    public static void setIgnoreVersion(int versionCode) {
        // Kept in the system store, so loginOut leaves it in place and every user on the device
        // shares it.
        PreferencesUtil.getInstance().putInt(PrefType.system, "ingore_update_version", versionCode);
    }

    public static int getIgnoreVersion() {
        return PreferencesUtil.getInstance().getInt(PrefType.system, "ingore_update_version", 0);
    }

    /**
     * 是否接收新消息
     */
    public static void setUserMsgTip(boolean msgTip) {
        SharedPreferences currentSharedPreferences = PreferencesUtil.getCurrentUserSharedPreferences();
        currentSharedPreferences.edit().putBoolean("serivce_new_msg_tip", msgTip).commit();

    }

    public static boolean getUserMsgTip() {

        SharedPreferences currentSharedPreferences = PreferencesUtil.getCurrentUserSharedPreferences();
        // Defaults to true, so message tips stay on until setUserMsgTip(false) is called.
        return currentSharedPreferences.getBoolean("serivce_new_msg_tip", true);
    }

    public static void setLastVersionCode(int versionCode) {
        SharedPreferences currentSharedPreferences = PreferencesUtil.getCurrentUserSharedPreferences();
        // Kept in the per-user store, so each user has a separate value and loginOut erases it.
        currentSharedPreferences.edit().putInt("last_version_code", versionCode).commit();
    }

    public static int getLastVersionCode() {
        SharedPreferences currentSharedPreferences = PreferencesUtil.getCurrentUserSharedPreferences();
        return currentSharedPreferences.getInt("last_version_code", 0);
    }
}
