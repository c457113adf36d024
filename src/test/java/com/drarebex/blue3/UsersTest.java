/*
 * Robolectric tests of the user screens. Each test seeds users through Fixtures, builds a login
 * list or user screen, clicks its views, and checks started-activity intents, toasts, dialogs and
 * the users read back from the DAO by serial number. The helpers idle the main looper after every
 * click, so work posted by a click has run before the assertions. answer and pick act on the
 * latest dialog or popup, so each call must follow the click that opened it. Tests share the app's
 * system log (body style, search mode) and the logged-in user through Fixtures.app().
 */
package com.drarebex.blue3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarebex.blue3.dao.DAOFactory;
import com.drarebex.blue3.entity.UserInfo;
import com.drarebex.blue3.fat.FatInterimActivity;
import com.drarebex.blue3.fat.FatLoginListActivity;
import com.drarebex.blue3.fat.FatTabHostActivity;
import com.drarebex.blue3.fat.SelectModeActivity;
import com.drarebex.blue3.weight.WeightLoginListActivity;
import com.drarebex.blue3.weight.WeightTabHostActivity;
import com.lee.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

/** The user screens, driven from a login list with stored users: `mvn -B test -Dtest=UsersTest`. */
@RunWith(RobolectricTestRunner.class)
public class UsersTest {

