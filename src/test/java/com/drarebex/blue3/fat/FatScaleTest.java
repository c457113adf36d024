/*
 * Robolectric tests of the body-fat screens, run against a FakeScale that is started, attached and
 * linked before each test with a logged-in user. Frames queued through send or answer reach the
 * activities, and the frames the app writes are read back as bytes or hex. The screens hand
 * results over from worker threads, so tests wait in real time through settle, which idles
 * FakeScale between sleeps, before asserting. Saved readings are read back from the record DAO by
 * date, user id and current body style.
 */
package com.drarebex.blue3.fat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckedTextView;
import android.widget.TabHost;
import android.widget.TextView;

import com.drarebex.blue3.FatImgActivity;
import com.drarebex.blue3.Fixtures;
import com.drarebex.blue3.R;
import com.drarebex.blue3.dao.DAOFactory;
import com.drarebex.blue3.entity.UserInfo;
import com.drarebex.blue3.entity.UserRecord;
import com.drarebex.blue3.service.FakeScale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The body-fat scale screens against the stand-in fat scale: `mvn -B test -Dtest=FatScaleTest`. */
@RunWith(RobolectricTestRunner.class)
public class FatScaleTest {
	private FakeScale scale;
	private UserInfo user;

	@Before
	public void linkScaleAndLogIn() {
		// The service must run before a scale attaches. awaitLink returns only once linked, so
		// each test begins on an open link unless it calls drop.
		FakeScale.startService();
		scale = FakeScale.fat().attach().awaitLink();
		// man, serial 1, 170 cm, target 60 kg, kg unit, 30 years old
		user = Fixtures.login(Fixtures.user("Ben", 1, 0, "1996-3-4", 0, null));
		// Pinning the age on the logged-in object keeps the profile frame and the fat-state
		// thresholds independent of today's date.
		user.setAge(30);
	}

