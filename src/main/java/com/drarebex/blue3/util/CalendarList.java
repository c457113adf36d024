/*
 * Builds the same 42-cell month grid as a flat list in cell order. The list holds the previous
 * month's leading days, the month's own days, then the next month's days, each cell with its day,
 * row, type, date and today flag. The list is static and is cleared and refilled on each call, so
 * every call returns the same object and overwrites the earlier result.
 */
package com.drarebex.blue3.util;

import android.util.Log;

import com.drarebex.blue3.entity.DayNumber;

import java.util.ArrayList;
import java.util.List;

public class CalendarList {

	private static String sys_year, sys_month, sys_day;
	private static List<DayNumber> dayNumbers = new ArrayList<DayNumber>();

	/**
	 * The arguments are parsed as in AnimCalendarList. The day stays as text for the flag
	 * comparison.
	 */
	public static List viewCalendar(String in_year, String in_month, String in_day) {
		sys_year = in_year;
		sys_month = in_month;
		sys_day = in_day;
		getCalendar(Integer.parseInt(sys_year), Integer.parseInt(sys_month));
		return dayNumbers;
	}

	public static void getCalendar(int year, int month) {
		boolean isLeapyear = SpecialCalendar.isLeapYear(year);
		int daysOfMonth = SpecialCalendar.getDaysOfMonth(isLeapyear, month);
		int dayOfWeek = SpecialCalendar.getWeekdayOfMonth(year, month);
		int lastDaysOfMonth = SpecialCalendar.getDaysOfMonth(isLeapyear, month - 1);
		Log.d("DAY", isLeapyear + " ======  " + daysOfMonth + "  ============  " + dayOfWeek + "  =========   " + lastDaysOfMonth);
		getweek(year, month, daysOfMonth, dayOfWeek, lastDaysOfMonth);
	}

	private static void getweek(int year, int month, int daysOfMonth, int dayOfWeek, int lastDaysOfMonth) {
		// Clearing first keeps repeated calls from adding to the old 42 cells.
		dayNumbers.clear();
		int j = 1;
		for (int i = 0; i < 42; i++) {
			DayNumber dayNum = new DayNumber();
			if (i < dayOfWeek) {// 前一个月
				// When dayOfWeek is 0 there are no leading cells, and day 1 sits in cell 0.
				int temp = lastDaysOfMonth - dayOfWeek + 1;
				dayNum.setDayNum(temp + i);
				dayNum.setDayWeek((i / 7) + 1);
				dayNum.setDayType(-1);
				if (month == 1) {
					// 上一个月
					dayNum.setDate((year - 1) + "-" + SpecialCalendar.stepMonth(month, -1) + "-" + (temp + i));
				} else {
					// 是同一年
					dayNum.setDate(year + "-" + SpecialCalendar.stepMonth(month, -1) + "-" + (temp + i));
				}
			} else if (i < daysOfMonth + dayOfWeek) {
				// The day is kept as text so it can be compared with the input day string.
				String day = String.valueOf(i - dayOfWeek + 1);
				// 本月
				if (sys_year.equals(String.valueOf(year)) && sys_month.equals(String.valueOf(month)) && sys_day.equals(day)) {
					dayNum.setFlag(1);
				}
				dayNum.setDayNum(i - dayOfWeek + 1);
				dayNum.setDayWeek((i / 7) + 1);
				dayNum.setDayType(0);
				// Dates are built without zero padding. For example, the fifth of March in 2020
				// becomes "2020-3-5".
				dayNum.setDate(year + "-" + month + "-" + (i - dayOfWeek + 1));
			} else {
				// For example, a 30-day month with dayOfWeek 6 fills cells 36 to 41 with days 1 to
				// 6 of the next month.
				dayNum.setDayNum(j);
				dayNum.setDayWeek((i / 7) + 1);
				dayNum.setDayType(1);
				if (month == 12) {
					dayNum.setDate((year + 1) + "-" + SpecialCalendar.stepMonth(month, 1) + "-" + j);
				} else {
					dayNum.setDate(year + "-" + SpecialCalendar.stepMonth(month, 1) + "-" + j);
				}
				j++;
			}
			// The list index always equals the cell position i, which runs from 0 to 41.
			dayNumbers.add(dayNum);
		}
	}
}
