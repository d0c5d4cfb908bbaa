/*
 * Opens the app's SQLite database and creates its single Message table the first time.
 * SQLiteOpenHelper calls onCreate only when no database file exists yet, so the schema in
 * CREATE_MSG applies only to a new install.
 */
package com.xr.snatch.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	private Context context;
	public static final String DATABASE_NAME = "YiRenData.db";
	private DBHelper instance;
	public static final String MSG_TABLE_NAME = "Message";// 消息表
	public static final String TITLE ="title";
	public static final String TIME="time";
	public static final String CONTENT ="content";
	public static final String NAME ="name";
	public static final String ID ="mid";
	public static final String FLAG ="flag";
	
	
	/**
	 * Makes an autoincrement integer primary key "id" plus six text columns; the column "mid" from
	 * ID is a separate text field, not the row key.
	 */
	public static final String CREATE_MSG = "create table " + MSG_TABLE_NAME
			+ " (id integer primary key autoincrement," + TITLE + " text," +
					TIME + " text," +
					CONTENT + " text," +
					NAME + " text," +
					ID + " text," + 
					FLAG + " text" +")";

	/**
	 * The caller chooses the file name and version, so DATABASE_NAME is used only if passed in
	 * here.
	 */
	public DBHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context=context;
	}

	

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only on first open, when the database file is new.
		db.execSQL(CREATE_MSG);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	
	
}
