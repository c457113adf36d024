/*
 * Shows live weight readings from a Bluetooth scale and lets the logged-in user save them as the
 * day's record. While the activity is resumed, mGattReceiver listens for two broadcast actions.
 * Each data frame goes through displayData into the SetData handler, which parses the hex fields
 * into the weight fields, redraws the weight in the user's unit, and updates the target difference
 * and the BMI. The save button reads those same fields, so it stores whatever the last accepted
 * frame held. onResume must run init before frames arrive, because the handler and helpers write
 * to the views that init looks up.
 */
package com.drarebex.blue3.weight;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarebex.blue3.BmiImgActivity;
import com.drarebex.blue3.HisAnimCalendarActivity;
import com.drarebex.blue3.PersonalActivity;
import com.drarebex.blue3.R;
import com.drarebex.blue3.application.MyApp;
import com.drarebex.blue3.dao.DAOFactory;
import com.drarebex.blue3.dao.User_InfoDAO;
import com.drarebex.blue3.dao.User_RecordDAO;
import com.drarebex.blue3.entity.UserRecord;
import com.drarebex.blue3.relative.PageViews;
import com.drarebex.blue3.roundprogressbar.HalfRoundProgressBar;

import java.math.BigDecimal;
import java.util.Calendar;

public class MeasureWeightActivity extends Activity implements View.OnClickListener {

	private TextView weightInt; // 体重整数部分
	private TextView weightDecimal; // 体重小数部分
	private TextView weightDifference; // 与目标差值
	private HalfRoundProgressBar mRoundProgressBar;
	private TextView halfRoundYear;
	private TextView halfRoundMonth;
	private TextView halfRoundDay;
	private TextView bmiInt;
	private TextView bmiDecimal;
	private TextView bmiState;
	private CheckedTextView up_and_down;
	private RelativeLayout up_and_down_Layout;

	private CheckedTextView bluetooth_connect;

	// BMI（扩大十倍）
	private float bmi = 0;

	// 体重对方公斤数
	private float WeightNum = 0;
	// 体重对方磅数
	private float lbWeightNum = 0;
	// 体重对方斯通数
	private int stWeightNum = 0;
	// 体重对方斯通磅
	private float stlbWeightNum = 0;
	private MyApp myApp;

	private RelativeLayout bmiLayout;
	private TextView point;

	// 用户名
	private TextView userName;

	private ImageView imgIcon;

	private TextView weightViewWeightCoin;

