/*
 * Shows one month of a calendar in a grid and lets the user move it by year or month. onCreate
 * seeds sys_year, sys_month and sys_day from today and calls refresh. refresh turns them into
 * strings, asks CalendarList for the day list, binds a new DayAdapter to the grid and writes the
 * year and month labels. onClick changes the shared fields and calls refresh again, so the fields
 * always hold the date on screen.
 */
package com.drarebex.blue3;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.drarebex.blue3.adapter.DayAdapter;
import com.drarebex.blue3.entity.DayNumber;
import com.drarebex.blue3.relative.PageViews;
import com.drarebex.blue3.util.CalendarList;
import com.drarebex.blue3.util.SpecialCalendar;

import java.util.Calendar;
import java.util.List;

public class CalendarActivity extends Activity implements View.OnClickListener {
	private DayAdapter calV = null;
	private GridView gridView = null;

	private TextView calendarYear = null;
	private TextView calendarMonth = null;
	/**
	 * Taken when the activity is created, so "today" is fixed at that moment and is not re-read
	 * later.
	 */
	Calendar cal = Calendar.getInstance();
	private int sys_year;
	private int sys_month;
	private int sys_day;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.styleTwo);
		PageViews.getInstance().addActivity("CalendarActivity", this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectdate);
		sys_year = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so the +1 gives 1 to 12, which is the range the month
		// buttons and refresh expect.
		sys_month = cal.get(Calendar.MONTH) + 1;
		sys_day = cal.get(Calendar.DAY_OF_MONTH);
		refresh(sys_year, sys_month, sys_day);
	}

	/**
	 * Each call looks the views up again and builds a fresh adapter rather than updating the old
	 * one. The local strings hide the int fields of the same names, and these strings are what
	 * reach CalendarList, the adapter and the labels.
	 */
	private void refresh(int curr_year, int curr_month, int curr_day) {
		String sys_year = String.valueOf(curr_year);
		String sys_month = String.valueOf(curr_month);
		String sys_day = String.valueOf(curr_day);
		List<DayNumber> dayNumbers = CalendarList.viewCalendar(sys_year,
				sys_month, sys_day);

		gridView = (GridView) findViewById(R.id.gridviewdd);
		calV = new DayAdapter(gridView, this, dayNumbers, sys_year, sys_month);
		gridView.setAdapter(calV);
		calendarYear = (TextView) findViewById(R.id.calendarYear);
		calendarMonth = (TextView) findViewById(R.id.calendarMonth);
		calendarYear.setText(sys_year);
		calendarMonth.setText(sys_month);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.left_year:
			// A year step keeps the month and day. For example, 2024/3 becomes 2023/3.
			sys_year = sys_year - 1;
			refresh(sys_year, sys_month, sys_day);
			break;
		case R.id.left_month:
			// Only the month goes through stepMonth; the year moves when a step crosses the year's end.
			if (sys_month == 1) sys_year = sys_year - 1;
			sys_month = SpecialCalendar.stepMonth(sys_month, -1);
			refresh(sys_year, sys_month, sys_day);
			break;
		case R.id.right_year:
			sys_year = sys_year + 1;
			refresh(sys_year, sys_month, sys_day);
			break;
		case R.id.right_month:
			// The check runs before stepMonth, so it still sees the old month. With 12 the year is
			// raised first, and then the month is stepped.
			if (sys_month == 12) sys_year = sys_year + 1;
			sys_month = SpecialCalendar.stepMonth(sys_month, 1);
			refresh(sys_year, sys_month, sys_day);
			break;
		default:
			break;
		}
	}
}
