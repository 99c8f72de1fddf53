/*
 * Turns an image Uri into a filesystem path: a file Uri gives its path directly, and any other Uri
 * is looked up through the ContentResolver in the _data column.
 */
package w.calmevo.ifw.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelrorel.utils.CursorUitls;

public class SystemContentUtils {

    /**
     * 获取Uri对应的文件路径
     * A file:// Uri (camera picture, cropped avatar) is its own path. A content:// Uri (gallery
     * picture) is looked up in its _data column.
     *
     * @param context 上下文
     * @param uri     图片Uri
     * @return 文件路径，找不到时为null
     */
    public static String query(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // The query can return null, for example when no provider answers; the path then stays
        // null.
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            // Only the first row is read; an empty cursor leaves the path null.
            if (cursor.moveToFirst()) {
                path = CursorUitls.getColumnStr(cursor, MediaStore.MediaColumns.DATA);
            }
            // Closed whether or not a row was found, once the cursor was obtained.
            CursorUitls.closeCursor(cursor);
        }
        return path;
    }
}
