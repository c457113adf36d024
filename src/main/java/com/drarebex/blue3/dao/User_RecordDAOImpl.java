/*
 * Reads and writes rows of the user_record table through DBHelper, turning each result row into a
 * UserRecord. Every public method opens its own DBHelper on the given Activity and builds SQL by
 * filling the numbered placeholders of a User_Record.SQL template with MessageFormat. It then runs
 * the SQL and closes the helper before returning, so no connection is kept between calls. Queries
 * walk the Cursor and pass each row to SetInfo, which maps columns by name. The lookups by id or
 * by user, date and style read only the first matching row.
 */
package com.drarebex.blue3.dao;

import android.app.Activity;
import android.database.Cursor;

import com.drarebex.blue3.dbconnect.DBHelper;
import com.drarebex.blue3.dbconnect.Information.DB.TABLES.User_Record;
import com.drarebex.blue3.entity.UserRecord;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields; all state lives in the database.
 */
public class User_RecordDAOImpl  implements User_RecordDAO {

		/**
		 * Returns every row as a raw List of UserRecord, in the order the cursor yields them. On
		 * an empty table moveToFirst finds no row, so isAfterLast is already true, the loop never
		 * runs and an empty list is returned.
		 */
		@Override
		public List queryAll(Activity act)  {
			List  User_RecordList = new ArrayList();
			 DBHelper db=new DBHelper(act);
			 Cursor cursor = db.rawQuery(User_Record.SQL.SELECT_ALL);
				 cursor.moveToFirst();
				 while (!cursor.isAfterLast()) {
				UserRecord UserRecord=new UserRecord();
				SetInfo(UserRecord,cursor,act);
			 	User_RecordList.add(UserRecord);
			 	cursor.moveToNext();
				}
			 cursor.close();
			 db.close();
			return User_RecordList;
		}

		/**
		 * user_id and style_type fill {0} and {1} of SELECT_ByUserId, so only records of the
		 * requested style type are returned, and an empty list if there are none.
		 */
		@Override
		public List<UserRecord> queryByUserId(Activity act, int user_id, int style_type) {
			List<UserRecord>  User_RecordList = new ArrayList<UserRecord>();
			DBHelper db=new DBHelper(act);
			Cursor  cursor = db.rawQuery(MessageFormat.format(User_Record.SQL.SELECT_ByUserId,String.valueOf(user_id),String.valueOf(style_type)));
				 cursor.moveToFirst();
				 while (!cursor.isAfterLast()) {
				UserRecord UserRecord=new UserRecord();
				SetInfo(UserRecord,cursor,act);
				User_RecordList.add(UserRecord);
				 cursor.moveToNext();
				}
			cursor.close();
			db.close();
			 return User_RecordList;
		}
		
		/**
		 * Unlike the list queries, any exception while opening, querying or reading is caught and
		 * turned into a null result, the same value returned for a missing row.
		 */
		@Override
		public UserRecord queryById(Activity act, int id) {
			UserRecord values=null;
			try {
				 DBHelper db=new DBHelper(act);
				// If no row matches, moveToFirst finds no row, nothing is read and the method
				// returns null.
				Cursor	 cursor = db.rawQuery(MessageFormat.format(User_Record.SQL.SELECT_ById,String.valueOf(id)));
					 if (cursor.moveToFirst()) {
					values=new UserRecord();
					SetInfo(values,cursor,act);
					 }
					 cursor.close();
					 db.close();
				 } catch (Exception e) {
						values=null;
					} 
				return values;
		}