	/**
	 * myApp is assigned before anything else, because every later step reads the login user and
	 * settings from it. setData is created here on the main thread, so everything it handles runs
	 * there. The view fields stay null until onResume calls init.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		myApp = (MyApp) getApplication();
		PageViews.getInstance().addActivity("MeasureWeightActivity", this);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_measure_weight);

		setData = new SetData();

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back: {
			onBackPressed();
			break;
		}
		case R.id.bmiLayout: {
			intent.setClass(this, BmiImgActivity.class);
			startActivity(intent);
			break;
		}
		// The day key is built without zero padding, so month 3 and day 5 appear as "3" and "5".
		// queryBySignDate matches on this exact string together with the user id and body style.
		case R.id.saveBtn: {
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DATE);
			String sign_date = year + "-" + month + "-" + day;

			// WeightNum stays 0 until a frame flagged AA has been parsed, so pressing save before
			// any reading shows the error instead.
			if (WeightNum == 0) {
				Toast.makeText(this, R.string.weight_error, Toast.LENGTH_LONG)
						.show();

			} else {
				// There is at most one write per day, user and body style: a found record is
				// overwritten, otherwise a new one is inserted.
				UserRecord userRecordSearch = userRecordDAO.queryBySignDate(
						this, sign_date, myApp.getLogin_user().getId(), myApp
								.getSystemLog().getSystem_bodystyle());
				if (userRecordSearch == null) {
					UserRecord userRecord = new UserRecord();
					userRecord.setUser_id(myApp.getLogin_user().getId());
					userRecord.setSign_date(sign_date);
					// The weight fields hold tenths as received, so 700 becomes 70.0 kg and 1534
					// becomes 153.4 lb. The stone fields are already whole stones and plain
					// pounds, so they are stored unchanged.
					userRecord.setKgweight(WeightNum / 10.0f);// 公斤
					userRecord.setLbweight(lbWeightNum / 10.0f);// 磅
					userRecord.setStweight(stWeightNum);// 斯通
					userRecord.setStlbweight(stlbWeightNum);// 斯通 磅
					// bmi holds BMI times ten, so the int cast and the division by 10.0 turn 229
					// into 22.9.
					userRecord
							.setBmi((float) ((int) bmi / 10.0));// BMI
					userRecord.setStyle_type(myApp.getSystemLog()
							.getSystem_bodystyle());

					if (userRecordDAO.insert(this, userRecord)) {
						Toast.makeText(this, R.string.save_success,
								Toast.LENGTH_LONG).show();
					} else {
						// Nothing was written: no success toast and the current weight stays.
						break;
					}
				} else {
					userRecordSearch.setKgweight(WeightNum / 10.0f);// 公斤
					userRecordSearch.setLbweight(lbWeightNum / 10.0f);// 磅
					userRecordSearch.setStweight(stWeightNum);// 斯通
					userRecordSearch.setStlbweight(stlbWeightNum);// 斯通 磅
					userRecordSearch
							.setBmi((float) ((int) bmi / 10.0));// BMI
					userRecordDAO.update(this, userRecordSearch);
					Toast.makeText(this, R.string.save_success,
							Toast.LENGTH_LONG).show();
				}

				// This step is reached after an update, or after a successful insert. It copies
				// the reading into the in-memory login user and persists that user, so the current
				// weight survives beyond this screen.
				myApp.getLogin_user().setCurrent_kgweight(WeightNum / 10.0f);// 公斤
				myApp.getLogin_user().setCurrent_lbweight(lbWeightNum / 10.0f);// 磅
				myApp.getLogin_user().setCurrent_stweight(stWeightNum);// 斯通
				myApp.getLogin_user().setCurrent_stlbweight(stlbWeightNum);// 斯通
																			// 磅
				user_InfoDAO.update(this, myApp.getLogin_user());// 保存用户信息
				Toast.makeText(this, R.string.save_success, Toast.LENGTH_LONG)
						.show();
			}
			break;
		}
		case R.id.imgIcon: {
			intent.setClass(this, PersonalActivity.class);
			startActivity(intent);
			myApp.setIfFirstInTmp(2);
			break;
		}
		case R.id.history_intent: {
			intent.setClass(this, HisAnimCalendarActivity.class);
			startActivity(intent);
		}
		default:
			break;
		}
	}

	/**
	 * This is the separator shown between the two parts of the weight: "." for kg and lb, "st" for
	 * stones.
	 */
	private TextView textView2;

