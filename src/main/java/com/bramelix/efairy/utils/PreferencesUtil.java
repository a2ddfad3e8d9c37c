/*
 * Reads and writes typed values in one of three SharedPreferences stores picked by PrefType: the
 * private file "efairy_tmp", the app's default preferences, and a private file named "service_"
 * plus a user id. A lazily created singleton holds the three stores, and getInstance rebinds all
 * of them from EFApplication.getContext() on every call. The service store bound there always uses
 * user id 0, while getCurrentUserSharedPreferences reads the logged-in user id from the system
 * store and opens that user's file instead. Every put method except putStringApply writes
 * synchronously and returns whether the write succeeded.
 */
package com.bramelix.efairy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.bramelix.efairy.EFApplication;

public class PreferencesUtil {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to
     * threads that skip the synchronized block.
     */
    private volatile static PreferencesUtil mPreferencesUtil;
    private static final String TAG = PreferencesUtil.class.getSimpleName();
    private static final String DEFAULT_NAME = "efairy_tmp";
    private SharedPreferences mTemp;
    private SharedPreferences mSystem;
    private SharedPreferences mService;

    private PreferencesUtil() {
    }

    public static PreferencesUtil getInstance() {
        if (mPreferencesUtil == null) {
            synchronized (PreferencesUtil.class) {
                if (mPreferencesUtil == null) {
                    mPreferencesUtil = new PreferencesUtil();
                }
            }
        }
        // These assignments run on each call, outside the lock, so the three fields always hold
        // the stores fetched by the latest call rather than those from construction.
        mPreferencesUtil.mTemp = PreferencesUtil.getTempSharedPreferences(EFApplication.getContext());
        mPreferencesUtil.mSystem = PreferencesUtil.getSystemSharedPreferences(EFApplication.getContext());
        // User id 0 gives the file "service_0", so PrefType.service always means that file,
        // whoever is logged in.
        mPreferencesUtil.mService = PreferencesUtil.getServiceSharedPreferences(EFApplication.getContext(), 0);
        return mPreferencesUtil;
    }

    /**
     * 临时数据
     *
     * @param context
     * @return
     */
    private static SharedPreferences getTempSharedPreferences(Context context) {
        return context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 系统级偏好设置
     *
     * @param context
     * @return
     */
    @SuppressWarnings("deprecation")
    private static SharedPreferences getSystemSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * 业务级偏好设置
     *
     * @param c
     * @param userId
     * @return
     */
    private static SharedPreferences getServiceSharedPreferences(Context c, long userId) {
        // The file name is built from the id, e.g. userId 42 opens "service_42", so each id gets
        // its own private file.
        return c.getSharedPreferences("service_" + userId, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getServiceSharedPreferences(long userId) {
        return getServiceSharedPreferences(EFApplication.getContext(), userId);
    }

    public static SharedPreferences getCurrentUserSharedPreferences() {
        // With no CURRENT_LOGIN_USER_ID saved, the default 0 is used, which opens "service_0", the
        // same file PrefType.service points to.
        return getServiceSharedPreferences(EFApplication.getContext(), PreferencesUtil.getInstance().getLong(PreferencesUtil.PrefType.system, PreferenceKeys.CURRENT_LOGIN_USER_ID, 0));
    }

    public enum PrefType {
        temp, system, service
    }

    /**
     * A null type throws NullPointerException up front; the default branch is reached only if
     * PrefType gains a constant not handled here.
     */
    public SharedPreferences getSharePref(PrefType type) {
        SharedPreferences pref = null;
        if (type == null) {
            throw new NullPointerException("type cannot null");
        }
        switch (type) {
            case temp:
                pref = mTemp;
                break;
            case system:
                pref = mSystem;
                break;
            case service:
                pref = mService;
                break;
            default:
                throw new IllegalArgumentException("shared preference type should be temp,system or service:" + type);
        }
        return pref;
    }

    /**
     * 保存数值型数据到SharedPreferences
     *
     * @param type
     * @param key
     * @param value
     */
    public boolean putInt(PrefType type, String key, int value) {
        Editor edit = getSharePref(type).edit();
        edit.putInt(key, value);
        // commit blocks until the change is written and returns false if writing fails, which
        // callers can check.
        return edit.commit();
    }

    /**
     * 保存浮点型数据到SharedPreferences
     *
     * @param type
     * @param key
     * @param value
     */
    public boolean putFloat(PrefType type, String key, float value) {
        Editor edit = getSharePref(type).edit();
        edit.putFloat(key, value);
        return edit.commit();
    }

    /**
     * 保存长整形数据到SharedPreferences
     *
     * @param type
     * @param key
     * @param value
     */
    public boolean putLong(PrefType type, String key, long value) {
        Editor edit = getSharePref(type).edit();
        edit.putLong(key, value);
        return edit.commit();
    }

    /**
     * 保存字符串文本型数据到SharedPreferences
     *
     * @param type
     * @param key
     * @param value
     */
    public boolean putString(PrefType type, String key, String value) {
        Editor edit = getSharePref(type).edit();
        edit.putString(key, value);
        return edit.commit();
    }

    public void putStringApply(PrefType type, String key, String value) {
        Editor edit = getSharePref(type).edit();
        edit.putString(key, value);
        // apply updates memory at once and writes to disk in the background, so no success flag is
        // available.
        edit.apply();
    }

    /**
     * 保存布尔型数据到SharedPreferences
     *
     * @param type
     * @param key
     * @param value
     */
    public boolean putBoolean(PrefType type, String key, boolean value) {
        Editor edit = getSharePref(type).edit();
        edit.putBoolean(key, value);
        return edit.commit();
    }


    /**
     * 获取整型数据
     *
     * @param type
     * @param key
     * @param defValue
     * @return
     */
    public int getInt(PrefType type, String key, int defValue) {
        // defValue is returned only when the key is absent; a value saved under the same key with
        // another type makes SharedPreferences throw ClassCastException.
        return getSharePref(type).getInt(key, defValue);
    }


    /**
     * 获取长整形型数据
     *
     * @param type
     * @param key
     * @param defValue
     * @return
     */
    public long getLong(PrefType type, String key, long defValue) {
        return getSharePref(type).getLong(key, defValue);
    }

    /**
     * 获取浮点型数据
     *
     * @param type
     * @param key
     * @param defValue
     * @return
     */
    public float getFloat(PrefType type, String key, float defValue) {
        return getSharePref(type).getFloat(key, defValue);
    }

    /**
     * 获取文本型数据
     *
     * @param type
     * @param key
     * @param defValue
     * @return
     */
    public String getString(PrefType type, String key, String defValue) {
        return getSharePref(type).getString(key, defValue);
    }

    /**
     * 获取布尔型数据
     *
     * @param type
     * @param key
     * @param defValue
     * @return
     */
    public boolean getBoolean(PrefType type, String key, boolean defValue) {
        return getSharePref(type).getBoolean(key, defValue);
    }
}
