/*
 * Exposes three SQLite tables (system messages, users and downloads) through a content provider.
 * Each table has a collection URI and a single-row URI ending in a numeric id. setPackageName must
 * run before any request, because it builds the public URIs and registers the patterns in the
 * shared matcher. Until then every match fails, and each operation throws
 * IllegalArgumentException, or UnsupportedOperationException for update. Each data method resolves
 * the table from the matched code, runs the statement through the helper built in onCreate, and
 * notifies observers; static helpers read cursor columns with fallback values.
 */
package calmevo.ifw.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * 这是一个数据提供器类 <br>
 * 它能处理对于数据库: {@link SQLiteDatabase} 的相关操作.每一个表对应一个 <br>
 * {@link Uri}
 */
public class DBProvider extends ContentProvider {

	/** 系统消息 */
	static final String SYSTEM_MSG = "system_msg";
	private static final int SYSTEM_MSG_CODE = 1;
	private static final int SYSTEM_MSG_ID_CODE = 2;
	/** 用户信息 */
	static final String USER = "user";
	private static final int USER_CODE = 3;
	private static final int USER_ID_CODE = 4;
	
	/**下载*/
	static final String DOWNLOAD = "downloads";
	private static final int DOWNLOAD_CODE = 5;
	private static final int DOWNLOAD_ID_CODE = 6;
	
	
	/**
	 * Shared by all instances and holds no patterns until setPackageName adds them, so every URI
	 * matches NO_MATCH before that call.
	 */
	private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	/**
	 * Used as the authority of every URI below; null until setPackageName assigns it.
	 */
	static String DB_URI = null;
	public static Uri USER_URI = null;
	public static Uri SYSTEM_MSG_URI = null;
	public static Uri DOWNLOAD_URI = null;

	/*
	 * Helper数据库，类似于数据库管理器
	 */
	private SQLiteOpenHelper mOpenHelper;


