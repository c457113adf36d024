/*
 * Drives the weight screens under Robolectric with a logged-in fixture user and a fake scale. It
 * covers the tab host, and on the measuring screen the reading, saving, unit display, BMI bands
 * and navigation clicks. It also covers the BMI picture screen. measuring() logs the user in and
 * sets the body style before the activity is built, so setup already sees that state. Tests that
 * need scale frames start the fake scale service before building the screen and attach the scale
 * after it.
 */
package com.drarebex.blue3.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TabHost;
import android.widget.TextView;

import com.drarebex.blue3.BmiImgActivity;
import com.drarebex.blue3.Fixtures;
import com.drarebex.blue3.HisAnimCalendarActivity;
import com.drarebex.blue3.PersonalActivity;
import com.drarebex.blue3.R;
import com.drarebex.blue3.dao.DAOFactory;
import com.drarebex.blue3.entity.UserInfo;
import com.drarebex.blue3.entity.UserRecord;
import com.drarebex.blue3.service.FakeScale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeightScaleTest {
	/**
	 * Set by measuring(). Tests read its id for database queries and change its unit type in
	 * place.
	 */
	private UserInfo user;

	/** A weight-scale user (170 cm, target 60 kg) logged in, on the measuring screen. */
	private ActivityController<MeasureWeightActivity> measuring(int unitType) {
		// The user returned by login is kept so later queries can use its id.
		user = Fixtures.login(Fixtures.user("Ann", 1, 0, "1990-1-1", unitType, null));
		// Set before the activity is built so the screen can read it during setup.
		Fixtures.app().getSystemLog().setSystem_bodystyle(1);
		return Robolectric.buildActivity(MeasureWeightActivity.class).setup();
	}

	/** The scale sends a weight frame; the screen hands it to its handler on the main looper. */
	private static void step(FakeScale scale, String kgLb) throws InterruptedException {
		// The four given bytes sit between a fixed "FF-AA-" head and a "-00-00" tail.
		scale.send("FF-AA-" + kgLb + "-00-00");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void tabsFollowTheRowAndTheUsersTheme() {
		Fixtures.login(Fixtures.user("Ann", 1, 0, "1990-1-1", 0, null));
		WeightTabHostActivity host = Robolectric.buildActivity(WeightTabHostActivity.class).setup().get();
		// After setup the host has four tabs, and the measure tab is current with its radio
		// checked.
		assertEquals(4, host.mTabHost.getTabCount());
		assertEquals("measureweight_tab", host.mTabHost.getCurrentTabTag());
		assertTrue(host.measureweightRb.isChecked());
		assertEquals(R.drawable.background1, shadowOf(host.mTabHost.getBackground()).getCreatedFromResId());

		// Clicking the BMI-curve row switches the current tab to one whose content intent targets
		// BMICurveActivity, and it moves the radio check over.
		host.findViewById(R.id.radio_bmicurveLayout).performClick();
		TabHost.TabSpec tab = shadowOf(host.mTabHost).getCurrentTabSpec();
		assertEquals(BMICurveActivity.class.getName(), shadowOf(tab).getContentAsIntent().getComponent().getClassName());
		assertTrue(host.bmicurveRb.isChecked());
		assertFalse(host.measureweightRb.isChecked());
		assertEquals(4, Fixtures.app().getIfFirstInTmp());
	}

	@Test
	public void stepOnScaleSaveTwiceAndFindTodaysRecord() throws Exception {
		FakeScale.startService();
		MeasureWeightActivity screen = measuring(0).get();
		// The service is started before the screen exists and the scale attached afterwards. The
		// connect indicator stays unchecked until the first frame arrives.
		FakeScale scale = FakeScale.weight().attach().awaitLink();
		CheckedTextView link = (CheckedTextView) screen.findViewById(R.id.bluetooth_connect);
		assertFalse(link.isChecked());

		step(scale, "02-B2-05-F9"); // 69.0 kg, 152.9 lb
		assertTrue(link.isChecked());
		assertEquals("69", text(screen, R.id.weightInt));
		// Two saves on the same day, the second after a new reading. The query expects a single
		// record for today holding the second reading.
		screen.findViewById(R.id.saveBtn).performClick();
		step(scale, "02-BC-06-07"); // 70.0 kg, 154.3 lb
		screen.findViewById(R.id.saveBtn).performClick();
		assertEquals(screen.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());

		Calendar c = Calendar.getInstance();
		// The date is built without zero padding, with the month raised by one because Calendar
		// months start at 0. For example, 9 February 2024 gives 2024-2-9.
		String today = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
		List<UserRecord> records = DAOFactory.getUser_RecordDAOInstance().queryByUserId(Fixtures.host(), user.getId(), 1);
		assertEquals(1, records.size());
		UserRecord r = records.get(0);
		assertEquals(today, r.getSign_date());
		assertEquals(70f, r.getKgweight(), 0.001);
		assertEquals(154.3f, r.getLbweight(), 0.001);
		// The BMI is 70 / (1.70 × 1.70) = 24.22, stored as 24.2.
		assertEquals(24.2f, r.getBmi(), 0.001);
		// A save also updates the user's current weight in the user table.
		assertEquals(70f, DAOFactory.getUser_InfoDAOInstance().queryById(Fixtures.host(), user.getId()).getCurrent_kgweight(), 0.001);

		// Dropping the scale link unchecks the connect indicator again.
		scale.drop();
		assertFalse(link.isChecked());
	}

	@Test
	public void weightShowsInTheUsersUnitWithTheTargetDifference() throws Exception {
		FakeScale.startService();
		ActivityController<MeasureWeightActivity> controller = measuring(0);
		MeasureWeightActivity screen = controller.get();
		FakeScale scale = FakeScale.weight().attach().awaitLink();
		// The rows are for unit types 0, 1 and 2. 70 kg is 10 kg over 60 kg, and 154.3 lb minus
		// 132 lb is 22.3 lb. For stone, 154.3 lb is 11 st 0.3 lb, and 11 st 0.3 lb minus 9 st 6 lb
		// is 1 st 8.3 lb.
		String[][] shown = { // int, separator, decimal, unit, difference to 60 kg (132 lb, 9 st 6 lb)
				{ "70", ".", "0", "kg", "10.0 kg" }, { "154", ".", "3", "lb", "22.3 lb" },
				{ "11", "st", "0.3", "lb", "1 st 8.3 lb" } };
		for (int unit = 0; unit < 3; unit++) {
			user.setUnitType(unit);
			// A pause/resume cycle lets the screen pick up the changed unit type before the next
			// frame is shown in it.
			controller.pause().resume();
			step(scale, "02-BC-06-07"); // 70.0 kg, 154.3 lb
			String[] want = shown[unit];
			assertEquals(want[0], text(screen, R.id.weightInt));
			assertEquals(want[1], text(screen, R.id.textView2));
			assertEquals(want[2], text(screen, R.id.weightDecimal));
			assertEquals(want[3], text(screen, R.id.weightViewWeightCoin));
			assertEquals(want[4], text(screen, R.id.weightDifference));
			assertTrue(((CheckedTextView) screen.findViewById(R.id.up_and_down)).isChecked());
		}
		assertEquals(View.VISIBLE, screen.findViewById(R.id.up_and_down_Layout).getVisibility());
		// With the counted weight set to 0, resuming hides the up/down row that was visible
		// before.
		user.getCountWeight().setKgWeight(0);
		controller.pause().resume();
		assertEquals(View.GONE, screen.findViewById(R.id.up_and_down_Layout).getVisibility());
	}

	@Test
	public void bmiBandsBreakAfter18_5And24And27_9() {
		MeasureWeightActivity screen = measuring(0).get();
		// The values are the edges of each band: 18.5 is thin, 18.6 to 24.0 normal, 24.1 to 27.9
		// fat, and 28.0 too fat.
		Object[][] bands = { { 18.5f, R.string.thin, R.color.round_toothin }, { 18.6f, R.string.normal, R.color.round_normal },
				{ 24.0f, R.string.normal, R.color.round_normal }, { 24.1f, R.string.fat, R.color.round_fat },
				{ 27.9f, R.string.fat, R.color.round_fat }, { 28.0f, R.string.too_fat, R.color.round_toofat } };
		for (Object[] band : bands) {
			// The height is 100 cm, so the BMI is w / (1.0 × 1.0) = w.
			screen.BMICompute((Float) band[0], 100); // 1 m tall: the BMI is the weight
			TextView state = (TextView) screen.findViewById(R.id.bmiState);
			// The band value is used as the assertion message, so a failure names the band that
			// broke.
			assertEquals(String.valueOf(band[0]), screen.getString((Integer) band[1]), state.getText().toString());
			assertEquals(screen.getResources().getColor((Integer) band[2]), state.getCurrentTextColor());
		}
		// The last value computed, 28.0, stays on screen split into its integer and decimal parts.
		assertEquals("28", text(screen, R.id.bmiInt));
		assertEquals("0", text(screen, R.id.bmiDecimal));
	}

	@Test
	public void saveWithoutReadingGivesWeightError() {
		MeasureWeightActivity screen = measuring(0).get();
		// With no scale frame received, saving shows the weight error toast and writes no record.
		screen.findViewById(R.id.saveBtn).performClick();
		assertEquals(screen.getString(R.string.weight_error), ShadowToast.getTextOfLatestToast());
		assertTrue(DAOFactory.getUser_RecordDAOInstance().queryByUserId(Fixtures.host(), user.getId(), 1).isEmpty());
	}

	@Test
	public void avatarHistoryAndBmiOpenTheirScreens() {
		MeasureWeightActivity screen = measuring(0).get();
		int[] ids = { R.id.imgIcon, R.id.history_intent, R.id.bmiLayout };
		Class<?>[] opened = { PersonalActivity.class, HisAnimCalendarActivity.class, BmiImgActivity.class };
		for (int i = 0; i < ids.length; i++) {
			screen.findViewById(ids[i]).performClick();
			// getNextStartedActivity takes the intent off the queue. Each click is therefore
			// checked against its own intent, and the final null shows nothing else was started.
			assertEquals(opened[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void bmiPictureFollowsTheLanguageAndBackReturns() {
		Fixtures.login(Fixtures.user("Ann", 1, 0, "1990-1-1", 0, null));
		BmiImgActivity en = Robolectric.buildActivity(BmiImgActivity.class).setup().get();
		assertEquals(R.drawable.bmi_img_en, shadowOf(en.findViewById(R.id.bmi_content).getBackground()).getCreatedFromResId());
		en.findViewById(R.id.back).performClick();
		assertTrue(en.isFinishing());

		// Switching the qualifiers to simplified Chinese before building the second screen makes
		// it pick the Chinese picture.
		RuntimeEnvironment.setQualifiers("zh-rCN");
		BmiImgActivity cn = Robolectric.buildActivity(BmiImgActivity.class).setup().get();
		assertEquals(R.drawable.bmi_img_cn, shadowOf(cn.findViewById(R.id.bmi_content).getBackground()).getCreatedFromResId());
	}
}
