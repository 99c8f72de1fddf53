package com.pelrorel.utils;

import android.database.Cursor;

/*Cursor查询数据的工具类*/
public class CursorUitls {
    /**
     * 获取字符串类型的数据
     *
     * @param cursor     cursor游标
     * @param columnName 列名
     * @return 字符串类型数据
     */
    public static String getColumnStr(Cursor cursor, String columnName) {
        // Every failure, including a column missing from the cursor, is swallowed and yields null.
        String result = null;
        try {
            int columnIndex = cursor.getColumnIndex(columnName);
            result = cursor.getString(columnIndex);
        } catch (Exception ignore) {
        }
        return result;
    }

    /**
     * 获取int类型的数据
     *
     * @param cursor     cursor游标
     * @param columnName 列名
     * @return int类型的数据
     */
    public static int getColumnInt(Cursor cursor, String columnName) {
        // -1 means failure but is also returned for a stored -1, so callers cannot tell the two
        // apart.
        int result = -1;
        try {
            int columnIndex = cursor.getColumnIndex(columnName);
            result = cursor.getInt(columnIndex);
        } catch (Exception ignore) {
        }
        return result;
    }

    /**
     * 获取long类型的数据
     *
     * @param cursor     cursor游标
     * @param columnName 列名
     * @return long类型的数据
     */
    public static long getColumnLong(Cursor cursor, String columnName) {
        // Same -1 convention as getColumnInt.
        long result = -1;
        try {
            int columnIndex = cursor.getColumnIndex(columnName);
            result = cursor.getLong(columnIndex);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 关闭Cursor
     */
    public static void closeCursor(Cursor cursor) {
        // A null cursor is ignored.
        if (null != cursor) {
            cursor.close();
        }
    }
}
