/*
 * Names the columns of the user table and creates that table, with an integer key and the user's
 * id, name, icon and session stored as text.
 */
package calmevo.ifw.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 用户信息表
 */
public class USER_COLUMNS {

	/** 主键; named id because DBProvider's row URIs filter on "id=" */
	public static final String ID = "id";

	/** 用户id */
	public static final String USER_ID = "user_id";

	/** 用户名 */
	public static final String USER_NAME = "user_name";

	/** 头像地址 */
	public static final String USER_ICON = "user_icon";

	/** 登录凭证 */
	public static final String USER_SESSION = "user_session";

	/**
	 * 创建用户信息表
	 */
	public static void createTable(SQLiteDatabase db) {
		String sqlstr;
		// An integer primary key becomes the SQLite rowid alias, so each insert fills it and
		// returns its value.
		sqlstr = String.format("create table if not exists %s " + "("
				+ "%s integer primary key," // 标识，自动增加
				+ "%s text," + "%s text,"
				+ "%s text," + "%s text" + ")", DBProvider.USER, ID, USER_ID,
				USER_NAME, USER_ICON, USER_SESSION);
		// Because of "if not exists", running this on an existing database keeps the table and its
		// rows, and a column added here never reaches a table created earlier.
		db.execSQL(sqlstr);
	}
}
