/*
 * Stores received push messages as system-message rows and reads them back, both through the app's
 * content provider at SYSTEM_MSG_URI.
 */
package calmevo.ifw.threepart.push;

import android.content.ContentValues;
import android.database.Cursor;

import calmevo.ifw.db.DBProvider;
import calmevo.ifw.db.SYSTEM_MSG_COLUMNS;
import calmevo.ifw.threepart.ThreePartApplication;

/**
 * 系统消息
 */
public class DBSystemMsg {

    /**
     * Only id, title (saved as the message text), receiver id and receive time are stored. Ticker,
     * action, results, click and read are not kept.
     */
    public static void insertBasePushBean(BasePushBean bean) {
        ContentValues cv = new ContentValues();
        cv.put(SYSTEM_MSG_COLUMNS.ID, bean.id);
        cv.put(SYSTEM_MSG_COLUMNS.MESSAGE, bean.title);
        cv.put(SYSTEM_MSG_COLUMNS.USER_ID, bean.userId);
        cv.put(SYSTEM_MSG_COLUMNS.TIME, bean.time);
        ThreePartApplication.mContext.getContentResolver().insert(DBProvider.SYSTEM_MSG_URI, cv);
    }

    public static Cursor queryDBSystem() {
        String[] projection = null;
        String selection = null;
        String[] selectionArgs = null;
        // Newest first, since time is the receive time in milliseconds set by MyReceiver.
        String sortOrder = SYSTEM_MSG_COLUMNS.TIME + " DESC";
        // Null projection and selection return every column of every row. The caller is
        // responsible for closing the returned Cursor.
        return ThreePartApplication.mContext.getContentResolver().query(DBProvider.SYSTEM_MSG_URI, projection, selection, selectionArgs, sortOrder);
    }

}
