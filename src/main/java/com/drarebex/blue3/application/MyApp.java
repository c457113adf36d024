/*
 * Keeps the state that screens share for the life of the process: the logged-in user, the
 * Bluetooth service, device and connection flag, records by date, theme and UI flags, and the
 * display settings from system_log. onCreate loads those settings first and then installs a
 * default uncaught-exception handler, both before any activity is created. The remaining methods
 * are plain getters and setters, plus integer height conversions that count 120 units to a foot.
 */
package com.drarebex.blue3.application;

import android.app.Application;
import android.app.TabActivity;
import android.bluetooth.BluetoothDevice;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.drarebex.blue3.dbconnect.DBHelper;
import com.drarebex.blue3.entity.SystemLog;
import com.drarebex.blue3.entity.UserInfo;
import com.drarebex.blue3.entity.UserRecord;
import com.drarebex.blue3.relative.PageViews;
import com.drarebex.blue3.service.BluetoothClientService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类说明：自定义Application类，保存登录用户信息
 * 重写oncreate方法，捕获相应的异常 
 **/
public class MyApp extends Application {
	private UserInfo login_user;
	private List<Bitmap> bitmapRecycle = new ArrayList<Bitmap>();
	private BluetoothClientService mBluetoothLeService;
	private BluetoothDevice device;
	private SystemLog systemLog;
	private long SCAN_PERIOD = 1000;// 扫描时间
	private String DEVICE_NAME;// 连接设备名称
	private String DEVICE_ADDRESS;// 连接设备地址
	private HashMap<String, UserRecord> mUserRecordMap;// key:日期 value:对应日期的信息
	private boolean mConnected;
	private int ThemeStyle;// 主题皮肤
	private UserRecord hiSelectDateRecord;// 左右滑动过程中当前选中的数据
	private boolean ifDateFirst = false;// 添加记录日期判断是否是由第一次点击
	private boolean ifTimeFirst = true;
	private TabActivity TabHostActivity;
	private int ifFirstInTmp = 0;
	private MyUncaughtExceptionHandler uncaughtExceptionHandler;

	public List<Bitmap> getBitmapRecycle() {
		return bitmapRecycle;
	}

	public void setBitmapRecycle(List<Bitmap> bitmapRecycle) {
		this.bitmapRecycle = bitmapRecycle;
	}

	public TabActivity getTabHostActivity() {
		return TabHostActivity;
	}

	public void setTabHostActivity(TabActivity tabHostActivity) {
		TabHostActivity = tabHostActivity;
	}

	public UserInfo getLogin_user() {
		return login_user;
	}

	public void setLogin_user(UserInfo login_user) {
		this.login_user = login_user;
	}

	public long getSCAN_PERIOD() {
		return SCAN_PERIOD;
	}

	public void setSCAN_PERIOD(long sCAN_PERIOD) {
		SCAN_PERIOD = sCAN_PERIOD;
	}

	public String getDEVICE_NAME() {
		return DEVICE_NAME;
	}

	public void setDEVICE_NAME(String dEVICE_NAME) {
		DEVICE_NAME = dEVICE_NAME;
	}

	public String getDEVICE_ADDRESS() {
		return DEVICE_ADDRESS;
	}

	public void setDEVICE_ADDRESS(String dEVICE_ADDRESS) {
		DEVICE_ADDRESS = dEVICE_ADDRESS;
	}

	public HashMap<String, UserRecord> getmUserRecordMap() {
		return mUserRecordMap;
	}

	public void setmUserRecordMap(HashMap<String, UserRecord> mUserRecordMap) {
		this.mUserRecordMap = mUserRecordMap;
	}

	public boolean ismConnected() {
		return mConnected;
	}

	public void setmConnected(boolean mConnected) {
		this.mConnected = mConnected;
	}

	public int getThemeStyle() {
		return ThemeStyle;
	}

	public void setThemeStyle(int themeStyle) {
		ThemeStyle = themeStyle;
	}

	public UserRecord getHiSelectDateRecord() {
		return hiSelectDateRecord;
	}

	public void setHiSelectDateRecord(UserRecord hiSelectDateRecord) {
		this.hiSelectDateRecord = hiSelectDateRecord;
	}

	public boolean isIfTimeFirst() {
		return ifTimeFirst;
	}

	public void setIfTimeFirst(boolean ifTimeFirst) {
		this.ifTimeFirst = ifTimeFirst;
	}

