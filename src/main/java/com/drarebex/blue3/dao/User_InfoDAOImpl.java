/*
 * Maps user_info rows to UserInfo objects and back, with each method opening its own DBHelper and
 * closing it before it returns. Reads go through SetInfo, which copies every column: heights go
 * into the object from getHeightObj and target weights into the one from getCountWeight. Writes
 * build SQL text with MessageFormat and put each value inside double quotes, with text fields
 * passed through escape. queryBySerialNum returns null when no row matches, while queryById reads
 * the first row without checking that one exists.
 */
package com.drarebex.blue3.dao;

import android.app.Activity;
import android.database.Cursor;

import com.drarebex.blue3.dbconnect.DBHelper;
import com.drarebex.blue3.entity.UserInfo;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：用户信息dao层实现
 **/
public class User_InfoDAOImpl implements User_InfoDAO {

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public List queryAll(Activity activity) {
		List list = new ArrayList<UserInfo>();
		DBHelper db = new DBHelper(activity);
		// 查询所有用户数据，并返回一个Cursor
		Cursor cursor = db.rawQuery("select * from user_info");
		// 逐行遍历结果集，直到越过最后一条数据
		for (cursor.moveToFirst(); !(cursor.isAfterLast()); cursor
				.moveToNext()) {
			// A fresh object is needed for each row because SetInfo overwrites fields in place.
			// Reusing one object would leave every list entry holding the last row, and an empty
			// table simply gives an empty list.
			UserInfo user = new UserInfo();
			SetInfo(user, cursor, activity);
			list.add(user);
		}
		cursor.close();
		db.close();
		return list;
	}

	@Override
	public UserInfo queryById(Activity activity, int user_id) {
		DBHelper db = new DBHelper(activity);
		// 使用MessageFormat.format方法将格式化后的数据放入占位符中
		String sql = MessageFormat.format(
				"select * from user_info where [id]=\"{0}\"", String.valueOf(user_id));
		Cursor cursor = db.rawQuery(sql);
		// The match is not checked. With no row for user_id, the cursor sits past the end and the
		// getInt calls in SetInfo throw instead of returning an empty user.
		cursor.moveToFirst();
		UserInfo user = new UserInfo();
		SetInfo(user, cursor, activity);
		cursor.close();
		db.close();
		return user;
	}

	@Override
	public UserInfo queryBySerialNum(Activity activity, int SerialNum) {
		UserInfo user = null;
		DBHelper db = new DBHelper(activity);
		// 使用MessageFormat.format方法将格式化后的数据放入占位符中
		String sql = MessageFormat.format(
				"select * from user_info where [serialnum]=\"{0}\"", String.valueOf(SerialNum));
		Cursor cursor = db.rawQuery(sql);
		// moveToFirst reports whether any row matched, so null means the serial number is unknown
		// and callers must handle it. If several rows share a serial number, only the first is
		// used.
		if (cursor.moveToFirst()) {
			user = new UserInfo();
			SetInfo(user, cursor, activity);
		}

		cursor.close();
		db.close();
		return user;
	}

	@Override
	public void update(Activity activity, UserInfo user) {
		// Numbers are passed as Strings so MessageFormat neither groups their digits (1700 would
		// otherwise be written as 1,700) nor writes a locale's decimal comma.
		DBHelper db = new DBHelper(activity);
		// 使用MessageFormat.format方法将格式化后的数据放入占位符中
		String sql = MessageFormat
				.format("update  user_info set [head_icon]=\"{1}\",[name]=\"{2}\",[password]=\"{3}\",[lock]=\"{4}\",[height]=\"{5}\",[cmheight]=\"{6}\",[ftheight]=\"{7}\",[inheight]=\"{8}\",[current_kgweight]=\"{9}\",[current_lbweight]=\"{10}\",[current_stweight]=\"{11}\",[current_stlbweight]=\"{12}\",[target_kgweight]=\"{13}\",[target_lbweight]=\"{14}\",[target_stweight]=\"{15}\",[target_stlbweight]=\"{16}\",[sex]=\"{17}\",[birthdate]=\"{18}\",[themestyle]=\"{19}\",[serialnum]=\"{20}\",[unitstyle]=\"{21}\"where [id]=\"{0}\"",
						String.valueOf(user.getId()), escape(user.getHead_icon()), escape(user.getName()),
						escape(user.getPassword()), String.valueOf(user.getLock()), String.valueOf(
								user.getHeightObj().getHeight()).replaceAll(
								",", ""), String.valueOf(user.getHeightObj().getCmHeight()),
						String.valueOf(user.getHeightObj().getFtHeight()), String.valueOf(user.getHeightObj()
								.getInHeight()), String.valueOf(user.getCurrent_kgweight()),
						String.valueOf(user.getCurrent_lbweight()),
						String.valueOf(user.getCurrent_stweight()),
						String.valueOf(user.getCurrent_stlbweight()),
						String.valueOf(user.getCountWeight().getKgWeight()), String.valueOf(user
								.getCountWeight().getLbWeight()), String.valueOf(user
								.getCountWeight().getStWeight()), String.valueOf(user
								.getCountWeight().getStlbWeight()),
						String.valueOf(user.getSex()), escape(user.getBirthdate()),
						String.valueOf(user.getThemeStyle()), String.valueOf(user.getSerialNum()),
						String.valueOf(user.getUnitType()));
		// 执行SQL
		db.execSQL(sql);
		db.close();
	}

