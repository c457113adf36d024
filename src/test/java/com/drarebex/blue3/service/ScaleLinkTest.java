/*
 * Robolectric tests of the BluetoothClientService link through FakeScale. They cover incoming data
 * broadcast as hex text, writes reaching the scale or throwing without a link, drop and miss
 * broadcasts followed by a new scan, and InterimActivity's routing by which scale linked, or none.
 * Broadcasts are inspected through the application's shadow, where sent collects the data extra of
 * every intent with a given action.
 */
package com.drarebex.blue3.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.drarebex.blue3.InterimActivity;
import com.drarebex.blue3.R;
import com.drarebex.blue3.application.MyApp;
import com.drarebex.blue3.fat.SelectModeActivity;
import com.drarebex.blue3.weight.WeightLoginListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScaleLinkTest {
	private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();

	private List<String> sent(String action) {
		List<String> found = new ArrayList<String>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				// String.valueOf turns a missing extra into the text "null", so such intents are
				// still counted.
				found.add(String.valueOf(intent.getStringExtra(BluetoothClientService.EXTRA_DATA)));
			}
		}
		return found;
	}

	@Test
	public void notificationReachesReceiversAsHexText() {
		final List<String> got = new ArrayList<String>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The receiver uses the literal action and extra names, so a change to the
				// service's constants breaks this test.
				got.add(intent.getStringExtra("ti.android.ble.common.EXTRA_DATA"));
			}
		}, new IntentFilter("com.drarebex.blue.ACTION_DATA_NOTIFY"));
		FakeScale.startService();
		FakeScale scale = FakeScale.fat().attach().awaitLink();
		assertTrue(app.ismConnected());
		// Linking the fat scale produces exactly one data-write broadcast.
		assertEquals(1, sent(BluetoothClientService.ACTION_DATA_WRITE).size());

		scale.send(new byte[] { (byte) 0xFF, (byte) 0xA5, 0x02, (byte) 0xBC, 0x0A, 0x00, (byte) 0xB0, 0x7F });

		// The eight bytes arrive as uppercase two-digit hex joined by dashes.
		assertEquals("[FF-A5-02-BC-0A-00-B0-7F]", got.toString());
	}

	@Test
	public void writeReachesTheScaleAndThrowsWithoutLink() {
		BluetoothClientService service = FakeScale.startService();
		try {
			// Without a link writeData must throw IllegalStateException; reaching the next line
			// fails the test.
			service.writeData(new byte[] { 1 });
			throw new AssertionError("no link, yet writeData did not throw");
		} catch (IllegalStateException expected) {
		}
		FakeScale scale = FakeScale.fat().attach().awaitLink();

		app.getmBluetoothLeService().writeData(new byte[] { (byte) 0xA5, 0x20, 0x03, 0, 0, 0, 0, 0x23 });

		assertEquals("[A5-20-03-00-00-00-00-23]", scale.writtenHex().toString());
	}

	@Test
	public void dropBroadcastsBothDisconnectsAndScansAgain() {
		FakeScale.startService();
		FakeScale scale = FakeScale.weight().attach().awaitLink();

		scale.drop();

		assertFalse(app.ismConnected());
		// One drop yields exactly one of each disconnect broadcast. The wake and awaitLink
		// afterwards prove that scanning resumed.
		assertEquals(1, sent(BluetoothClientService.ACTION_DISCONNECTED).size());
		assertEquals(1, sent(BluetoothClientService.ACTION_DATA_NOTIFY_DISCONNECT).size());
		scale.wake().awaitLink();
	}

	@Test
	public void missBroadcastsAndScansAgain() {
		FakeScale.startService();
		// Letting a whole scan period pass with no scale broadcasts ACTION_MISS once. A scale
		// attached later still links.
		FakeScale.advance(app.getSCAN_PERIOD());
		assertEquals(1, sent(BluetoothClientService.ACTION_MISS).size());

		FakeScale.weight().attach().awaitLink();
		assertEquals(1, sent(BluetoothClientService.ACTION_CONNECTED).size());
	}

	private Activity startInterim() {
		FakeScale.startService();
		return Robolectric.buildActivity(InterimActivity.class).setup().get();
	}

	/**
	 * Checks both the next started screen and the latest toast, so each route is pinned to its
	 * message.
	 */
	private void assertRoute(Activity activity, Class<?> screen, int toast) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		assertEquals(app.getString(toast), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void weightScaleOpensWeightUsers() {
		Activity activity = startInterim();
		FakeScale.weight().attach().hello().awaitLink();

		assertEquals(1, app.getSystemLog().getSystem_bodystyle());
		assertRoute(activity, WeightLoginListActivity.class, R.string.lianjierenticheng);
	}

	@Test
	public void fatScaleOpensModeSelection() {
		// Body style is preset to 1 to show that linking a fat scale overwrites it with 2.
		app.getSystemLog().setSystem_bodystyle(1);
		Activity activity = startInterim();
		FakeScale.fat().attach().hello().awaitLink();

		assertEquals(2, app.getSystemLog().getSystem_bodystyle());
		assertRoute(activity, SelectModeActivity.class, R.string.lianjiezhifangcheng);
	}

	@Test
	public void noScaleOpensTheStoredBodyStyle() {
		app.getSystemLog().setSystem_bodystyle(1);
		Activity activity = startInterim();
		// With no scale found within the scan period, the stored body style 1 decides the route.
		FakeScale.advance(app.getSCAN_PERIOD());

		assertRoute(activity, WeightLoginListActivity.class, R.string.lanyanyichang);
	}

	@Test
	public void failedLinkOpensTheStoredBodyStyle() {
		app.getSystemLog().setSystem_bodystyle(2);
		Activity activity = startInterim();
		// The scale refuses the link, and after 50 ms the screen falls back to stored body style 2
		// and the mode selection screen.
		FakeScale.weight().attach().refuse();
		FakeScale.advance(50);

		assertRoute(activity, SelectModeActivity.class, R.string.yuchengtilianjieshibai);
	}
}
