/*
 * Reads the first row of system_log into a new SystemLog, and writes a SystemLog's body style and
 * language back to the row with system_id 1. Each call opens and closes its own DBHelper.
 */
package com.drarebex.blue3.dao;

import android.app.Activity;
import android.database.Cursor;

import com.drarebex.blue3.dbconnect.DBHelper;
import com.drarebex.blue3.entity.SystemLog;

import java.text.MessageFormat;

/**
 * 类说明：系统设置dao层实现
 * 
 */
public class System_LogDAOImpl implements System_LogDAO {

	@Override
	public SystemLog Query(Activity activity) {
		DBHelper db = new DBHelper(activity);
		Cursor cursor = db.rawQuery("select * from system_log");
		SystemLog systemLog = new SystemLog();
		// Unlike MyApp.onCreate, there is no fallback here: an empty table makes the column reads
		// in SetSystemLog throw.
		cursor.moveToFirst();
		SetSystemLog(systemLog, cursor);
		cursor.close();
		db.close();
		return systemLog;
	}

	@Override
	public void save(Activity activity, SystemLog systemLog) {
		DBHelper db = new DBHelper(activity);
		// 使用MessageFormat.format方法将格式化后的数据放入占位符中
		String sql = MessageFormat
				.format("update  system_log set  [system_bodystyle]=\"{0}\", [system_language]=\"{1}\" where system_id=1",
						String.valueOf(systemLog.getSystem_bodystyle()),
						String.valueOf(systemLog.getSystem_language()));
		// When no row has system_id 1, the update changes nothing, and this method never inserts
		// one.
		db.execSQL(sql);
		db.close();
	}

	private void SetSystemLog(SystemLog systemLog, Cursor cursor) {
		systemLog.setSystem_bodystyle(cursor.getInt(cursor
				.getColumnIndexOrThrow("system_bodystyle")));
		systemLog
				.setSystem_language(cursor.getInt(cursor
						.getColumnIndexOrThrow("system_language")));
	}

}
