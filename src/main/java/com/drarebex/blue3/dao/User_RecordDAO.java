package com.drarebex.blue3.dao;

import android.app.Activity;

import com.drarebex.blue3.entity.UserRecord;

import java.util.List;

/**
 * 类说明：用户记录dao层接口
 * 
 */
public interface User_RecordDAO {
	/**
	 * 查询所有记录
	 */
	public List<UserRecord> queryAll(Activity activity);

	/**
	 * 查询某一用户的所有记录
	 */
	public List<UserRecord> queryByUserId(Activity activity, int user_id,
			int unitstyle);

	/**
	 * 根据ID查询记录
	 */
	public UserRecord queryById(Activity activity, int record_id);

	/**
	 * 查询某一用户某一天的记录
	 */
	public UserRecord queryBySignDate(Activity activity, String date,
			int user_id, int unitstyle);

	/**
	 * 更新
	 */
	public void update(Activity activity, UserRecord userRecord);

	/**
	 * 更新--根据时间
	 */
	public void updateBySignDate(Activity activity, UserRecord userRecord,
			String oldSignDate, int id, int unitstyle);

	/**
	 * 插入
	 */
	public boolean insert(Activity activity, UserRecord userRecord);

	/**
	 * 删除所有
	 */
	public void deleteAll(Activity activity);

	/**
	 * 根据Id删除
	 */
	public void deleteById(Activity activity, int id);

}
