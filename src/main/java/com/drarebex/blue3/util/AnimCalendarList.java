/*
 * Builds a 6-row by 7-column grid for a month: leading cells from the previous month, then the
 * month's own days, then trailing cells from the next month. Cells are grouped by row into a map
 * keyed 0 to 5. Each cell is a DayNumber holding its day number, its row number (1 to 6), a type
 * (-1 previous, 0 current, 1 next), a "year-month-day" date string, and flag 1 on the day given to
 * viewCalendar. All state is static, so every call returns the same map with its row lists
 * replaced.
 */
package com.drarebex.blue3.util;

import android.util.Log;

import com.drarebex.blue3.entity.DayNumber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnimCalendarList {

	private static String sys_year, sys_month, sys_day;
	/**
	 * This map is shared, so a caller still holding it sees the rows of the next call.
	 */
	private static HashMap<Integer, List<DayNumber>> dayNumbers = new HashMap<Integer, List<DayNumber>>();
	/**
	 * The length of this array (42 cells) sets the loop bound in getweek.
	 */
	private static String[] dayNumber = new String[42];

	/**
	 * Year and month go through Integer.parseInt, so non-numeric text throws
	 * NumberFormatException. The day is kept as text and compared as a string, so "05" never
	 * matches day 5.
	 */
	public static HashMap<Integer, List<DayNumber>> viewCalendar(String in_year, String in_month, String in_day) {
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
		// This is the previous month's length, used to number the leading cells.
		int lastDaysOfMonth = SpecialCalendar.getDaysOfMonth(isLeapyear, month - 1);
		Log.d("DAY", isLeapyear + " ======  " + daysOfMonth + "  ============  " + dayOfWeek + "  =========   " + lastDaysOfMonth);
		getweek(year, month, daysOfMonth, dayOfWeek, lastDaysOfMonth);
	}

	private static void getweek(int year, int month, int daysOfMonth, int dayOfWeek, int lastDaysOfMonth) {
		// New lists for rows 0 to 5 on each call drop the cells from the last call.
		for (int i = 0; i < 6; i++) {
			dayNumbers.put(i, new ArrayList<DayNumber>());
		}
		int j = 1;
		for (int i = 0; i < dayNumber.length; i++) {
			DayNumber dayNum = new DayNumber();
			if (i < dayOfWeek) {// 前一个月
				// temp is the first leading day shown. For example, dayOfWeek 3 and a 30-day
				// previous month give temp 28, so cells 0 to 2 hold 28, 29 and 30.
				int temp = lastDaysOfMonth - dayOfWeek + 1;
				dayNumber[i] = String.valueOf(temp + i); // 上个月的某日
				dayNum.setDayNum(temp + i);
				// The row is i / 7 + 1. For example, cell 17 is in row 3.
				dayNum.setDayWeek(i / 7 + 1);
				dayNum.setDayType(-1);

				// January's leading cells fall in December of the previous year.
				if (month == 1) {
					// 上一个月
					dayNum.setDate((year - 1) + "-" + SpecialCalendar.stepMonth(month, -1) + "-" + (temp + i));
				} else {
					// 是同一年
					dayNum.setDate(year + "-" + SpecialCalendar.stepMonth(month, -1) + "-" + (temp + i));
				}
			} else if (i < daysOfMonth + dayOfWeek) {
				// With dayOfWeek 3, cell 3 is day 1 and cell 33 is day 31.
				String day = String.valueOf(i - dayOfWeek + 1);
				// 本月
				dayNumber[i] = String.valueOf(i - dayOfWeek + 1);
				// Only the cell whose year, month and day text all equal the inputs gets flag 1.
				if (sys_year.equals(String.valueOf(year)) && sys_month.equals(String.valueOf(month))  && sys_day.equals(day)) {
					dayNum.setFlag(1);
				}
				dayNum.setDayNum(i - dayOfWeek + 1);
				dayNum.setDayWeek(i / 7 + 1);
				dayNum.setDayType(0);
				dayNum.setDate(year + "-" + month + "-" + (i - dayOfWeek + 1));
			} else {
				// 下一个月
				dayNumber[i] = String.valueOf(j);
				dayNum.setDayNum(j);
				dayNum.setDayWeek(i / 7 + 1);
				dayNum.setDayType(1);

				// December's trailing cells fall in January of the next year.
				if (month == 12) {
					dayNum.setDate((year + 1) + "-" + SpecialCalendar.stepMonth(month, 1) + "-" + j);
				} else {

					dayNum.setDate(year + "-" + SpecialCalendar.stepMonth(month, 1) + "-" + j);
				}
				j++;
			}
			// getDayWeek runs from 1 to 6, which maps to map keys 0 to 5.
			dayNumbers.get(dayNum.getDayWeek() - 1).add(dayNum);
		}
	}
}
