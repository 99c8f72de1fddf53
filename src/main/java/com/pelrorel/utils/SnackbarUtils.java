/*
 * Builder around a Snackbar. make stores the anchor view, a label and a duration, the setters
 * store an action and a callback, build creates the Snackbar from those values, and show displays
 * it. Calls must follow that order, because build reads every stored value and show does nothing
 * before build.
 */
package com.pelrorel.utils;

import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;

/**
 * @描述: Snackbar工具类
 */
public class SnackbarUtils {
    private Snackbar mSnackbar;
    private View mView;
    private CharSequence mNoticeBtn;
    private CharSequence mNoticeMsg;
    private int mDuration;
    private int mTextColor;
    private View.OnClickListener mOnClickListener;
    private Snackbar.Callback mCallback;

    public SnackbarUtils make(View view, CharSequence noticeBtn, int duration) {
        mView = view;
        mNoticeBtn = noticeBtn;
        mDuration = duration;
        return this;
    }

    public SnackbarUtils setActionText(CharSequence noticeMsg, View.OnClickListener onClickListener) {
        mNoticeMsg = noticeMsg;
        mOnClickListener = onClickListener;
        return this;
    }

    public SnackbarUtils setActionTextColor(int color) {
        mTextColor = color;
        return this;
    }

    public SnackbarUtils setCallBack(Snackbar.Callback callBack) {
        mCallback = callBack;
        return this;
    }

    public SnackbarUtils build() {
        // The text given to setActionText becomes the message here, and noticeBtn from make
        // becomes the action label.
        mSnackbar = Snackbar.make(mView, mNoticeMsg, mDuration);
        // With no label, no action button is added, even if a listener was set.
        if (!TextUtils.isEmpty(mNoticeBtn)) {
            mSnackbar.setAction(mNoticeBtn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after build still takes
                    // effect.
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(v);
                    }
                }
            });
        }
        if (mCallback != null) {
            mSnackbar.setCallback(mCallback);
        }
        return this;
    }

    public void show() {
        if (mSnackbar != null) {
            mSnackbar.show();
        }
    }

}