		/**
		 * user_id, sign_date and style_type fill {0} to {2}, and sign_date is matched as exact
		 * text, so it has to be the same string that was stored.
		 */
		@Override
		public UserRecord queryBySignDate(Activity act, String sign_date,int user_id,int style_type) {
			UserRecord UserRecord=null;
			try {
			 DBHelper db=new DBHelper(act);
			 Cursor cursor = db.rawQuery(MessageFormat.format(User_Record.SQL.SELECT_BySignDate,String.valueOf(user_id),sign_date, String.valueOf(style_type)));
				 // As in queryById, a missing row is not read and null is returned.
				 if (cursor.moveToFirst()) {
			 UserRecord=new UserRecord();
			SetInfo(UserRecord,cursor,act);
				 }
			 cursor.close();
			 db.close();
			 } catch (Exception e) {
				 UserRecord=null;
			} 
			return UserRecord;
		}

		/**
		 * Overwrites every column except id of the row whose id equals the record's id. If no row
		 * has that id, the UPDATE matches nothing and nothing changes.
		 */
		@Override
		public void update(Activity act, UserRecord UserRecord) {
		 	DBHelper db=new DBHelper(act);
		 	// Arguments follow the UPDATE placeholders. {0} is the id matched in the where clause,
		 	// and {1} to {13} are the new column values. Numbers go in as Strings, because
		 	// MessageFormat writes 12345 as "12,345" and, in some locales, 72.5 as "72,5".
		 	String sql=MessageFormat.format(User_Record.SQL.UPDATE,
		 			String.valueOf(UserRecord.getId()), 
		 			String.valueOf(UserRecord.getUser_id()) ,
		 			UserRecord.getSign_date() ,
		 			String.valueOf(UserRecord.getStyle_type()),
		 			String.valueOf(UserRecord.getKgweight()) ,
		 			String.valueOf(UserRecord.getLbweight()) ,
		 			String.valueOf(UserRecord.getStweight()) ,
		 			String.valueOf(UserRecord.getStlbweight()) ,
		 			String.valueOf(UserRecord.getBmi()) ,
		 			String.valueOf(UserRecord.getFat_percent()) ,
		 			String.valueOf(UserRecord.getCalories()).replaceAll(",", ""),
		 			String.valueOf(UserRecord.getMoisture_percent()) ,
		 			String.valueOf(UserRecord.getMuscle_percent()) ,
		 			String.valueOf(UserRecord.getBone_percent()));
		 	db.execSQL(sql);
		 	 db.close();
		}

		/**
		 * Only the measurement columns are written. The record's own id, user_id, sign_date and
		 * style_type are not used. The row is chosen by the three arguments, which fill {0} to
		 * {2}, while the measurements fill {3} to {12}. Every row matching all three keys is
		 * updated.
		 */
		@Override
		public void updateBySignDate(Activity act, UserRecord UserRecord,String sign_date,int user_id,int style_type) {
		 	DBHelper db=new DBHelper(act);
		 	String sql=MessageFormat.format(User_Record.SQL.UPDATEBySignDate,
		 			String.valueOf(user_id),sign_date,String.valueOf(style_type), 
		 			String.valueOf(UserRecord.getKgweight()) ,
		 			String.valueOf(UserRecord.getLbweight()) ,
		 			String.valueOf(UserRecord.getStweight()) ,
		 			String.valueOf(UserRecord.getStlbweight()) ,
		 			String.valueOf(UserRecord.getBmi()) ,
		 			String.valueOf(UserRecord.getFat_percent()) ,
		 			String.valueOf(UserRecord.getCalories()).replaceAll(",", ""),
		 			String.valueOf(UserRecord.getMoisture_percent()) ,
		 			String.valueOf(UserRecord.getMuscle_percent()) ,
		 			String.valueOf(UserRecord.getBone_percent()));
		 	db.execSQL(sql);
		 	 db.close();
		}

