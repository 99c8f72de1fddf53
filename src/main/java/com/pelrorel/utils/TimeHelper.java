/*
 * Turns millisecond timestamps into display text: a relative phrase for recent times, otherwise a
 * SimpleDateFormat pattern in the default time zone.
 */
package com.pelrorel.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用于处理时间信息
 * 
 */
public class TimeHelper {
	public static final long HOUR_TIME = 1000 * 60 * 60;
	public static final long DAY_TIME = HOUR_TIME * 24;
	public static final long MINUTE_TIME = 1000 * 60;
	public static final long SECOND_TIME = 1000;

	public static String formatReplyTime(long replyTime) {
		long curTime = System.currentTimeMillis();
		// A time in the future gives a negative difference and is shown as "刚刚".
		long subTime = curTime - replyTime;
		String timeStr = "";
		if (subTime < MINUTE_TIME) {
			timeStr = "刚刚";
		} else if (subTime < HOUR_TIME) {
			// Integer division rounds down, so 150000 ms ago gives 2分钟前; 1.5 days ago falls
			// through to the full date.
			timeStr = String.format("%d分钟前", subTime / MINUTE_TIME);
		} else if (subTime < DAY_TIME) {
			timeStr = String.format("%d小时前", subTime / HOUR_TIME);
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			timeStr = sdf.format(new Date(replyTime));
		}
		return timeStr;
	}
	public static String formatTimeYYMMDDHHmmss(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(time));
	}
	public static String formatTimeHHmm(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(new Date(time));
	}
}
