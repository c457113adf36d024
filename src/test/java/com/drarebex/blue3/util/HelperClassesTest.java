/*
 * Tests three helpers under Robolectric, and no state is shared between tests. ShakeListener is
 * fed timed samples through a shadow accelerometer. NoScrollListView is measured under a height
 * cap. ExpandAnimation is stepped by hand through its start, middle and end times.
 */
package com.drarebex.blue3.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.view.animation.Transformation;

import com.drarebex.blue3.relative.NoScrollListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class HelperClassesTest {

	@Test
	public void shakeFiresOncePerShakeAndNotAtRest() {
		Context context = RuntimeEnvironment.getApplication();
		// The accelerometer is added to the shadow manager before start(), so the listener has a
		// sensor to register with, which the following assertion checks.
		SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadow = shadowOf(sm);
		Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadow.addSensor(accel);
		// A one-element array lets the lambda raise the count, because locals captured by a lambda
		// must be effectively final.
		final int[] shakes = {0};
		ShakeListener listener = new ShakeListener(context, () -> shakes[0]++);
		listener.start();
		assertTrue(shadow.hasListener(listener, accel));

		// Samples carry their own times, starting at 5000 ms and advancing per sample, so the
		// listener's timing depends on these values and not on the wall clock.
		long ms = 5000;
		// A phone lying still: gravity on z with small noise.
		for (int i = 0; i < 20; i++, ms += 100) {
			// i % 3 gives x values of 0, 0.1 and 0.2, and i % 2 lowers z by 0 or 0.1. Every
			// reading stays near gravity and must not count as a shake.
			send(shadow, accel, ms, 0.1f * (i % 3), 0, 9.81f - 0.1f * (i % 2));
		}
		assertEquals(0, shakes[0]);
		// One shake of the hand: the phone swings hard left and right a few times.
		for (int i = 0; i < 6; i++, ms += 80) {
			// Six samples 80 ms apart swing x between +15 and -15. The test expects exactly one
			// callback, so repeated swings within one shake are counted once.
			send(shadow, accel, ms, i % 2 == 0 ? 15f : -15f, 3f, 9.81f);
		}
		assertEquals(1, shakes[0]);
		// Another shake after a pause counts again.
		ms += 1500;
		send(shadow, accel, ms, 0, 0, 9.81f);
		// A single jump from rest to x = 18 within 80 ms is enough to raise the count to 2.
		send(shadow, accel, ms + 80, 18f, 0, 9.81f);
		assertEquals(2, shakes[0]);

		listener.stop();
		// After stop() the listener must be registered with no sensor at all.
		assertFalse(shadow.hasListener(listener));
	}

	private static void send(ShadowSensorManager shadow, Sensor sensor, long ms, float x, float y, float z) {
		// Milliseconds are multiplied by 1,000,000 because SensorEvent timestamps are in
		// nanoseconds.
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
				.setValues(new float[] {x, y, z}).setTimestamp(ms * 1000000L).build());
	}

	@Test
	public void noScrollListViewMeasuresAllRowsTall() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		NoScrollListView list = new NoScrollListView(activity, null);
		String[] rows = new String[30];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = "user " + i;
		}
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		// The width is exactly 480 and the height at most 200. The assertion that follows expects
		// the list to measure taller than this cap so that it shows every row.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
		// Laying out at the full measured height lets all 30 rows become children, which the last
		// assertion counts.
		list.layout(0, 0, 480, list.getMeasuredHeight());
		assertTrue(list.getMeasuredHeight() > 200);
		assertEquals(30, list.getChildCount());
	}

	@Test
	public void expandAnimationOpensGoneBarAndClosesOpenOne() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout parent = new LinearLayout(activity);
		View bar = new View(activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, 50);
		params.bottomMargin = -50;
		parent.addView(bar, params);
		bar.setVisibility(View.GONE);

		// Just constructing the animation makes the GONE bar visible, before any frame runs.
		ExpandAnimation open = new ExpandAnimation(bar, 500);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// The call at time 0 starts the animation clock. At 250 of 500 ms the margin is halfway
		// from -50 to 0, so it is -25.
		open.getTransformation(0, new Transformation());
		open.getTransformation(250, new Transformation());
		assertEquals(-25, params.bottomMargin);
		// 600 ms is past the 500 ms duration, so the animation ends at its end value, a margin of
		// 0.
		open.getTransformation(600, new Transformation());
		assertEquals(0, params.bottomMargin);
		assertEquals(View.VISIBLE, bar.getVisibility());

		// The bar is given its 50 px laid-out height before the second animation. That run starts
		// from the open state (margin 0, visible) and goes back to -50 and GONE.
		bar.layout(0, 0, 100, 50);
		ExpandAnimation close = new ExpandAnimation(bar, 500);
		close.getTransformation(0, new Transformation());
		close.getTransformation(600, new Transformation());
		assertEquals(-50, params.bottomMargin);
		assertEquals(View.GONE, bar.getVisibility());
	}
}
