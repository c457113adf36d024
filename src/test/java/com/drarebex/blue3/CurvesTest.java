/*
 * Robolectric tests for the weight, BMI and body-composition curve screens. Each test stores
 * records through Fixtures for a logged-in user, then opens a screen with a body style that picks
 * the scale type. It lets the main looper run, then reads each chart's point strings, from a field
 * named Data, by reflection. Helpers map a date to its slot on each page (week, month, season,
 * half-year, year). The body-composition screen nests a five-page pager inside each kind page. The
 * locale tests check week numbering and digits.
 */
package com.drarebex.blue3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.drarebex.blue3.dao.DAOFactory;
import com.drarebex.blue3.entity.UserInfo;
import com.drarebex.blue3.entity.UserRecord;
import com.drarebex.blue3.fat.FatCurveActivity;
import com.drarebex.blue3.weight.BMICurveActivity;
import com.drarebex.blue3.weight.WeightCurveActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/** The weight, BMI and body-composition curve screens over stored records. */
@RunWith(RobolectricTestRunner.class)
public class CurvesTest {
	/**
	 * The page order in each chart family's pager, used as indexes into pages().
	 */
	private static final int WEEK = 0, MONTH = 1, SEASON = 2, HALF = 3, YEAR = 4;

	private UserInfo user;
	/**
	 * Taken when the test object is built, so every checked slot moves with the real current day.
	 */
	private final Calendar today = Calendar.getInstance();
	/** The first day of the month two months back: the start of the season window. */
	private final Calendar early = Calendar.getInstance();

	@Before
	public void setUp() {
		// Logs in a fresh user; every record below is stored against it.
		user = Fixtures.login(Fixtures.user("Ann", 1, 0, "1990-1-1", 0, null));
		// The day is set to the 1st before stepping back, so it stays the 1st; in May this gives
		// the 1st of March.
		early.set(Calendar.DATE, 1);
		early.add(Calendar.MONTH, -2);
		// A screen shares the window of the tab host that holds it.
		Fixtures.app().setTabHostActivity(Robolectric.buildActivity(TabActivity.class).setup().get());
	}

	private static String key(Calendar c) {
		// Calendar months are 0-based, hence the +1. There is no zero padding, so the 5th of March
		// is keyed as "<year>-3-5".
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
	}

