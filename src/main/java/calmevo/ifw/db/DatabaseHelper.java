/*
 * Opens the app database, whose file name is the package name, and builds its tables. onCreate
 * runs only for a new database and creates the download, system message and user tables. onUpgrade
 * drops all three tables, losing their rows, and then rebuilds them.
 */
package calmevo.ifw.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 该类有助于创建和更新 数据库
 */
class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Raising this value makes the framework call onUpgrade on an existing database.
	 */
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {

		super(context, context.getPackageName(), null, DATABASE_VERSION);

	}

	/**
	 * 创建基本里相关的表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i("TAG", "onCreate-----------------------------");
		DOWNLOADS_COLUMNS.createTable(db);
		SYSTEM_MSG_COLUMNS.createTable(db);
		USER_COLUMNS.createTable(db);

	}

	/**
	 * 从数据库重新升级
	 * 
	 * @param db
	 *            数据库
	 * @param oldVersion
	 *            的包 版本
	 * @param currentVersion
	 *            目前版本 的包
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int currentVersion) {

		db.execSQL("drop table if exists " + DBProvider.SYSTEM_MSG);
		db.execSQL("drop table if exists " + DBProvider.USER);
		db.execSQL("drop table if exists " + DBProvider.DOWNLOAD);

		onCreate(db);
	}
}
