package com.drarebex.blue3.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the accelerometer between start() and stop() and calls the OnShakeListener when the
 * phone is shaken. A shake is a change of acceleration of more than SHAKE_THRESHOLD m/s² between
 * two readings at least UPDATE_INTERVAL ms apart; after a shake, readings are ignored for
 * QUIET_TIME ms so one shake of the hand is reported once.
 */
public class ShakeListener implements SensorEventListener {
	private static final float SHAKE_THRESHOLD = 15f;
	private static final long UPDATE_INTERVAL = 70;
	private static final long QUIET_TIME = 1000;

	private Context mContext;
	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;
	private float lastX, lastY, lastZ;
	/** Times in ms from the sensor's clock; a lastUpdateTime of 0 means no reading yet. */
	private long lastUpdateTime;
	private long lastShakeTime = -QUIET_TIME;

	/** The context is only kept here; the sensor service is fetched in start(). */
	public ShakeListener(Context context, OnShakeListener listener) {
		mContext = context;
		onShakeListener = listener;
	}

	public void start() {
		sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		lastUpdateTime = 0;
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
	}

	public void stop() {
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long now = event.timestamp / 1000000;
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		if (lastUpdateTime == 0) {
			lastUpdateTime = now;
			lastX = x;
			lastY = y;
			lastZ = z;
			return;
		}
		if (now - lastUpdateTime < UPDATE_INTERVAL) {
			return;
		}
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		lastUpdateTime = now;
		lastX = x;
		lastY = y;
		lastZ = z;
		double delta = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);
		if (delta > SHAKE_THRESHOLD && now - lastShakeTime >= QUIET_TIME) {
			lastShakeTime = now;
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public interface OnShakeListener {
		public void onShake();
	}
}
