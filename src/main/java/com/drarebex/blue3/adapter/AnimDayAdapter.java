/*
 * Shows one week's days in a grid and, when a day with a saved record is tapped, opens that week's
 * toolbar with the record's figures. getView binds the days and gives an onButtonListener only to
 * those whose date is a key in the app's user record map. The click walks the toolbar and adapter
 * lists shared by every week, which AnimCalendarAdapter fills at matching indices. It animates
 * other weeks' visible toolbars and refreshes their grids, then animates its own toolbar if GONE.
 * It stores the record on the app, fills the weight or fat views and moves the check mark to the
 * tapped cell.
 */
package com.drarebex.blue3.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarebex.blue3.R;
import com.drarebex.blue3.application.MyApp;
import com.drarebex.blue3.entity.DayNumber;
import com.drarebex.blue3.entity.UserRecord;
import com.drarebex.blue3.util.ExpandAnimation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnimDayAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<DayNumber> mAppList = new ArrayList<DayNumber>();
	private List<View> toolbars;
	/**
	 * The same map the app holds, keyed by DayNumber dates; whether a day's date is a key decides
	 * whether that day can be tapped.
	 */
	private HashMap<String, UserRecord> mUserRecordMap = new HashMap<String, UserRecord>();
	private Activity activity;
	private List<AnimDayAdapter> mtoolDayAdapter;
	private GridView mGridViews;
	/**
	 * The cell of this week that is currently checked; it belongs to this adapter, so each week
	 * keeps its own.
	 */
	private CheckedTextView  lastCheckTextView;
	private MyApp myApp ;
	public AnimDayAdapter(Activity activity, List<DayNumber> mList,
			List<View> toolbars,GridView GridV, List<AnimDayAdapter> toolDayAdapter) {
		super();
		this.activity = activity;
		this.mContext = activity;
		myApp = (MyApp)activity.getApplication();
		this.mUserRecordMap = myApp.getmUserRecordMap();
		this.mtoolDayAdapter = toolDayAdapter;
		this.mGridViews = GridV;
		this.toolbars = toolbars;
		this.mAppList = mList;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Holds the day's index in mAppList and its week number. The week number minus one indexes
	 * toolbars and mtoolDayAdapter, so week 1 maps to index 0.
	 */
	class onButtonListener implements View.OnClickListener {
		private int currentWeekPosition;
		private int position;
		onButtonListener(int pos,int weekPos) {
			this.currentWeekPosition = weekPos;
			this.position = pos;
		}

		@Override
		public void onClick(View v) {
			// Every other week with a visible toolbar gets the animation and has its adapter
			// refreshed. The rebind runs getView, which sets each cell unchecked, so the check
			// mark leaves those weeks.
			for(int i=0;i<toolbars.size();i++)
			{
				if(i!=(currentWeekPosition-1))
				{
					View viewGone = toolbars.get(i);
					if(viewGone.getVisibility() == View.VISIBLE)
					{
						ExpandAnimation expandAni = new ExpandAnimation(viewGone, 500);
						viewGone.startAnimation(expandAni);
						AnimDayAdapter adapter = mtoolDayAdapter.get(i);
						adapter.notifyDataSetChanged();
					}
					
				}
			}
			// This week's toolbar is animated only from GONE, so tapping a second recorded day in
			// an already open week just swaps the figures shown.
			View viewGo = toolbars.get(currentWeekPosition-1);
			if(viewGo.getVisibility() == View.GONE)
			{
				ExpandAnimation expandAni = new ExpandAnimation(viewGo, 500);
				viewGo.startAnimation(expandAni);
			}
			
			// The listener is only attached when the date has a record, so this lookup finds one
			// unless the map changed after binding. The record is then stored on the app as the
			// selected one.
			DayNumber dayNumber= mAppList.get(position);
			UserRecord userRecord = mUserRecordMap.get(dayNumber.getDate());
			myApp.setHiSelectDateRecord(userRecord);
			if(myApp.getSystemLog().getSystem_bodystyle() == 1)//weight
			{
				TextView weightNum = (TextView)viewGo.findViewById(R.id.weightNum);
				TextView bmiNum = (TextView)viewGo.findViewById(R.id.bmiNum);
				TextView bmiStatus = (TextView)viewGo.findViewById(R.id.bmiStatus);
				RelativeLayout bmiNumLayout = (RelativeLayout)viewGo.findViewById(R.id.bmiNumLayout);
				TextView textView2 = (TextView)viewGo.findViewById(R.id.textView2);
				
				// Unit type 0 shows kilograms, 1 pounds and 2 stones with pounds; any other value
				// leaves the unit label and weight as they were.
				switch (myApp.getLogin_user().getUnitType()) {
				case 0:// kg
					textView2.setText(activity.getResources().getString(R.string.kg));
					weightNum.setText(String.valueOf(userRecord.getKgweight()));
					break;
				case 1:// lb
					textView2.setText(activity.getResources().getString(R.string.lb));
					// Truncates to one decimal instead of rounding: 150.37 becomes 1503.7, then
					// 1503, then 150.3.
					weightNum.setText(String.valueOf((float)((int)(userRecord.getLbweight()*10)/10.0)));
					break;
				case 2:// st:lb
					textView2.setText(activity.getResources().getString(R.string.st)+":"+activity.getResources().getString(R.string.lb));
					weightNum.setText(String.valueOf(userRecord.getStweight())+":"+String.valueOf(userRecord.getStlbweight()));
					break;
				default:
					break;
				}
				bmiNum.setText(String.valueOf(userRecord.getBmi()));
				float bmi = userRecord.getBmi();
				
				// Each band includes its upper bound: 18.5 is thin, 23.9 normal, 24.0 fat and 28.0
				// too fat. A NaN BMI matches no branch and keeps the previous text and colours.
				if(bmi <= 18.5)//偏痩
				{
					bmiStatus.setText(activity.getResources().getString(R.string.thin));
					bmiNum.setTextColor(activity.getResources().getColor(R.color.round_toothin));
					bmiStatus.setTextColor(activity.getResources().getColor(R.color.round_toothin));
					bmiNumLayout.setBackgroundResource(R.drawable.half_round_toothin_bg);
				}else if(bmi>18.5 && bmi<= 23.9)//正常
				{
					bmiStatus.setText(activity.getResources().getString(R.string.normal));
					bmiNum.setTextColor(activity.getResources().getColor(R.color.round_normal));
					bmiStatus.setTextColor(activity.getResources().getColor(R.color.round_normal));
					bmiNumLayout.setBackgroundResource(R.drawable.half_round_normal_bg);
				}else if(bmi > 23.9 && bmi <=27.9)//过胖
				{
					bmiStatus.setText(activity.getResources().getString(R.string.fat));
					bmiNum.setTextColor(activity.getResources().getColor(R.color.round_fat));
					bmiStatus.setTextColor(activity.getResources().getColor(R.color.round_fat));
					bmiNumLayout.setBackgroundResource(R.drawable.half_round_fat_bg);
				}else if(bmi > 27.9)//肥胖
				{
					bmiStatus.setText(activity.getResources().getString(R.string.too_fat));
					bmiNum.setTextColor(activity.getResources().getColor(R.color.round_toofat));
					bmiStatus.setTextColor(activity.getResources().getColor(R.color.round_toofat));
					bmiNumLayout.setBackgroundResource(R.drawable.half_round_toofat_bg);
				}
				
				
			}else //fat
			{
				 TextView fatWeightNum = (TextView)viewGo.findViewById(R.id.fatWeightNum);
				 TextView fatPersentNum = (TextView)viewGo.findViewById(R.id.fatPersentNum);
				 TextView caloriesNum = (TextView)viewGo.findViewById(R.id.caloriesNum);
				 TextView moistureNum = (TextView)viewGo.findViewById(R.id.moistureNum);
				 TextView muscleNum = (TextView)viewGo.findViewById(R.id.muscleNum);
				 TextView boneNum = (TextView)viewGo.findViewById(R.id.boneNum);
				 
				 TextView fatState = (TextView)viewGo.findViewById(R.id.fatState);
				 TextView  TextView02 = (TextView)viewGo.findViewById(R.id.TextView02);
				 // Same unit choice as the weight branch. With no default case, an unknown unit
				 // type leaves these views unchanged.
				 switch (myApp.getLogin_user().getUnitType()) {
				case 0:
					TextView02.setText(activity.getResources().getString(R.string.kg));
					fatWeightNum.setText(String.valueOf(
							userRecord.getKgweight()));
					break;

				case 1:
					TextView02.setText(activity.getResources().getString(R.string.lb));
					fatWeightNum.setText(String.valueOf(
							(float)((int)(userRecord.getLbweight()*10)/10.0)));
					break;
				case 2:
					TextView02.setText(activity.getResources().getString(R.string.st)+":"+activity.getResources().getString(R.string.lb));
					fatWeightNum.setText(String.valueOf(
							userRecord.getStweight())+":"+String.valueOf(userRecord.getStlbweight()));
					break;
				}
				 fatPersentNum.setText(String.valueOf(userRecord.getFat_percent()));
				 caloriesNum.setText(String.valueOf(userRecord.getCalories()));
				 moistureNum.setText(String.valueOf(userRecord.getMoisture_percent()));
				 muscleNum.setText(String.valueOf(userRecord.getMuscle_percent()));
				 boneNum.setText(String.valueOf(userRecord.getBone_percent()));
				 
				 float fat_Num = userRecord.getFat_percent();
				 // Fat percentage is graded by sex (0 versus any other value) and age (30 or under
				 // versus over), each with five bands between 4 and 60. A value of 4 or less,
				 // above 60, or NaN shows invalid. For example, sex 0, age 25 and 22 percent falls
				 // in the band above 20.5 up to 25 and shows normal.
				 if(myApp.getLogin_user().getSex() == 0)
				 {
					 if(myApp.getLogin_user().getAge() <= 30)//<=30
					 {
						 if(fat_Num>4 && fat_Num <=16)
						 {
							 fatState.setText(activity.getResources().getString(R.string.too_thin));
						 }else if(fat_Num > 16 && fat_Num <= 20.5)
						 {
							 fatState.setText(activity.getResources().getString(R.string.thin));
						 }else if(fat_Num > 20.5 && fat_Num <= 25)
						 {
							 fatState.setText(activity.getResources().getString(R.string.normal));
						 }else if(fat_Num > 25 && fat_Num <= 30.5)
						 {
							 fatState.setText(activity.getResources().getString(R.string.fat));
						 }else if(fat_Num > 30.5 && fat_Num <= 60)
						 {
							 fatState.setText(activity.getResources().getString(R.string.too_fat));
						 }else{
							 fatState.setText(activity.getResources().getString(R.string.invalid));
						 }
					 }else//>30
					 {
						 if(fat_Num>4 && fat_Num <=20)
						 {
							 fatState.setText(activity.getResources().getString(R.string.too_thin));
						 }else if(fat_Num > 20 && fat_Num <= 25)
						 {
							 fatState.setText(activity.getResources().getString(R.string.thin));
						 }else if(fat_Num > 25 && fat_Num <= 30)
						 {
							 fatState.setText(activity.getResources().getString(R.string.normal));
						 }else if(fat_Num > 30 && fat_Num <= 35)
						 {
							 fatState.setText(activity.getResources().getString(R.string.fat));
						 }else if(fat_Num > 35 && fat_Num <= 60)
						 {
							 fatState.setText(activity.getResources().getString(R.string.too_fat));
						 }else{
							 fatState.setText(activity.getResources().getString(R.string.invalid));
						 }
					 }
				 }else
				 {
					 if(myApp.getLogin_user().getAge() <=30)
					 {
						 // Here the lowest band stops below 11 and the next one starts at 11
						 // inclusive, so 11.0 shows thin.
						 if(fat_Num>4 && fat_Num <11)
						 {
							 fatState.setText(activity.getResources().getString(R.string.too_thin));
						 }else if(fat_Num >= 11 && fat_Num <= 15.5)
						 {
							 fatState.setText(activity.getResources().getString(R.string.thin));
						 }else if(fat_Num > 15.5 && fat_Num <= 20)
						 {
							 fatState.setText(activity.getResources().getString(R.string.normal));
						 }else if(fat_Num > 20 && fat_Num <= 24.5)
						 {
							 fatState.setText(activity.getResources().getString(R.string.fat));
						 }else if(fat_Num > 24.5 && fat_Num <= 60)
						 {
							 fatState.setText(activity.getResources().getString(R.string.too_fat));
						 }else{
							 fatState.setText(activity.getResources().getString(R.string.invalid));
						 }
					 }else//>30
					 {
						 if(fat_Num>4 && fat_Num <=15)
						 {
							 fatState.setText(activity.getResources().getString(R.string.too_thin));
						 }else if(fat_Num > 15 && fat_Num <= 19.5)
						 {
							 fatState.setText(activity.getResources().getString(R.string.thin));
						 }else if(fat_Num > 19.5 && fat_Num <= 24)
						 {
							 fatState.setText(activity.getResources().getString(R.string.normal));
						 }else if(fat_Num > 24 && fat_Num <= 28.5)
						 {
							 fatState.setText(activity.getResources().getString(R.string.fat));
						 }else if(fat_Num > 28.5 && fat_Num <= 60)
						 {
							 fatState.setText(activity.getResources().getString(R.string.too_fat));
						 }else{
							 fatState.setText(activity.getResources().getString(R.string.invalid));
						 }
					 }
				 }
			}
			// getChildAt counts the grid's attached children, so it matches position only while
			// the first visible cell is position 0. The child's tag is the cell holder set in
			// getView.
			View gridview = mGridViews.getChildAt(position);
			buttonViewHolder cellHolder = (buttonViewHolder)gridview.getTag();
			// On the first tap there is no earlier cell, so only the new one is checked; after
			// that the previous cell is unchecked first.
			if(lastCheckTextView==null)
			{
				lastCheckTextView = cellHolder.textView;
			}else
			{
				lastCheckTextView.setChecked(false);
			}
			cellHolder.textView.setChecked(true);
			lastCheckTextView = cellHolder.textView;
		}
	}

	@Override
	public int getCount() {

		return mAppList.size();
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Shared by every getView call; it only holds the holder of the cell currently being bound.
	 */
	private buttonViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			holder = (buttonViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(
					R.layout.activity_anim_calendar_dayitem, null);
			holder = new buttonViewHolder();
			holder.textView = (CheckedTextView) convertView
					.findViewById(R.id.tvtext);
			holder.dateBackGround = (RelativeLayout) convertView
					.findViewById(R.id.dateBackGround);
			convertView.setTag(holder);
		}
		DayNumber appInfo = mAppList.get(position);

		if (appInfo != null) {
			holder.textView.setText(String.valueOf(appInfo.getDayNum()));
			
			// Every day shows gray text; a recorded day is marked by its background instead.
			holder.textView.setTextColor(Color.GRAY);
			
			if (mUserRecordMap.get(appInfo.getDate()) != null) // 该日期已记录数据
			{
				holder.textView.setOnClickListener(new onButtonListener(position,appInfo.getDayWeek()));
				holder.dateBackGround.setBackgroundResource(R.drawable.select_icon2);
			} else // a reused cell drops the listener and background of the day it showed before
			{
				holder.textView.setOnClickListener(null);
				holder.dateBackGround.setBackgroundResource(R.drawable.anim_calendar_day_bg);
			}

			// Each bind clears the check, which is how notifyDataSetChanged from another week's
			// click removes this week's mark.
			holder.textView.setChecked(false);
			
		}

		return convertView;
	}

	public class buttonViewHolder {
		private CheckedTextView textView;
		private RelativeLayout dateBackGround;
	}
	
}
