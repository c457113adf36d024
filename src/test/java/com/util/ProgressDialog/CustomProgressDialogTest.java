/*
 * Builds the data-transfer screen for a logged-in user and feeds it scale frames by broadcast. On
 * the first frame, a CustomProgressDialog must appear with the waiting text and a running
 * animation. The frame for the last record must dismiss the dialog.
 */
package com.util.ProgressDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarebex.blue3.Fixtures;
import com.drarebex.blue3.R;
import com.drarebex.blue3.fat.DataCommunActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CustomProgressDialogTest {
	@Test
	public void transferShowsWaitingDialogAndLastFrameDismissesIt() {
		Fixtures.login(Fixtures.user("Ann", 1, 0, "1990-5-6", 1, null));
		DataCommunActivity activity = Robolectric.buildActivity(DataCommunActivity.class).setup().get();

		frame("00-00-20-00-00-00-00-20"); // the scale starts sending
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CustomProgressDialog);
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.waiting),
				((TextView) dialog.findViewById(R.id.id_tv_loadingmsg)).getText().toString());
		// The loading image's background is a frame animation that is already running once the
		// dialog shows.
		assertTrue(((AnimationDrawable) ((ImageView) dialog.findViewById(R.id.loadingImageView)).getBackground()).isRunning());

		frame("00-00-03-03-00-00-F0-00"); // record 3 of 3
		assertFalse(dialog.isShowing());
	}

	private static void frame(String data) {
		// Frames go out as the app's data-notify broadcast with the data in the extra. Idling the
		// main looper delivers the broadcast before the test asserts.
		Fixtures.app().sendBroadcast(new Intent("com.drarebex.blue.ACTION_DATA_NOTIFY")
				.putExtra("ti.android.ble.common.EXTRA_DATA", data));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
