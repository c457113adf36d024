/*
 * A plain holder with no logic. Each field is only set and read through its getter and setter,
 * with no checks, so callers keep the values consistent. An unset date stays null and the int
 * fields stay 0.
 */
package com.drarebex.blue3.entity;

/**
 * 日历中的一格：日期数字、所在周行、类型（-1上月，0本月，1下月）、今日标记、日期（yyyy-M-d）
 */
public class DayNumber {
	private int dayNum;
	private int dayWeek;
	private int dayType;
	private int flag;
	private String date;

	public int getDayNum() {
		return dayNum;
	}

	public void setDayNum(int dayNum) {
		this.dayNum = dayNum;
	}

	public int getDayWeek() {
		return dayWeek;
	}

	public void setDayWeek(int dayWeek) {
		this.dayWeek = dayWeek;
	}

	public int getDayType() {
		return dayType;
	}

	public void setDayType(int dayType) {
		this.dayType = dayType;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
