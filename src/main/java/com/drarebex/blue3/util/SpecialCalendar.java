package com.drarebex.blue3.util;

import java.util.Calendar;

/**
 * 日历计算：闰年、某月天数、某月第一天是星期几（0为星期日）、月份步进
 */
public class SpecialCalendar {

	public static boolean isLeapYear(int year) {
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}

	/**
	 * month 1..12; 0 stands for December, the month before January.
	 */
	public static int getDaysOfMonth(boolean isLeapyear, int month) {
		switch (month) {
		case 2:
			return isLeapyear ? 29 : 28;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		default:
			return 31;
		}
	}

	public static int getWeekdayOfMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, 1);
		return cal.get(Calendar.DAY_OF_WEEK) - 1;
	}

	/**
	 * Steps month by step within 1..12; the caller moves the year.
	 */
	public static int stepMonth(int month, int step) {
		return ((month - 1 + step) % 12 + 12) % 12 + 1;
	}
}
