/*
 * A process-wide singleton that puts itself in front of whatever default uncaught-exception
 * handler existed before init. getInstance creates it lazily under the class lock, and init must
 * have run before any crash reaches it; uncaughtException then logs and delegates to the saved
 * handler.
 */
package com.pelrorel.utils;

import android.content.Context;

/**
 * Default handler for uncaught exceptions: logs the crash, then hands it to the handler that was
 * installed before, which ends the process as usual. It never kills the process itself.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = ExceptionHandler.class.getSimpleName();

    /**
     * Created on first getInstance and guarded by the class lock.
     */
    private static ExceptionHandler mInst;

    /**
     * The default handler found by init; null when there was none, in which case uncaughtException
     * only logs.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private ExceptionHandler() {
    }

    public static ExceptionHandler getInstance() {
        synchronized (ExceptionHandler.class) {
            if (mInst == null) {
                mInst = new ExceptionHandler();
            }
            return mInst;
        }
    }

    /**
     * Installs this handler. The context is not needed for logging and is not kept.
     */
    public void init(Context context) {
        // Read before this handler replaces it, so the previous one is not lost.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // A second init (a new Application in the same process) finds this handler already
        // installed; keeping it as the previous one would make it call itself.
        if (handler != this) {
            mDefaultHandler = handler;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Logged before delegating, because the previous handler ends the process and nothing
        // after it would run.
        Logger.e(TAG, "uncaught exception in thread " + thread.getName(), ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