	// 初始化显示数据
	private void init() {

		// init runs on every onResume, so it looks up the views again and repaints the static
		// parts each time.
		up_and_down_Layout = (RelativeLayout) findViewById(R.id.up_and_down_Layout);
		bmiLayout = (RelativeLayout) findViewById(R.id.bmiLayout);
		up_and_down = (CheckedTextView) findViewById(R.id.up_and_down);
		textView2 = (TextView) findViewById(R.id.textView2);
		weightViewWeightCoin = (TextView) findViewById(R.id.weightViewWeightCoin);
		bluetooth_connect = (CheckedTextView) findViewById(R.id.bluetooth_connect);
		imgIcon = (ImageView) findViewById(R.id.imgIcon);
		weightInt = (TextView) findViewById(R.id.weightInt);
		weightDecimal = (TextView) findViewById(R.id.weightDecimal);
		weightDifference = (TextView) findViewById(R.id.weightDifference);
		halfRoundYear = (TextView) findViewById(R.id.halfRoundYear);
		halfRoundMonth = (TextView) findViewById(R.id.halfRoundMonth);
		halfRoundDay = (TextView) findViewById(R.id.halfRoundDay);
		bmiInt = (TextView) findViewById(R.id.bmiInt);
		bmiDecimal = (TextView) findViewById(R.id.bmiDecimal);
		bmiState = (TextView) findViewById(R.id.bmiState);
		point = (TextView) findViewById(R.id.point);
		mRoundProgressBar = (HalfRoundProgressBar) findViewById(R.id.roundProgressBar);
		userName = (TextView) findViewById(R.id.userName);

		ImageView saveBtn = (ImageView) findViewById(R.id.saveBtn);
		// Language value 1 selects the _en save icon. Every other value, including 2 and 3, uses
		// the default icon.
		switch (myApp.getSystemLog().getSystem_language()) {
		case 1:
			saveBtn.setImageResource(R.drawable.save_icon_en);
			break;
		case 2:
			saveBtn.setImageResource(R.drawable.save_icon);
			break;
		case 3:
			saveBtn.setImageResource(R.drawable.save_icon);
			break;
		default:
			saveBtn.setImageResource(R.drawable.save_icon);
			break;
		}

		// "%02d" pads month and day to two digits, so March shows as 03.
		Calendar calendar = Calendar.getInstance();
		halfRoundYear.setText(String.format("%02d",
				calendar.get(Calendar.YEAR)));
		halfRoundMonth.setText(String.format("%02d",
				calendar.get(Calendar.MONTH) + 1));
		halfRoundDay
				.setText(String.format("%02d", calendar.get(Calendar.DATE)));

		// If the icon path cannot be decoded, decodeFile returns null and the drawable has no
		// bitmap.
		Bitmap bitmap = BitmapFactory.decodeFile(myApp.getLogin_user()
				.getHead_icon());
		Drawable drawable = new BitmapDrawable(bitmap);

		imgIcon.setBackgroundDrawable(drawable);
		userName.setText(myApp.getLogin_user().getName());
		// Unit type 0 is kg, 1 is lb and 2 is stones with pounds. Type 2 still labels the unit lb,
		// because the decimal view then shows the leftover pounds. Other values leave these views
		// as the layout set them.
		switch (myApp.getLogin_user().getUnitType()) {
		case 0:
			textView2.setText(".");// 分隔符
			weightViewWeightCoin
					.setText(getResources().getString(R.string.kg));// 公斤
			break;
		case 1:
			textView2.setText(".");// 分隔符
			weightViewWeightCoin
					.setText(getResources().getString(R.string.lb));// 磅
			break;
		case 2:
			textView2.setText("st");// 分隔符
			weightViewWeightCoin
					.setText(getResources().getString(R.string.lb));// 磅
			break;
		default:
			break;
		}

		// These are the same four bands BMICompute uses, applied to the current bmi field. Before
		// any frame bmi is 0, so the thin style shows.
		if (bmi <= 185.0f) {
			bmiState.setText(getResources().getString(R.string.thin));
			bmiInt.setTextColor(getResources().getColor(R.color.round_toothin));
			bmiDecimal.setTextColor(getResources().getColor(
					R.color.round_toothin));
			bmiState.setTextColor(getResources().getColor(R.color.round_toothin));
			point.setTextColor(getResources().getColor(R.color.round_toothin));
			bmiLayout.setBackgroundResource(R.drawable.half_round_toothin_bg);
		} else if (bmi > 185.0f && bmi <= 240.0f) {
			bmiState.setText(getResources().getString(R.string.normal));
			bmiInt.setTextColor(getResources().getColor(R.color.round_normal));
			bmiDecimal.setTextColor(getResources().getColor(R.color.round_normal));
			bmiState.setTextColor(getResources().getColor(R.color.round_normal));
			point.setTextColor(getResources().getColor(R.color.round_normal));
			bmiLayout.setBackgroundResource(R.drawable.half_round_normal_bg);
		} else if (bmi > 240f && bmi <= 279.0f) {
			bmiState.setText(getResources().getString(R.string.fat));
			bmiInt.setTextColor(getResources().getColor(R.color.round_fat));
			bmiDecimal.setTextColor(getResources().getColor(R.color.round_fat));
			bmiState.setTextColor(getResources().getColor(R.color.round_fat));
			point.setTextColor(getResources().getColor(R.color.round_fat));
			bmiLayout.setBackgroundResource(R.drawable.half_round_fat_bg);
		} else if (bmi > 279.0f) {
			bmiState.setText(getResources().getString(R.string.too_fat));
			bmiInt.setTextColor(getResources().getColor(R.color.round_toofat));
			bmiDecimal.setTextColor(getResources().getColor(R.color.round_toofat));
			bmiState.setTextColor(getResources().getColor(R.color.round_toofat));
			point.setTextColor(getResources().getColor(R.color.round_toofat));
			bmiLayout.setBackgroundResource(R.drawable.half_round_toofat_bg);
		}

	}

