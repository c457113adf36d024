/*
 * Binds one row per week of an animated calendar, each holding a GridView of days driven by its
 * own AnimDayAdapter and a toolbar picked by body style. While binding, each row's toolbar and day
 * adapter are stored in two lists shared with every AnimDayAdapter. A day tap uses those lists to
 * animate the other weeks' toolbars and fill in its own.
 */
package com.drarebex.blue3.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.drarebex.blue3.R;
import com.drarebex.blue3.application.MyApp;
import com.drarebex.blue3.entity.DayNumber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnimCalendarAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * Maps a row position to that week's days. getCount uses the map's size, so keys are expected
	 * to run from 0 to size-1. A row whose key is absent is returned without being bound.
	 */
	private HashMap<Integer, List<DayNumber>> mAppList = new HashMap<Integer, List<DayNumber>>();
	private Activity activity;
	private GridView toolGridViews;
	private List<View> toolViews = new ArrayList<View>();
	private List<AnimDayAdapter> toolDayAdapter = new ArrayList<AnimDayAdapter>();
	private MyApp myApp;
	public AnimCalendarAdapter(Activity activity, HashMap<Integer, List<DayNumber>> mList) {
		super();
		myApp = (MyApp)activity.getApplication();
		this.mContext = activity;
		this.activity = activity;
		this.mAppList = mList;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	 * Shared by every getView call; it only holds the holder of the row currently being bound.
	 */
	private buttonViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			holder = (buttonViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.activity_anim_calendar_weekitem, null);
			holder = new buttonViewHolder();
			holder.calendayDayList = (GridView) convertView.findViewById(R.id.calendayDayList);
			// Body style 1 uses the weight toolbar and any other value the fat toolbar;
			// AnimDayAdapter fills the matching set of views by the same test.
			if(myApp.getSystemLog().getSystem_bodystyle()==1)
			{
				holder.toolbar = convertView.findViewById(R.id.weightToolBar);
			}else
			{
				holder.toolbar = convertView.findViewById(R.id.fatToolBar);
			}
			
			convertView.setTag(holder);
		}
		
		List<DayNumber> DayNumbers = mAppList.get(position);
		if (DayNumbers != null) {
			 // toolViews and toolDayAdapter hold week row i at index i, in both lists, also when a
			 // row is bound again. AnimDayAdapter relies on this pairing when it collapses other
			 // weeks.
			 toolGridViews = holder.calendayDayList;
			AnimDayAdapter calV = new AnimDayAdapter(activity,DayNumbers,toolViews,toolGridViews,toolDayAdapter);
			 if (position < toolViews.size()) {
				 toolViews.set(position, holder.toolbar);
				 toolDayAdapter.set(position, calV);
			 } else {
				 toolViews.add(holder.toolbar);
				 toolDayAdapter.add(calV);
			 }
			holder.calendayDayList.setAdapter(calV);
			// Every bind resets the toolbar to GONE with a bottom margin of -50. A row rebound
			// while scrolling therefore loses an open toolbar, and a later tap in that week finds
			// it GONE and starts its animation.
			LinearLayout.LayoutParams toolParams = (LinearLayout.LayoutParams) holder.toolbar.getLayoutParams();
			toolParams.bottomMargin = -50;
			holder.toolbar.setVisibility(View.GONE);
		}

		
		return convertView;
	}

	/**
	 * Kept in each row view's tag so a recycled row skips the findViewById lookups.
	 */
	public class buttonViewHolder {
		public GridView calendayDayList;
		public View toolbar;
	}
	
}
