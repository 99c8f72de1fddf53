/*
 * Formats byte sizes and download counts as short strings with unit suffixes.
 */
package com.pelrorel.utils;

/*Apk文件大小工具类*/
public class ApkSizeUtils {
    /**
     * 根据传入的大小转换成B、KB或MB
     *
     * @param size Apk文件大小
     * @return 转换大小
     */
    public static String formatSizeMBStr(long size) {
        if (size >= 0 && size < 1024) {
            // e.g. 512 gives "512B", 1536 gives "1.5KB" and 3,145,728 gives "3.0MB"; negative
            // sizes reach the MB branch.
            return String.format("%.0fB", (float) size);
        } else if (size >= 1024 && size < 1024 * 1024) {
            return String.format("%.1fKB", size * 1.0f / 1024);
        } else {
            return String.format("%.1fMB", size * 1.0f / 1024 / 1024);
        }
    }

    /**
     * 格式化下载数量字符串
     *
     * @param count 下载数量
     * @return 下载的数量字符串
     */
    public static String formatDownCountStr(long count) {
        // Counts from 10,000 are shown in units of 10,000 or 10,000,000, e.g. 12,345 gives "1.2万";
        // negative counts also take the middle branch.
        if (count >= 0 && count < 10000) {
            return String.valueOf(count);
        } else if (count < 10000000) {
            return String.format("%.1f万", count * 1.0f / 10000);
        } else {
            return String.format("%.1f千万", count * 1.0f / 10000000);
        }
    }
}