	/**
	 * 接收数据处理
	 */
	class SetData extends Handler {
		/**
		 * The handler expects a dash-separated frame in the "res" key. Field 1 must be AA; fields
		 * 2 and 3, and fields 4 and 5, each join into a hex number of tenths of kg and of lb.
		 * Field 0 is not read.
		 */
		@Override
		public void handleMessage(Message msg) {
			try {
				String data = msg.getData().getString("res");
				if (data != null) {
					Log.i("sds", "接收内容" + data);

					// Example frame "xx-AA-02-BC-05-FE": kgNum "02BC" is 700 (70.0 kg) and lbNum
					// "05FE" is 1534 (153.4 lb).
					String[] strdata = data.split("-");
					String kgNum = strdata[2].trim() + strdata[3].trim();// 当前体重
					String lbNum = strdata[4].trim() + strdata[5].trim();// 磅数
					// A frame with any other flag is ignored, and every field keeps its value.
					if (strdata[1].trim().equals("AA")) {
						WeightNum = Float.valueOf((Integer.valueOf(kgNum, 16))
								.toString());// 公斤
						// The progress bar receives the raw tenths value, so 70.0 kg is passed as
						// 700.
						mRoundProgressBar.setProgress(WeightNum);

						lbWeightNum = Float.valueOf((Integer.valueOf(lbNum, 16))
								.toString());// 磅

						// The cast binds before the divisions, so 1534 / 14 gives 109, and 109 /
						// 10 gives 10 stones. stlbWeightNum is then 153.4 − 140, about 13.4 lb,
						// rounded to two places.
						stWeightNum = (int) lbWeightNum / 14 / 10;
						stlbWeightNum = Float.valueOf(new BigDecimal(
								lbWeightNum / 10.0f - stWeightNum * 14.0).setScale(
								2, BigDecimal.ROUND_HALF_UP) + "");
						// weight keeps the reading times ten in the display unit. Unit 2 uses the
						// pound value because TargetWeightCompute works in pounds for stones.
						String weight = "";

						String tmp;
						switch (myApp.getLogin_user().getUnitType()) {
						case 0:
							tmp = String.valueOf((int) WeightNum);

							// 700 shows as "70" and last digit "0", which reads as 70.0. A reading
							// of 5 shows as "00" and "5".
							weightInt.setText(String.format("%02d",
									(int) WeightNum / 10));
							weightDecimal.setText(tmp.substring(tmp.length() - 1, tmp.length()));
							weight = String.valueOf(WeightNum);
							break;
						case 1:
							tmp = String.valueOf((int)lbWeightNum);
							weightInt.setText(String.format("%02d",
									(int) lbWeightNum / 10));
							weightDecimal.setText(tmp.substring(tmp.length() - 1, tmp.length()));
							weight = String.valueOf(lbWeightNum);
							
							break;
						// For stones the integer view shows whole stones and the decimal view the
						// leftover pounds, such as "10" and "13.4".
						case 2:
							weightInt.setText(String.format("%02d", stWeightNum));
							weightDecimal.setText(String.valueOf(stlbWeightNum));
							weight = String.valueOf(lbWeightNum);
							break;
						default:
							break;
						}

						// 目标体重比较
						TargetWeightCompute(Float.valueOf(weight) / 10.0f);
						// bmi计算
						BMICompute(
								WeightNum / 10.0f,
								myApp.getLogin_user().getHeightObj()
										.getCmHeight());

					}
				}
			} catch (Exception e) {
				// Any failure ends here silently: fewer than six fields, non-hex text, or an error
				// in the helpers. Fields assigned before the failure keep their new values.
				return;
			}

		}
	}

	/**
	 * setData is null until onCreate runs. Because it is bound to the main thread, view updates
	 * from it are allowed.
	 */
	private SetData setData;
	/**
	 * These data-access objects are fetched once, when the activity is constructed. Only the save
	 * button uses them.
	 */
	private User_InfoDAO user_InfoDAO = DAOFactory.getUser_InfoDAOInstance();
	private User_RecordDAO userRecordDAO = DAOFactory
			.getUser_RecordDAOInstance();

	/**
	 * 获取收到的原始数据
	 */
	private void displayData(final String data) {
		try {
			// Hands the string to setData, which was created on the main thread, so handleMessage
			// runs there and may touch views. Posted on its queue, frames keep their order.
			setData.post(new Runnable() {
				String str = new String("");

				@Override
				public void run() {
					// 互斥锁来执行同步方式
					synchronized (str) {
						// Message通过MessageQueue将Message投递的Handler中进行数据更新
						Message m = new Message();
						Bundle b = new Bundle();
						b.putString("res", data);
						m.setData(b);
						// The message is sent from inside the posted runnable, so parsing happens
						// one more turn of the main queue later, still in arrival order.
						setData.sendMessage(m);
					}
				}
			});

		} catch (Exception e) {
			return;
		}
	}

