/*
 * Shows live readings from a Bluetooth scale on two swipeable pages, lets the user save them as a
 * daily record, and sends the scale date, time and user-profile command frames. Frames arrive as
 * broadcasts in mGattReceiver. SetData splits each frame into dash-separated hex fields, sends
 * date/time frames while the app flags say so, and passes the fields on. displayDatafirst and
 * displayDatasecond pick out weight, fat and moisture and hand display strings to SetDatafirst and
 * SetDatasecond, while SetData writes muscle, bone and calories itself. The numeric fields are
 * shared state that the save button and TargetWeightCompute read later, and init() must run (it
 * does from onResume) before any frame, click or page change touches the views.
 */
package com.drarebex.blue3.fat;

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
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarebex.blue3.FatImgActivity;
import com.drarebex.blue3.HisAnimCalendarActivity;
import com.drarebex.blue3.PersonalActivity;
import com.drarebex.blue3.R;
import com.drarebex.blue3.adapter.WelcomePagerAdapter;
import com.drarebex.blue3.application.MyApp;
import com.drarebex.blue3.dao.DAOFactory;
import com.drarebex.blue3.dao.User_InfoDAO;
import com.drarebex.blue3.dao.User_RecordDAO;
import com.drarebex.blue3.entity.UserInfo;
import com.drarebex.blue3.entity.UserRecord;
import com.drarebex.blue3.relative.PageViews;
import com.drarebex.blue3.roundprogressbar.HalfRoundProgressBar;
import com.drarebex.blue3.roundprogressbar.RoundProgressBar;
import com.drarebex.blue3.util.ShakeListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own click listener for every clickable view, so onClick tells the buttons apart by
 * view id.
 */
public class MeasureFatActivity extends Activity implements View.OnClickListener{
	private HalfRoundProgressBar mRoundProgressBar;	
	private TextView userName;
	private ImageView imgIcon;
	private RoundProgressBar boneRoundProgress,muscleRoundProgress,caloriesRoundProgress,moistureRoundProgress;
	private int calories_Num = 0;
	/**
	 * Weights are kept as raw tenths straight from the frame: 700 in WeightNum means 70.0 kg, and
	 * lbWeightNum works the same way in pounds.
	 */
	private float WeightNum  = 0,lbWeightNum = 0;
	private int stWeightNum = 0;
	private float stlbWeightNum = 0;
	/**
	 * These hold the last parsed value for each metric and start at 0, which the save path treats
	 * as "not received this session".
	 */
	private float bone_Num = 0, muscle_Num = 0, fat_Num = 0, moisture_Num = 0;
	
	/**
	 * Data access objects from DAOFactory; the save button writes through them.
	 */
	private User_InfoDAO user_InfoDAO = DAOFactory.getUser_InfoDAOInstance();
	private User_RecordDAO userRecordDAO = DAOFactory.getUser_RecordDAOInstance();
	
	private TextView weightInt,weightDecimal,textView2,weightViewWeightCoin;
	private TextView weightDifference;
	private TextView boneNum, muscleNum, fatNum, moistureNum, caloriesNum;
	private TextView halfRoundYear, halfRoundMonth, halfRoundDay, fatState;
	private CheckedTextView measureFatOne, measureFatTwo,bluetooth_connect,up_and_down;
	