	/** Lets the screens' worker threads hand their results to the main looper. */
	private static void settle(long millis) throws InterruptedException {
		// Waits in 25 ms steps and idles FakeScale after each one; settle(800) is 32 rounds. Real
		// sleeping is needed because the results come from other threads.
		for (long t = 0; t < millis; t += 25) {
			Thread.sleep(25);
			FakeScale.idle();
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String today() {
		Calendar cal = Calendar.getInstance();
		// Calendar months start at 0, hence the +1. Parts are not zero-padded, giving dates like
		// "2026-1-5", the same form the transfer test queries.
		return cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH);
	}

	private UserRecord stored(String date) {
		return DAOFactory.getUser_RecordDAOInstance().queryBySignDate(Fixtures.host(), date, user.getId(),
				Fixtures.app().getSystemLog().getSystem_bodystyle());
	}

	@Test
	public void profileAcknowledgedOpensTheTabs() throws Exception {
		// The reply is queued before the interim screen is built, so it is ready when the profile
		// write goes out.
		scale.answer("FF-A5-10-00-00-00-00-00");
		Activity interim = Robolectric.buildActivity(FatInterimActivity.class).setup().get();
		settle(800);
		// 0x10, man with serial 1, age 30, 170 cm, height 665 (tenths of an inch), checksum of bytes 1..6
		assertEquals("A5-10-01-1E-AA-02-99-74", scale.writtenHex().get(0));
		Intent next = shadowOf(interim).getNextStartedActivity();
		assertEquals(FatTabHostActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(interim.getString(R.string.send_suc), ShadowToast.getTextOfLatestToast());
		assertTrue(interim.isFinishing());

		Activity tabs = Robolectric.buildActivity(FatTabHostActivity.class, next).setup().get();
		TabHost host = (TabHost) tabs.findViewById(android.R.id.tabhost);
		assertEquals(0, host.getCurrentTab()); // measuring (Robolectric starts no tab activities)
		// The connect layout switches to tab 2 and checks only its own radio. The personal layout
		// finishes the tab screen.
		tabs.findViewById(R.id.radio_connectLayout).performClick();
		assertEquals(2, host.getCurrentTab()); // data transfer
		assertTrue(((CheckedTextView) tabs.findViewById(R.id.radio_connect)).isChecked());
		assertFalse(((CheckedTextView) tabs.findViewById(R.id.radio_weight)).isChecked());
		tabs.findViewById(R.id.radio_personalLayout).performClick();
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void noAnswerWithinFiveSecondsGoesBack() throws Exception {
		Activity interim = Robolectric.buildActivity(FatInterimActivity.class).setup().get();
		// 5400 ms passes the five-second limit. The profile was written exactly once, with no
		// retry, and the screen gives up with send_fail.
		settle(5400);
		assertEquals(1, scale.written().size());
		assertNull(shadowOf(interim).getNextStartedActivity());
		assertEquals(interim.getString(R.string.send_fail), ShadowToast.getTextOfLatestToast());
		assertTrue(interim.isFinishing());
	}

	@Test
	public void failedWriteGoesBackOnce() throws Exception {
		// With the link dropped, the screen fails at once with connect_error. The extra 4700 ms
		// carries past the five-second limit, and still only one toast was ever shown.
		scale.drop();
		Activity interim = Robolectric.buildActivity(FatInterimActivity.class).setup().get();
		settle(800);
		assertTrue(interim.isFinishing());
		assertEquals(interim.getString(R.string.connect_error), ShadowToast.getTextOfLatestToast());
		settle(4700);
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void measuringSessionShowsEachFrameAndSaves() throws Exception {
		// The target is 60 kg, so 72.5 kg gives a difference of "12.5 kg" with the up mark
		// checked. 25.0 % fat reads as normal for a 30-year-old man.
		Activity measure = Robolectric.buildActivity(MeasureFatActivity.class).setup().get();
		scale.send("FF-A5-02-D5-06-3E-AA-00"); // 72.5 kg, 159.8 lb
		scale.send("FF-A5-00-FA-02-26-B0-00"); // fat 25.0 %, moisture 55.0 %
		scale.send("FF-A5-01-90-00-1E-C0-00"); // muscle 40.0, bone 3.0
		scale.send("FF-A5-07-08-00-00-D0-00"); // 1800 kcal
		settle(400);
		assertEquals("72", text(measure, R.id.weightInt));
		assertEquals("5", text(measure, R.id.weightDecimal));
		assertEquals("12.5 kg", text(measure, R.id.weightDifference));
		assertTrue(((CheckedTextView) measure.findViewById(R.id.up_and_down)).isChecked());
		assertEquals("25.0", text(measure, R.id.fatNum));
		assertEquals(measure.getString(R.string.normal), text(measure, R.id.fatState));
		assertEquals("55.0", text(measure, R.id.moistureNum));
		assertEquals("40.0", text(measure, R.id.muscleNum));
		assertEquals("3.0", text(measure, R.id.boneNum));
		assertEquals("1800", text(measure, R.id.caloriesNum));

		// Saving writes the shown reading under today's date for the logged-in user.
		measure.findViewById(R.id.saveBtn).performClick();
		UserRecord r = stored(today());
		assertEquals(72.5f, r.getKgweight(), 0.001f);
		assertEquals(25.0f, r.getFat_percent(), 0.001f);
		assertEquals(55.0f, r.getMoisture_percent(), 0.001f);
		assertEquals(40.0f, r.getMuscle_percent(), 0.001f);
		assertEquals(3.0f, r.getBone_percent(), 0.001f);
		assertEquals(1800, r.getCalories());
		assertEquals(measure.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fatLayoutOpensTheFatTableOfTheLanguage() throws Exception {
		Activity measure = Robolectric.buildActivity(MeasureFatActivity.class).setup().get();
		measure.findViewById(R.id.fatLayout).performClick();
		Intent next = shadowOf(measure).getNextStartedActivity();
		assertEquals(FatImgActivity.class.getName(), next.getComponent().getClassName());
		Activity table = Robolectric.buildActivity(FatImgActivity.class, next).setup().get();
		assertEquals(R.drawable.fat_img_en,
				shadowOf(table.findViewById(R.id.fat_content).getBackground()).getCreatedFromResId());
		table.findViewById(R.id.back).performClick();
		assertTrue(table.isFinishing());
	}

	@Test
	public void savingAWeightOnlyReadingKeepsTheDaysComposition() throws Exception {
		// Today already holds 70 kg and 22 % fat. Saving before any frame arrives is refused with
		// weight_error. After a weight-only frame, saving replaces the weight and keeps the stored
		// fat value.
		Fixtures.record(user, today(), Fixtures.app().getSystemLog().getSystem_bodystyle(), 70f, 22f);
		Activity measure = Robolectric.buildActivity(MeasureFatActivity.class).setup().get();
		measure.findViewById(R.id.saveBtn).performClick();
		assertEquals(measure.getString(R.string.weight_error), ShadowToast.getTextOfLatestToast());
		scale.send("FF-A5-02-D5-06-3E-AA-00");
		settle(400);
		measure.findViewById(R.id.saveBtn).performClick();
		UserRecord r = stored(today());
		assertEquals(72.5f, r.getKgweight(), 0.001f);
		assertEquals(22f, r.getFat_percent(), 0.001f);
	}

	@Test
	public void fatStateDependsOnSexAndAge() throws Exception {
		// Sex 1 and age 31 move the fat threshold, so the same 25.0 % reads as fat.
		user.setSex(1);
		user.setAge(31);
		Activity measure = Robolectric.buildActivity(MeasureFatActivity.class).setup().get();
		scale.send("FF-A5-00-FA-02-26-B0-00"); // 25.0 %: a woman over 30 is fat from 24.1
		settle(400);
		assertEquals(measure.getString(R.string.fat), text(measure, R.id.fatState));
	}

	@Test
	public void dateThenTimeAreWrittenUntilAcknowledged() throws Exception {
		Robolectric.buildActivity(MeasureFatActivity.class).setup();
		// hello makes the screen write the date frame. Its last byte is the low byte of 0x30 +
		// year + day high + day low; for day 200 of a year ending in 26 that is (48 + 26 + 0 +
		// 200) & 0xFF = 0x12.
		scale.hello();
		settle(400);
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR) % 100, day = cal.get(Calendar.DAY_OF_YEAR);
		assertEquals(String.format("A5-30-%02X-%02X-%02X-00-00-%02X", year, day >> 8, day & 0xFF,
				(0x30 + year + (day >> 8) + (day & 0xFF)) & 0xFF), scale.writtenHex().get(0));
		// No time frame goes out until the date frame is acknowledged.
		assertEquals(1, scale.written().size());

		// Acknowledging 0x30 sets the date flag and triggers the 0x31 time frame. Byte 2 of that
		// frame is the hour, and byte 7 is the byte-cast sum of 0x31 and bytes 2 to 4.
		scale.send("FF-A5-30-00-00-00-00-30");
		settle(400);
		assertTrue(Fixtures.app().isIfDateFirst());
		assertEquals(2, scale.written().size());
		byte[] time = scale.written().get(1);
		assertEquals(0x31, time[1]);
		assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), time[2]);
		assertEquals((byte) (0x31 + time[2] + time[3] + time[4]), time[7]);

		// After the time acknowledgement a new hello writes nothing more, since both flags are now
		// set.
		scale.send("FF-A5-31-00-00-00-00-31");
		scale.hello();
		settle(400);
		assertTrue(Fixtures.app().isIfTimeFirst());
		assertEquals(2, scale.written().size());
	}

	@Test
	public void transferOfTwoStoredDays() throws Exception {
		// This record exists before the transfer so the test can show the transferred values
		// replacing it.
		Fixtures.record(user, "2026-1-5", Fixtures.app().getSystemLog().getSystem_bodystyle(), 70f, 20f);
		Activity commun = Robolectric.buildActivity(DataCommunActivity.class).setup().get();
		scale.hello();
		assertTrue(((CheckedTextView) commun.findViewById(R.id.bluetooth_connect)).isChecked());
		// The acknowledgement is queued before the click. The click writes the transfer request
		// and shows a waiting dialog that stays open until the second group of frames has ended.
		scale.answer("FF-A5-20-00-00-00-00-20");
		commun.findViewById(R.id.connect_btn).performClick();
		FakeScale.idle();
		assertEquals("A5-20-01-00-00-00-00-21", scale.writtenHex().get(0));
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertTrue(waiting.isShowing());

		scale.send("FF-A5-02-C6-06-1A-AA-00"); // 71.0 kg
		scale.send("FF-A5-00-DC-02-1C-B0-00"); // fat 22.0, moisture 54.0
		scale.send("FF-A5-01-86-00-1D-C0-00"); // muscle 39.0, bone 2.9
		scale.send("FF-A5-07-D0-00-00-D0-00"); // 2000 kcal
		scale.send("FF-A5-1A-00-05-00-E2-00"); // 2026, day 5
		scale.send("FF-A5-01-02-00-00-F0-00");
		assertTrue(waiting.isShowing());
		scale.send("FF-A5-02-BC-06-0E-AA-00"); // 70.0 kg
		scale.send("FF-A5-00-C8-02-12-B0-00"); // fat 20.0, moisture 53.0
		scale.send("FF-A5-1A-00-20-00-E2-00"); // 2026, day 32
		scale.send("FF-A5-02-02-00-00-F0-00");
		assertFalse(waiting.isShowing());

		UserRecord first = stored("2026-1-5");
		assertEquals(71.0f, first.getKgweight(), 0.001f);
		assertEquals(22.0f, first.getFat_percent(), 0.001f);
		assertEquals(54.0f, first.getMoisture_percent(), 0.001f);
		assertEquals(39.0f, first.getMuscle_percent(), 0.001f);
		assertEquals(2.9f, first.getBone_percent(), 0.001f);
		assertEquals(2000, first.getCalories());
		// Day 32 of 2026 is stored as "2026-2-1". Calories are 0 because the second group carries
		// no calorie frame.
		UserRecord second = stored("2026-2-1");
		assertEquals(70.0f, second.getKgweight(), 0.001f);
		assertEquals(20.0f, second.getFat_percent(), 0.001f);
		assertEquals(0, second.getCalories());
	}

	@Test
	public void transferOnAnOpenLinkSendsTheRequestAtOnce() throws Exception {
		Activity commun = Robolectric.buildActivity(DataCommunActivity.class).setup().get();
		assertTrue(((CheckedTextView) commun.findViewById(R.id.bluetooth_connect)).isChecked());
		commun.findViewById(R.id.connect_btn).performClick();
		// With the link already open, the request is written inside the click itself, with no
		// hello and no idling.
		assertEquals("A5-20-01-00-00-00-00-21", scale.writtenHex().get(0));
	}

	@Test
	public void transferWithoutLinkAsksToConnect() throws Exception {
		// Without a link, pressing the button shows please_connect and writes nothing.
		scale.drop();
		Activity commun = Robolectric.buildActivity(DataCommunActivity.class).setup().get();
		commun.findViewById(R.id.connect_btn).performClick();
		assertEquals(commun.getString(R.string.please_connect), ShadowToast.getTextOfLatestToast());
		assertTrue(scale.written().isEmpty());
	}
}