	/**
	 * The receiver is unregistered from the application context, which pairs with the registration
	 * in onResume, so frames arriving while paused are not received. The loop then recycles every
	 * bitmap in the app's shared list and empties it.
	 */
	protected void onPause() {
		super.onPause();
		getApplicationContext().unregisterReceiver(mGattReceiver);
		for (int i = 0; i < myApp.getBitmapRecycle().size(); i++) {
			myApp.getBitmapRecycle().get(i).recycle();
		}
		myApp.getBitmapRecycle().clear();
		System.gc();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * init must come first, because the next lines use up_and_down_Layout and bluetooth_connect,
	 * which it assigns. The arrow row is hidden when the user's target kg weight is 0.
	 */
	protected void onResume() {
		super.onResume();
		init();
		if (myApp.getLogin_user().getCountWeight().getKgWeight() == 0) {
			up_and_down_Layout.setVisibility(View.GONE);
		} else {
			up_and_down_Layout.setVisibility(View.VISIBLE);
		}
		// The link icon starts unchecked on each resume and becomes checked only when a data
		// broadcast arrives.
		bluetooth_connect.setChecked(false);// 断开蓝牙图标

		getApplicationContext().registerReceiver(mGattReceiver,
				makeGattIntentFilter());
	}

	/**
	 * 广播接收 蓝牙连接状态 传输数据
	 */

	private final BroadcastReceiver mGattReceiver = new BroadcastReceiver() {
		// A receiver registered without a handler runs on the main thread, so it may set the icon
		// directly.
		public void onReceive(Context context, Intent intent) {
			try {
				final String action = intent.getAction();
				// A disconnect only clears the icon; the last reading and the save fields stay as
				// they were.
				if ("com.drarebex.blue.ACTION_DATA_NOTIFY_DISCONNECT"
						.equals(action)) { // 断开连接
					bluetooth_connect.setChecked(false);// 断开蓝牙图标
				} else if ("com.drarebex.blue.ACTION_DATA_NOTIFY".equals(action)) {
					bluetooth_connect.setChecked(true);// 连接蓝牙图标

					// 接收转发的测试数据
					final String data = intent
							.getStringExtra("ti.android.ble.common.EXTRA_DATA");
					displayData(data);// 显示数据

				}
			} catch (Exception e) {
				return;
			}
		}
	};

	/**
	 * Takes weight in kg and height in cm. For example, 70.0 kg at 175 cm: 70 / 1.75² ≈ 22.857,
	 * which rounds to 22.9 and is stored as 229.
	 */
	void BMICompute(float weight, float height) {
		float hei = height / 100.00f;
		bmi = (weight / (hei * hei));

		bmi = Float.valueOf(new BigDecimal(bmi).setScale(1,
				BigDecimal.ROUND_HALF_UP)
				+ "");
		bmi = bmi * 10;// 扩大十倍

		// The integer view gets 229 / 10 = "22", and the decimal view gets the last digit "9".
		String tmp = String.valueOf((int) bmi);
		int i = tmp.length();
		bmiInt.setText(String.format("%02d", (int) bmi / 10));
		bmiDecimal.setText(tmp.substring(i - 1, i));

		// The bands work on BMI times ten: up to 185 is thin, above 185 up to 240 is normal, above
		// 240 up to 279 is fat, and above 279 is too fat. 229 falls in normal.
		if (bmi <= 185.0f) {
			bmiState.setText(getResources().getString(R.string.thin));
			bmiInt.setTextColor(getResources().getColor(R.color.round_toothin));
			bmiDecimal.setTextColor(getResources().getColor(
					R.color.round_toothin));
			bmiState.setTextColor(getResources().getColor(R.color.round_toothin));
			point.setTextColor(getResources().getColor(R.color.round_toothin));
			bmiLayout.setBackgroundResource(R.drawable.half_round_toothin_bg);
		} else if (bmi > 185.0f && bmi <= 240.0f) {
			bmiState.setText(getResources().getString(R.string.normal));
			bmiInt.setTextColor(getResources().getColor(R.color.round_normal));
			bmiDecimal.setTextColor(getResources().getColor(R.color.round_normal));
			bmiState.setTextColor(getResources().getColor(R.color.round_normal));
			point.setTextColor(getResources().getColor(R.color.round_normal));
			bmiLayout.setBackgroundResource(R.drawable.half_round_normal_bg);
		} else if (bmi > 240f && bmi <= 279.0f) {
			bmiState.setText(getResources().getString(R.string.fat));
			bmiInt.setTextColor(getResources().getColor(R.color.round_fat));
			bmiDecimal.setTextColor(getResources().getColor(R.color.round_fat));
			bmiState.setTextColor(getResources().getColor(R.color.round_fat));
			point.setTextColor(getResources().getColor(R.color.round_fat));
			bmiLayout.setBackgroundResource(R.drawable.half_round_fat_bg);
		} else if (bmi > 279.0f) {
			bmiState.setText(getResources().getString(R.string.too_fat));
			bmiInt.setTextColor(getResources().getColor(R.color.round_toofat));
			bmiDecimal.setTextColor(getResources().getColor(R.color.round_toofat));
			bmiState.setTextColor(getResources().getColor(R.color.round_toofat));
			point.setTextColor(getResources().getColor(R.color.round_toofat));
			bmiLayout.setBackgroundResource(R.drawable.half_round_toofat_bg);
		}

	}

	/**
	 * weight is in the display unit, kg or lb, including for stones. It is compared with the
	 * user's target in the same unit, and the absolute difference is shown.
	 */
	void TargetWeightCompute(float weight) {

		try {
			float targetWeight = 0;
			switch (myApp.getLogin_user().getUnitType()) {
			case 0:
				targetWeight = myApp.getLogin_user().getCountWeight()
						.getKgWeight();

				break;
			case 1:
				targetWeight = myApp.getLogin_user().getCountWeight()
						.getLbWeight();
				break;
			case 2:
				targetWeight = myApp.getLogin_user().getCountWeight()
						.getLbWeight();
				break;
			default:
				break;
			}
			// A weight equal to the target counts as not above, so the arrow is unchecked.
			if (weight > targetWeight) {
				up_and_down.setChecked(true);
			} else {
				up_and_down.setChecked(false);
			}

			switch (myApp.getLogin_user().getUnitType()) {
			case 0:
				// The difference is rounded half up to one decimal: 72.35 − 70 shows as "2.4 kg",
				// subject to float error in the subtraction.
				weightDifference.setText(String.valueOf(new BigDecimal(Math
						.abs(weight - targetWeight)).setScale(1,
						BigDecimal.ROUND_HALF_UP))
						+ " kg");
				break;
			case 1:
				weightDifference.setText(String.valueOf(new BigDecimal(Math
						.abs(weight - targetWeight)).setScale(1,
						BigDecimal.ROUND_HALF_UP))
						+ " lb");
				break;
			case 2:
				float diffWeight = 0;

				// The target in stones is converted to pounds before subtracting. Reading 153.4 lb
				// against 10 st 6 lb (146 lb) leaves 7.4, shown as "0 st 7.4 lb".
				diffWeight = weight
						- myApp.getLogin_user().getCountWeight().getStWeight()
						* 14
						- myApp.getLogin_user().getCountWeight().getStlbWeight();

				// The cast truncates toward zero, so −20.5 gives −20 / 14 = −1 and leftover −6.5.
				// The absolute values display as "1 st 6.5 lb".
				int stDiff = (int) diffWeight / 14;
				float stlbDiff = (float) (diffWeight - stDiff * 14.0);
				weightDifference.setText(Math.abs(stDiff)
						+ " st "
						+ String.valueOf(Math.abs(Float.valueOf(new BigDecimal(
								stlbDiff).setScale(1, BigDecimal.ROUND_HALF_UP)
								+ ""))) + " lb");
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// On failure the previous difference text and arrow state stay on screen.
			return;
		}

	}

	/**
	 * These are the two actions that onReceive branches on; no other broadcasts reach the
	 * receiver.
	 */
	private static IntentFilter makeGattIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.drarebex.blue.ACTION_DATA_NOTIFY");// 约定广播action
		intentFilter.addAction("com.drarebex.blue.ACTION_DATA_NOTIFY_DISCONNECT");// 约定广播action
		return intentFilter;
	}
}
