/*
 * Turns a year and month into a flat list of 42 DayNumber cells, six rows of seven. The list
 * covers the last days of the previous month, the whole month and the first days of the next.
 * viewCalendar records the requested date in static fields, getCalendar gets the month lengths and
 * first weekday from SpecialCalendar, and getweek fills the list. The same static list is cleared,
 * refilled and returned on each call, so a list kept from an earlier call changes as well.
 */
package com.util.Calendar;

import android.util.Log;

import com.drarebex.blue3.entity.DayNumber;
import com.drarebex.blue3.util.SpecialCalendar;

import java.util.ArrayList;
import java.util.List;

/**********************************************************************
 * 此类说明：
 *         根据给出的年月得到List（日历列表）
 **********************************************************************/
public class CalendarList 
{

	private static String sys_year, sys_month, sys_day;
	private static List<DayNumber> dayNumbers = new ArrayList<DayNumber>();
	
	public static List viewCalendar(String in_year, String in_month, String in_day) 
	{
		sys_year = in_year;
		sys_month = in_month;
		sys_day = in_day;
		
		String currentYear = sys_year;  //本年
		String currentMonth = sys_month; // 本月
		getCalendar(Integer.parseInt(currentYear),Integer.parseInt(currentMonth));
		return dayNumbers;
		
	}
	
	public static void getCalendar(int year, int month)
	{
		boolean isLeapyear = SpecialCalendar.isLeapYear(year);              //是否为闰年  
		int daysOfMonth = SpecialCalendar.getDaysOfMonth(isLeapyear, month);      //某月的总天数
		int dayOfWeek = SpecialCalendar.getWeekdayOfMonth(year, month);     //某月第一天为星期几
		int lastDaysOfMonth = SpecialCalendar.getDaysOfMonth(isLeapyear, month-1);  //上一个月的总天数
		Log.d("DAY", isLeapyear+" ======  "+daysOfMonth+"  ============  "+dayOfWeek+"  =========   "+lastDaysOfMonth);
		getweek(year,month,daysOfMonth,dayOfWeek,lastDaysOfMonth);
	}
	
	 private static void getweek(int year,int month,int daysOfMonth,int dayOfWeek,int lastDaysOfMonth) 
	 {
			// Without this clear, each call would append another 42 cells to the shared list.
			dayNumbers.clear();
			int j = 1;
			for (int i = 0; i < 42; i++) 
			{
				DayNumber dayNum = new DayNumber();
				// 这一天的阳历
				if (i < dayOfWeek) { // 前一个月
					// Example: if the previous month has 31 days and the month starts on weekday
					// 2, temp is 30, so cells 0 and 1 show 30 and 31.
					int temp = lastDaysOfMonth - dayOfWeek+1;
					dayNum.setDayNum(temp + i);
					dayNum.setDayWeek(i/7 + 1);
					dayNum.setDayType(-1);
					if(month==1)
					{
						dayNum.setDate((year-1) + "-"
								+ SpecialCalendar.stepMonth(month , -1)
								+ "-" + (temp + i));
					}
					else
					{
						dayNum.setDate(year + "-"
								+ SpecialCalendar.stepMonth(month , -1)
								+ "-" + (temp + i));
					}
				} 
				
				else if (i < daysOfMonth + dayOfWeek) 
				{ // 本月
					String day = (i - dayOfWeek + 1)+"";
					// Flag 1 marks the date given to viewCalendar. Because strings are compared,
					// "07" does not match day 7.
					if (sys_year.equals(String.valueOf(year)) &&  sys_month.equals(String.valueOf(month)) && sys_day.equals(day))
					{
						dayNum.setFlag(1);
					}
					dayNum.setDayNum(i - dayOfWeek + 1);
					dayNum.setDayWeek(i/7 + 1);
					dayNum.setDayType(0);
					dayNum.setDate(year + "-" + (month)+"-" + (i - dayOfWeek + 1));
				} 
				else 
				{ // 下一个月
					dayNum.setDayNum(j);
					dayNum.setDayWeek(i/7 + 1);
					dayNum.setDayType(1);
					// The days shown after December belong to the next year.
					if (month==12) 
					{
						dayNum.setDate((year+1)+"-" + SpecialCalendar.stepMonth(month, 1)+ "-" + j);
					} 
					else 
					{
						dayNum.setDate(year+"-"+ SpecialCalendar.stepMonth(month, 1)+ "-" + j);
					}
					j++;
				}
				dayNumbers.add(dayNum);
			}
		}
}
