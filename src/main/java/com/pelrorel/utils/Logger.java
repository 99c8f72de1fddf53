/*
 * Static wrappers over android.util.Log that take any objects and turn tag and message into
 * strings with String.valueOf, so a null prints as "null". Calls without a tag use this class's
 * full name.
 */
package com.pelrorel.utils;

import android.util.Log;

/*类Log控制中心*/
public class Logger {
    /**
     * 日志开关
     */
    public static final boolean LOG_SWITCH = true;

    /*TAG为类名*/
    public static final String TAG = Logger.class.getName();

    public static void v(Object msg) {
        v(TAG, msg);
    }

    public static void v(Object tag, Object msg) {
        Log.v(String.valueOf(tag), String.valueOf(msg));
    }

    public static void i(Object msg) {
        i(TAG, msg);
    }

    public static void i(Object tag, Object msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void d(Object msg) {
        d(TAG, msg);
    }

    public static void d(Object tag, Object msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(Object msg) {
        e(TAG, msg);
    }

    public static void e(Object tag, Object msg) {
        // Passes a null throwable, so no stack trace is logged.
        e(tag, msg, null);
    }

    public static void e(Object tag, Object msg, Throwable throwable) {
        Log.e(String.valueOf(tag), String.valueOf(msg), throwable);
    }

    public static void w(Object msg) {
        w(TAG, msg);
    }

    public static void w(Object tag, Object msg) {
        // Passes a null throwable, so only the message is logged.
        w(tag, msg, null);
    }

    public static void w(Object tag, Object msg, Throwable throwable) {
        Log.w(String.valueOf(tag), String.valueOf(msg), throwable);
    }
}
