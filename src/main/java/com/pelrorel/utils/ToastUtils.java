/*
 * Shows text through one reused Toast kept in static state, and skips the same text if it was last
 * shown under 2 seconds ago. The show methods synchronize on the class so the text, the Toast and
 * the timestamp change together. popupToast posts the same call to the main looper, so the Toast
 * is shown on the main thread whichever thread calls it.
 */
package com.pelrorel.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 显示悬浮框的类，当悬浮的内容相同的时候，2s内只显示一次，否则重新开始计时
 * 
 */
public class ToastUtils {

	/** 上一个显示在界面上的文本 **/
	private static String mToastText;

	/** 显示文本的TOAST **/
	private static Toast mTextToast = null;

	/** 当前显示上去的时间 **/
	private static long mShowTime = 0;

	/**
	 * Created on the main looper on first use and reused by every popupToast call.
	 */
	private static Handler mHandler;

	/**
	 * 显示时间很短的toast
	 * 
	 * @param context 上下文
	 * @param toast 显示文字
	 */
	public static synchronized void showShortToast(Context context,
			String toast) {
		showToast(context, toast, Toast.LENGTH_SHORT);
	}

	/**
	 * 显示时间较长的toast
	 * 
	 * @param context 上下文
	 * @param toast 显示文字
	 */
	public static synchronized void showLongToast(Context context, String toast) {
		showToast(context, toast, Toast.LENGTH_LONG);
	}

	/**
	 * 显示悬浮框
	 * 
	 * @param context 上下文
	 * @param toast   显示文字
	 * @param period  显示的时间长短
	 */
	public static synchronized void showToast(Context context, String toast,
			int period) {
        if (TextUtils.isEmpty(toast)) {
            return;
        }
		if (mTextToast != null) {
			// Only identical text is suppressed: the same message 1500 ms later is dropped, while
			// different text shows at once and restarts the timer.
			if (mToastText.equals(toast)) {
				if (System.currentTimeMillis() - mShowTime < 2000)
					return;
			}
			mTextToast.setText(toast);
			mTextToast.setDuration(period);
		} else {
			// Built with the application context, so the cached Toast does not hold an Activity.
			mTextToast = Toast.makeText(context.getApplicationContext(), toast,
					period);
		}
		mToastText = toast;
		mTextToast.show();
		mShowTime = System.currentTimeMillis();
	}

	public static void popupToast(final Context context, final String text,
			final int duration) {
		popupToast(context, text, duration, 0);
	}

	private static void popupToast(final Context context, final String text,
			final int duration, long delayed) {
		synchronized (ToastUtils.class) {
			if (mHandler == null) {
				mHandler = new Handler(Looper.getMainLooper());
			}
		}
		// HandlerUtils posts the call onto the main-looper handler; the public popupToast passes a
		// delay of 0.
		HandlerUtils.postDelayed(mHandler, new Runnable() {
			@Override
			public void run() {
				showToast(context, text, duration);
			}
		}, delayed);


	}
}