	public boolean isIfDateFirst() {
		return ifDateFirst;
	}

	public void setIfDateFirst(boolean ifDateFirst) {
		this.ifDateFirst = ifDateFirst;
	}

	public BluetoothClientService getmBluetoothLeService() {
		return mBluetoothLeService;
	}

	public void setmBluetoothLeService(
			BluetoothClientService mBluetoothLeService) {
		this.mBluetoothLeService = mBluetoothLeService;
	}

	public BluetoothDevice getDevice() {
		return device;
	}

	public void setDevice(BluetoothDevice device) {
		this.device = device;
	}

	public int getIfFirstInTmp() {
		return ifFirstInTmp;
	}

	public void setIfFirstInTmp(int ifFirstInTmp) {
		this.ifFirstInTmp = ifFirstInTmp;
	}

	public SystemLog getSystemLog() {
		return systemLog;
	}

	public void setSystemLog(SystemLog systemLog) {
		this.systemLog = systemLog;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		DBHelper db = new DBHelper(MyApp.this);
		// Only the first row of system_log is read, and any later rows are ignored.
		Cursor cursor = db.rawQuery("select * from system_log");
		try {
			// If the table is empty, moveToFirst returns false and the next getInt throws, which
			// lands in the catch below.
			cursor.moveToFirst();
			systemLog = new SystemLog();
			systemLog.setSystem_bodystyle(cursor.getInt(cursor
					.getColumnIndexOrThrow("system_bodystyle")));
			systemLog.setSystem_language(cursor.getInt(cursor
					.getColumnIndexOrThrow("system_language")));
			// A stored body style of 0 is treated as unset and replaced by 2, the same default the
			// catch uses.
			if (systemLog.getSystem_bodystyle() == 0)
				systemLog.setSystem_bodystyle(2);
		} catch (Exception ex) {
			// A failed column read leaves the language as it was already read or as SystemLog
			// starts it, and only the body style is forced to 2.
			systemLog.setSystem_bodystyle(2);
		}
		// The cursor and helper are closed after the try, so they are released whether the read
		// succeeded or an Exception was caught.
		cursor.close();
		db.close();
		// The handler is installed last, so a failure in the read above does not reach it.
		catchException();
	}

	private void catchException() {
		//全局异常捕获
		uncaughtExceptionHandler = new MyUncaughtExceptionHandler();
		// 自定义异常捕获类
		Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);

	}

	/**
	 * 全局捕获异常
	 * **/
	private class MyUncaughtExceptionHandler implements
			Thread.UncaughtExceptionHandler {

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			// The Throwable is neither logged nor rethrown; PageViews exit runs and then the
			// process ends itself.
			PageViews.getInstance().exit();
			android.os.Process.killProcess(android.os.Process.myPid());

		}

	}
	/**
	 * 英寸换算成厘米
	 * **/
	public int countCM(int Height) {
		// Height 700 gives 700 × 0.254 = 177.8, and the cast truncates that to 177 instead of
		// rounding.
		int cmHeight = (int) (Height * 0.254);
		return cmHeight;
	}
	/**
	 * 身高换算成Ft
	 * **/
	public int countFt(int Height) {
		// Integer division drops the remainder, so 700 / 120 = 5.
		int ft = Height / 120;
		return ft;
	}
	/**
	 * 身高换算成In
	 * **/
	public int countIn(int Height) {
		// Gives the remainder after whole feet: 700 − 5 × 120 = 100.
		int in = Height - countFt(Height)
				* 120;
		return in;
	}

	/**
	 * Rounds cmHeight / 0.254 half up, then snaps the last digit to 0 or 5. For example, 178 →
	 * 700.79 → 701 → 700, and 180 → 708.66 → 709 → 705.
	 */
	public int cmCountFtIn(int cmHeight) {

		String HeightTmp = String.valueOf(new BigDecimal(cmHeight
				/ 0.254).setScale(0, BigDecimal.ROUND_HALF_UP));
		// A last digit of 5 to 9 becomes 5 and 0 to 4 becomes 0. For a one-digit result the prefix
		// is empty, so 0 stays 0.
		String Height = HeightTmp.substring(0, HeightTmp.length() - 1)
				+ (Integer.valueOf(HeightTmp
						.substring(HeightTmp.length() - 1)) >= 5
						&& Integer.valueOf(HeightTmp.substring(HeightTmp
								.length() - 1)) <= 9 ? 5 : 0);

		return Integer.valueOf(Height);
	}
}
