/*
 * String and boolean reads and writes on the default SharedPreferences file; every call looks the
 * preferences up again, and writes use apply, so the value is visible at once while the disk write
 * happens in the background.
 */
package com.pelrorel.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pelrorel.application.BaseApplication;

/**
 * Values kept in the app's default SharedPreferences file, reached through
 * BaseApplication.mContext, so the application must have been created first.
 */
public class PreferencesUtils {

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.mContext);
    }

    /**
     * @return the stored value, or "" when the key has none
     */
    public static String getString(String key) {
        // An empty string cannot be told apart from a missing key.
        return getPreferences().getString(key, "");
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }
}
