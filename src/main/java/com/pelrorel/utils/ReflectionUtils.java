/*
 * A package-private helper that reads the ANDROID_ID secure setting through the application's
 * static context, so callers need no Context of their own.
 */
package com.pelrorel.utils;

import android.provider.Settings;

import com.pelrorel.application.BaseApplication;

/**
 * Device values read without a Context argument, for MachineInfoUtil.
 */
class ReflectionUtils {

    /**
     * The device's Settings.Secure ANDROID_ID, read through BaseApplication.mContext; null when the
     * device has none.
     */
    static String getAndroidID() {
        return Settings.Secure.getString(BaseApplication.mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
