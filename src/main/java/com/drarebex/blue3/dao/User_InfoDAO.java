package com.drarebex.blue3.dao;

import android.app.Activity;

import com.drarebex.blue3.entity.UserInfo;

import java.util.List;

/**
 * 类说明：用户信息dao接口
 * 
 */
public interface User_InfoDAO {
	/**
	 * 查询所有用户
	 */
	public List<UserInfo> queryAll(Activity activity);

	/**
	 * 根据ID查询用户
	 */
	public UserInfo queryById(Activity activity, int user_id);

	/**
	 * 根据SerialNum查询用户
	 */
	public UserInfo queryBySerialNum(Activity activity, int SerialNum);

	/**
	 * 更新用户
	 */
	public void update(Activity activity, UserInfo user);

	/**
	 * 插入用户
	 */
	public void insert(Activity activity, UserInfo user);

	/**
	 * 删除所有用户
	 */
	public void deleteAll(Activity activity);

	/**
	 * 根据ID删除用户
	 */
	public void deleteById(Activity activity, int id);

}
