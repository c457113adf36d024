/*
 * Starts the launcher activity the package manager resolves, then checks the next screen it opens
 * depending on whether Bluetooth is on. With Bluetooth on, the scale search (InterimActivity)
 * opens and language 1 is stored. With it off, an enable request comes first. Once Bluetooth
 * reports on and the request returns RESULT_OK, the scale search opens exactly once.
 */
package com.drarebex.blue3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.drarebex.blue3.dao.DAOFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as the launcher does: `mvn -B test -Dtest=LauncherTest`. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@SuppressWarnings("unchecked")
	private Activity launch() throws Exception {
		// The main activity is found through the launch intent, so the test follows whatever the
		// manifest declares as launcher.
		Intent intent = Fixtures.app().getPackageManager().getLaunchIntentForPackage(Fixtures.app().getPackageName());
		Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(main, intent).setup().get();
	}

	private Intent nextStartedAfter(Activity activity, long millis) throws Exception {
		// Waits in real time, then runs what the main looper has queued. It returns the next
		// started intent, or null if none was started.
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void launcherOpensScaleSearchAndStoresLanguage() throws Exception {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		Activity main = launch();
		Intent next = nextStartedAfter(main, 800);
		assertEquals(InterimActivity.class.getName(), next.getComponent().getClassName());
		// A first launch stores language 1.
		assertEquals(1, DAOFactory.getSystem_LogDAOInstance().Query(main).getSystem_language());
	}

	@Test
	public void bluetoothOffAsksToTurnItOn() throws Exception {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		Activity main = launch();
		Intent next = nextStartedAfter(main, 4500);
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, next.getAction());

		// Bluetooth comes on, then the request is answered: the scale search opens once.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
		// The state broadcast is sent before the request's result is delivered, matching the order
		// described above.
		main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(main).receiveResult(next, Activity.RESULT_OK, null);
		assertEquals(InterimActivity.class.getName(), nextStartedAfter(main, 800).getComponent().getClassName());
		// A second wait finds no further start, so the search opened only once.
		assertNull(nextStartedAfter(main, 800));
	}
}
