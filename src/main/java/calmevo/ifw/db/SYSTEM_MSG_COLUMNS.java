/*
 * Names the system message table's columns and creates the table if it is absent.
 */
package calmevo.ifw.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 系统消息表
 */
public class SYSTEM_MSG_COLUMNS {

	/** 主键 */
	public static final String ID = "_ID";

	/** 消息 */
	public static final String MESSAGE = "message";

	/** 用户id */
	public static final String USER_ID = "user_id";

	/** time */
	public static final String TIME = "time";

	/**
	 * 创建系统消息表
	 */
	public static void createTable(SQLiteDatabase db) {
		String sqlstr;
		// An integer primary key column aliases SQLite's rowid, so _ID is assigned automatically
		// when an insert omits it.
		sqlstr = String.format("create table if not exists %s " + "("
				+ "%s integer primary key," // 标识，自动增加
				+ "%s text,"  + "%s integer,"
				+ "%s integer" + ")", DBProvider.SYSTEM_MSG, ID, MESSAGE,
				USER_ID, TIME);
		db.execSQL(sqlstr);
	}
}