		/**
		 * Returns true once execSQL has returned. Anything execSQL throws leaves the method, so
		 * false is never returned.
		 */
		@Override
		public boolean insert(Activity act, UserRecord userRecord) {
			 DBHelper db=new DBHelper(act);
			// Placeholder order follows the INSERT column list. The id is left out so the table
			// assigns it. Numbers go in as Strings as in update.
			String sql=MessageFormat.format(User_Record.SQL.INSERT,
					String.valueOf(userRecord.getUser_id()),
					userRecord.getSign_date(),
					String.valueOf(userRecord.getStyle_type()), 
					String.valueOf(userRecord.getKgweight()),
					String.valueOf(userRecord.getLbweight()),
					String.valueOf(userRecord.getStweight()),
					String.valueOf(userRecord.getStlbweight()),
					String.valueOf(userRecord.getBmi()),
					String.valueOf(userRecord.getFat_percent()),
					String.valueOf(userRecord.getCalories()).replaceAll(",", ""),
					String.valueOf(userRecord.getMoisture_percent()),
					String.valueOf(userRecord.getMuscle_percent()),
					String.valueOf(userRecord.getBone_percent())
		 			);
		  	db.execSQL(sql);
			 db.close();
			return true;
		}

		/**
		 * Removes every row but keeps the table. Because id is AUTOINCREMENT, SQLite does not hand
		 * out the deleted ids again on later inserts.
		 */
		@Override
		public void deleteAll(Activity act) {
			 DBHelper db=new DBHelper(act);
			  db.execSQL(User_Record.SQL.DELETE_ALL);
			  db.close();
			 
		}

		/**
		 * An id with no row deletes nothing.
		 */
		@Override
		public void deleteById(Activity act, int id) {
			 DBHelper db=new DBHelper(act);
			String sql=MessageFormat.format(User_Record.SQL.DELETEById,String.valueOf(id));
			  db.execSQL(sql);
			  db.close();
		}

		/**
		 * Copies one cursor row into the given record, looking up each column by name, so it works
		 * with select * whatever the column order. getColumnIndexOrThrow throws
		 * IllegalArgumentException if a column is absent from the result.
		 */
		private void SetInfo(UserRecord UserRecord,Cursor cursor,Activity act){
			UserRecord.setId(cursor.getInt(cursor.getColumnIndexOrThrow(User_Record.FIELDS.id)));
			UserRecord.setUser_id(cursor.getInt(cursor.getColumnIndexOrThrow(User_Record.FIELDS.user_id)));
			UserRecord.setSign_date(cursor.getString(cursor.getColumnIndexOrThrow(User_Record.FIELDS.sign_date)));
			UserRecord.setKgweight(cursor.getFloat(cursor.getColumnIndexOrThrow(User_Record.FIELDS.kgweight)));
			UserRecord.setLbweight(cursor.getFloat(cursor.getColumnIndexOrThrow(User_Record.FIELDS.lbweight)));
			// stweight is read with getInt, matching its int column, while the other weight
			// columns are floats.
			UserRecord.setStweight(cursor.getInt(cursor.getColumnIndexOrThrow(User_Record.FIELDS.stweight)));
			UserRecord.setStlbweight(cursor.getFloat(cursor.getColumnIndexOrThrow(User_Record.FIELDS.stlbweight)));
			UserRecord.setBmi(cursor.getFloat(cursor.getColumnIndexOrThrow(User_Record.FIELDS.bmi)));
			UserRecord.setFat_percent(cursor.getFloat(cursor.getColumnIndexOrThrow(User_Record.FIELDS.fat_percent)));
			UserRecord.setCalories(cursor.getInt(cursor.getColumnIndexOrThrow(User_Record.FIELDS.calories)));
			UserRecord.setMoisture_percent(cursor.getFloat(cursor.getColumnIndexOrThrow(User_Record.FIELDS.moisture_percent)));
			UserRecord.setMuscle_percent(cursor.getFloat(cursor.getColumnIndexOrThrow(User_Record.FIELDS.muscle_percent)));
			UserRecord.setBone_percent(cursor.getFloat(cursor.getColumnIndexOrThrow(User_Record.FIELDS.bone_percent)));
			UserRecord.setStyle_type(cursor.getInt(cursor.getColumnIndexOrThrow(User_Record.FIELDS.style_type)));
		}

}