	private <T extends Activity> T start(Class<T> type, int bodyStyle) {
		// The body style is set before the activity is built, so the screen reads it during setup:
		// 1 for the weight screens, 2 for body composition.
		Fixtures.app().getSystemLog().setSystem_bodystyle(bodyStyle);
		T activity = Robolectric.buildActivity(type).setup().get();
		// Runs the work the screen posted to the main looper during setup, so the charts hold
		// their data before any assertion.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@SuppressWarnings("unchecked")
	private static ArrayList<View> pages(View root) {
		ViewPager pager = (ViewPager) root.findViewById(R.id.whatsnew_viewpager);
		// Reads the adapter's list by field name, so the pager adapter must keep a field called
		// views, as WelcomePagerAdapter does.
		return (ArrayList<View>) ReflectionHelpers.getField(pager.getAdapter(), "views");
	}

	private static String[] data(View page) {
		// A null or empty entry in this array means the slot has no value.
		return (String[]) ReflectionHelpers.getField(page.findViewById(R.id.roundProgressBar1), "Data");
	}

	/** Slot of the season chart that holds a day: weeks counted from the Sunday before the window starts. */
	private int seasonSlot(Calendar day) {
		LocalDate first = date(early);
		// getDayOfWeek gives 1 for Monday up to 7 for Sunday, so value % 7 is the number of days
		// back to Sunday: a Wednesday steps back 3, a Sunday 0.
		LocalDate sunday = first.minusDays(first.getDayOfWeek().getValue() % 7);
		// Whole weeks since that Sunday, plus 1: a day 3 days after the Sunday goes to slot 1, one
		// 10 days after it to slot 2.
		return (int) (ChronoUnit.DAYS.between(sunday, date(day)) / 7) + 1;
	}

	/** Checks the points of today's record (and of the early one) on the five pages of one chart family. */
	private void assertPoints(ArrayList<View> pages, float now, float before) {
		for (View page : pages) {
			// Each page is drawn before its data is read, so a page that fails to draw fails the
			// test.
			drawn(page);
		}
		// The week chart is indexed by Calendar's day of week, from 1 for Sunday to 7 for
		// Saturday.
		assertPoint(now, data(pages.get(WEEK))[today.get(Calendar.DAY_OF_WEEK)]);
		assertPoint(now, data(pages.get(MONTH))[today.get(Calendar.WEEK_OF_MONTH)]);
		assertPoint(now, data(pages.get(SEASON))[seasonSlot(today)]);
		// The early record lies on the season window's first day, so it falls in slot 1.
		assertPoint(before, data(pages.get(SEASON))[1]);
		// The half-year chart ends with the current month: slot 6 is this month, and slot 4 is two
		// months back, where early lies.
		assertPoint(now, data(pages.get(HALF))[6]);
		assertPoint(before, data(pages.get(HALF))[4]);
		assertPoint(now, data(pages.get(YEAR))[today.get(Calendar.MONTH) + 1]);
		// In January and February the early record lies in the previous year. The year chart is
		// indexed only by calendar month, so that point is checked only when both dates share a
		// year.
		if (early.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
			assertPoint(before, data(pages.get(YEAR))[early.get(Calendar.MONTH) + 1]);
		}
	}

	private static LocalDate date(Calendar c) {
		return LocalDate.of(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
	}

	private static void assertPoint(float expected, String point) {
		// Points are cut, not rounded, to one decimal (calories to whole numbers).
		assertEquals(expected, Float.parseFloat(point), expected > 100 ? 1 : 0.11);
	}

	/** Every point is empty, and each chart still draws. */
	private static void assertEmpty(ArrayList<View> pages) {
		for (View page : pages) {
			for (String point : data(page)) {
				// Null and the empty string both count as no value.
				assertTrue(point == null || point.isEmpty());
			}
			drawn(page);
		}
	}

	private static void drawn(View page) {
		// A fixed 480 by 400 size gives each chart a real area to lay out and draw into.
		page.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		page.layout(0, 0, 480, 400);
		page.draw(new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)));
	}

	private static void assertChecked(View root, int checked) {
		int[] tabs = { R.id.curveWeek, R.id.curveMonth, R.id.curveSeason, R.id.curveHalfYear, R.id.curveYear };
		for (int id : tabs) {
			// The given tab must be checked and every other tab unchecked.
			assertEquals(id == checked, ((CheckedTextView) root.findViewById(id)).isChecked());
		}
	}

	private static void assertShareStartsChooser(Activity activity, View page) {
		page.findViewById(R.id.share).performClick();
		// The share button must start a chooser that wraps a SEND intent carrying the thank-you
		// text.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(activity.getString(R.string.thank_share), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void weightCurvesShowRecordsSwitchPagesAndShare() {
		Fixtures.record(user, key(today), 1, 70f, 0f);
		Fixtures.record(user, key(early), 1, 65f, 0f);
		// Same day but scale type 2; the weight screen must still show 70, so it has to filter by
		// type.
		Fixtures.record(user, key(today), 2, 90f, 30f); // a fat-scale record: not on the weight screen
		WeightCurveActivity activity = start(WeightCurveActivity.class, 1);
		View root = activity.getWindow().getDecorView();
		ArrayList<View> pages = pages(root);
		assertPoints(pages, 70f, 65f);
		assertEquals("kg", ((TextView) pages.get(WEEK).findViewById(R.id.textView1)).getText().toString());

		root.findViewById(R.id.curveYear).performClick();
		// Clicking a tab moves the pager to that tab's index.
		assertEquals(YEAR, ((ViewPager) root.findViewById(R.id.whatsnew_viewpager)).getCurrentItem());
		assertChecked(root, R.id.curveYear);
		assertShareStartsChooser(activity, pages.get(YEAR));
	}

