/*
 * Null-checked wrappers over Handler post, postDelayed and removeCallbacksAndMessages; with a null
 * handler each call does nothing and the runnable is silently dropped.
 */
package com.pelrorel.utils;

import android.os.Handler;

/**
 * Handler calls that accept a null Handler, since activities and dialogs null theirs on destroy.
 */
public class HandlerUtils {

    public static void post(Handler handler, Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }

    public static void postDelayed(Handler handler, Runnable runnable, long delayMillis) {
        if (handler != null) {
            handler.postDelayed(runnable, delayMillis);
        }
    }

    /**
     * Drops every pending runnable and message of the handler.
     */
    public static void removeCallbacksAndMessages(Handler handler) {
        if (handler != null) {
            // A null token matches every callback and message, whatever token they were posted
            // with.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
