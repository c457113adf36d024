/*
 * Compares the calendar builders in this package with their copies in com.drarebex.blue3.util for
 * February 2024, both as a flat grid and as week rows. Each day becomes a string of date, day
 * type, week number and today flag, so whole grids compare as lists.
 */
package com.util.Calendar;

import static org.junit.Assert.assertEquals;

import com.drarebex.blue3.entity.DayNumber;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarListTest {
	@Test
	@SuppressWarnings("unchecked")
	public void leapFebruaryGridMatchesAppLists() {
		// 1 February 2024 is a Thursday: four January days lead, 29 days, nine March days trail
		List<String> grid = cells(CalendarList.viewCalendar("2024", "2", "29"));
		// The 42 cells are six rows of seven.
		assertEquals(42, grid.size());
		// Day type -1 marks leading days of the previous month, 0 days of the month shown, and 1
		// trailing days of the next month.
		assertEquals("2024-1-28 -1 w1", grid.get(0));
		assertEquals("2024-2-1 0 w1", grid.get(4));
		// Index 32 is the 4 leading cells plus the 28 days before the 29th. It carries the today
		// flag because the third argument is "29".
		assertEquals("2024-2-29 0 w5 today", grid.get(32));
		assertEquals("2024-3-1 1 w5", grid.get(33));
		assertEquals("2024-3-9 1 w6", grid.get(41));
		assertEquals(cells(com.drarebex.blue3.util.CalendarList.viewCalendar("2024", "2", "29")), grid);

		List<String> rows = rows(AnimCalendarList.viewCalendar("2024", "2", "29"));
		assertEquals(grid, rows);
		assertEquals(rows(com.drarebex.blue3.util.AnimCalendarList.viewCalendar("2024", "2", "29")), rows);
	}

	private static List<String> cells(List<DayNumber> days) {
		List<String> out = new ArrayList<String>();
		for (DayNumber d : days) {
			out.add(d.getDate() + " " + d.getDayType() + " w" + d.getDayWeek() + (d.getFlag() == 1 ? " today" : ""));
		}
		return out;
	}

	/** The six week rows, each of seven cells, read in order. */
	private static List<String> rows(Map<Integer, List<DayNumber>> weeks) {
		List<DayNumber> days = new ArrayList<DayNumber>();
		for (int i = 0; i < 6; i++) {
			// Keys 0 to 5 must each hold seven days. Flattening them in key order must give the
			// same list as the flat grid.
			assertEquals(7, weeks.get(i).size());
			days.addAll(weeks.get(i));
		}
		return cells(days);
	}
}
