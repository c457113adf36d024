/*
 * Opens a writable database through SQLiteDBHelper once, when constructed, and runs raw SQL
 * strings on that one handle. No bind arguments are passed, so every value has to be written into
 * the SQL text itself.
 */
package com.drarebex.blue3.dbconnect;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 类说明：数据库操作类，通过SQLiteDBHelper打开数据库
 */
public class DBHelper {
	private SQLiteDBHelper helper;
	private SQLiteDatabase db;

	public DBHelper(Context context) {
		helper = new SQLiteDBHelper(context);
		db = helper.getWritableDatabase();
	}

	public Cursor rawQuery(String sql) {
		return db.rawQuery(sql, null);
	}

	public void execSQL(String sql) {
		db.execSQL(sql);
	}

	public void close() {
		helper.close();
	}
}
