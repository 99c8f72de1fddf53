/*
 * A Handler subclass with no message handling of its own, bound either to a given Looper or to the
 * Looper of the calling thread.
 */
package com.pelrorel.utils;

import android.os.Handler;
import android.os.Looper;

import com.pelrorel.dialog.BaseAlertDialog;

/**
 * The Handler the base activity and dialogs post their runnables to.
 */
public class MyHandler extends Handler {

    public MyHandler(Looper looper) {
        super(looper);
    }

    /**
     * A handler on the looper of the thread that creates the dialog. The dialog is not kept:
     * nothing sends it messages, and its handleMessage is not reachable from here.
     */
    public MyHandler(BaseAlertDialog dialog) {
        super(Looper.myLooper());
    }
}
