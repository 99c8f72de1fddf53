/*
 * Picks between external storage and the app's internal files directory by mount state, and
 * reports the free space of the one chosen.
 */
package com.pelrorel.utils;

import android.os.Environment;

import com.pelrorel.application.BaseApplication;

import java.io.File;

/**
 * Storage checks for downloads.
 */
public class Storage {

    /**
     * @return true when external storage is mounted and writable
     */
    public static boolean externalStorageAvailable() {
        // Only MEDIA_MOUNTED counts; MEDIA_MOUNTED_READ_ONLY and every other state give false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Free bytes where downloads are saved: external storage when it is available, otherwise the
     * app's files directory (the same choice DownloadManager.getDownloadPath makes).
     */
    public static long recordAvailableSpace() {
        File dir = externalStorageAvailable() ? Environment.getExternalStorageDirectory()
                : BaseApplication.mContext.getFilesDir();
        return dir.getUsableSpace();
    }
}