	@Override
	public void insert(Activity activity, UserInfo user) {
		// The column list and values list must stay aligned: 21 columns against placeholders {0}
		// to {20}, shifted down by one from update because id is not written here.
		DBHelper db = new DBHelper(activity);
		// 使用MessageFormat.format方法将格式化后的数据放入占位符中
		String sql = MessageFormat
				.format("Insert Into user_info([head_icon],[name],[password],[lock], [height],[cmheight],[ftheight],[inheight],[current_kgweight],[current_lbweight],[current_stweight],[current_stlbweight],[target_kgweight],[target_lbweight],[target_stweight],[target_stlbweight],[sex],[birthdate],[themestyle],[serialnum],[unitstyle]) values (\"{0}\",\"{1}\",\"{2}\",\"{3}\",\"{4}\",\"{5}\",\"{6}\",\"{7}\",\"{8}\",\"{9}\",\"{10}\",\"{11}\",\"{12}\",\"{13}\",\"{14}\",\"{15}\",\"{16}\",\"{17}\",\"{18}\",\"{19}\",\"{20}\");",
						escape(user.getHead_icon()), escape(user.getName()),
						escape(user.getPassword()), String.valueOf(user.getLock()), String.valueOf(
								user.getHeightObj().getHeight()).replaceAll(
								",", ""), String.valueOf(user.getHeightObj().getCmHeight()),
						String.valueOf(user.getHeightObj().getFtHeight()), String.valueOf(user.getHeightObj()
								.getInHeight()), String.valueOf(user.getCurrent_kgweight()),
						String.valueOf(user.getCurrent_lbweight()),
						String.valueOf(user.getCurrent_stweight()),
						String.valueOf(user.getCurrent_stlbweight()),
						String.valueOf(user.getCountWeight().getKgWeight()), String.valueOf(user
								.getCountWeight().getLbWeight()), String.valueOf(user
								.getCountWeight().getStWeight()), String.valueOf(user
								.getCountWeight().getStlbWeight()),
						String.valueOf(user.getSex()), escape(user.getBirthdate()),
						String.valueOf(user.getThemeStyle()), String.valueOf(user.getSerialNum()),
						String.valueOf(user.getUnitType()));
		// 执行SQL
		db.execSQL(sql);
		db.close();

	}

	@Override
	public void deleteAll(Activity activity) {
		DBHelper db = new DBHelper(activity);
		// Removes every row of user_info, since there is no where clause.
		db.execSQL("delete from user_info");
		db.close();
	}

	@Override
	public void deleteById(Activity activity, int id) {
		DBHelper db = new DBHelper(activity);
		String sql = MessageFormat.format(
				"delete from user_info where [id]=\"{0}\"", String.valueOf(id));
		// An id with no row affects nothing and raises no error.
		db.execSQL(sql);
		db.close();
	}

	// 双引号包裹的文本值中需将双引号转义为两个双引号
	private static String escape(String value) {
		// Doubling turns Al "Bo" into Al ""Bo"", which SQLite reads back as the original text. A
		// null is passed through unchanged, and MessageFormat then writes the word null inside the
		// quotes.
		return value == null ? null : value.replace("\"", "\"\"");
	}

	private void SetInfo(UserInfo user, Cursor cursor, Activity activity) {
		// The cursor must already sit on a row. getColumnIndexOrThrow makes a missing column throw
		// IllegalArgumentException instead of reading from index -1.
		user.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
		user.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
		user.setPassword(cursor.getString(cursor
				.getColumnIndexOrThrow("password")));
		user.setLock(cursor.getInt(cursor.getColumnIndexOrThrow("lock")));
		user.getHeightObj().setHeight(
				cursor.getInt(cursor.getColumnIndexOrThrow("height")));
		user.getHeightObj().setCmHeight(
				cursor.getInt(cursor.getColumnIndexOrThrow("cmheight")));
		user.getHeightObj().setFtHeight(
				cursor.getInt(cursor.getColumnIndexOrThrow("ftheight")));
		user.getHeightObj().setInHeight(
				cursor.getInt(cursor.getColumnIndexOrThrow("inheight")));
		user.setCurrent_kgweight(cursor.getFloat(cursor
				.getColumnIndexOrThrow("current_kgweight")));
		user.setCurrent_lbweight(cursor.getFloat(cursor
				.getColumnIndexOrThrow("current_lbweight")));
		// current_stweight and the target kg, lb and st weights are read with getInt, while the
		// other weights use getFloat, so a fractional value stored in one of these columns comes
		// back without its fraction.
		user.setCurrent_stweight(cursor.getInt(cursor
				.getColumnIndexOrThrow("current_stweight")));
		user.setCurrent_stlbweight(cursor.getFloat(cursor
				.getColumnIndexOrThrow("current_stlbweight")));
		user.getCountWeight().setKgWeight(
				cursor.getInt(cursor.getColumnIndexOrThrow("target_kgweight")));
		user.getCountWeight().setLbWeight(
				cursor.getInt(cursor.getColumnIndexOrThrow("target_lbweight")));
		user.getCountWeight().setStWeight(
				cursor.getInt(cursor.getColumnIndexOrThrow("target_stweight")));
		user.getCountWeight().setStlbWeight(
				cursor.getFloat(cursor
						.getColumnIndexOrThrow("target_stlbweight")));
		user.setSex(cursor.getInt(cursor.getColumnIndexOrThrow("sex")));
		user.setBirthdate(cursor.getString(cursor
				.getColumnIndexOrThrow("birthdate")));
		user.setHead_icon(cursor.getString(cursor
				.getColumnIndexOrThrow("head_icon")));
		user.setThemeStyle(cursor.getInt(cursor
				.getColumnIndexOrThrow("themestyle")));
		user.setSerialNum(cursor.getInt(cursor
				.getColumnIndexOrThrow("serialnum")));
		user.setUnitType(cursor.getInt(cursor
				.getColumnIndexOrThrow("unitstyle")));
	}
}
