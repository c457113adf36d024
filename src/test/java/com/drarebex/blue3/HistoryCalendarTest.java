/*
 * Drives the history calendar and the month-picker screen under Robolectric. History tests log in
 * a stored user with a chosen body style, store records in the current month or the next January,
 * and open the screen. They then idle the main looper so posted work finishes before views are
 * read. The helpers find a day's place in the grid as the month's leading weekday offset plus d -
 * 1. Its week row is that index / 7 and its cell is index % 7. Marked days are the cells with a
 * click listener, and each of them must also show select_icon2.
 */
package com.drarebex.blue3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarebex.blue3.dao.DAOFactory;
import com.drarebex.blue3.entity.DayNumber;
import com.drarebex.blue3.entity.UserInfo;
import com.drarebex.blue3.util.SpecialCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryCalendarTest {
	private final Calendar now = Calendar.getInstance();
	/**
	 * Calendar.MONTH counts from 0, so one is added to match the 1-based months used in the date
	 * strings and headers.
	 */
	private final int year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH) + 1;

	private UserInfo loggedIn(int bodyStyle) {
		// The body style is set on the app's in-memory system log. Style 1 gives the weight panel,
		// style 2 the fat panel.
		Fixtures.app().getSystemLog().setSystem_bodystyle(bodyStyle);
		// Ann is stored as sex 0 with unit type 0 and no password. Login sets her age to the
		// current year minus 1990.
		return Fixtures.login(Fixtures.user("Ann", 1, 0, "1990-1-1", 0, null));
	}

	private HisAnimCalendarActivity history() {
		HisAnimCalendarActivity a = Robolectric.buildActivity(HisAnimCalendarActivity.class).setup().get();
		// Idling runs the work posted during setup, so the week rows exist before the test reads
		// them.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// A click can post work to the main looper, so the looper is idled before the test reads
		// the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The week row and the day cell that show day d of year y, month m. */
	private static View row(Activity a, int y, int m, int d) {
		// Worked example: if a month starts on Thursday (offset 4), day 15 gives index 18, so row
		// 2 and cell 4.
		int cell = SpecialCalendar.getWeekdayOfMonth(y, m) + d - 1;
		// The row is taken by child index among the list's current children, so it is the right
		// row only while the first week is the first child shown.
		return ((ViewGroup) a.findViewById(R.id.calendarWeekList)).getChildAt(cell / 7);
	}

	private static View cell(Activity a, int y, int m, int d) {
		int cell = SpecialCalendar.getWeekdayOfMonth(y, m) + d - 1;
		return ((GridView) row(a, y, m, d).findViewById(R.id.calendayDayList)).getChildAt(cell % 7);
	}

	/** Texts of the day cells that are marked as holding a record (clickable, select_icon2). */
	private static List<String> marked(Activity a) {
		List<String> days = new ArrayList<String>();
		ViewGroup weeks = a.findViewById(R.id.calendarWeekList);
		for (int w = 0; w < weeks.getChildCount(); w++) {
			ViewGroup grid = weeks.getChildAt(w).findViewById(R.id.calendayDayList);
			for (int c = 0; c < grid.getChildCount(); c++) {
				View day = grid.getChildAt(c).findViewById(R.id.tvtext);
				// A day holding a record is the only kind with a click listener. The background
				// check ties that listener to the marked look.
				if (day.hasOnClickListeners()) {
					assertEquals(R.drawable.select_icon2, shadowOf(grid.getChildAt(c).getBackground()).getCreatedFromResId());
					days.add(((TextView) day).getText().toString());
				}
			}
		}
		return days;
	}

	@Test
	public void recordsAreMarkedShownAndDeleted() {
		UserInfo u = loggedIn(1);
		Fixtures.record(u, year + "-" + month + "-3", 1, 58f, 0f);
		Fixtures.record(u, year + "-" + month + "-17", 1, 72.5f, 0f);
		HisAnimCalendarActivity a = history();
		assertEquals(year + "-" + month, ((TextView) a.findViewById(R.id.topText)).getText().toString());
		// Marked days come back in grid order, so the record days 3 and 17 appear in that order.
		assertEquals(List.of("3", "17"), marked(a));

		// Tapping a marked day opens the weight tool bar inside that day's week row.
		cell(a, year, month, 17).findViewById(R.id.tvtext).performClick();
		View bar = row(a, year, month, 17).findViewById(R.id.weightToolBar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals("72.5", ((TextView) bar.findViewById(R.id.weightNum)).getText().toString());
		// The unit reads kg because Ann's unit type is 0.
		assertEquals("kg", ((TextView) bar.findViewById(R.id.textView2)).getText().toString());
		assertEquals(a.getString(R.string.fat), ((TextView) bar.findViewById(R.id.bmiStatus)).getText().toString());

		// Deleting removes the shown record both from the grid marks and from storage, and leaves
		// day 3.
		click(a, R.id.dele);
		assertEquals(List.of("3"), marked(a));
		assertEquals(1, DAOFactory.getUser_RecordDAOInstance().queryByUserId(a, u.getId(), 1).size());
	}

	@Test
	@Config(qualifiers = "w320dp-h300dp")
	public void weekPanelsStayWithTheirRowsWhenTheListScrolls() {
		Fixtures.record(loggedIn(1), year + "-" + month + "-1", 1, 58f, 0f);
		HisAnimCalendarActivity a = history();
		ListView weeks = a.findViewById(R.id.calendarWeekList);
		for (int dy : new int[] { 500, -500 }) {
			weeks.scrollListBy(dy); // rows leave the screen and are bound again
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The cell and bar are looked up after scrolling back, so they belong to the rows as they
		// are bound now.
		View day = cell(a, year, month, 1).findViewById(R.id.tvtext);
		View bar = row(a, year, month, 1).findViewById(R.id.weightToolBar);
		day.performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		Animation opening = bar.getAnimation();
		day.performClick(); // a second tap in the open week only refreshes it
		// The same Animation object means the second tap did not start a new opening animation.
		assertSame(opening, bar.getAnimation());
	}

	@Test
	public void fatScaleDetailShowsBodyValues() {
		UserInfo u = loggedIn(2);
		// Style 2 stores a fat record of 65 kg at 22 %, which the panel shows with one decimal as
		// "65.0" and "22.0".
		Fixtures.record(u, year + "-" + month + "-9", 2, 65f, 22f);
		HisAnimCalendarActivity a = history();
		cell(a, year, month, 9).findViewById(R.id.tvtext).performClick();
		View bar = row(a, year, month, 9).findViewById(R.id.fatToolBar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals("65.0", ((TextView) bar.findViewById(R.id.fatWeightNum)).getText().toString());
		assertEquals("22.0", ((TextView) bar.findViewById(R.id.fatPersentNum)).getText().toString());
		// A woman over 30 with 22 % fat is in the (20, 25] band.
		assertEquals(a.getString(R.string.thin), ((TextView) bar.findViewById(R.id.fatState)).getText().toString());
	}

	@Test
	public void historyMonthStepsCrossTheYearsEnd() {
		UserInfo u = loggedIn(1);
		Fixtures.record(u, (year + 1) + "-1-5", 1, 60f, 0f);
		HisAnimCalendarActivity a = history();
		// One click per month from now through December. For example, from October the clicks land
		// on November, December and then January of next year.
		for (int m = month; m <= 12; m++) {
			click(a, R.id.right_month);
		}
		assertEquals((year + 1) + "-1", ((TextView) a.findViewById(R.id.topText)).getText().toString());
		// Only the record stored in that January is marked.
		assertEquals(List.of("5"), marked(a));
		click(a, R.id.left_month);
		assertEquals(year + "-12", ((TextView) a.findViewById(R.id.topText)).getText().toString());
		// right_year keeps the month and adds one to the year.
		click(a, R.id.right_year);
		assertEquals((year + 1) + "-12", ((TextView) a.findViewById(R.id.topText)).getText().toString());
	}

	@Test
	public void monthCalendarFlagsTodayAndNavigates() {
		CalendarActivity a = Robolectric.buildActivity(CalendarActivity.class).setup().get();
		TextView y = a.findViewById(R.id.calendarYear), m = a.findViewById(R.id.calendarMonth);
		assertEquals(year + "/" + month, y.getText() + "/" + m.getText());
		// The picker's day list is read from the adapter's private mAppList field by reflection.
		List<DayNumber> days = ReflectionHelpers.getField(((GridView) a.findViewById(R.id.gridviewdd)).getAdapter(), "mAppList");
		String today = year + "-" + month + "-" + now.get(Calendar.DAY_OF_MONTH);
		for (DayNumber d : days) {
			// Only today's cell has flag 1, and each failure message names its date.
			assertEquals(d.getDate(), d.getDate().equals(today) ? 1 : 0, d.getFlag());
		}

		for (int i = month; i <= 12; i++) {
			click(a, R.id.right_month);
		}
		assertEquals((year + 1) + "/1", y.getText() + "/" + m.getText());
		click(a, R.id.left_month);
		assertEquals(year + "/12", y.getText() + "/" + m.getText());
		// Twenty year steps back from December of this year show December twenty years ago.
		for (int i = 0; i < 20; i++) {
			click(a, R.id.left_year);
		}
		shadowOf(Looper.getMainLooper()).idle();
		((GridView) a.findViewById(R.id.gridviewdd)).getChildAt(10).findViewById(R.id.tvtext).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(String.valueOf(year - 20), shadowOf(a).getResultIntent().getStringExtra("year"));
	}

	@Test
	@Config(qualifiers = "w320dp-h300dp")
	public void monthCalendarReturnsTheTappedDayOfAScrolledGrid() {
		CalendarActivity a = Robolectric.buildActivity(CalendarActivity.class).setup().get();
		for (int i = 0; i < 20; i++) {
			click(a, R.id.left_year);
		}
		GridView days = a.findViewById(R.id.gridviewdd);
		// After scrolling, child 0 is a recycled cell, so the day returned must be the text of the
		// tapped cell, not a position-based day.
		days.scrollListBy(500);
		shadowOf(Looper.getMainLooper()).idle();
		TextView tapped = days.getChildAt(0).findViewById(R.id.tvtext);
		tapped.performClick();
		assertEquals(tapped.getText().toString(), shadowOf(a).getResultIntent().getStringExtra("day"));
	}
}
