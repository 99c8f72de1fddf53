/*
 * Names the columns of the downloads table and creates that table if it is absent. The download
 * URL is the primary key, so bulkInsert, which uses replace, overwrites an existing row for the
 * same URL rather than adding a second one.
 */
package calmevo.ifw.db;

import android.database.sqlite.SQLiteDatabase;

public class DOWNLOADS_COLUMNS {
	
	/**下载地址*/
	public static final String URL = "download_url";
	
	/**icon地址*/
	public static final String ICON_URL = "icon_url";
	
	/**包名*/
	public static final String PACKAGE_NAME = "package_name";

	/**apk名称*/
	public static final String APK_NAME = "apk_name";
	
	/** 下载保存路径 */
	public static final String DESTINATION_PATH = "destination_path";
	
	/** 已下载的字节 */
	public static final String CURRENT_BYTES = "current_bytes";
	
	/** 总共的字节 */
	public static final String TOTAL_BYTES = "total_bytes";

	/** 状态 */
	public static final String STATE = "state";

	/** 开始时间 */
	public static final String START_TIME = "start_time";
	
	/** 完成时间 */
	public static final String COMPLETED_TIME = "completed_time";
	
	/**下载来源*/
	public static final String DOWNLOAD_FROM = "download_from";
	/**
	 * 创建下载表
	 * @param db
	 */
	public static void createTable(SQLiteDatabase db){
		String sqlstr;
		// Arguments fill the twelve placeholders in order: first the table name, then the eleven
		// columns. Byte counts and times are bigint, state is int, and the other columns are text.
		sqlstr = String.format("create table if not exists %s " + "("
				+ "%s text primary key," // url
				+ "%s text,"   //icon
				+ "%s text,"   //packagename
				+ "%s text,"
				+ "%s text,"  //dest
				+ "%s bigint,"  //current
				+ "%s bigint,"  //total
				+ "%s int,"   //state
				+ "%s bigint,"  //start_time
				+ "%s bigint,"  //end_time
				+ "%s text"  //from
				+ ")",
				DBProvider.DOWNLOAD,URL, ICON_URL,PACKAGE_NAME,APK_NAME,DESTINATION_PATH,CURRENT_BYTES,TOTAL_BYTES,STATE,START_TIME,COMPLETED_TIME,DOWNLOAD_FROM);
		// The if not exists clause makes this a no-op when the table already exists.
		db.execSQL(sqlstr);
	}
}
