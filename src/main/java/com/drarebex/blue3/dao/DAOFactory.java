/*
 * Each call returns a new DAO implementation, so callers get a fresh instance and only see the
 * interfaces.
 */
package com.drarebex.blue3.dao;

/**
 * 类说明：dao层工厂模式
 **/
public class DAOFactory {

	/**
	 * 得到DAO的实例化对象
	 */
	public static User_InfoDAO getUser_InfoDAOInstance() {

		return new User_InfoDAOImpl();
	}

	public static User_RecordDAO getUser_RecordDAOInstance() {

		return new User_RecordDAOImpl();
	}
	public static System_LogDAO getSystem_LogDAOInstance() {

		return new System_LogDAOImpl();
	}

}