	/**
	 * 创建数据库管理器.
	 * 
	 * @return 总是返回 true.
	 */
	@Override
	public boolean onCreate() {

		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	static public void setPackageName(String packageName) {
		DB_URI = packageName;
		SYSTEM_MSG_URI = Uri.parse("content://" + DB_URI + "/" + SYSTEM_MSG);
		sURLMatcher.addURI(DB_URI, SYSTEM_MSG, SYSTEM_MSG_CODE);
		sURLMatcher.addURI(DB_URI, SYSTEM_MSG + "/#", SYSTEM_MSG_ID_CODE);

		USER_URI = Uri.parse("content://" + DB_URI + "/" + USER);
		sURLMatcher.addURI(DB_URI, USER, USER_CODE);
		sURLMatcher.addURI(DB_URI, USER + "/#", USER_ID_CODE);
		
		DOWNLOAD_URI = Uri.parse("content://" + DB_URI + "/" + DOWNLOAD);
		sURLMatcher.addURI(DB_URI, DOWNLOAD, DOWNLOAD_CODE);
		sURLMatcher.addURI(DB_URI, DOWNLOAD + "/#", DOWNLOAD_ID_CODE);
	}

	/**
	 * 处理URL 的查询请求，返回一些符合要求的数据
	 * @param url
	 *            the URL to query.
	 * @param projectionIn
	 *            the list of fields to return.
	 * @param selection
	 *            the selection clause.
	 * @param selectionArgs
	 *            ?s in the selection statement will get replaced with items
	 *            from this set
	 * @param sort
	 *            the sort order for the returned rows.
	 * 
	 * @return Returns a cursor.
	 */
	@Override
	public Cursor query(Uri url, String[] projectionIn, String selection,
			String[] selectionArgs, String sort) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		// Each item case falls through to its collection case after adding the id filter, so both
		// set the same table. For .../downloads/7 the builder's where becomes id=7.
		switch (sURLMatcher.match(url)) {
		case SYSTEM_MSG_ID_CODE:
			qb.appendWhere("id=");
			// Path segments of an item URI are the table name and then the id, so index 1 is the
			// number.
			qb.appendWhere(url.getPathSegments().get(1));
		case SYSTEM_MSG_CODE:
			qb.setTables(SYSTEM_MSG);
			break;
		case USER_ID_CODE:
			qb.appendWhere("id=");
			qb.appendWhere(url.getPathSegments().get(1));
		case USER_CODE:
			qb.setTables(USER);
			break;
		case DOWNLOAD_ID_CODE:
			qb.appendWhere("id=");
			qb.appendWhere(url.getPathSegments().get(1));
		case DOWNLOAD_CODE:
			qb.setTables(DOWNLOAD);
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + url);
		}
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		// The builder ANDs its own id filter with the caller's selection; no grouping or having
		// clause is applied.
		Cursor ret = qb.query(db, projectionIn, selection, selectionArgs, null, //
				null, sort);
		if (ret == null) {
			Log.v("QUERY", "query failed!");
		} else {
			// Registering the request URI lets observers of this cursor hear later notifyChange
			// calls made by insert, update and delete.
			ret.setNotificationUri(getContext().getContentResolver(), url);
		}
		return ret;
	}

	/**
	 * 处理 URL 并返回他的MIME TYPE.
	 */
	@Override
	public String getType(Uri url) {
		// Collection URIs map to a dir MIME type and id URIs to an item type for the same table.
		int match = sURLMatcher.match(url);
		String ret = null;
		switch (match) {
		case USER_CODE:
			ret = "vnd.android.cursor.dir/user";
			break;
		case USER_ID_CODE:
			ret = "vnd.android.cursor.item/user";
			break;
		case SYSTEM_MSG_CODE:
			ret = "vnd.android.cursor.dir/system_msg";
			break;
		case SYSTEM_MSG_ID_CODE:
			ret = "vnd.android.cursor.item/system_msg";
			break;
		case DOWNLOAD_CODE:
			ret = "vnd.android.cursor.dir/downloads";
			break;
		case DOWNLOAD_ID_CODE:
			ret = "vnd.android.cursor.item/downloads";
			break;
		default:
			throw new IllegalArgumentException("Unknown URL");
		}
		return ret;
	}

	/**
	 * 处理 数据 的位置 and 返回一个URI .
	 */
	@Override
	public Uri insert(Uri url, ContentValues values) {
		int match = sURLMatcher.match(url);
		ContentValues finalValues;
		String table;
		Uri urlToNotify;
		Uri uriToReturn;

		// Only collection URIs are accepted; an id URI falls to default and throws.
		switch (match) {
		case USER_CODE:
			table = USER;
			urlToNotify = USER_URI;
			break;
		case SYSTEM_MSG_CODE:
			table = SYSTEM_MSG;
			urlToNotify = SYSTEM_MSG_URI;
			break;
		case DOWNLOAD_CODE:
			table = DOWNLOAD;
			urlToNotify = DOWNLOAD_URI;
			break;
		default:
			throw new IllegalArgumentException("Cannot insert into URL: " + url);
		}
		// Copying gives a non-null value set even when the caller passes null.
		if (values != null) {
			finalValues = new ContentValues(values);
		} else {
			finalValues = new ContentValues();
		}
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		long rowID = db.insert(table, "reserve", finalValues);
		// SQLiteDatabase.insert returns -1 on failure, which is rethrown here as SQLException.
		if (rowID < 0) {
			throw new SQLException("Failed to insert row into " + url);
		}

		// The returned URI is the collection URI with the new row id appended; row 12 in downloads
		// gives .../downloads/12.
		uriToReturn = ContentUris.withAppendedId(urlToNotify,
				rowID);
		getContext().getContentResolver().notifyChange(uriToReturn, null);
		return uriToReturn;
	}

	/**
	 * 从数据库中 删除数据
	 * 
	 * @param url
	 *            The full URI to query, including a row ID (if a specific
	 *            record is requested).
	 * @param where
	 *            An optional restriction to apply to rows when deleting.
	 * @return The number of rows affected.
	 * @throws IllegalArgumentException 对于无法识别的URI.
	 */
	@Override
	public int delete(Uri url, String where, String[] whereArgs) {

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;
		boolean useId = false;
		String table;

		// Item codes set useId and then fall through to pick the same table as their collection
		// code.
		switch (sURLMatcher.match(url)) {
		case SYSTEM_MSG_ID_CODE:
			useId = true;
		case SYSTEM_MSG_CODE:
			table = SYSTEM_MSG;
			break;
		case USER_ID_CODE:
			useId = true;
		case USER_CODE:
			table = USER;
			break;
		case DOWNLOAD_ID_CODE:
			useId = true;
		case DOWNLOAD_CODE:
			table = DOWNLOAD;
			break;
		default:
			throw new IllegalArgumentException("Cannot delete from URL: " + url);
		}

		if (useId) {
			String segment = url.getPathSegments().get(1);
			// A caller's clause is kept but narrowed to the row. For id 3 with where state=2 the
			// clause becomes id=3 AND(state=2), and whereArgs still bind inside the caller's part.
			if (TextUtils.isEmpty(where)) {
				where = "id=" + segment;
			} else {
				where = "id=" + segment + " AND(" + where + ")";
			}
		}

		// An empty clause on a collection URI deletes every row of the table. The count returned
		// is the number of rows removed.
		count = db.delete(table, where, whereArgs);
		getContext().getContentResolver().notifyChange(url, null);

		return count;
	}

	/**
	 * 在数据库中更新一条列.
	 * 
	 * @param url
	 *            获取URI 对应的列
	 * @param values
	 *            设置字段的值
	 * @param where
	 *            获取的where 的值
	 * @param whereArgs
	 *            用作where 的参数值
	 * @return 更新的列数
	 */
	@Override
	public int update(Uri url, ContentValues values, String where,
			String[] whereArgs) {
		long rowId = 0;
		boolean useUrl = false;
		int count;
		String table;

		int match = sURLMatcher.match(url);
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		switch (match) {
		case SYSTEM_MSG_ID_CODE:
			useUrl = true;
		case SYSTEM_MSG_CODE:
			table = SYSTEM_MSG;
			break;
		case USER_ID_CODE:
			useUrl = true;
		case USER_CODE:
			table = USER;
			break;
		case DOWNLOAD_ID_CODE:
			useUrl = true;
		case DOWNLOAD_CODE:
			table = DOWNLOAD;
			break;
		default:
			throw new UnsupportedOperationException("Cannot update URL: " + url);
		}

		// For an id URI the caller's where and whereArgs are discarded and replaced by the row
		// filter alone. parseLong throws NumberFormatException if the digits exceed the long
		// range.
		if (useUrl) {
			String segment = url.getPathSegments().get(1);
			rowId = Long.parseLong(segment);
			where = "id=" + rowId;
			whereArgs = null;
		}
		count = db.update(table, values, where, whereArgs);
		// rowId stays 0 for collection URIs; it is only used in this log line.
		Log.v("UPDATE", "*** notifyChange() rowId: " + rowId + " url " + url);

		getContext().getContentResolver().notifyChange(url, null);
	
		return count;
	}
	@Override
	public int  bulkInsert(Uri uri, ContentValues[] values) {
        // Only collection URIs are accepted, and all rows are written in one transaction.
        int match = sURLMatcher.match(uri);
        int numValues;
        
        String table;
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		db.beginTransaction();
		try {
	        switch (match) {
			case SYSTEM_MSG_CODE:
				table = SYSTEM_MSG;
				break;
			case USER_CODE:
				table = USER;
				break;
			case DOWNLOAD_CODE:
				table = DOWNLOAD;
				break;
			default:
				throw new IllegalArgumentException("Cannot insert into URL: " + uri);
			}
			numValues = values.length;
			for (int i = 0; i < numValues; i++) {
				// replace overwrites an existing row with the same unique key instead of failing.
				// Its return value is ignored, so the count returned is always values.length.
				db.replace(table, null, values[i]);
			}
			db.setTransactionSuccessful();
		} finally {
			// Without setTransactionSuccessful, for example when an unknown URI throws inside the
			// try, endTransaction rolls back and nothing is committed.
			db.endTransaction();
		}
        getContext().getContentResolver().notifyChange(uri, null);
        return numValues;
	}

	/**
	 * Returns null when the column is absent or cannot be read. getColumnIndex gives -1 for an
	 * unknown name, the read then throws, and the exception is swallowed.
	 */
	public static String getColumnStr(Cursor c, String columnName) {

		String str = null;
		try {
			str = c.getString(c.getColumnIndex(columnName));
		} catch (Exception e) {
		}
		return str;
	}

	/**
	 * Returns -1 when the column is absent or unreadable, which cannot be told apart from a stored
	 * -1.
	 */
	public static int getColumnInt(Cursor c, String columnName) {

		int i = -1;
		try {
			i = c.getInt(c.getColumnIndex(columnName));
		} catch (Exception e) {
		}
		return i;
	}

	/**
	 * Same -1 fallback as getColumnInt, for long columns such as byte counts and times.
	 */
	public static long getColumnLong(Cursor c, String columnName) {

		long i = -1;
		try {
			i = c.getLong(c.getColumnIndex(columnName));
		} catch (Exception e) {
		}
		return i;
	}
	
	public static void closeCursor(Cursor c) {
		if (c != null) {
			c.close();
		}
	}
}
