/*
 * Resolves a channel string and keeps it in memory. The constructor reads it from private
 * SharedPreferences, falls back to scanning the installed APK for a META-INF entry whose name
 * carries it, and writes the result back. getInstance builds one shared instance from the
 * application context, so later calls ignore their context. An APK with no matching entry yields
 * an empty string, which is stored and, being empty, leads to a new scan the next time the class
 * is constructed.
 */
package com.pelrorel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 渠道管理：先从SharedPreferences读取渠道，没有时从apk的META-INF渠道文件名中解析，并保存下来
 */
public class ChannelManage {
    private static final String FILE_NAME = "channel";
    private static final String KEY = "channel";

    private String channelName = "";

    public ChannelManage(Context context) {
        channelName = getChannel(context);

        if (TextUtils.isEmpty(channelName)) {
            channelName = getChannelFromApk(context);
        }
        // Saved even when the value came from preferences; commit finishes the write before the
        // constructor returns.
        saveChannel(context, channelName);
    }

    private static ChannelManage mChannelManage;

    public static synchronized ChannelManage getInstance(Context context) {
        if (mChannelManage == null) {
            // Only the first caller's context is used; every later call returns this same
            // instance.
            mChannelManage = new ChannelManage(context.getApplicationContext());
        }
        return mChannelManage;
    }

    public synchronized String getChannel() {
        return channelName;
    }

    /**
     * 遍历apk中的文件，找到META-INF目录下以渠道前缀开头的空文件，文件名后缀即为渠道信息
     *
     * @param context 上下文
     * @return 获取到的Channel的文件名后缀
     */
    private static String getChannelFromApk(Context context) {
        ApplicationInfo appinfo = context.getApplicationInfo();
        // sourceDir is the path of the installed APK, which is opened as a zip archive.
        String sourceDir = appinfo.sourceDir;
        String ret = "";
        ZipFile zipfile = null;

        /*渠道文件名的两种前缀*/
        final String prefix = "META-INF/channel_";
        final String tildePrefix = "META-INF/channel~";

        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                if (entryName.startsWith(prefix) || entryName.startsWith(tildePrefix)) {
                    // Both prefixes are 17 characters, so cutting at tildePrefix.length() strips either
                    // one, e.g. "META-INF/channel_abc" gives "abc". The first matching entry wins.
                    ret = entryName.substring(tildePrefix.length());
                    break;
                }
            }
        } catch (IOException e) {
            // An unreadable APK leaves the result empty instead of failing the constructor.
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    private String getChannel(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE);
        // Empty when nothing has been saved yet.
        return mSharedPreferences.getString(KEY, "");
    }

    private void saveChannel(Context context, String channelName) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString(KEY, channelName);
        mEditor.commit();
    }
}
