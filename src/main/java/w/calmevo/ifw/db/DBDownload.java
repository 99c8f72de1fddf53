/*
 * Reads and writes download records through the content resolver on DBProvider.DOWNLOAD_URI, with
 * each row keyed by its download_url column. queryDownload maps one row into a DownloadFileBean
 * and insertDownload writes a new row from one. updateDownload rewrites every column except the
 * URL for the row matching the bean's url, and deleteDownload removes rows by URL. All four reach
 * the resolver through the static MyApplication.mContext, so that context must be set before any
 * call.
 */
package w.calmevo.ifw.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import calmevo.ifw.db.DBProvider;

import w.calmevo.ifw.application.MyApplication;
import w.calmevo.ifw.network.download.DownloadFileBean;

public class DBDownload {

    /**
     * Always returns a non-null bean. When no row matches, the cursor is null or the query throws,
     * the bean keeps the defaults DownloadFileBean gives it, and callers such as DlgCheckUpdate
     * tell that case apart by an empty url. Exceptions are caught and printed, not rethrown.
     */
    public static DownloadFileBean queryDownload(String url) {
        DownloadFileBean fileBean = new DownloadFileBean();
        Uri uri = DBProvider.DOWNLOAD_URI;
        String selection, sortOrder, selectionArgs[];
        String[] projection = null;
        selection = "download_url = ? ";
        selectionArgs = new String[]{url};
        sortOrder = null;
        try {
            Cursor cursor = MyApplication.mContext.getContentResolver().query(
                    uri, projection, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                // Only the first matching row is read; any further rows with the same URL are
                // ignored.
                if (cursor.moveToFirst()) {
                    fileBean.url = DBProvider.getColumnStr(cursor, "download_url");
                    fileBean.iconUrl = DBProvider.getColumnStr(cursor, "icon_url");
                    fileBean.pkgName = DBProvider.getColumnStr(cursor, "package_name");
                    fileBean.apkName = DBProvider.getColumnStr(cursor, "apk_name");
                    fileBean.savePath = DBProvider.getColumnStr(cursor, "destination_path");
                    fileBean.currentBytes = DBProvider.getColumnLong(cursor, "current_bytes");
                    fileBean.totalBytes = DBProvider.getColumnLong(cursor, "total_bytes");
                    fileBean.state = DBProvider.getColumnInt(cursor, "state");
                    fileBean.startTime = DBProvider.getColumnLong(cursor, "start_time");
                    fileBean.completeTime = DBProvider.getColumnLong(cursor, "completed_time");
                    fileBean.downFrom = DBProvider.getColumnStr(cursor, "download_from");
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fileBean;
    }

    /**
     * 更新下载记录
     */
    public static void updateDownload(DownloadFileBean fileBean) {
        Uri uri = DBProvider.DOWNLOAD_URI;
        ContentValues values = new ContentValues();
        values.put("apk_name", fileBean.apkName);
        values.put("icon_url", fileBean.iconUrl);
        values.put("destination_path", fileBean.savePath);
        values.put("current_bytes", fileBean.currentBytes);
        values.put("package_name", fileBean.pkgName);
        values.put("start_time", fileBean.startTime);
        values.put("state", fileBean.state);
        values.put("total_bytes", fileBean.totalBytes);
        values.put("completed_time", fileBean.completeTime);
        values.put("download_from", fileBean.downFrom);
        // download_url is used only as the match key and is never written, so this cannot change a
        // record's URL. When no row has the bean's url, nothing matches and nothing is written; no
        // row is created.
        String selection = "download_url = ? ";
        String selectionArgs[] = new String[]{
                fileBean.url
        };
        MyApplication.mContext.getContentResolver().update(uri, values, selection, selectionArgs);
    }

    /**
     * Writes a new row with every column, including download_url. DlgCheckUpdate calls it only
     * after queryDownload returned a bean with an empty url, meaning no row exists for that URL.
     */
    public static void insertDownload(DownloadFileBean fileBean) {
        Uri uri = DBProvider.DOWNLOAD_URI;
        ContentValues values = new ContentValues();
        values.put("download_url", fileBean.url);
        values.put("apk_name", fileBean.apkName);
        values.put("icon_url", fileBean.iconUrl);
        values.put("destination_path", fileBean.savePath);
        values.put("current_bytes", fileBean.currentBytes);
        values.put("package_name", fileBean.pkgName);
        values.put("start_time", fileBean.startTime);
        values.put("state", fileBean.state);
        values.put("total_bytes", fileBean.totalBytes);
        values.put("completed_time", fileBean.completeTime);
        values.put("download_from", fileBean.downFrom);
        MyApplication.mContext.getContentResolver().insert(uri, values);
    }

    /**
     * 删除下载记录
     */
    public static void deleteDownload(String url) {
        Uri uri = DBProvider.DOWNLOAD_URI;
        // Removes every row whose download_url equals url, for example a finished record whose
        // saved file no longer exists.
        String selection = "download_url = ? ";
        String[] selectionArgs = {url};
        MyApplication.mContext.getContentResolver().delete(uri, selection, selectionArgs);
    }
}
