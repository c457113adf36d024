/*
 * Fills a grid with the days of one month so a birth date can be picked, and returns the chosen
 * day to the calling activity. Each cell shows its day number, white for day type 0 and gray
 * otherwise, and each bound cell gets a click listener. The click puts year, month and the cell's
 * text into a result intent. It finishes the activity only if the age implied by the year is
 * plausible.
 */
package com.drarebex.blue3.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarebex.blue3.R;
import com.drarebex.blue3.entity.DayNumber;

import java.util.Calendar;
import java.util.List;

public class DayAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<DayNumber> mAppList;
	private String sys_year;
	private String sys_month;
	private GridView menuGridView;
	private Activity activity;
	public DayAdapter(GridView menuGridView,Activity context, List<DayNumber> number,String sys_year,String sys_month) {
		super();
		this.sys_year = sys_year;
		this.sys_month = sys_month;
		this.menuGridView = menuGridView;
		this.mContext = context;
		this.activity = context;
		this.mAppList = number;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if (convertView != null) {
			holder = (buttonViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.activity_selectdate_dayitem, null);
			holder = new buttonViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.tvtext);
			convertView.setTag(holder);

		}
		DayNumber appInfo = mAppList.get(position);
		
		if(appInfo != null)
		{
			holder.textView.setText(String.valueOf(appInfo.getDayNum()));
			if(appInfo.getDayType() == 0)//0是合法，1是非法
			{
				holder.textView.setTextColor(Color.WHITE);
			}else
			{
				holder.textView.setTextColor(Color.GRAY);
			}
			

			// A new listener is set on each bind, replacing the one a recycled cell had, so gray
			// days can be clicked too.
			holder.textView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The day is read back from the tapped cell, whose root holds the tag.
					View gridview = (View) v.getParent();
					buttonViewHolder cellHolder = (buttonViewHolder)gridview.getTag();
					
					Intent date = new Intent();
				      date.putExtra("year", sys_year);
				      date.putExtra("month", sys_month);
				      date.putExtra("day", cellHolder.textView.getText().toString());
				      Calendar ca = Calendar.getInstance();
					  // Only the year is compared. If sys_year is nine years before the current
					  // year the difference is 9, so a toast asks for a correct date and the
					  // activity stays open; differences from 10 to 100 inclusive are accepted. A
					  // non-numeric sys_year makes Integer.valueOf throw NumberFormatException.
					  int year = ca.get(Calendar.YEAR);
					  int birthYear = Integer.valueOf(sys_year);
					  int chaAge = year - birthYear;
					  if(chaAge >=10 && chaAge <= 100)  
				      {
						   activity.setResult(Activity.RESULT_OK, date);  
						  activity.finish();
				      }
					  else {
						  Toast.makeText(activity.getApplicationContext(), R.string.please_selectcorrectbirthdate, Toast.LENGTH_SHORT).show();
						}
				}
			});
		}
		
		
		return convertView;
	}
	
	
	public class buttonViewHolder {
		public TextView textView;
	}
	

}
