/*
 * Checks the storage layer and the two month-grid builders inside a Robolectric-run app. Users and
 * records are written through Fixtures, which inserts with the DAOs and reads the row back. Each
 * test then updates, queries and deletes through the DAO instances held in the fields. The tests
 * expect every test to begin with an empty database: after one user is deleted, queryAll is empty.
 */
package com.drarebex.blue3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.drarebex.blue3.dao.DAOFactory;
import com.drarebex.blue3.dao.User_InfoDAO;
import com.drarebex.blue3.dao.User_RecordDAO;
import com.drarebex.blue3.entity.DayNumber;
import com.drarebex.blue3.entity.SystemLog;
import com.drarebex.blue3.entity.UserInfo;
import com.drarebex.blue3.entity.UserRecord;
import com.drarebex.blue3.util.AnimCalendarList;
import com.drarebex.blue3.util.CalendarList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
	/**
	 * Every DAO call below takes an Activity, so each test first builds a plain one with
	 * Fixtures.host().
	 */
	private final User_InfoDAO users = DAOFactory.getUser_InfoDAOInstance();
	private final User_RecordDAO records = DAOFactory.getUser_RecordDAOInstance();

	@Test
	public void freshDatabaseGivesFatScaleAndNoLanguage() {
		SystemLog log = Fixtures.app().getSystemLog();
		// A fresh database yields body style 2, the fat-scale mode going by the test name, and
		// language 0.
		assertEquals(2, log.getSystem_bodystyle());
		assertEquals(0, log.getSystem_language());
	}

	@Test
	public void userRoundTrip() {
		Activity a = Fixtures.host();
		// The name holds double quotes, so the round trip shows quoting characters survive
		// storage. Because a password is given, Fixtures stores lock 1.
		UserInfo stored = Fixtures.user("Ann \"A\"", 3, 0, "1990-5-6", 1, "pw");
		assertEquals("Ann \"A\"", stored.getName());
		assertEquals(170, stored.getHeightObj().getCmHeight());
		assertEquals(60, stored.getCountWeight().getKgWeight());
		// Fixtures stores a 60 kg target, and it reads back as 132 in pounds.
		assertEquals(132, stored.getCountWeight().getLbWeight());
		assertEquals(1, stored.getLock());
		assertEquals("Ann \"A\"", users.queryById(a, stored.getId()).getName());
		// No user was stored with serial 4, so the lookup returns null rather than throwing.
		assertNull(users.queryBySerialNum(a, 4));

		stored.setName("Bea");
		stored.setCurrent_kgweight(61.5f);
		stored.setUnitType(2);
		stored.getHeightObj().setCmHeight(178, 0); // 70.0 in
		users.update(a, stored);
		UserInfo updated = users.queryById(a, stored.getId());
		assertEquals("Bea", updated.getName());
		assertEquals(5, updated.getHeightObj().getFtHeight());
		assertEquals(100, updated.getHeightObj().getInHeight());
		// The stored inch value is compared with what the app's own countIn gives for 700, not
		// with a hand-written conversion.
		assertEquals(100, Fixtures.app().countIn(700));
		assertEquals(61.5f, updated.getCurrent_kgweight(), 0.001);
		assertEquals(2, updated.getUnitType());

		users.deleteById(a, stored.getId());
		assertTrue(users.queryAll(a).isEmpty());
	}

	@Test
	public void recordRoundTrip() {
		Activity a = Fixtures.host();
		UserInfo user = Fixtures.user("Cy", 1, 1, "1980-1-1", 1, null);
		UserRecord r = Fixtures.record(user, "2026-12-1", 1, 70.5f, 0);
		Fixtures.record(user, "2026-12-2", 2, 71f, 20f);
		assertEquals(70.5f, r.getKgweight(), 0.001);
		// queryByUserId filters by style type, so only the style-1 record of day 1 counts, not the
		// style-2 one of day 2.
		assertEquals(1, records.queryByUserId(a, user.getId(), 1).size());
		// Lookups by sign date are keyed by date, user and style together: day 1 holds no style-2
		// row.
		assertNull(records.queryBySignDate(a, "2026-12-1", user.getId(), 2));

		r.setKgweight(69f);
		// This update finds the row by date, user and style. The one below finds it by id.
		records.updateBySignDate(a, r, "2026-12-1", user.getId(), 1);
		assertEquals(69f, records.queryBySignDate(a, "2026-12-1", user.getId(), 1).getKgweight(), 0.001);
		r.setKgweight(68f);
		records.update(a, r);
		assertEquals(68f, records.queryById(a, r.getId()).getKgweight(), 0.001);

		records.deleteById(a, r.getId());
		assertNull(records.queryById(a, r.getId()));
		// Only the day-2 style-2 record is left after the delete.
		assertEquals(1, records.queryAll(a).size());
	}

	@Test
	@Config(qualifiers = "de-rDE")
	public void numbersAreStoredPlainInAnyLocale() {
		Activity a = Fixtures.host();
		UserInfo user = Fixtures.user("Cy", 1000, 1, "1980-1-1", 1, null);
		assertEquals(1000, user.getSerialNum());
		user.setCurrent_kgweight(61.5f);
		users.update(a, user);
		assertEquals(61.5f, users.queryBySerialNum(a, 1000).getCurrent_kgweight(), 0.001);
		assertEquals(72.5f, Fixtures.record(user, "2026-12-1", 1, 72.5f, 0).getKgweight(), 0.001);
	}

	@Test
	public void systemLogSavedAndRead() {
		Activity a = Fixtures.host();
		SystemLog log = new SystemLog();
		log.setSystem_bodystyle(1);
		log.setSystem_language(3);
		DAOFactory.getSystem_LogDAOInstance().save(a, log);
		SystemLog read = DAOFactory.getSystem_LogDAOInstance().Query(a);
		assertEquals(1, read.getSystem_bodystyle());
		assertEquals(3, read.getSystem_language());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void januaryGridStartsWithDecemberDays() {
		// 1 January 2026 is a Thursday: four December days lead.
		List<DayNumber> days = CalendarList.viewCalendar("2026", "1", "15");
		// 42 cells make six weeks of seven.
		assertEquals(42, days.size());
		assertEquals("2025-12-28", days.get(0).getDate());
		// dayType -1 marks a leading day from the previous month.
		assertEquals(-1, days.get(3).getDayType());
		assertEquals("2026-1-1", days.get(4).getDate());
		// Day 15 sits at 4 + 14 = 18, and flag 1 marks the chosen day.
		assertEquals(1, days.get(18).getFlag());
		assertEquals(15, days.get(18).getDayNum());
		// Cell 4 + 31 = 35 is the first day of the next month.
		assertEquals("2026-2-1", days.get(35).getDate());

		HashMap<Integer, List<DayNumber>> rows = AnimCalendarList.viewCalendar("2026", "1", "15");
		// AnimCalendarList returns the same cells split into six week rows keyed 0 to 5. Row r,
		// column c is cell 7r + c.
		assertEquals(6, rows.size());
		assertEquals("2025-12-31", rows.get(0).get(3).getDate());
		assertEquals(1, rows.get(2).get(4).getFlag());
		// The last column of the last row has weekday 6, Saturday.
		assertEquals(6, rows.get(5).get(6).getDayWeek());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void decemberGridRunsIntoJanuary() {
		// 1 December 2025 is a Monday: one November day leads; the grid ends in January 2026.
		List<DayNumber> days = CalendarList.viewCalendar("2025", "12", "1");
		assertEquals("2025-11-30", days.get(0).getDate());
		// Monday is index 1, so the chosen 1 December is cell 1.
		assertEquals(1, days.get(1).getFlag());
		assertEquals("2025-12-31", days.get(31).getDate());
		assertEquals("2026-1-1", days.get(32).getDate());
		// Cell 1 + 31 = 32 holds the first trailing day, and dayType 1 marks the next month.
		assertEquals(1, days.get(32).getDayType());
		HashMap<Integer, List<DayNumber>> rows = AnimCalendarList.viewCalendar("2025", "12", "1");
		// Cell 41 lies 9 days after cell 32, so it is 10 January.
		assertEquals("2026-1-10", rows.get(5).get(6).getDate());
	}
}
