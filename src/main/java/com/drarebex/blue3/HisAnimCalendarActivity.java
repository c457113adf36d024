/*
 * Shows a month calendar of the logged-in user's saved records. refresh loads the user's records
 * into a map keyed by sign date and publishes that map on MyApp. It then rebuilds the list adapter
 * from AnimCalendarList.viewCalendar and writes the year-month title. The sys_year, sys_month and
 * sys_day fields hold the shown month; onClick steps them by a year or a month, or deletes the
 * record MyApp holds as selected, and then calls refresh again.
 */
package com.drarebex.blue3;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarebex.blue3.adapter.AnimCalendarAdapter;
import com.drarebex.blue3.application.MyApp;
import com.drarebex.blue3.dao.DAOFactory;
import com.drarebex.blue3.dao.User_RecordDAO;
import com.drarebex.blue3.entity.DayNumber;
import com.drarebex.blue3.entity.UserRecord;
import com.drarebex.blue3.relative.PageViews;
import com.drarebex.blue3.util.AnimCalendarList;
import com.drarebex.blue3.util.SpecialCalendar;
import com.drarebex.blue3.util.ThemeStyle;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class HisAnimCalendarActivity extends Activity implements View.OnClickListener{
	private MyApp myApp;
	@SuppressWarnings("unused")
	private AnimCalendarAdapter calV = null;
	private ListView listView =null;
	private TextView topText = null;
	/**
	 * The month on screen, seeded from today in onCreate and changed only by onClick just before
	 * each refresh.
	 */
	private int sys_year;
	private int sys_month;
	private int sys_day;
	
	private User_RecordDAO user_RecordDAO=DAOFactory.getUser_RecordDAOInstance();
	private HashMap<Integer,List<DayNumber>> dayNumbers = new HashMap<Integer,List<DayNumber>>();
	private HashMap<String,UserRecord> userRecordMap=new HashMap<String,UserRecord>();
	private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-M-d");
	Calendar cal = Calendar.getInstance();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		myApp = (MyApp) getApplication();
		// The theme is applied before super.onCreate and setContentView so the inflated layout
		// picks it up; this needs MyApp to already hold a logged-in user.
		this.setTheme(ThemeStyle.ThemeStyle(myApp.getLogin_user().getThemeStyle()));
		PageViews.getInstance().addActivity("HisAnimCalendarActivity", this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anim_calendar);
		
		sys_year = cal.get(Calendar.YEAR);
		// Calendar months count from 0, so one is added to get the 1 to 12 range the rest of this
		// class uses.
		sys_month = cal.get(Calendar.MONTH)+1;
		sys_day = cal.get(Calendar.DAY_OF_MONTH);
		refresh(sys_year,sys_month,sys_day);
		
		
	}
		private void refresh(int curr_year,int curr_month,int curr_day){
			userRecordMap.clear();
			// Records are filtered by the user's id and by the body style currently stored in the
			// system log.
			List<UserRecord>  userRecordList=user_RecordDAO.queryByUserId(this, myApp.getLogin_user().getId(),myApp.getSystemLog().getSystem_bodystyle());
			for(UserRecord ur:userRecordList){
				// When several records share a sign date, only the first one returned is kept.
				if(userRecordMap.get(ur.getSign_date())==null){
					userRecordMap.put(ur.getSign_date(),ur);
				}
			}
			myApp.setmUserRecordMap(userRecordMap);
			String sys_year=String.valueOf(curr_year);
			String sys_month =String.valueOf(curr_month);
			String sys_day =String.valueOf(curr_day);
			HashMap<Integer,List<DayNumber>> dayNumbers = AnimCalendarList.viewCalendar(sys_year,sys_month,sys_day);    
			listView = (ListView) this.findViewById(R.id.calendarWeekList);
			calV = new AnimCalendarAdapter(this, dayNumbers);
			listView.setAdapter(calV);
			
			topText = (TextView)findViewById(R.id.topText);
			StringBuffer textDate = new StringBuffer();
			// The title is the year, a dash and the month without padding, so a single-digit month
			// shows a single digit.
			textDate.append(sys_year).append("-").append(sys_month);
			topText.setText(textDate);
		}
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.left_year:
					sys_year--;
					refresh(sys_year,sys_month,sys_day);
					break;
				case R.id.left_month:
					// Stepping back from January moves to December of the year before.
					if(sys_month==1) sys_year--;
					sys_month=SpecialCalendar.stepMonth(sys_month, -1);
					refresh(sys_year,sys_month,sys_day);
					break;
				case R.id.right_year:
					sys_year++;
					refresh(sys_year,sys_month,sys_day);
					break;
				case R.id.right_month:
					// As on the left, the year is checked against the month before it is stepped,
					// so leaving December also advances the year.
					if(sys_month==12) sys_year++;
					sys_month=SpecialCalendar.stepMonth(sys_month, 1);
					refresh(sys_year,sys_month,sys_day);
					break;
				case R.id.back:
					this.onBackPressed();
					break;
				case R.id.dele:
					// Delete does nothing when no record is selected; otherwise it removes that
					// record by id and reloads the same month so the calendar no longer shows it.
					if(myApp.getHiSelectDateRecord()!=null){
						user_RecordDAO.deleteById(this, myApp.getHiSelectDateRecord().getId());
						refresh(sys_year,sys_month,sys_day);
					}
					break;
				default:
					break;
			}
		}
}
