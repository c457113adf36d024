/*
 * Requests stored measurements from a connected Bluetooth LE device and saves them per user, date
 * and body style. Clicking connect writes an 8-byte request with the login user's serial number
 * through the app's Bluetooth service. Replies arrive as broadcasts to a receiver that is
 * registered only between onResume and onPause, and each one is passed to displayData as a
 * dash-separated hex string. displayData merges every frame into the shared userRecord, stores it
 * once it is complete and resets it, and uses progress frames to close the wait dialog.
 */
package com.drarebex.blue3.fat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarebex.blue3.R;
import com.drarebex.blue3.application.MyApp;
import com.drarebex.blue3.dao.DAOFactory;
import com.drarebex.blue3.dao.User_RecordDAO;
import com.drarebex.blue3.entity.UserInfo;
import com.drarebex.blue3.entity.UserRecord;
import com.drarebex.blue3.relative.PageViews;
import com.util.ProgressDialog.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The connect button sends one 8-byte request. Notified frames then fill userRecord until it has
 * both a date and a weight and can be saved.
 */
public class DataCommunActivity extends Activity implements View.OnClickListener {

	private MyApp myApp;
	/**
	 * Gathers fields from several notified frames; it is replaced by a fresh object after each
	 * save and after each request.
	 */
	private UserRecord userRecord = new UserRecord();
	private User_RecordDAO userRecordDAO = DAOFactory.getUser_RecordDAOInstance();
	private TextView textView1;
	private TextView textTitle;
	private List<String> dataList = new ArrayList<String>();
	private CustomProgressDialog mProgressDialog;
	private CheckedTextView bluetooth_connect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		myApp = (MyApp) getApplication();
		/* 把此Activity添加到管器里面List */
		PageViews.getInstance().addActivity("DataCommunActivity", this);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_datecommun);
		bluetooth_connect = (CheckedTextView) findViewById(R.id.bluetooth_connect);
		// Because it cannot be cancelled, it stays up until a final progress frame, a disconnect,
		// onPause or a failure dismisses it.
		mProgressDialog = CustomProgressDialog.createDialog(this);
		mProgressDialog.setMessage(getString(R.string.waiting));
		mProgressDialog.setCancelable(false);
		if (myApp.ismConnected()) {
			bluetooth_connect.setChecked(true);
		} else {
			bluetooth_connect.setChecked(false);
		}
		init();
	}

	private void init() {
		textTitle = (TextView) findViewById(R.id.textTitle);
		textView1 = (TextView) findViewById(R.id.textView1);
		textTitle.setText(R.string.data_transmission);
		textView1.setText(R.string.data_transmission);
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.back:
				onBackPressed();
				break;
			case R.id.connect_btn:
				if (myApp.ismConnected()) {
					UserInfo user = myApp.getLogin_user();
					byte[] byBuffer = new byte[8];
					// Each header byte goes through a decimal string, a long, a hex string and
					// back to an int, so it keeps its value: 0xa5 becomes "165", 165, "A5", 165,
					// then the byte -91.
					byBuffer[0] = (byte) Integer
							.parseInt(
									Long.toHexString(Long.valueOf(
											Integer.toString(0xa5, 10)))
											.toUpperCase(), 16);
					byBuffer[1] = (byte) Integer
							.parseInt(
									Long.toHexString(Long.valueOf(
											Integer.toString(0x20, 10)))
											.toUpperCase(), 16);
					// This is the user's serial number; a value above 255 keeps only its low eight
					// bits after the cast. Bytes 3 to 6 stay zero.
					byBuffer[2] = (byte) Integer
							.parseInt(
									Long.toHexString(Long.valueOf(
											Integer.toString(user.getSerialNum(), 10)))
											.toUpperCase()
											,16);

					// 校验字节：命令字节与用户序号之和的低字节
					String byte7 = Long.toHexString(
							Long.valueOf(Integer.toString(0x20 + user.getSerialNum(), 10))).toUpperCase();
					// For serial 3 the sum is 0x20 + 3 = 35, which is hex "23", so byte 7 is 0x23.
					byBuffer[7] = (byte) Integer.parseInt(
							byte7.substring(byte7.length() - 2, byte7.length()),
							16);
					try {
						myApp.getmBluetoothLeService().writeData(byBuffer);
						userRecord = new UserRecord();
					} catch (Exception e) {
						mProgressDialog.dismiss();
						Toast.makeText(this, R.string.connect_error,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, R.string.please_connect,
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The service keeps the flag; a data broadcast or a disconnect updates it while shown.
		bluetooth_connect.setChecked(myApp.ismConnected());

		// This is registered on the application context and removed in onPause, so broadcasts
		// arrive only while this screen is in front. The two calls must stay paired.
		getApplicationContext().registerReceiver(mGattDataCommunReceiver,
				makeGattDataCommunIntentFilter());
		init();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mProgressDialog.dismiss();
		// 取消 注册的程序
		getApplicationContext().unregisterReceiver(mGattDataCommunReceiver);

	}

	private static IntentFilter makeGattDataCommunIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.drarebex.blue.ACTION_DATA_NOTIFY");
		intentFilter.addAction("com.drarebex.blue.ACTION_DATA_NOTIFY_DISCONNECT");
		return intentFilter;
	}

	private final BroadcastReceiver mGattDataCommunReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("com.drarebex.blue.ACTION_DATA_NOTIFY_DISCONNECT"
					.equals(action)) {

				// A disconnect hides the wait dialog and clears the connection flag kept in MyApp
				// as well as the checkbox.
				mProgressDialog.dismiss();
				bluetooth_connect.setChecked(false);
				myApp.setmConnected(false);
			} else if ("com.drarebex.blue.ACTION_DATA_NOTIFY".equals(action)) {
				bluetooth_connect.setChecked(true);
				myApp.setmConnected(true);
				displayData(intent.getStringExtra("ti.android.ble.common.EXTRA_DATA"));
			}
		}
	};

	/**
	 * Expects uppercase two-digit hex fields joined by dashes, at least eight of them. Field 6
	 * names the kind of frame, and each branch reads its values from fields 2 to 5.
	 */
	public void displayData(String data) {
		if (data != null) {
			String[] strdata = data.split("-");
			 // When fields 2 and 7 both read 20, the wait dialog is shown.
			 if (strdata[7].equals("20") && strdata[2].equals("20")) {
				mProgressDialog.show();
			}	
			// These are set on every frame, so a record created after a save gets the user and the
			// body style again.
			userRecord.setUser_id(myApp.getLogin_user().getId());
			userRecord.setStyle_type(myApp.getSystemLog().getSystem_bodystyle());
			/* 得到体重 */

			if (strdata[1].equals("A5") && strdata[0].equals("FF")
					&& strdata[6].equals("AA")) {
				// Fields 2 and 3 form a 16-bit count of tenths: 02 BC is 700, which gives 70.0 kg.
				String kgHex = strdata[2] + strdata[3];
				float f_kgWeight = Float
						.valueOf(Integer.valueOf(kgHex, 16).toString());
				userRecord.setKgweight(f_kgWeight / 10);
				String lbHex = strdata[4] + strdata[5];
				float f_lbWeight = Float.valueOf(Integer.valueOf(lbHex, 16)
						.toString());
				userRecord.setLbweight(f_lbWeight / 10);
				// The cast binds to the float first, so both divisions are on integers. For 1600
				// tenths that is 160 lb and 11 st, and (1600 - 1540) / 10 leaves 6 lb; fractions
				// of a pound are dropped.
				userRecord.setStweight((int) f_lbWeight / 10 / 14);
				userRecord.setStlbweight(((int) f_lbWeight - userRecord
						.getStweight() * 14 * 10) / 10);
			}
			if (strdata[6].equals("B0")) {
				/* 得到Moisture */
				String hex = strdata[4] + strdata[5];
				float moisture_Num = Float.valueOf(Integer.valueOf(hex, 16)
						.toString());
				// Percentages also come as tenths, so 01 90 (400) gives 40.0.
				moisture_Num = moisture_Num / 10;
				userRecord.setMoisture_percent(moisture_Num);
				/* 得到Fat */
				hex = strdata[2] + strdata[3];
				float fat_Num = Float
						.valueOf(Integer.valueOf(hex, 16).toString());
				fat_Num = fat_Num / 10;
				userRecord.setFat_percent(fat_Num);
			}
			if (strdata[6].equals("C0")) {
				/* 得到Muscle */
				String hex = strdata[2] + strdata[3];
				float muscle_Num = Float.valueOf(Integer.valueOf(hex, 16)
						.toString());
				muscle_Num = muscle_Num / 10;
				userRecord.setMuscle_percent(muscle_Num);
				/* 得到Bone */
				hex = strdata[4] + strdata[5];
				float bone_Num = Float.valueOf(Integer.valueOf(hex, 16)
						.toString());
				bone_Num = bone_Num / 10;
				userRecord.setBone_percent(bone_Num);
			}
			if (strdata[6].equals("D0")) {
				/* 得到Calories */
				String hex = strdata[2] + strdata[3];
				int calories_Num = Integer.valueOf(hex, 16);
				userRecord.setCalories(calories_Num);
			}
			if (strdata[6].equals("E2")) {
				/* 得到记录日期（年份与当年第几天） */
				// The year is an offset from 2000; fields 3-4 give the day of the year.
				int year_Num = 2000 + Integer.valueOf(strdata[2], 16);
				String hex = strdata[3] + strdata[4];
				int day_Num = Integer.valueOf(hex, 16);
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.YEAR, year_Num);
				// Setting month 0 after the day still works because the fields are resolved on the
				// next get. The lenient calendar then rolls day 45 of January forward to February
				// 14, which turns the day count into a real date.
				cal.set(Calendar.DAY_OF_MONTH, day_Num);
				cal.set(Calendar.MONTH, 0);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);
				// The month is zero-based, hence the +1. Nothing is zero-padded, so month and day
				// read like 2-14.
				String sign_date = cal.get(Calendar.YEAR) + "-"
						+ (cal.get(Calendar.MONTH) + 1) + "-"
						+ cal.get(Calendar.DAY_OF_MONTH);
				userRecord.setSign_date(sign_date);
			}
			// This runs after every frame, so whichever of the weight and date frames arrives
			// second triggers the save.
			if (userRecord.getSign_date() != null&&userRecord.getKgweight()!=0) {
				// Looks for a record with the same date text, user and body style, so each day
				// keeps one record per style.
				UserRecord userRecordSearch = userRecordDAO
						.queryBySignDate(this,
								userRecord.getSign_date(), myApp.getLogin_user()
										.getId(),
										myApp.getSystemLog().getSystem_bodystyle());
				if (userRecordSearch == null) {
					userRecordDAO.insert(this, userRecord);
				} else {
					// Only the measured values are copied; the stored record keeps its own id,
					// date, user and style.
					userRecordSearch.setKgweight(userRecord.getKgweight());
					userRecordSearch.setLbweight(userRecord.getLbweight());
					userRecordSearch.setStweight(userRecord.getStweight());
					userRecordSearch.setStlbweight(userRecord.getStlbweight());
					userRecordSearch.setCalories(userRecord.getCalories());
					userRecordSearch.setBone_percent(userRecord
							.getBone_percent());
					userRecordSearch.setMuscle_percent(userRecord
							.getMuscle_percent());
					userRecordSearch.setFat_percent(userRecord
							.getFat_percent());
					userRecordSearch.setMoisture_percent(userRecord
							.getMoisture_percent());
					userRecordDAO.update(this, userRecordSearch);
				}
				// A fresh record keeps the next set of frames from mixing with the one just saved.
				userRecord = new UserRecord();
			}
			if (strdata[6].equals("F0")) {
				/* 得到传输进度：当前条数与总条数 */
				int current_Num = Integer.valueOf(strdata[2], 16);
				int total_Num = Integer.valueOf(strdata[3], 16);
				// Fields 2 and 3 are the current and the total record counts, and the dialog
				// closes when the last record arrives.
				if (current_Num == total_Num) {
					mProgressDialog.dismiss();
				}
			}
		}
	}
}
