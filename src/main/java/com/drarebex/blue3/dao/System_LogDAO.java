/*
 * Declares reading and saving the system settings, with each call given an Activity for database
 * access.
 */
package com.drarebex.blue3.dao;

import android.app.Activity;

import com.drarebex.blue3.entity.SystemLog;

public interface System_LogDAO {
	/**
	 * 查询
	 */
	public SystemLog Query(Activity activity);

	/**
	 * 保存
	 */
	public void save(Activity activity, SystemLog systemLog);

}