	@Test
	public void bmiCurvesShowRecordsAndSwitchPages() {
		Fixtures.record(user, key(today), 1, 70f, 0f);
		Fixtures.record(user, key(early), 1, 65f, 0f);
		BMICurveActivity activity = start(BMICurveActivity.class, 1);
		View root = activity.getWindow().getDecorView();
		// The expected BMI is weight over the square of a 1.7 m height; 70 kg gives about 24.2.
		assertPoints(pages(root), 70f / (1.7f * 1.7f), 65f / (1.7f * 1.7f));

		ViewPager pager = (ViewPager) root.findViewById(R.id.whatsnew_viewpager);
		root.findViewById(R.id.curveMonth).performClick();
		assertEquals(MONTH, pager.getCurrentItem());
		assertChecked(root, R.id.curveMonth);
		pager.setCurrentItem(SEASON); // a swipe moves the tabs too
		assertChecked(root, R.id.curveSeason);
		assertShareStartsChooser(activity, pages(root).get(WEEK));
	}

	@Test
	public void stoneCurvesPlotTenPoundsAboveNine() {
		// Unit type 2 makes the screen chart the stone and pound fields instead of kg.
		user.setUnitType(2);
		stone(early, 11, 9);
		stone(today, 11, 10);
		View half = pages(start(WeightCurveActivity.class, 1).getWindow().getDecorView()).get(HALF);
		// The label for 11 st 10 lb reads "11.1", which taken alone would sit below 11 st 9 lb;
		// the dots below check the plotted height instead.
		assertEquals("11.1", data(half)[6]);
		drawn(half);
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888));
		half.findViewById(R.id.roundProgressBar1).draw(canvas);
		ArrayList<Float> dots = new ArrayList<Float>();
		for (int i = 0; i < shadowOf(canvas).getCirclePaintHistoryCount(); i++) {
			// Circles centred at y -999 are left out; only the remaining dots are compared.
			if (shadowOf(canvas).getDrawnCircle(i).centerY != -999f) {
				dots.add(shadowOf(canvas).getDrawnCircle(i).centerY);
			}
		}
		// One dot per stored day: the early record and today's.
		assertEquals(2, dots.size());
		assertTrue(dots.get(1) < dots.get(0)); // screen y grows downwards
	}

	private void stone(Calendar day, int st, int lb) {
		UserRecord r = Fixtures.record(user, key(day), 1, 70f, 0f);
		r.setStweight(st);
		r.setStlbweight(lb);
		// The stone fields are written to the stored record after it is created, through the DAO.
		DAOFactory.getUser_RecordDAOInstance().update(Fixtures.host(), r);
	}

	@Test
	public void bodyCompositionCurvesShowRecordsSwitchPagesAndShare() {
		stored(today, 70f, 22f, 55f, 40f, 3.1f, 1500);
		stored(early, 68f, 24f, 53f, 38f, 2.9f, 1400);
		// A weight-scale record on the same day must not change the composition values.
		Fixtures.record(user, key(today), 1, 90f, 0f); // a weight-scale record: not on this screen
		FatCurveActivity activity = start(FatCurveActivity.class, 2);
		View root = activity.getWindow().getDecorView();
		ArrayList<View> kinds = pages(root);
		// The outer pages are the kinds, in order: weight, fat, moisture, muscle, bone, calories.
		// Each holds its own five-page pager.
		assertPoints(pages(kinds.get(0)), 70f, 68f);
		assertPoints(pages(kinds.get(1)), 22f, 24f);
		assertPoints(pages(kinds.get(2)), 55f, 53f);
		assertPoints(pages(kinds.get(3)), 40f, 38f);
		assertPoints(pages(kinds.get(4)), 3.1f, 2.9f);
		assertPoints(pages(kinds.get(5)), 1500f, 1400f);

		root.findViewById(R.id.fatThree).performClick();
		// The third kind tab selects outer page 2.
		assertEquals(2, ((ViewPager) root.findViewById(R.id.whatsnew_viewpager)).getCurrentItem());
		assertTrue(((CheckedTextView) root.findViewById(R.id.fatThree)).isChecked());
		assertFalse(((CheckedTextView) root.findViewById(R.id.fatOne)).isChecked());
		// The title follows the selected kind.
		assertEquals(activity.getString(R.string.moisture_diagram),
				((TextView) root.findViewById(R.id.textTitle)).getText().toString());
		View moisture = kinds.get(2);
		// Tabs inside a kind page move only that kind's inner pager.
		moisture.findViewById(R.id.curveHalfYear).performClick();
		assertEquals(HALF, ((ViewPager) moisture.findViewById(R.id.whatsnew_viewpager)).getCurrentItem());
		assertChecked(moisture, R.id.curveHalfYear);
		assertShareStartsChooser(activity, pages(moisture).get(HALF));
	}

	private void stored(Calendar day, float kg, float fat, float moisture, float muscle, float bone, int calories) {
		UserRecord r = Fixtures.record(user, key(day), 2, kg, fat);
		r.setMoisture_percent(moisture);
		r.setMuscle_percent(muscle);
		r.setBone_percent(bone);
		r.setCalories(calories);
		DAOFactory.getUser_RecordDAOInstance().update(Fixtures.host(), r);
	}

	/** The Monday among the 8th to the 14th of this month, moved by some days. */
	private static Calendar secondMonday(int days) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DATE, 8);
		// Days forward from the 8th to the next Monday, 0 if the 8th is a Monday. A Thursday (5)
		// gives (2-5+7)%7 = 4, which lands on the 12th.
		c.add(Calendar.DATE, (Calendar.MONDAY - c.get(Calendar.DAY_OF_WEEK) + 7) % 7 + days);
		return c;
	}

	/** Opens the body-composition curves with the weeks of a locale (BCP 47 tag), then puts the default back. */
	private ArrayList<View> compositionKinds(String localeTag) {
		return pages(screenIn(localeTag, FatCurveActivity.class, 2));
	}

	/** What allCharts stores: weight, fat, moisture, muscle, bone and calories, then weight and BMI of the weight scale. */
	private static final float[] STORED = { 70f, 22f, 55f, 40f, 3.1f, 1500f, 70f, 70f / (1.7f * 1.7f) };

	/** Stores a reading of each scale on a day, then opens the six body-composition chart families and the weight and BMI ones. */
	private ArrayList<View> allCharts(Calendar day, String localeTag) {
		stored(day, 70f, 22f, 55f, 40f, 3.1f, 1500);
		// A reading on the weight scale on the same day, for the last two chart families.
		Fixtures.record(user, key(day), 1, 70f, 0f);
		// The six composition kinds come first, then the weight and BMI roots, matching STORED by
		// index.
		ArrayList<View> charts = compositionKinds(localeTag);
		charts.add(screenIn(localeTag, WeightCurveActivity.class, 1));
		charts.add(screenIn(localeTag, BMICurveActivity.class, 1));
		return charts;
	}

	/** The root view of a curve screen opened with the weeks of a locale. */
	private View screenIn(String localeTag, Class<? extends Activity> screen, int bodyStyle) {
		Locale before = Locale.getDefault();
		// Only the default locale changes. The finally block restores it even when setup throws,
		// so later tests keep their locale.
		Locale.setDefault(Locale.forLanguageTag(localeTag));
		try {
			return start(screen, bodyStyle).getWindow().getDecorView();
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void bodyCompositionPointsAverageTheReadingsOfTheirWeekOrMonth() {
		Calendar monday = secondMonday(0);
		stored(monday, 70f, 20f, 50f, 40f, 2.8f, 1400);
		stored(secondMonday(1), 72f, 24f, 56f, 44f, 3.2f, 1600);
		// The averages below come from the two full readings only; if this reading counted as zero
		// fat, fat would average (20+24+0)/3 = 14.67.
		Fixtures.record(user, key(secondMonday(2)), 2, 71f, 0f); // a weight-only reading: no composition values
		ArrayList<View> kinds = compositionKinds("en-US");
		// Means of the two readings: (20+24)/2 = 22, (50+56)/2 = 53, (40+44)/2 = 42, (2.8+3.2)/2 =
		// 3, (1400+1600)/2 = 1500.
		float[] averages = { 22f, 53f, 42f, 3f, 1500f }; // fat, moisture, muscle, bone, calories
		// Kind 0, weight, is not checked here.
		for (int k = 1; k <= 5; k++) {
			ArrayList<View> pages = pages(kinds.get(k));
			// The second Monday and the day after it share a week and a month, so each slot holds
			// both readings.
			assertPoint(averages[k - 1], data(pages.get(MONTH))[monday.get(Calendar.WEEK_OF_MONTH)]);
			assertPoint(averages[k - 1], data(pages.get(SEASON))[seasonSlot(monday)]);
			assertPoint(averages[k - 1], data(pages.get(HALF))[6]);
			assertPoint(averages[k - 1], data(pages.get(YEAR))[monday.get(Calendar.MONTH) + 1]);
		}
	}

	@Test
	public void monthChartsKeepTheirWeeksWhenThe1stLiesInWeekZero() {
		// Weeks start the day after the 1st and need four days, so the 1st lies in week 0 of the month.
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DATE, 1);
		// DAY_OF_WEEK % 7 picks the day after the 1st as the first day of the week: a 1st on a
		// Sunday (1) gives "mon", and a 1st on a Saturday (7) gives "sun".
		String tag = "en-GB-u-fw-" + new String[] { "sun", "mon", "tue", "wed", "thu", "fri", "sat" }[first.get(Calendar.DAY_OF_WEEK) % 7];
		Calendar monday = secondMonday(0);
		ArrayList<View> charts = allCharts(monday, tag);
		// Week numbers are read in the same locale the screens used.
		Calendar local = Calendar.getInstance(Locale.forLanguageTag(tag));
		local.setTime(monday.getTime());
		for (int k = 0; k < STORED.length; k++) {
			// With the 1st in week 0, each slot is the locale's WEEK_OF_MONTH plus 1.
			assertPoint(STORED[k], data(pages(charts.get(k)).get(MONTH))[local.get(Calendar.WEEK_OF_MONTH) + 1]);
		}
	}

	@Test
	public void seasonChartsKeepTheMonthsLastWeekWhenWeeksStartOnSaturday() {
		// Passes either way in a month that ends on a Saturday: its last week is then whole.
		Calendar last = Calendar.getInstance();
		// The last day of this month is the last day of the season window, so it falls in the
		// window's final week.
		last.set(Calendar.DATE, last.getActualMaximum(Calendar.DATE));
		ArrayList<View> charts = allCharts(last, "en-US-u-fw-sat");
		for (int k = 0; k < STORED.length; k++) {
			String[] season = data(pages(charts.get(k)).get(SEASON));
			// The array must end exactly at the last day's slot, so that week is neither dropped
			// nor followed by an extra one.
			assertEquals(seasonSlot(last) + 1, season.length);
			assertPoint(STORED[k], season[seasonSlot(last)]);
		}
	}

	@Test
	public void weekChartsFindTodaysRecordWhereTheLocaleWritesOtherDigits() {
		// fa-IR formats numbers in other digits, while key() always writes ASCII digits; today's
		// record must still be found.
		ArrayList<View> charts = allCharts(today, "fa-IR");
		for (int k = 0; k < STORED.length; k++) {
			assertPoint(STORED[k], data(pages(charts.get(k)).get(WEEK))[today.get(Calendar.DAY_OF_WEEK)]);
		}
	}

	@Test
	public void userWithoutRecordsSeesEmptyCharts() {
		// With no records stored, every point of every page must be empty and every chart must
		// still draw.
		View weight = start(WeightCurveActivity.class, 1).getWindow().getDecorView();
		assertEmpty(pages(weight));
		assertEmpty(pages(start(BMICurveActivity.class, 1).getWindow().getDecorView()));
		FatCurveActivity fat = start(FatCurveActivity.class, 2);
		// Each kind page holds its own inner pager, and all of them must be empty.
		for (View kind : pages(fat.getWindow().getDecorView())) {
			assertEmpty(pages(kind));
		}
	}
}