	private MyApp myApp;
	private ViewPager mViewPager;
	private List<String> dataList = new ArrayList<String>();
	private RelativeLayout up_and_down_Layout;
	private SetData setData;	
	private SetDatafirst setDatafirst;
	private SetDatasecond setDatasecond;
	/**
	 * Built with this activity as context when the object is constructed; it is started in
	 * onResume and stopped in onPause.
	 */
	private ShakeListener mShakeListener = new ShakeListener(this, new MyShakeListener());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Only records the activity in PageViews and sets the layout; the views are looked up in
		// init(), which runs on every onResume.
		try
		{
			myApp=(MyApp)getApplication();
			PageViews.getInstance().addActivity("MeasureFatActivity",this);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_measure_fat); 
		}
		catch(Exception ex)
		{
						
		}	
	}

	/**
	 * Rebuilds the three handlers, the tab state, the avatar and both ViewPager pages, and rebinds
	 * every view field. It runs on every resume, on the main thread, so the handlers use the main
	 * looper and fat_Num keeps its value from earlier readings when fatState is rebuilt.
	 */
	private void init()
	{
		try
		{
			setData = new SetData();
			setDatafirst = new SetDatafirst();
			setDatasecond = new SetDatasecond();
			measureFatOne = (CheckedTextView) findViewById(R.id.fatOne);
			measureFatTwo = (CheckedTextView) findViewById(R.id.fatTwo);
			measureFatOne.setChecked(true);
			measureFatTwo.setChecked(false);
			
			// The page listener keeps the two tab checkboxes in step when the user swipes instead
			// of tapping.
			mViewPager = (ViewPager) findViewById(R.id.halfRoundProgressViewPager);	
			mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());//页面变化时的监听器
			
			this.bluetooth_connect = (CheckedTextView) findViewById(R.id.bluetooth_connect);
			imgIcon = (ImageView)findViewById(R.id.imgIcon);
			userName = (TextView)findViewById(R.id.userName);
			// The avatar is decoded from the file path stored on the logged-in user.
			Bitmap bitmap = BitmapFactory.decodeFile(myApp.getLogin_user().getHead_icon());
			@SuppressWarnings("deprecation")
			Drawable drawable = new BitmapDrawable(bitmap);
			imgIcon.setBackgroundDrawable(drawable);
			userName.setText(myApp.getLogin_user().getName());
			
			//第一页和第二页, 通过Layout
			LayoutInflater mLi = LayoutInflater.from(this);
			// Both pages are inflated with no parent and then handed to the adapter, so their
			// views are looked up from view1 and view2 rather than from the activity.
			View view1 = mLi.inflate(R.layout.activity_measure_fat_first, null);
			View view2 = mLi.inflate(R.layout.activity_measure_fat_two, null);
			measureFatOne(view1);
			measureFatTwo(view2);
			ArrayList<View> views = new ArrayList<View>();
			views.add(view1);
			views.add(view2);
			ArrayList<String> titles = new ArrayList<String>();
			titles.add("tab1");
			titles.add("tab2");
			WelcomePagerAdapter mPagerAdapter = new WelcomePagerAdapter(views, titles);
			mViewPager.setAdapter(mPagerAdapter);	
		}catch(Exception ex){
			
		}
	}
	
	/**
	 * Binds the first-page views and fills in the parts that do not depend on a fresh reading: the
	 * save icon for the language code, today's date, the unit separator and label, and a fat state
	 * computed from whatever fat_Num already holds.
	 */
	public void measureFatOne(View view) {
		up_and_down_Layout = (RelativeLayout) view.findViewById(R.id.up_and_down_Layout);
		up_and_down = (CheckedTextView) view.findViewById(R.id.up_and_down);
		weightInt = (TextView) view.findViewById(R.id.weightInt);
		textView2 = (TextView) view.findViewById(R.id.textView2);
		weightViewWeightCoin = (TextView) view.findViewById(R.id.weightViewWeightCoin);
		weightDecimal = (TextView) view.findViewById(R.id.weightDecimal);
		weightDifference = (TextView) view.findViewById(R.id.weightDifference);
		halfRoundYear = (TextView) view.findViewById(R.id.halfRoundYear);
		halfRoundMonth = (TextView) view.findViewById(R.id.halfRoundMonth);
		halfRoundDay = (TextView) view.findViewById(R.id.halfRoundDay);
		fatNum = (TextView) view.findViewById(R.id.fatNum);
		fatState = (TextView) view.findViewById(R.id.fatState);
		mRoundProgressBar = (HalfRoundProgressBar) view.findViewById(R.id.roundProgressBar);
		ImageView saveBtn = (ImageView) view.findViewById(R.id.saveBtn);
		// Language codes 2 and 3 use save_icon; code 1 and any other value use the English icon.
		switch(myApp.getSystemLog().getSystem_language())
     	{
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
			saveBtn.setImageResource(R.drawable.save_icon_en);
			break;
     		
     	}
		//设置日期控件中的时间值
		Calendar cal = Calendar.getInstance();	
		// Calendar.MONTH counts from 0, so 1 is added; "%02d" pads month and day to two digits,
		// for example 3 becomes "03".
		halfRoundYear.setText(String.format("%02d", cal.get(Calendar.YEAR)));
		halfRoundMonth.setText(String.format("%02d", cal.get(Calendar.MONTH)+1));
		halfRoundDay.setText(String.format("%02d", cal.get(Calendar.DAY_OF_MONTH)));
		
		// Unit type 0 is kg and 1 is lb, both shown as whole part, ".", and one digit; type 2
		// shows stones, "st", then the remaining pounds.
		switch(myApp.getLogin_user().getUnitType()) {
		case 0:
			textView2.setText(".");
			weightViewWeightCoin.setText(getResources().getString(R.string.kg));
			break;
		case 1:
			textView2.setText(".");
			weightViewWeightCoin.setText(getResources().getString(R.string.lb));
			break;
		case 2:
			textView2.setText("st");
			weightViewWeightCoin.setText(getResources().getString(R.string.lb));
			break;
		default:
			break;
		}
		//设置脂肪状态
		if(myApp.getLogin_user().getSex() == 0) {
			// Same table as in displayDatasecond: the cut-offs depend on the sex code and on
			// whether age is 30 or less, and a value below 4 or above 60 shows invalid. The
			// initial fat_Num of 0 therefore shows invalid until a fat frame arrives.
			if(myApp.getLogin_user().getAge() <= 30) {//不超过30岁
				if(fat_Num>=4&&fat_Num<=16.0) {
					fatState.setText(getResources().getString(R.string.too_thin));
				}else if(fat_Num>=16.1&&fat_Num<=20.5) {
					fatState.setText(getResources().getString(R.string.thin));
				}else if(fat_Num>=20.6&&fat_Num<=25.0) {
					fatState.setText(getResources().getString(R.string.normal));
				}else if(fat_Num>=25.1&&fat_Num<=30.5) {
					fatState.setText(getResources().getString(R.string.fat));
				}else if(fat_Num>=30.6&&fat_Num<=60.0) {
					fatState.setText(getResources().getString(R.string.too_fat));
				}else {
					fatState.setText(getResources().getString(R.string.invalid));
				}
			}else {//大于30岁
				if(fat_Num>=4&&fat_Num<=20.0) {
					fatState.setText(getResources().getString(R.string.too_thin));
				}else if(fat_Num>=20.1&&fat_Num<=25.0) {
					fatState.setText(getResources().getString(R.string.thin));
				}else if(fat_Num>=25.1&&fat_Num<=30.0) {
					fatState.setText(getResources().getString(R.string.normal));
				}else if(fat_Num>=30.1&&fat_Num<=35.0) {
					fatState.setText(getResources().getString(R.string.fat));
				}else if(fat_Num>=35.1&&fat_Num<=60.0) {
					fatState.setText(getResources().getString(R.string.too_fat));
				}else {
					fatState.setText(getResources().getString(R.string.invalid));
				}
			}
		}else {
			if(myApp.getLogin_user().getAge() <= 30) {//不超过30岁
				if(fat_Num>=4&&fat_Num<=11.0) {
					fatState.setText(getResources().getString(R.string.too_thin));
				}else if(fat_Num>=11.1&&fat_Num<=15.5) {
					fatState.setText(getResources().getString(R.string.thin));
				}else if(fat_Num>=15.6&&fat_Num<=20.0) {
					fatState.setText(getResources().getString(R.string.normal));
				}else if(fat_Num>=20.1&&fat_Num<=24.5) {
					fatState.setText(getResources().getString(R.string.fat));
				}else if(fat_Num>=24.6&&fat_Num<=60.0) {
					fatState.setText(getResources().getString(R.string.too_fat));
				}else {
					fatState.setText(getResources().getString(R.string.invalid));
				}
			}else {//大于30岁
				if(fat_Num>=4&&fat_Num<=15.0) {
					fatState.setText(getResources().getString(R.string.too_thin));
				}else if(fat_Num>=15.1&&fat_Num<=19.5) {
					fatState.setText(getResources().getString(R.string.thin));
				}else if(fat_Num>=19.6&&fat_Num<=24.0) {
					fatState.setText(getResources().getString(R.string.normal));
				}else if(fat_Num>=24.1&&fat_Num<=28.5) {
					fatState.setText(getResources().getString(R.string.fat));
				}else if(fat_Num>=28.6&&fat_Num<=60.0) {
					fatState.setText(getResources().getString(R.string.too_fat));
				}else {
					fatState.setText(getResources().getString(R.string.invalid));
				}
			}
		}
	}
	
	/**
	 * Binds the second-page views for moisture, calories, muscle and bone; they are filled later
	 * by SetData and SetDatasecond.
	 */
	public void measureFatTwo(View view) {
		moistureRoundProgress = (RoundProgressBar) view.findViewById(R.id.moistureRoundProgress);//水分
		caloriesRoundProgress = (RoundProgressBar) view.findViewById(R.id.caloriesRoundProgress);//卡路里
		muscleRoundProgress = (RoundProgressBar) view.findViewById(R.id.muscleRoundProgress);//肌肉
		boneRoundProgress = (RoundProgressBar) view.findViewById(R.id.boneRoundProgress);//骨量
		moistureNum = (TextView) view.findViewById(R.id.moistureNum);
		caloriesNum = (TextView) view.findViewById(R.id.caloriesNum);
		muscleNum = (TextView) view.findViewById(R.id.muscleNum);
		boneNum = (TextView) view.findViewById(R.id.boneNum);
	}

	/**
	 * Each tab tap moves the pager and sets both checkboxes, matching what MyOnPageChangeListener
	 * does on a swipe.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch(v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.fatOne:
			mViewPager.setCurrentItem(0);
			measureFatOne.setChecked(true);
			measureFatTwo.setChecked(false);
			break;
		case R.id.fatTwo:
			mViewPager.setCurrentItem(1);
			measureFatOne.setChecked(false);
			measureFatTwo.setChecked(true);
			break;
		case R.id.history_intent:
			intent.setClass(this, HisAnimCalendarActivity.class);
			startActivity(intent);
			break;
		case R.id.imgIcon:
			intent.setClass(this, PersonalActivity.class);
			startActivity(intent);
			myApp.setIfFirstInTmp(2);
			break;
		case R.id.saveBtn:
			Calendar cal = Calendar.getInstance();	
			// The save date has no zero padding, so day 7 of month 3 ends in "-3-7"; it is also
			// the lookup key for the existing-record query.
			String sign_date = cal.get(Calendar.YEAR)+"-"+(cal.get(Calendar.MONTH)+1)+"-"+cal.get(Calendar.DAY_OF_MONTH);
			// WeightNum is 0 until a weight frame is accepted, and also after a frame with field 6
			// "AA" and zero weight, so nothing is saved in those cases.
			if(WeightNum==0){
				Toast.makeText(MeasureFatActivity.this, R.string.weight_error, Toast.LENGTH_LONG).show();
				break;
			}
			// A record is looked up by date, user id and body style, so saving again on the same
			// day updates that record instead of adding a second one.
			UserRecord userRecordSearch = userRecordDAO.queryBySignDate(MeasureFatActivity.this, sign_date, myApp.getLogin_user().getId(), myApp.getSystemLog().getSystem_bodystyle());
			if(userRecordSearch==null){
				UserRecord userRecord = new UserRecord();
				userRecord.setUser_id(myApp.getLogin_user().getId());
				userRecord.setSign_date(sign_date);
				// Raw tenths become real values here: a WeightNum of 700 is stored as 70.0.
				userRecord.setKgweight(WeightNum / 10.0f);
				userRecord.setLbweight(lbWeightNum / 10.0f);
				userRecord.setStweight(stWeightNum);
				userRecord.setStlbweight(stlbWeightNum);
				userRecord.setCalories(calories_Num);
				userRecord.setBone_percent(bone_Num);
				userRecord.setMuscle_percent(muscle_Num);
				userRecord.setFat_percent(fat_Num);
				userRecord.setMoisture_percent(moisture_Num);
				userRecord.setStyle_type(myApp.getSystemLog().getSystem_bodystyle());
				userRecordDAO.insert(MeasureFatActivity.this, userRecord);
			}
			else{
				userRecordSearch.setKgweight(WeightNum / 10.0f);
				userRecordSearch.setLbweight(lbWeightNum / 10.0f);
				userRecordSearch.setStweight(stWeightNum);
				userRecordSearch.setStlbweight(stlbWeightNum);
				// Weights are always overwritten, but each other metric is replaced only when it
				// is above 0. A value saved earlier that day is kept when this session never
				// received that frame.
				if(calories_Num > 0)
					userRecordSearch.setCalories(calories_Num);
				if(bone_Num > 0)
					userRecordSearch.setBone_percent(bone_Num);
				if(muscle_Num > 0)
					userRecordSearch.setMuscle_percent(muscle_Num);
				if(fat_Num > 0)				
					userRecordSearch.setFat_percent(fat_Num);
				if(moisture_Num > 0)
					userRecordSearch.setMoisture_percent(moisture_Num);
				userRecordDAO.update(MeasureFatActivity.this, userRecordSearch);
			}
			//保存最新体重
			myApp.getLogin_user().setCurrent_kgweight(WeightNum / 10.0f);
			// Besides the daily record, the logged-in user's current weight in all three units is
			// updated and saved through user_InfoDAO.
			myApp.getLogin_user().setCurrent_lbweight(lbWeightNum / 10.0f);
			myApp.getLogin_user().setCurrent_stweight(stWeightNum);
			myApp.getLogin_user().setCurrent_stlbweight(stlbWeightNum);
			user_InfoDAO.update(MeasureFatActivity.this, myApp.getLogin_user());
			Toast.makeText(MeasureFatActivity.this, R.string.save_success, Toast.LENGTH_LONG).show();
			break;
		case R.id.fatLayout:
			intent.setClass(this, FatImgActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * Resets the weight display, weight difference and three of the progress bars to zero when the
	 * scale disconnects; the parsed numeric fields keep their values.
	 */
	private void clearUI() {
		weightDifference.setText("0.0");
		weightInt.setText(String.format("%02d", 0));
		weightDecimal.setText("0");
		mRoundProgressBar.setProgress(0);
		muscleRoundProgress.setProgress(0);
		boneRoundProgress.setProgress(0);
	}
	
	/**
	 * Listens for exactly the two actions that mGattReceiver handles.
	 */
	private static IntentFilter makeGattIntentFilter() 
	{
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.drarebex.blue.ACTION_DATA_NOTIFY");
		intentFilter.addAction("com.drarebex.blue.ACTION_DATA_NOTIFY_DISCONNECT");
		return intentFilter;
	}
	
	@Override
    protected void onResume() {
		super.onResume();
		// init() runs before the receiver is registered, so every view field is bound before the
		// first frame can be handled.
		init();
		// The difference row is hidden when the user's target kg weight is 0.
		if(myApp.getLogin_user().getCountWeight().getKgWeight() == 0){
			up_and_down_Layout.setVisibility(View.GONE);
		}
		else{
			up_and_down_Layout.setVisibility(View.VISIBLE);
		}
		bluetooth_connect.setChecked(false);
		// Registered on the application context, so onPause must unregister from that same
		// context.
		getApplicationContext().registerReceiver(mGattReceiver, makeGattIntentFilter());
		mShakeListener.start();
	}
	
	@Override
	protected void onPause()
	{		
		super.onPause();
		// Unregistering here means no frames are handled while the activity is paused.
		getApplicationContext().unregisterReceiver(mGattReceiver);
		mShakeListener.stop();
		// Walks the shared bitmap list from the end, recycling each bitmap and removing it by
		// index. Going backwards keeps the remaining indexes valid while items are removed.
		for (int i = myApp.getBitmapRecycle().size() - 1; i >= 0; i--) {
			myApp.getBitmapRecycle().get(i).recycle();
			myApp.getBitmapRecycle().remove(i);
		}
		myApp.getBitmapRecycle().clear();
		System.gc();
	}
	
	/**
	 * A disconnect clears the display and unchecks the connection indicator. A data broadcast
	 * checks it and forwards the frame text from the extra to displayData.
	 */
	private final BroadcastReceiver mGattReceiver = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, final Intent intent) 
		{
			String data = "";
			try {
				final String action = intent.getAction();
				if ("com.drarebex.blue.ACTION_DATA_NOTIFY_DISCONNECT".equals(action)) {
					bluetooth_connect.setChecked(false);
					clearUI();
				}
				else if ("com.drarebex.blue.ACTION_DATA_NOTIFY".equals(action)) {
					bluetooth_connect.setChecked(true);
					// The frame text is expected as dash-separated hex byte pairs; SetData splits
					// it on "-".
					data = intent.getStringExtra("ti.android.ble.common.EXTRA_DATA");
					displayData(data);
				} 
			}
			catch(Exception ex) {
				
			} 
		}
	};

	/**
	 * The raw frame is posted to SetData's queue, so parsing runs on the main looper in the order
	 * the frames arrived.
	 */
	private void displayData(final String data) {
		try
		{
			setData.post(new Runnable() {
				final String str = new String("");
				public void run() {
					synchronized (str) {
						Message m = new Message();
						Bundle b = new Bundle();
						b.putString("res", data);
						m.setData(b);
						setData.sendMessage(m);
					}
				}
			});	
		}
		catch(Exception ex)
		{
					
		}	
	}
	
	/**
	 * Queues the weight parsing on setDatafirst. The posted code filters the frame, updates
	 * WeightNum, lbWeightNum, stWeightNum and stlbWeightNum and the half-round progress bar, then
	 * sends display strings for the chosen unit to SetDatafirst.
	 */
	private void displayDatafirst(final String[] strdata)
	{
		try
		{
			setDatafirst.post(new Runnable() {
				public void run() {
					Message m = new Message();
					Bundle b = new Bundle();
					// A frame is used only when field 6 is AA or A0, field 1 is A5, and field 2 is
					// none of 31, 30, 10 or FF; anything else returns quietly.
					if(!(strdata[6].equals("AA")||strdata[6].equals("A0")))
						return;
					if(!strdata[1].equals("A5"))
						return;
					if(strdata[2].equals("31")||strdata[2].equals("30")|| strdata[2].equals("10")||strdata[2].equals("FF"))
						return;
					//当前体重
					String tmpNum=strdata[2]+strdata[3];
					// Fields 2 and 3 form a big-endian 16-bit value: "02" and "BC" give 0x02BC,
					// which is 700 in tenths.
					WeightNum = Float.valueOf(Integer.valueOf(tmpNum, 16).toString());
					// WeightNum is assigned before this check, so a zero AA frame still sets it to
					// 0 but does not update the bar or the display.
					if(strdata[6].equals("AA")&&WeightNum==0)
						return;
					mRoundProgressBar.setProgress(WeightNum);
					
					tmpNum=strdata[4]+strdata[5];
					lbWeightNum = Float.valueOf(Integer.valueOf(tmpNum, 16).toString());
					// The cast applies to lbWeightNum before the two integer divisions: 1543 gives
					// 1543 / 14 = 110, then 110 / 10 = 11 stone.
					stWeightNum = (int)lbWeightNum / 14 / 10;
					// The pounds left over after whole stones, rounded half-up to two places:
					// 154.3 - 11 * 14 gives 0.3.
					stlbWeightNum = Float.valueOf(String.valueOf(new BigDecimal((lbWeightNum / 10.0f) - (stWeightNum * 14.0)).setScale(2, BigDecimal.ROUND_HALF_UP)));
					String weightIntTmpStr="";
					switch(myApp.getLogin_user().getUnitType()) {
					case 0:
						// For kg, 700 is shown as "70" (700 / 10 with "%02d") and "0" (its last
						// digit), so the reading shows as 70.0. The lb case does the same with
						// lbWeightNum.
						weightIntTmpStr = String.valueOf((int)WeightNum);
						b.putString("weightInt", String.format("%02d", (int)WeightNum/10));
						b.putString("weightDecimal", weightIntTmpStr.substring(weightIntTmpStr.length()-1,weightIntTmpStr.length()));
						b.putString("weight", String.valueOf(WeightNum));
						break;
					case 1:
						weightIntTmpStr = String.valueOf((int)lbWeightNum);
						b.putString("weightInt", String.format("%02d", (int)lbWeightNum/10));
						b.putString("weightDecimal", weightIntTmpStr.substring(weightIntTmpStr.length()-1,weightIntTmpStr.length()));
						b.putString("weight", String.valueOf(lbWeightNum));
						break;
					case 2:
						b.putString("weightInt", String.format("%02d", stWeightNum));
						b.putString("weightDecimal", String.valueOf(stlbWeightNum));
						b.putString("weight", String.valueOf(lbWeightNum));
						break;
					}
					m.setData(b);
					setDatafirst.sendMessage(m);
				}
			});	
		}
		catch(Exception ex)
		{
						
		}
	}
	
	/**
	 * Handles only frames with field 6 B0. Moisture and fat are read as tenths, fat is classified
	 * into a state string, and all three strings are sent to SetDatasecond for display.
	 */
	private void displayDatasecond(final String[] strdata)
	{
		try
		{
			setDatasecond.post(new Runnable() {
				public void run() {
					Message m = new Message();
					Bundle b = new Bundle();
					String fatStateTmp = getResources().getString(R.string.invalid);
					//水分等
					if(!strdata[6].equals("B0")) 
						return;
					//水分
					String tmpNum=strdata[4]+strdata[5];
					// Fields 4 and 5 give moisture in tenths: "01" and "F4" give 500, stored as
					// 50.0.
					moisture_Num = Float.valueOf(Integer.valueOf(tmpNum, 16).toString())/10;
					moistureRoundProgress.setProgress(moisture_Num);

					//脂肪
					tmpNum=strdata[2]+strdata[3];
					// Fields 2 and 3 give fat in tenths, so 223 becomes 22.3.
					fat_Num = Float.valueOf(Integer.valueOf(tmpNum, 16).toString())/10;
					
					//设置脂肪状态
					if(myApp.getLogin_user().getSex() == 0) {
						// Example: sex code 0, age 25 and fat 22.3 fall in the 20.6 to 25.0 band,
						// so the state is normal; the same value at age 40 falls in the band up to
						// 20.0.
						if(myApp.getLogin_user().getAge() <= 30) {//不超过30岁
							if(fat_Num>=4&&fat_Num<=16.0) {
								fatStateTmp = getResources().getString(R.string.too_thin);
							}else if(fat_Num>=16.1&&fat_Num<=20.5) {
								fatStateTmp = getResources().getString(R.string.thin);
							}else if(fat_Num>=20.6&&fat_Num<=25.0) {
								fatStateTmp = getResources().getString(R.string.normal);
							}else if(fat_Num>=25.1&&fat_Num<=30.5) {
								fatStateTmp = getResources().getString(R.string.fat);
							}else if(fat_Num>=30.6&&fat_Num<=60.0) {
								fatStateTmp = getResources().getString(R.string.too_fat);
							}else {
								fatStateTmp = getResources().getString(R.string.invalid);
							}
						}else {//大于30岁
							if(fat_Num>=4&&fat_Num<=20.0) {
								fatStateTmp = getResources().getString(R.string.too_thin);
							}else if(fat_Num>=20.1&&fat_Num<=25.0) {
								fatStateTmp = getResources().getString(R.string.thin);
							}else if(fat_Num>=25.1&&fat_Num<=30.0) {
								fatStateTmp = getResources().getString(R.string.normal);
							}else if(fat_Num>=30.1&&fat_Num<=35.0) {
								fatStateTmp = getResources().getString(R.string.fat);
							}else if(fat_Num>=35.1&&fat_Num<=60.0) {
								fatStateTmp = getResources().getString(R.string.too_fat);
							}else {
								fatStateTmp = getResources().getString(R.string.invalid);
							}
						}
					}else {
						if(myApp.getLogin_user().getAge() <= 30) {//不超过30岁
							if(fat_Num>=4&&fat_Num<=11.0) {
								fatStateTmp = getResources().getString(R.string.too_thin);
							}else if(fat_Num>=11.1&&fat_Num<=15.5) {
								fatStateTmp = getResources().getString(R.string.thin);
							}else if(fat_Num>=15.6&&fat_Num<=20.0) {
								fatStateTmp = getResources().getString(R.string.normal);
							}else if(fat_Num>=20.1&&fat_Num<=24.5) {
								fatStateTmp = getResources().getString(R.string.fat);
							}else if(fat_Num>=24.6&&fat_Num<=60.0) {
								fatStateTmp = getResources().getString(R.string.too_fat);
							}else {
								fatStateTmp = getResources().getString(R.string.invalid);
							}
						}else {//大于30岁
							if(fat_Num>=4&&fat_Num<=15.0) {
								fatStateTmp = getResources().getString(R.string.too_thin);
							}else if(fat_Num>=15.1&&fat_Num<=19.5) {
								fatStateTmp = getResources().getString(R.string.thin);
							}else if(fat_Num>=19.6&&fat_Num<=24.0) {
								fatStateTmp = getResources().getString(R.string.normal);
							}else if(fat_Num>=24.1&&fat_Num<=28.5) {
								fatStateTmp = getResources().getString(R.string.fat);
							}else if(fat_Num>=28.6&&fat_Num<=60.0) {
								fatStateTmp = getResources().getString(R.string.too_fat);
							}else {
								fatStateTmp = getResources().getString(R.string.invalid);
							}
						}
					}
					// moistureNum and the moisture bar are set from different places: the bar
					// directly in the posted code, the text through the message.
					b.putString("moistureNum", String.valueOf(moisture_Num));
					b.putString("fatNum", String.valueOf(fat_Num));
					b.putString("fatState", fatStateTmp);
					m.setData(b);
					setDatasecond.sendMessage(m);
				}
			});	
		}
		catch(Exception ex)
		{
						
		}		
	}

	/**
	 * First stage for every frame, on the main looper. It updates the first-connection flags, may
	 * send the date and time frames, then sends the fields to the weight and fat parsers and
	 * handles the C0 and D0 frames itself.
	 */
	class SetData extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try
			{	
				String data = msg.getData().getString("res");				
				if (data != null) {
					// A frame with fewer than eight fields throws on strdata[7] and is dropped by
					// the catch.
					String[] strdata = data.split("-");
					// Field 7 equal to "30" matches the 48 (hex 30) that writeDate puts in byte 1,
					// and "31" matches writeTime's 49. Once such a frame is seen, the flag stops
					// that frame from being sent again. Seeing "30" also clears the time flag, so
					// the time is sent again after the date.
					if(strdata[7].equals("30")) {
						myApp.setIfDateFirst(true);
						myApp.setIfTimeFirst(false);
					}
					if(strdata[7].equals("31")) {
						myApp.setIfTimeFirst(true);
					}
					// The flags are read after the updates above, so the frame that sets a flag
					// does not itself trigger another write.
					if(myApp.isIfDateFirst()==false)
						writeDate();
					if(myApp.isIfTimeFirst()==false)
						writeTime();
					// Every frame goes to displayDatafirst, which does its own filtering; only B0
					// frames also go to displayDatasecond.
					displayDatafirst(strdata);
					if(strdata[6].equals("B0")) 
						displayDatasecond(strdata);
					//骨量和肌肉
					if(strdata[6].equals("C0")) {
						//肌肉
						String tmpNum=strdata[2]+strdata[3];
						muscle_Num = Float.valueOf(Integer.valueOf(tmpNum, 16).toString())/10;
						muscleNum.setText(String.valueOf(muscle_Num));
						muscleRoundProgress.setProgress(muscle_Num);
						//骨
						tmpNum=strdata[4]+strdata[5];					
						bone_Num = Float.valueOf(Integer.valueOf(tmpNum, 16).toString())/10;
						boneNum.setText(String.valueOf(bone_Num));
						boneRoundProgress.setProgress(bone_Num);
					}
					else if(strdata[6].equals("D0")) {
						//卡路里
						String tmpNum=strdata[2]+strdata[3];
						// Calories are used as the raw 16-bit value with no division by 10, unlike
						// the percentages above.
						calories_Num = Integer.valueOf(tmpNum, 16);
						caloriesNum.setText(String.valueOf(calories_Num));
						caloriesRoundProgress.setProgress(calories_Num);
					}
				}
			}catch(Exception ex)
			{
				
			}
		}
	}
	
	/**
	 * Runs on the main looper and shows the weight strings from displayDatafirst, then updates the
	 * target-weight difference.
	 */
	class SetDatafirst extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try
			{
				
				Bundle b = msg.getData();
				String wInt = b.getString("weightInt");
				String wDec = b.getString("weightDecimal");
				String weight = b.getString("weight");
				weightInt.setText(wInt);
				weightDecimal.setText(wDec);
				// The "weight" string holds raw tenths in kg or lb, so dividing by 10 gives the
				// real value TargetWeightCompute compares with the target.
				TargetWeightCompute(Float.valueOf(weight)/10);
			}
			catch(Exception ex)
			{
							
			}
		}
	}	
	/**
	 * Puts the fat value, the moisture value and the fat state from displayDatasecond into the
	 * first and second pages' text views.
	 */
	class SetDatasecond extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try
			{	
				Bundle b = msg.getData();
				String moistureNumTmp = b.getString("moistureNum");
				String fatNumTmp = b.getString("fatNum");
				String fatStateTmp = b.getString("fatState");
				fatNum.setText(fatNumTmp);
				moistureNum.setText(moistureNumTmp);
				fatState.setText(fatStateTmp);
			}catch(Exception ex)
			{
							
			}
		}
	}	
	
	/**
	 * Builds an 8-byte date frame and writes it to the Bluetooth service on a new thread. Byte 0
	 * is 165, byte 1 is 48, byte 2 is the year's last two digits, bytes 3 and 4 are the day of the
	 * year big-endian, bytes 5 and 6 stay 0, and byte 7 is a checksum.
	 */
	private void writeDate()
	{
		new Thread(new Runnable() {
			public void run() {
				try
				{	
					// The flag is checked again inside the thread, because a frame handled after
					// writeDate was called may already have set it.
					if(!myApp.isIfDateFirst())
					{
						Calendar cal = Calendar.getInstance();	
						byte[] byBuffer=new byte[8];
						String byte0= Long.toHexString(165l).toUpperCase();
						byBuffer[0]=(byte)Integer.parseInt(byte0, 16);
						int intByte1=48;
						String byte1= Long.toHexString(intByte1).toUpperCase();
						byBuffer[1]=(byte)Integer.parseInt(byte1, 16);
						
						// The last two decimal digits of the year are parsed as a number and
						// stored as that value, not as BCD.
						String byte2tmp=String.valueOf(cal.get(Calendar.YEAR)).substring(2);
						//byte2
						int intByte2=Integer.valueOf(byte2tmp);
						String byte2= Long.toHexString(intByte2).toUpperCase();
						byBuffer[2]=(byte)Integer.parseInt(byte2, 16);
						// The day of the year is padded to four hex digits and split: day 300 is
						// hex 12C, which becomes "012C", so byte 3 is 0x01 and byte 4 is 0x2C.
						String byte3andbyte4tmp= Long.toHexString(cal.get(Calendar.DAY_OF_YEAR)).toUpperCase();
						if(byte3andbyte4tmp.length()==1)
							byte3andbyte4tmp="000"+byte3andbyte4tmp;
						else if(byte3andbyte4tmp.length()==2)
							byte3andbyte4tmp="00"+byte3andbyte4tmp;
						else if(byte3andbyte4tmp.length()==3)
							byte3andbyte4tmp="0"+byte3andbyte4tmp;
						//byte3
						String byte3=byte3andbyte4tmp.substring(0,2).toUpperCase();
						byBuffer[3]= (byte)Integer.parseInt(byte3, 16);
						int intByte3=Integer.valueOf(byte3,16);
						//byte4
						String byte4=byte3andbyte4tmp.substring(2,4).toUpperCase();
						byBuffer[4] = (byte)Integer.parseInt(byte4, 16);
						int intByte4=Integer.valueOf(byte4,16);

						//byte7
						int intbyte7=intByte1+intByte2+intByte3+intByte4;
						String byte7= Long.toHexString(intbyte7).toUpperCase();
						byte7=byte7.substring(byte7.length()-2,byte7.length());
						byBuffer[7] = (byte)Integer.parseInt(byte7, 16);
						
						try {
							myApp.getmBluetoothLeService().writeData(byBuffer);				
						}catch(Exception e)
						{
							// This runs off the main thread, so the toast is shown from the main one.
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(MeasureFatActivity.this, R.string.connect_error, Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				}
				catch(Exception ex)
				{
					
				}	
			}
		}).start();	
	
	}
	
	/**
	 * Same framing as writeDate, but byte 1 is 49 and bytes 2 to 4 are the hour (0 to 23), minute
	 * and second.
	 */
	private void writeTime()
	{
		new Thread(new Runnable() {
			public void run() {
				try
				{		
					if(!myApp.isIfTimeFirst())
					{
						Calendar cal = Calendar.getInstance();	
						byte[] byBuffer=new byte[8];
						String byte0= Long.toHexString(165l).toUpperCase();
						byBuffer[0]=(byte)Integer.parseInt(byte0, 16);
						int intByte1=49;
						String byte1= Long.toHexString(intByte1).toUpperCase();
						byBuffer[1]=(byte)Integer.parseInt(byte1, 16);
						int intByte2=cal.get(Calendar.HOUR_OF_DAY);
						String byte2= Long.toHexString(intByte2).toUpperCase();
						byBuffer[2]=(byte)Integer.parseInt(byte2, 16);
						int intByte3=cal.get(Calendar.MINUTE);
						String byte3= Long.toHexString(intByte3).toUpperCase();
						byBuffer[3]=(byte)Integer.parseInt(byte3, 16);
						int intByte4=cal.get(Calendar.SECOND);
						String byte4= Long.toHexString(intByte4).toUpperCase();
						byBuffer[4]=(byte)Integer.parseInt(byte4, 16);
						//byte7
						int intbyte7=intByte1+intByte2+intByte3+intByte4;
						// Example at 13:05:09: 49 + 13 + 5 + 9 = 76, which is hex 4C, so byte 7 is
						// 0x4C.
						String byte7= Long.toHexString(intbyte7).toUpperCase();
						byte7=byte7.substring(byte7.length()-2,byte7.length());
						byBuffer[7] = (byte)Integer.parseInt(byte7, 16);
						
						try {
							myApp.getmBluetoothLeService().writeData(byBuffer);				
						}catch(Exception e)
						{
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(MeasureFatActivity.this, R.string.connect_error, Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				}
				catch(Exception ex)
				{
					
				}	
			}
		}).start();	
	
	}
	
	/**
	 * Sets the up/down indicator and the difference text from the current reading and the user's
	 * target. kg uses the kg target; lb and st both use the lb target.
	 */
	void TargetWeightCompute(float weight) {
		try {
			float targetWeight = 0;
			switch(myApp.getLogin_user().getUnitType()) {
			case 0:
				targetWeight = myApp.getLogin_user().getCountWeight().getKgWeight();
				break;
			case 1:
				targetWeight = myApp.getLogin_user().getCountWeight().getLbWeight();
				break;
			case 2:
				targetWeight = myApp.getLogin_user().getCountWeight().getLbWeight();
				break;
			}
			// The indicator is checked only when the reading is strictly above the target; an
			// equal reading counts as not above.
			if(weight>targetWeight) {
				up_and_down.setChecked(true);
			}else {
				up_and_down.setChecked(false);
			}
			switch(myApp.getLogin_user().getUnitType()) {
			case 0:
				weightDifference.setText(String.valueOf(new BigDecimal(Math.abs(weight - targetWeight)).setScale(1, BigDecimal.ROUND_HALF_UP)) +" kg");
				break;
			case 1:
				weightDifference.setText((String.valueOf(new BigDecimal(Math.abs(weight - targetWeight)).setScale(1, BigDecimal.ROUND_HALF_UP))+" lb"));
				break;
			case 2:
				// For stones the target is rebuilt in pounds from its stone and pound parts.
				// Example: 154.3 lb against 10 st 7 lb gives 154.3 - 140 - 7 = 7.3, shown as "0 st
				// 7.3 lb ".
				float diffWeight = weight - (myApp.getLogin_user().getCountWeight().getStWeight()*14) - myApp.getLogin_user().getCountWeight().getStlbWeight();
				// The cast truncates toward zero before dividing. A difference of -20.5 gives -20
				// / 14 = -1 and a remainder of -20.5 + 14 = -6.5; both are shown as absolute
				// values, "1 st 6.5 lb ".
				int stDiff = (int) diffWeight / 14;
				float stlbDiff = (float) (diffWeight-(stDiff*14.0));
				weightDifference.setText(Math.abs(stDiff)+" st "+String.valueOf(Math.abs(Float.valueOf(String.valueOf(new BigDecimal(stlbDiff).setScale(1, BigDecimal.ROUND_HALF_UP))))) + " lb ");				break;
			}
		}catch(Exception ex){
			
		}
	}
	
	/**
	 * Mirrors the tab checkboxes to the page index after a swipe; pages other than 0 and 1 are
	 * ignored.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageSelected(int page) {
			switch(page) {
			case 0:
				measureFatOne.setChecked(true);
		 		measureFatTwo.setChecked(false);
				break;
			case 1:
				measureFatOne.setChecked(false);
		 		measureFatTwo.setChecked(true);
				break;
			}
		}
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		public void onPageScrollStateChanged(int arg0) {
			
		}
	}
	 
	 /**
	  * On each shake it vibrates for 100 ms and sends an 8-byte profile frame: 165, 16, sex and
	  * serial, age, height in cm, two bytes from getHeight(), and a checksum of bytes 1 to 6 mod
	  * 256. Unlike the date and time writers, it sends on the thread that calls onShake.
	  */
	 private class MyShakeListener implements ShakeListener.OnShakeListener {
	        
	        @Override
	        public void onShake() {
	        	Vibrator vibrator=(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);  
	             vibrator.vibrate(100); 							
				UserInfo user = myApp.getLogin_user();
				byte[] byBuffer=new byte[8];
				String byte0= Long.toHexString(165l).toUpperCase();
				byBuffer[0]=(byte)Integer.parseInt(byte0, 16);
				int intByte1=16;
				String byte1= Long.toHexString(intByte1).toUpperCase();
				byBuffer[1]=(byte)Integer.parseInt(byte1, 16);
				int sexNibble=0;
				if(user.getSex() == 0) sexNibble = 0;
				else sexNibble =  8;
				// Sex code 0 leaves the high nibble at 0; any other code sets it to 8. With serial
				// 3 that gives 0x83, which the byte cast stores as the same bit pattern.
				int intByte2=(sexNibble*16)+user.getSerialNum();
				String byte2= Long.toHexString(intByte2).toUpperCase();
				byBuffer[2]=(byte)Integer.parseInt(byte2, 16);
				int intByte3=user.getAge();
				String byte3= Long.toHexString(intByte3).toUpperCase();
				byBuffer[3]=(byte)Integer.parseInt(byte3, 16);
				int intByte4=user.getHeightObj().getCmHeight();
				String byte4= Long.toHexString(user.getHeightObj().getCmHeight()).toUpperCase();
				byBuffer[4]=(byte)Integer.parseInt(byte4, 16);
				// getHeight() is padded to four hex digits and split big-endian: 1700 is hex 6A4,
				// which becomes "06A4", so byte 5 is 0x06 and byte 6 is 0xA4.
				int intbyte5and6=user.getHeightObj().getHeight();
				String byte5and6tmp= Long.toHexString(intbyte5and6).toUpperCase();
				if(byte5and6tmp.length()==2)
					byte5and6tmp="00"+byte5and6tmp;
				else if(byte5and6tmp.length()==3)
					byte5and6tmp="0"+byte5and6tmp;
				String byte5=byte5and6tmp.substring(0,2).toUpperCase();
				byBuffer[5]= (byte)Integer.parseInt(byte5, 16);
				int intByte5=Integer.valueOf(byte5,16);
				//byte6
				String byte6=byte5and6tmp.substring(2,4).toUpperCase();
				byBuffer[6] = (byte)Integer.parseInt(byte6, 16);
				int intByte6=Integer.valueOf(byte6,16);
				//byte7
				int intbyte7=intByte1+intByte2+intByte3+intByte4+intByte5+intByte6;
				// Keeping the last two hex digits of the sum gives the low byte, so a sum of 400
				// (hex 190) gives 0x90.
				String byte7= Long.toHexString(intbyte7).toUpperCase();
				byte7=byte7.substring(byte7.length()-2,byte7.length());
				byBuffer[7] = (byte)Integer.parseInt(byte7, 16);
				
				try {
					myApp.getmBluetoothLeService().writeData(byBuffer);				
				}catch(Exception e)
				{
					Toast.makeText(MeasureFatActivity.this, R.string.connect_error, Toast.LENGTH_SHORT).show();
				}
	        }
	    }
}
