/*
 * Holds the database name, version and SQL text as constants nested by table, with no behaviour of
 * its own. SQLiteDBHelper runs the CREATE, INSERT and DROP strings. DAO code such as
 * User_RecordDAOImpl fills the {n} placeholders of the other templates with MessageFormat. Every
 * template wraps each value in double quotes, so values arrive as text, and SQLite's column
 * affinity turns numeric text into a number in the int and float columns. The FIELDS interfaces
 * give the column names that templates and cursor reads refer to.
 */
package com.drarebex.blue3.dbconnect;

public interface Information {

/**
* Table 描述
* */
public interface DB {
	//db 名称 版本
	String DATABASE_NAME = "Info.db";
	/**
	 * SQLiteDBHelper keeps its own copies of the name and version and does not read these. An
	 * upgrade runs only when the number there changes.
	 */
	int DATABASE_VERSION = 2;
	
	interface TABLES{

		interface User_Info {
			String TABLENAME = "user_info";
			//@formatter:off
						interface SQL {
							/**
							 * id is assigned by AUTOINCREMENT, so INSERT below leaves it out.
							 * INSERT's 21 placeholders, {0} to {20}, map to the remaining columns
							 * in declaration order.
							 */
							String CREATE = "Create  TABLE if not exists user_info([id] integer PRIMARY KEY AUTOINCREMENT,[head_icon] varchar(200),[name] varchar(50),[password] varchar(50),[lock] int,[height] int,[cmheight] int,[ftheight] int,[inheight] int,[current_kgweight] float,[current_lbweight] float,[current_stweight] int,[current_stlbweight] float,[target_kgweight] int,[target_lbweight] int,[target_stweight] int,[target_stlbweight] float,[sex] int,[birthdate] varchar(50),[themestyle] int,[serialnum] int,[unitstyle] int)";
							/**
							 * serialnum is an int column, so SQLite applies numeric affinity to
							 * the quoted operand, and a filled value of "5" matches a stored 5.
							 */
							String SELECT_BySerialNum = "select * from " + TABLENAME + " where [" + FIELDS.serialnum + "]=\"{0}\"";
							String SELECT_ALL = "select * from " + TABLENAME;
							String SELECT_ById = "select * from " + TABLENAME + " where [" + FIELDS.id + "]=\"{0}\"";
							String INSERT = "Insert Into " + TABLENAME + "([head_icon],[name],[password],[lock], [height],[cmheight],[ftheight],[inheight],[current_kgweight],[current_lbweight],[current_stweight],[current_stlbweight],[target_kgweight],[target_lbweight],[target_stweight],[target_stlbweight],[sex],[birthdate],[themestyle],[serialnum],[unitstyle]) values (\"{0}\",\"{1}\",\"{2}\",\"{3}\",\"{4}\",\"{5}\",\"{6}\",\"{7}\",\"{8}\",\"{9}\",\"{10}\",\"{11}\",\"{12}\",\"{13}\",\"{14}\",\"{15}\",\"{16}\",\"{17}\",\"{18}\",\"{19}\",\"{20}\");";
							/**
							 * {0} is the id in the where clause, and {1} to {21} follow the INSERT
							 * column order shifted by one. The update arguments are therefore the
							 * insert arguments with the id put in front.
							 */
							String UPDATE = "update  "+ TABLENAME+" set [head_icon]=\"{1}\",[name]=\"{2}\",[password]=\"{3}\",[lock]=\"{4}\",[height]=\"{5}\",[cmheight]=\"{6}\",[ftheight]=\"{7}\",[inheight]=\"{8}\",[current_kgweight]=\"{9}\",[current_lbweight]=\"{10}\",[current_stweight]=\"{11}\",[current_stlbweight]=\"{12}\",[target_kgweight]=\"{13}\",[target_lbweight]=\"{14}\",[target_stweight]=\"{15}\",[target_stlbweight]=\"{16}\",[sex]=\"{17}\",[birthdate]=\"{18}\",[themestyle]=\"{19}\",[serialnum]=\"{20}\",[unitstyle]=\"{21}\"where [" + FIELDS.id + "]=\"{0}\"";
							String DELETEById = "delete from "+ TABLENAME+" where [" + FIELDS.id + "]=\"{0}\"";
							String DROP = "DROP TABLE IF EXISTS " + TABLENAME;
							String DELETE_ALL="delete from "+ TABLENAME;
						}
						//@formatter:on
						interface FIELDS {
							String id="id";
							String name="name";
							String password="password";
							String lock="lock";
							String height="height";
							String target_weight="target_weight";
							String current_kgweight="current_kgweight";
						    String current_lbweight="current_lbweight";
						    String current_stweight="current_stweight";
						    String current_stlbweight="current_stlbweight";
						    String target_kgweight="target_kgweight";
						    String target_lbweight="target_lbweight";
						    String target_stweight="target_stweight";
						    String target_stlbweight="target_stlbweight";
						    String sex="sex";
						    String birthdate="birthdate";
						    String themestyle="themestyle";
						    String serialnum="serialnum";
						    String unitstyle="unitstyle";
						}
		}
		interface User_Record {
			String TABLENAME = "user_record";
			//@formatter:off
			interface SQL {
			/**
			 * No unique constraint covers user_id, sign_date and style_type, so several rows may
			 * share the same user, date and style.
			 */
			String CREATE = "Create  TABLE if not exists user_record([id] integer PRIMARY KEY AUTOINCREMENT,[user_id] int,[sign_date] varchar(50),[style_type] int,[kgweight] float,[lbweight] float,[stweight] int,[stlbweight] float,[bmi] float,[fat_percent] float,[calories] int,[moisture_percent] float,[muscle_percent] float,[bone_percent] float)";
			String SELECT_ALL = "select * from " + TABLENAME;
			String SELECT_ById = "select * from " + TABLENAME + " where [" + FIELDS.id + "]=\"{0}\"";
			/**
			 * Both conditions must hold. A user's records of another style_type are not returned.
			 */
			String SELECT_ByUserId="select * from " + TABLENAME + " where [" + FIELDS.user_id + "]=\"{0}\" and  [" + FIELDS.style_type + "]=\"{1}\"";
			String SELECT_BySignDate = "select * from " + TABLENAME + " where [" + FIELDS.user_id + "]=\"{0}\" and [" + FIELDS.sign_date + "]=\"{1}\" and [" + FIELDS.style_type + "]=\"{2}\"";
			/**
			 * Thirteen placeholders, {0} to {12}, follow the column list in order. id is left out
			 * for AUTOINCREMENT.
			 */
			String INSERT = "Insert Into " + TABLENAME + "([user_id],[sign_date],[style_type],[kgweight], [lbweight], [stweight], [stlbweight],[bmi],[fat_percent],[calories],[moisture_percent],[muscle_percent],[bone_percent]) values (\"{0}\",\"{1}\",\"{2}\",\"{3}\",\"{4}\",\"{5}\",\"{6}\",\"{7}\",\"{8}\",\"{9}\",\"{10}\",\"{11}\",\"{12}\")";
			/**
			 * {0} fills the where clause. {1} to {13} set every other column in CREATE order.
			 */
			String UPDATE = "update  "+ TABLENAME+" set [user_id]=\"{1}\",[sign_date]=\"{2}\",[style_type]=\"{3}\",[kgweight]=\"{4}\",[lbweight]=\"{5}\",[stweight]=\"{6}\",[stlbweight]=\"{7}\",[bmi]=\"{8}\",[fat_percent]=\"{9}\",[calories]=\"{10}\",[moisture_percent]=\"{11}\",[muscle_percent]=\"{12}\",[bone_percent]=\"{13}\"where [" + FIELDS.id + "]=\"{0}\"";
			/**
			 * {0} to {2} are only in the where clause, and {3} to {12} set the measurement
			 * columns. The user, date and style of the matched rows stay as they are. Every row
			 * sharing the three keys is changed.
			 */
			String UPDATEBySignDate = "update  "+ TABLENAME+" set [kgweight]=\"{3}\",[lbweight]=\"{4}\",[stweight]=\"{5}\",[stlbweight]=\"{6}\",[bmi]=\"{7}\",[fat_percent]=\"{8}\",[calories]=\"{9}\",[moisture_percent]=\"{10}\",[muscle_percent]=\"{11}\",[bone_percent]=\"{12}\"where  [" + FIELDS.user_id + "]=\"{0}\"  and [" + FIELDS.sign_date+ "]=\"{1}\" and [" + FIELDS.style_type+ "]=\"{2}\" ";
			String DELETEById = "delete from "+ TABLENAME+" where [" + FIELDS.id + "]=\"{0}\"";
			/**
			 * Run from onUpgrade. It removes the table together with all its rows.
			 */
			String DROP = "DROP TABLE IF EXISTS " + TABLENAME;
			String DELETE_ALL="delete from "+ TABLENAME;
			}//@formatter:on
			interface FIELDS{
				String id="id";
				String user_id="user_id";
				String sign_date="sign_date";
				String kgweight="kgweight";
				String lbweight="lbweight";
				String stweight="stweight";
				String stlbweight="stlbweight";
				String calories="calories";
				String fat_percent="fat_percent";
				String bmi="bmi";
				String style_type="style_type";
				String bone_percent="bone_percent";
				String muscle_percent="muscle_percent";				
				String moisture_percent="moisture_percent";
			}
		}
		interface System_Log{
			String TABLENAME = "system_log";
			//@formatter:off
			interface SQL {
				/**
				 * The table keeps one settings row. The key defaults to 1, INSERT writes system_id
				 * 1 with both settings 0, and UPDATE always targets system_id 1. UPDATE changes
				 * nothing until that row exists.
				 */
				String CREATE = "Create  TABLE if not exists system_log([system_id] integer PRIMARY KEY DEFAULT 1,[system_bodystyle] int ,[system_language] int );";
				String SELECT_ALL = "select * from " + TABLENAME;
				/**
				 * Runs only from onCreate, right after the table is made. A second run would fail
				 * on the primary key, because system_id 1 would already exist.
				 */
				String INSERT = "Insert Into " + TABLENAME + "(system_id,system_bodystyle,system_language) values (1,0,0) ";
				/**
				 * {0} sets system_bodystyle and {1} sets system_language. The where clause is
				 * fixed to the single row, so no id is passed.
				 */
				String UPDATE = "update  "+ TABLENAME+" set  [" + FIELDS.system_bodystyle + "]=\"{0}\", [" + FIELDS.system_language + "]=\"{1}\" where " + FIELDS.system_id + "=1";
				String DROP = "DROP TABLE IF EXISTS " + TABLENAME;
				String DELETE_ALL="DELETE FROM "+ TABLENAME;
				}//@formatter:on
				interface FIELDS{
					String system_id="system_id";
					String system_bodystyle="system_bodystyle";
					String system_language="system_language";
				}
		}
	}
}
}
