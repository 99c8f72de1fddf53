/*
 * Robolectric tests that drive the download, system message and user tables through their helper
 * classes and through the ContentResolver directly. Each test inserts fixed rows, then checks them
 * by query, update and delete, including a second row to show that only the matching row changes.
 */
package calmevo.ifw.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import calmevo.ifw.threepart.push.BasePushBean;
import calmevo.ifw.threepart.push.DBSystemMsg;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import w.calmevo.ifw.AppTest;
import w.calmevo.ifw.db.DBDownload;
import w.calmevo.ifw.network.download.DownloadFileBean;

/**
 * DBProvider (authority set by MyApplication) through a ContentResolver, as DBDownload and
 * DBSystemMsg use it.
 */
public class DBProviderTest extends AppTest {

    @Test
    public void downloadRowsAreInsertedQueriedUpdatedAndDeletedByUrl() {
        // Two rows with different urls show that update and delete touch only the row whose url
        // matches.
        DownloadFileBean apk = download("http://127.0.0.1/files/new.apk", "new.apk");
        DownloadFileBean other = download("http://127.0.0.1/files/other.apk", "other.apk");
        DBDownload.insertDownload(apk);
        DBDownload.insertDownload(other);

        DownloadFileBean stored = DBDownload.queryDownload(apk.url);
        assertEquals(apk.url, stored.url);
        assertEquals("new.apk", stored.apkName);
        assertEquals("/sdcard/new.apk", stored.savePath);
        // 5000000000 is beyond the int range, so this checks that byte counts are stored and read
        // back as 64-bit values.
        assertEquals(5000000000L, stored.totalBytes);

        // Half of the total, also above the int range, to check that the update keeps the full
        // value.
        apk.currentBytes = 2500000000L;
        apk.state = 2;
        DBDownload.updateDownload(apk);
        stored = DBDownload.queryDownload(apk.url);
        assertEquals(2500000000L, stored.currentBytes);
        assertEquals(2, stored.state);
        // The other row still has its initial currentBytes of 0, so updateDownload changed only
        // the row with apk's url.
        assertEquals(0, DBDownload.queryDownload(other.url).currentBytes);

        DBDownload.deleteDownload(apk.url);
        // After the delete, queryDownload still returns a bean, with a null url, rather than null.
        assertNull(DBDownload.queryDownload(apk.url).url);
        // The second row survives the delete of the first.
        assertEquals("other.apk", DBDownload.queryDownload(other.url).apkName);
    }

    @Test
    public void systemMessagesAreListedNewestFirstAndUpdatedAndDeleted() {
        // Inserted oldest first, so the expected order shows that queryDBSystem returns rows by
        // time with the newest first, not in insertion order.
        DBSystemMsg.insertBasePushBean(push("11", "旧消息", 1000L));
        DBSystemMsg.insertBasePushBean(push("12", "新消息", 2000L));
        // messages() reads the MESSAGE column, so the titles given to push end up there.
        assertEquals(list("新消息", "旧消息"), messages());

        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(SYSTEM_MSG_COLUMNS.MESSAGE, "改过的旧消息");
        // The _ID column holds the push id, so "11" selects the older message; update returns the
        // number of rows it changed, here exactly one.
        assertEquals(1, resolver.update(DBProvider.SYSTEM_MSG_URI, values, "_ID = ?", new String[]{"11"}));
        // The edited row keeps its time, so the order stays the same.
        assertEquals(list("新消息", "改过的旧消息"), messages());

        // Deleting id 12 removes the newer row and leaves only the edited older one.
        assertEquals(1, resolver.delete(DBProvider.SYSTEM_MSG_URI, "_ID = ?", new String[]{"12"}));
        assertEquals(list("改过的旧消息"), messages());
    }

    @Test
    public void userTableIsCreatedWithUserColumns() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(USER_COLUMNS.USER_ID, "7");
        values.put(USER_COLUMNS.USER_NAME, "用户7");
        // insert returns the Uri of the new row, which the query then resolves to that single row.
        Uri row = resolver.insert(DBProvider.USER_URI, values);

        Cursor cursor = resolver.query(row, null, null, null, null);
        // Moves onto the only row before its column is read.
        cursor.moveToFirst();
        assertEquals(1, cursor.getCount());
        assertEquals("用户7", DBProvider.getColumnStr(cursor, USER_COLUMNS.USER_NAME));
        cursor.close();
    }

    private static DownloadFileBean download(String url, String name) {
        DownloadFileBean bean = new DownloadFileBean();
        bean.url = url;
        bean.apkName = name;
        bean.savePath = "/sdcard/" + name;
        // Every bean starts at state 1 with a total of 5000000000 bytes and no bytes downloaded
        // yet.
        bean.totalBytes = 5000000000L;
        bean.state = 1;
        return bean;
    }

    private static BasePushBean push(String id, String title, long time) {
        BasePushBean bean = new BasePushBean();
        bean.id = id;
        bean.title = title;
        bean.userId = "1";
        // time decides the order in which messages() lists the rows.
        bean.time = time;
        return bean;
    }

    private static List<String> messages() {
        List<String> messages = new ArrayList<>();
        Cursor cursor = DBSystemMsg.queryDBSystem();
        // The cursor starts before the first row, so moveToNext visits every row in the order the
        // query returned them.
        while (cursor.moveToNext()) {
            messages.add(DBProvider.getColumnStr(cursor, SYSTEM_MSG_COLUMNS.MESSAGE));
        }
        cursor.close();
        return messages;
    }

    /**
     * Builds a mutable list from the arguments so it can be compared with messages() by
     * assertEquals.
     */
    private static List<String> list(String... values) {
        List<String> list = new ArrayList<>();
        for (String value : values) {
            list.add(value);
        }
        return list;
    }
}
