/*
 * Creates and upgrades the Info.db SQLite database through SQLiteOpenHelper. SQLiteOpenHelper
 * calls onCreate on first open and onUpgrade when the stored version is below VERSION. Creation
 * builds the three tables and seeds the single System_Log row. An upgrade drops all three tables
 * and rebuilds them, discarding every stored user, record and setting.
 */
package com.drarebex.blue3.dbconnect;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteDBHelper extends SQLiteOpenHelper {
		private static final String DBNAME="Info.db";
		private static final int VERSION=2;
		public SQLiteDBHelper(Context context) {
			super(context, DBNAME, null, VERSION);
		}
	
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(Information.DB.TABLES.User_Info.SQL.CREATE);
			db.execSQL(Information.DB.TABLES.User_Record.SQL.CREATE);
			db.execSQL(Information.DB.TABLES.System_Log.SQL.CREATE);
			db.execSQL(Information.DB.TABLES.System_Log.SQL.INSERT);
		}
	
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL(Information.DB.TABLES.User_Info.SQL.DROP);
			db.execSQL(Information.DB.TABLES.User_Record.SQL.DROP);
			db.execSQL(Information.DB.TABLES.System_Log.SQL.DROP);
			onCreate(db);
		}
}