	/**
	 * Idling after the click lets handlers posted by it (dialogs, toasts, startActivity) run
	 * before the test looks for them.
	 */
	private static void click(View v) {
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The looper is idled first so the ListView has laid out its children. getChildAt counts
	 * visible rows, so after Ann is deleted index 0 is Bob's row.
	 */
	private static View row(Activity list, int i) {
		ShadowLooper.idleMainLooper();
		return ((ListView) list.findViewById(R.id.loginList)).getChildAt(i);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Returns null when no user has that serial. The tests use the null to prove a save was
	 * refused or a delete went through.
	 */
	private static UserInfo stored(int serial) {
		return DAOFactory.getUser_InfoDAOInstance().queryBySerialNum(Fixtures.host(), serial);
	}

	/** The password prompt, or a yes/no dialog when text is null, answered with its positive button. */
	private static void answer(String text) {
		// Only the most recent dialog is answered. When a yes/no dialog is followed by a password
		// prompt, two calls are needed in that order.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (text != null)
			((EditText) shadowOf(dialog).getView()).setText(text);
		// The positive button both confirms a yes/no dialog and submits the typed password.
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
	}

	/** Picks rows on the wheels of the popup just shown and confirms it. */
	private static void pick(int... rows) {
		// The wheels are filled in order wheel1, wheel2, wheel3, so at most three rows can be
		// passed. For example, pick(75) on the height popup gives "175 cm ", and pick(80, 4, 6) on
		// the date popup gives the current year minus 20, month 05, day 07.
		View popup = shadowOf(Fixtures.app()).getLatestPopupWindow().getContentView();
		int[] wheels = { R.id.wheel1, R.id.wheel2, R.id.wheel3 };
		for (int i = 0; i < rows.length; i++)
			((WheelView) popup.findViewById(wheels[i])).setSelection(rows[i]);
		click(popup.findViewById(R.id.btn_confirm));
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// Checking the component first makes a wrong route fail here, instead of silently building
		// the expected activity from the wrong intent. setup() takes the activity through create,
		// start and resume.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void listShowsUsersAndOffersAddAndExit() {
		// Ann is stored without a password and Bob with "77", so only Bob's lock mark is expected
		// to be checked.
		Fixtures.user("Ann", 1, 0, "1990-5-7", 0, null);
		Fixtures.user("Bob", 2, 1, "1985-11-2", 0, "77");
		Activity list = Robolectric.buildActivity(WeightLoginListActivity.class).setup().get();
		assertEquals("Ann", ((TextView) row(list, 0).findViewById(R.id.userName)).getText().toString());
		assertEquals("Bob", ((TextView) row(list, 1).findViewById(R.id.userName)).getText().toString());
		assertFalse(((CheckedTextView) row(list, 0).findViewById(R.id.lock)).isChecked());
		assertTrue(((CheckedTextView) row(list, 1).findViewById(R.id.lock)).isChecked());

		click(list.findViewById(R.id.addUser));
		assertEquals(AddUserActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		// The exit dialog only shows here: confirming it ends the process.
		click(list.findViewById(R.id.exit));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(list.getString(R.string.sure_exit), shadowOf(dialog).getMessage().toString());
		// Only the negative button is pressed, which just dismisses the dialog.
		click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void twelveUsersAreTheLimit() {
		// Serials 1 through 12 fill the list, so pressing add shows the limit toast and starts no
		// activity.
		for (int i = 1; i <= 12; i++)
			Fixtures.user("U" + i, i, 0, "1990-1-1", 0, null);
		Activity list = Robolectric.buildActivity(FatLoginListActivity.class).setup().get();
		click(list.findViewById(R.id.addUser));
		assertEquals(list.getString(R.string.largest_than_users), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void modesOpenTheListWithTheirSearchMode() {
		Activity mode = Robolectric.buildActivity(SelectModeActivity.class).setup().get();
		int[] buttons = { R.id.measureWeight, R.id.measureBody, R.id.search };
		// measureWeight and search both set search mode 1 and measureBody sets 2, yet all three
		// open FatLoginListActivity. getNextStartedActivity consumes each intent, so every pass
		// checks only its own click.
		int[] modes = { 1, 2, 1 };
		for (int i = 0; i < 3; i++) {
			click(mode.findViewById(buttons[i]));
			assertEquals(FatLoginListActivity.class.getName(), shadowOf(mode).getNextStartedActivity().getComponent().getClassName());
			assertEquals(modes[i], Fixtures.app().getSystemLog().getSystem_searchmode());
		}
	}

	@Test
	public void backOnTheStartScreenAndTheListAsksBeforeLeaving() {
		Activity[] screens = { Robolectric.buildActivity(SelectModeActivity.class).setup().get(),
				Robolectric.buildActivity(WeightLoginListActivity.class).setup().get() };
		for (Activity screen : screens) {
			// Both the down and the up event are sent. The screen stays open and shows the
			// sure_exit dialog, which is dismissed before the next screen is tried.
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			ShadowLooper.idleMainLooper();
			assertFalse(screen.isFinishing());
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(screen.getString(R.string.sure_exit), shadowOf(dialog).getMessage().toString());
			assertTrue(dialog.isShowing());
			click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
		}
	}

	@Test
	public void addUserThroughThePickers() {
		// Serials 1 and 3 are taken, and the saved user is later looked up at serial 2, the gap
		// between them.
		Fixtures.user("Ann", 1, 0, "1990-5-7", 0, null);
		Fixtures.user("Cy", 3, 1, "1990-5-7", 0, null);
		Activity list = Robolectric.buildActivity(WeightLoginListActivity.class).setup().get();
		click(list.findViewById(R.id.addUser));
		AddUserActivity add = open(AddUserActivity.class, shadowOf(list).getNextStartedActivity());

		// Presses are checked in the order name, birthdate, height, sex and target weight. Each
		// failing press shows the toast for the first missing field and saves nothing.
		click(add.findViewById(R.id.add_btn));
		assertEquals(add.getString(R.string.please_inputname), ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.inputName)).setText("Dee");
		click(add.findViewById(R.id.add_btn));
		assertEquals(add.getString(R.string.please_selectbirthdate), ShadowToast.getTextOfLatestToast());

		click(add.findViewById(R.id.selectBirthdate));
		pick(80, 4, 6);
		// Deriving the year from the clock keeps the picker trace (row 80 is 20 years back)
		// independent of when the test runs.
		String birthdate = (Calendar.getInstance().get(Calendar.YEAR) - 20) + "-05-07";
		assertEquals(birthdate, text(add, R.id.selectBirthdate));
		click(add.findViewById(R.id.add_btn));
		assertEquals(add.getString(R.string.please_inputheight), ShadowToast.getTextOfLatestToast());
		click(add.findViewById(R.id.inputHeights));
		pick(75);
		assertEquals("175 cm ", text(add, R.id.inputHeights));
		click(add.findViewById(R.id.add_btn));
		assertEquals(add.getString(R.string.please_selectsex), ShadowToast.getTextOfLatestToast());

		click(add.findViewById(R.id.femaleSelect));
		((EditText) add.findViewById(R.id.inputTargetWeight)).setText("55");
		((EditText) add.findViewById(R.id.inputPassowrd)).setText("12");
		click(add.findViewById(R.id.inputThemeLayout));
		Intent themeIntent = shadowOf(add).getNextStartedActivity();
		// A cancelled result with no data leaves the default theme, fluorescent_green, in place.
		shadowOf(add).receiveResult(themeIntent, Activity.RESULT_CANCELED, null); // left without a choice
		assertEquals(add.getString(R.string.fluorescent_green), text(add, R.id.inputTheme));
		// The theme screen is built from the same intent. Its result code and intent are passed
		// back to the add screen by hand through receiveResult.
		Activity theme = open(AddUserThemeStyleActivity.class, themeIntent);
		click(theme.findViewById(R.id.twoSelect));
		click(theme.findViewById(R.id.back));
		shadowOf(add).receiveResult(themeIntent, shadowOf(theme).getResultCode(), shadowOf(theme).getResultIntent());
		assertEquals(add.getString(R.string.dreamy_purple), text(add, R.id.inputTheme));

		((EditText) add.findViewById(R.id.inputTargetWeight)).setText("55.5");
		click(add.findViewById(R.id.add_btn));
		assertEquals(add.getString(R.string.please_inputtargetweight), ShadowToast.getTextOfLatestToast());
		assertNull(stored(2));
		((EditText) add.findViewById(R.id.inputTargetWeight)).setText("55");

		// Once every field is valid the activity finishes. The stored user shows femaleSelect
		// saved as sex 0, lock 1 alongside the entered password, theme 2 from twoSelect, and a
		// head icon file written to disk.
		click(add.findViewById(R.id.add_btn));
		assertTrue(add.isFinishing());
		UserInfo dee = stored(2);
		assertEquals("Dee", dee.getName());
		assertEquals(0, dee.getSex());
		assertEquals(birthdate, dee.getBirthdate());
		assertEquals(175, dee.getHeightObj().getCmHeight());
		assertEquals(55, dee.getCountWeight().getKgWeight());
		assertEquals(1, dee.getLock());
		assertEquals("12", dee.getPassword());
		assertEquals(2, dee.getThemeStyle());
		assertTrue(new File(dee.getHead_icon()).isFile());
	}

	@Test
	public void loginRoutesByBodyStyleAndSearchMode() {
		Fixtures.user("Ann", 1, 0, "1990-12-7", 0, null);
		Activity list = Robolectric.buildActivity(FatLoginListActivity.class).setup().get();
		// Each case is {body style, search mode, expected screen}: body style 1 opens the weight
		// tabs, while body style 2 opens the fat tabs with search mode 1 or the fat interim screen
		// with search mode 2.
		Object[][] cases = { { 1, 2, WeightTabHostActivity.class }, { 2, 1, FatTabHostActivity.class }, { 2, 2, FatInterimActivity.class } };
		for (Object[] c : cases) {
			Fixtures.app().getSystemLog().setSystem_bodystyle((Integer) c[0]);
			Fixtures.app().getSystemLog().setSystem_searchmode((Integer) c[1]);
			click(row(list, 0).findViewById(R.id.selectUser));
			assertEquals(((Class<?>) c[2]).getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		}
		Calendar now = Calendar.getInstance();
		// The birthday is in December and only the month is compared. Before December one year is
		// subtracted, so in June 2030 the expected age is 2030 - 1990 - 1 = 39.
		int age = now.get(Calendar.YEAR) - 1990 - (now.get(Calendar.MONTH) + 1 < 12 ? 1 : 0);
		assertEquals(age, Fixtures.app().getLogin_user().getAge());
	}

	@Test
	public void lockedLoginNeedsThePassword() {
		Fixtures.user("Bob", 1, 1, "1985-11-2", 0, "77");
		Fixtures.app().getSystemLog().setSystem_bodystyle(1);
		Activity list = Robolectric.buildActivity(WeightLoginListActivity.class).setup().get();
		click(row(list, 0).findViewById(R.id.selectUser));
		// With the wrong password the test expects the mistake toast, no started screen, and a
		// login user that stays null. The retry with "77" opens the weight tabs because body style
		// is 1.
		answer("78");
		assertEquals(list.getString(R.string.password_mistake), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(list).getNextStartedActivity());
		assertNull(Fixtures.app().getLogin_user());

		click(row(list, 0).findViewById(R.id.selectUser));
		answer("77");
		assertEquals(WeightTabHostActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Bob", Fixtures.app().getLogin_user().getName());
	}

	@Test
	public void personalShowsTheUserAndEditSavesWithTheUnitPickers() {
		Fixtures.user("Cy", 1, 1, "1980-3-4", 2, null);
		Activity list = Robolectric.buildActivity(WeightLoginListActivity.class).setup().get();
		// Clicking the row's icon, not selectUser, opens the personal screen.
		click(row(list, 0).findViewById(R.id.imgIcon));
		ActivityController<PersonalActivity> personal = Robolectric.buildActivity(PersonalActivity.class, shadowOf(list).getNextStartedActivity()).setup();
		Activity p = personal.get();
		assertEquals("Cy", text(p, R.id.name));
		// Cy's fifth fixture argument is 2, and the screen shows feet and inches with a
		// stone:pound target. The password layout is hidden because no password is stored.
		assertEquals("5 ft 6.5 in ", text(p, R.id.heights));
		assertEquals("9:6.0", text(p, R.id.tagWeightNum));
		assertEquals(p.getString(R.string.taget_weight_st), text(p, R.id.textView2));
		assertEquals(View.GONE, p.findViewById(R.id.inputPassowrdLayout).getVisibility());

		click(p.findViewById(R.id.edit));
		EditUserActivity edit = open(EditUserActivity.class, shadowOf(p).getNextStartedActivity());
		// In this unit the kg icon of the edit screen is hidden.
		assertEquals(View.GONE, edit.findViewById(R.id.kg_icon).getVisibility());
		((EditText) edit.findViewById(R.id.inputName)).setText("Cyd");
		((EditText) edit.findViewById(R.id.inputPassowrd)).setText("12");
		click(edit.findViewById(R.id.inputHeights));
		// The picked height shows as "5 ft 7.5 in " and is stored as ft 5 with inches 75, so
		// inches are kept in tenths.
		pick(2, 7, 1);
		assertEquals("5 ft 7.5 in ", text(edit, R.id.inputHeights));
		click(edit.findViewById(R.id.inputTargetWeight));
		// Two wheels pick 10 stone and 3 pounds; the test reads them back as stWeight 10 and
		// stlbWeight 3.
		pick(10, 3);
		click(edit.findViewById(R.id.edit_btn));
		assertTrue(edit.isFinishing());

		UserInfo cy = stored(1);
		assertEquals("Cyd", cy.getName());
		assertEquals(5, cy.getHeightObj().getFtHeight());
		assertEquals(75, cy.getHeightObj().getInHeight());
		assertEquals(10, cy.getCountWeight().getStWeight());
		assertEquals(3f, cy.getCountWeight().getStlbWeight(), 0f);
		// Pausing and resuming makes the personal screen re-read the user. It then shows the new
		// name and weight, and the password layout now that a password exists.
		personal.pause().resume();
		assertEquals("Cyd", text(p, R.id.name));
		assertEquals("10:3.0", text(p, R.id.tagWeightNum));
		assertEquals(View.VISIBLE, p.findViewById(R.id.inputPassowrdLayout).getVisibility());
	}

	@Test
	public void editAsksAgainForATargetWeightThatIsNoWholeNumber() {
		// Fixtures.login makes Ann the logged-in user, which the edit screen uses when built
		// without an intent.
		Fixtures.login(Fixtures.user("Ann", 1, 0, "1990-5-7", 0, null));
		EditUserActivity edit = Robolectric.buildActivity(EditUserActivity.class).setup().get();
		((EditText) edit.findViewById(R.id.inputTargetWeight)).setText("62.5");
		click(edit.findViewById(R.id.edit_btn));
		assertEquals(edit.getString(R.string.please_inputtargetweight), ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		// The stored weight is still 60 kg, showing that the rejected press wrote nothing.
		assertEquals(60, stored(1).getCountWeight().getKgWeight());
	}

	@Test
	public void themeIsSavedForTheUser() {
		Fixtures.login(Fixtures.user("Ann", 1, 0, "1990-5-7", 0, null));
		// ThemeStyleActivity starts with the first option checked. A click saves the new style at
		// once, with no confirm button, and the personal screen then shows its name.
		Activity theme = Robolectric.buildActivity(ThemeStyleActivity.class).setup().get();
		assertTrue(((CheckedTextView) theme.findViewById(R.id.oneSelect)).isChecked());
		click(theme.findViewById(R.id.threeSelect));
		assertTrue(((CheckedTextView) theme.findViewById(R.id.threeSelect)).isChecked());
		assertFalse(((CheckedTextView) theme.findViewById(R.id.oneSelect)).isChecked());
		assertEquals(3, stored(1).getThemeStyle());
		Activity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		assertEquals(personal.getString(R.string.aurora_blue), text(personal, R.id.styleTitle));
	}

	@Test
	public void deleteAsksAndALockedUserAlsoNeedsThePassword() {
		Fixtures.user("Ann", 1, 0, "1990-5-7", 0, null);
		Fixtures.user("Bob", 2, 1, "1985-11-2", 0, "77");
		Activity list = Robolectric.buildActivity(WeightLoginListActivity.class).setup().get();
		ListView users = (ListView) list.findViewById(R.id.loginList);

		// The delete dialog is titled "name,dele_record". Ann has no lock, so confirming it
		// removes her and the adapter shrinks to one row.
		click(row(list, 0).findViewById(R.id.dele_btn));
		assertEquals("Ann," + list.getString(R.string.dele_record), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		answer(null);
		assertNull(stored(1));
		assertEquals(1, users.getAdapter().getCount());

		// Bob is locked, so the confirmation is followed by a password prompt. "78" keeps him,
		// while a second attempt with "77" deletes him and empties the list.
		click(row(list, 0).findViewById(R.id.dele_btn));
		answer(null);
		answer("78");
		assertNotNull(stored(2));
		click(row(list, 0).findViewById(R.id.dele_btn));
		answer(null);
		answer("77");
		assertNull(stored(2));
		assertEquals(0, users.getAdapter().getCount());
	}
}
