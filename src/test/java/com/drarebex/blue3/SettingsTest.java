/*
 * Checks the settings screens with a stored, logged-in user whose unit type is 0. A language or
 * unit choice must be saved and then applied by other screens, each settings row must open its
 * screen, and the help texts must render their markup. For the alarm clock, installed packages are
 * faked and the app is expected to start the system clock package that declares a screen, or to
 * show a failure toast when none exists.
 */
package com.drarebex.blue3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.drarebex.blue3.dao.DAOFactory;
import com.drarebex.blue3.weight.MeasureWeightActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void logIn() {
		// JUnit runs this before each test, so every test has serial-1 user Ann logged in.
		Fixtures.login(Fixtures.user("Ann", 1, 0, "1990-1-1", 0, null));
	}

	@Test
	public void languageSwitchIsSavedAndFollowedAfterRestart() throws Exception {
		Activity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
		language.findViewById(R.id.simSelect).performClick();
		// Choosing simplified Chinese checks its icon, unchecks English, retitles the open screen
		// at once and stores language 2.
		assertTrue(((CheckedTextView) language.findViewById(R.id.simSelectIcon)).isChecked());
		assertFalse(((CheckedTextView) language.findViewById(R.id.engSelectIcon)).isChecked());
		assertEquals("语言设置", text(language, R.id.language_title));
		assertEquals(2, DAOFactory.getSystem_LogDAOInstance().Query(language).getSystem_language());

		// A restart begins in the device language; MainActivity applies the stored one again.
		RuntimeEnvironment.setQualifiers("en-rUS");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		Robolectric.buildActivity(MainActivity.class).setup();
		Activity setUp = Robolectric.buildActivity(SetUpActivity.class).setup().get();
		assertEquals("设置", text(setUp, R.id.more_set_title));
		assertEquals(2, Fixtures.app().getSystemLog().getSystem_language());
	}

	@Test
	public void unitSwitchIsSavedAndUsedByTheMeasuringScreen() {
		Activity unit = Robolectric.buildActivity(UnitTypeActivity.class).setup().get();
		// kg starts checked because Ann's unit type is 0.
		assertTrue(((CheckedTextView) unit.findViewById(R.id.kgSelectIcon)).isChecked());
		unit.findViewById(R.id.lbSelect).performClick();
		assertTrue(((CheckedTextView) unit.findViewById(R.id.lbSelectIcon)).isChecked());
		assertFalse(((CheckedTextView) unit.findViewById(R.id.kgSelectIcon)).isChecked());

		// The user is reread from storage, so the assertion shows the lb choice was saved as unit
		// type 1, not just changed in memory.
		Fixtures.login(DAOFactory.getUser_InfoDAOInstance().queryBySerialNum(unit, 1));
		assertEquals(1, Fixtures.app().getLogin_user().getUnitType());
		Activity measure = Robolectric.buildActivity(MeasureWeightActivity.class).setup().get();
		assertEquals("lb", text(measure, R.id.weightViewWeightCoin));
	}

	@Test
	public void alarmClockOpensTheSystemClockOnly() throws Exception {
		install("com.android.deskclock", ApplicationInfo.FLAG_SYSTEM);
		install("com.android.clockwidget", ApplicationInfo.FLAG_SYSTEM);
		// This system package declares no activities, so it has no screen that could be started.
		install("com.android.clockprovider", ApplicationInfo.FLAG_SYSTEM, false); // declares no screens
		install("com.example.myclock", 0);
		Activity setUp = setUp();
		setUp.findViewById(R.id.alarmClock).performClick();
		Intent started = shadowOf(setUp).getNextStartedActivity();
		// Of the two system packages with a screen, the test expects the deskclock one. The
		// non-system clock is never chosen.
		assertEquals("com.android.deskclock", started.getComponent().getPackageName());
		// The class name is the single activity that install declares, the package name plus
		// ".Main".
		assertEquals("com.android.deskclock.Main", started.getComponent().getClassName());
	}

	@Test
	public void alarmClockWithoutClockShowsFailure() throws Exception {
		Activity setUp = setUp();
		setUp.findViewById(R.id.alarmClock).performClick();
		// With no clock package installed, nothing starts and a failure toast is shown instead.
		assertNull(shadowOf(setUp).getNextStartedActivity());
		assertEquals("启动闹钟失败！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsRowsOpenTheirScreens() throws Exception {
		Activity setUp = setUp();
		// Rows and screens are paired by index. getNextStartedActivity takes each intent off the
		// queue, so each pass sees only the start from its own click.
		int[] rows = { R.id.historyRecord, R.id.languageSetting, R.id.unitSetting, R.id.troubleShooting, R.id.termsAndConditions };
		Class<?>[] screens = { HisAnimCalendarActivity.class, LanguageActivity.class, UnitTypeActivity.class,
				TroubleShootingActivity.class, TermsAndConditionsActivity.class };
		for (int i = 0; i < rows.length; i++) {
			setUp.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(setUp).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void troubleshootingAndTermsShowTheirHtmlTexts() {
		Activity trouble = Robolectric.buildActivity(TroubleShootingActivity.class).setup().get();
		assertTrue(text(trouble, R.id.difficult_title).startsWith("Troubleshooting"));
		Activity terms = Robolectric.buildActivity(TermsAndConditionsActivity.class).setup().get();
		assertTrue(text(terms, R.id.lega_title).startsWith("Terms and conditions"));
		// The text starts with its heading and holds no "<p>", so the markup was rendered rather
		// than shown raw.
		assertFalse(text(terms, R.id.lega_title).contains("<p>"));
	}

	private static Activity setUp() throws InterruptedException {
		Activity setUp = Robolectric.buildActivity(SetUpActivity.class).setup().get();
		Thread.sleep(300); // the package scan runs on its own thread
		return setUp;
	}

	private static void install(String packageName, int flags) {
		install(packageName, flags, true);
	}

	private static void install(String packageName, int flags, boolean withScreen) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.flags = flags;
		ActivityInfo activity = new ActivityInfo();
		activity.packageName = packageName;
		activity.name = packageName + ".Main";
		activity.applicationInfo = info.applicationInfo;
		// withScreen false leaves activities null, so the package declares no screen.
		info.activities = withScreen ? new ActivityInfo[] { activity } : null;
		shadowOf(Fixtures.app().getPackageManager()).installPackage(info);
	}

	private static String text(Activity activity, int id) {
		// Reads the shown text of a TextView as a plain string.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
