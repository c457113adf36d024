package com.drarebex.blue3.service;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;

import com.drarebex.blue3.application.MyApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for tests only, not app code: a pretend BLE bathroom scale played through Robolectric's
 * Bluetooth shadows (ShadowBluetoothAdapter's LE scan, ShadowBluetoothDevice's gatt connection
 * interceptor, ShadowBluetoothGatt). It plays a weight scale (its frames have field 1 = AA) or a
 * body-fat scale (field 1 = A5, field 6 = the frame kind AA/A0/B0/C0/D0/E2/F0). While awake it
 * advertises every 100 ms to the app's running LE scan, accepts the connection, offers the service
 * BluetoothClientService.UUID_SERVICE with its write and notify characteristics (and the 0x2902
 * descriptor), sends the frames it is given as notifications and keeps what the app writes. It
 * computes nothing: the tests supply every frame.
 *
 * Typical order: FakeScale.startService(); start the screen; FakeScale.weight().attach().hello();
 * then awaitLink() (queued frames go out the moment the app has turned notifications on).
 *
 * <pre>
 * FakeScale scale = FakeScale.weight().attach();  // or FakeScale.fat(); attach() turns the adapter on
 *                                                 // and starts advertising
 * scale.hello();               // queue the kind's standby frame (FF-AA-00-.. / FF-A5-..-AA-00)
 * scale.send("FF-AA-02-BC-06-0E-00-00");  // or send(byte[]): notify a frame; before the app has
 *                              // turned notifications on, frames wait and go out once it has.
 *                              // send() runs the main looper, so receivers have seen it on return
 * scale.answer("FF-A5-10-..."); // answer every frame the app writes with this frame (null: none)
 * scale.written();             // frames the app wrote, in order (List&lt;byte[]&gt;)
 * scale.writtenHex();          // the same as "A5-10-..." text
 * scale.refuse();              // connections fail (status 133, STATE_DISCONNECTED)
 * scale.drop();                // link drops and the scale sleeps (stops advertising)
 * scale.wake();                // advertises again
 * scale.isLinked();            // connected with notifications on
 * scale.awaitLink();           // let time pass in 10 ms steps until linked (at most 1 s)
 * FakeScale.startService();    // creates the service (it starts scanning), puts it in MyApp and
 *                              // makes bindService hand it out (Robolectric creates no service for
 *                              // bindService by itself): call it before starting InterimActivity or
 *                              // any screen that writes; returns it
 * FakeScale.idle();            // run what is due on the main looper
 * FakeScale.advance(ms);       // move the clock on and run what falls due (e.g. SCAN_PERIOD misses)
 * </pre>
 */
public class FakeScale {
	public static final String WEIGHT_HELLO = "FF-AA-00-00-00-00-00-00";
	public static final String FAT_HELLO = "FF-A5-00-00-00-00-AA-00";
	private static final long ADVERTISING_INTERVAL = 100;
	// flags LE general discoverable, complete list of 16-bit service UUIDs: FFF0
	private static final byte[] ADVERTISEMENT = { 2, 1, 6, 3, 3, (byte) 0xF0, (byte) 0xFF };

	private final boolean fatScale;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<byte[]> pending = new ArrayList<byte[]>();
	private final List<byte[]> written = new ArrayList<byte[]>();
	private BluetoothAdapter adapter;
	private BluetoothDevice device;
	private BluetoothGatt gatt;
	private BluetoothGattCallback app;
	private BluetoothGattCharacteristic notifyCharacteristic;
	private boolean awake;
	private boolean refusing;
	private boolean notifying;
	private byte[] answer;

	private FakeScale(boolean fatScale) {
		this.fatScale = fatScale;
	}

	public static FakeScale weight() {
		return new FakeScale(false);
	}

	public static FakeScale fat() {
		return new FakeScale(true);
	}

	public FakeScale attach() {
		adapter = BluetoothAdapter.getDefaultAdapter();
		ShadowBluetoothAdapter shadowAdapter = Shadow.extract(adapter);
		shadowAdapter.setEnabled(true);
		device = adapter.getRemoteDevice(fatScale ? "0C:B2:B7:00:00:A5" : "0C:B2:B7:00:00:AA");
		ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
		shadowDevice.setName(fatScale ? "Body Fat Scale" : "Weight Scale");
		shadowDevice.setGattConnectionInterceptor(this::onNewGatt);
		return wake();
	}

	public FakeScale wake() {
		awake = true;
		handler.removeCallbacks(advertise);
		handler.post(advertise);
		return this;
	}

	public FakeScale refuse() {
		refusing = true;
		return this;
	}

	public FakeScale hello() {
		return send(fatScale ? FAT_HELLO : WEIGHT_HELLO);
	}

	public FakeScale send(String frame) {
		return send(bytes(frame));
	}

	public FakeScale send(byte[] frame) {
		deliver(frame);
		idle();
		return this;
	}

	private void deliver(byte[] frame) {
		if (notifying) {
			notifyCharacteristic.setValue(frame);
			app.onCharacteristicChanged(gatt, notifyCharacteristic, frame.clone());
		} else {
			pending.add(frame);
		}
	}

	public FakeScale answer(String frame) {
		answer = frame == null ? null : bytes(frame);
		return this;
	}

	public List<byte[]> written() {
		return written;
	}

	public List<String> writtenHex() {
		List<String> hex = new ArrayList<String>();
		for (byte[] frame : written) {
			StringBuilder sb = new StringBuilder();
			for (byte b : frame) {
				sb.append(sb.length() == 0 ? "" : "-").append(String.format("%02X", b));
			}
			hex.add(sb.toString());
		}
		return hex;
	}

	public boolean isLinked() {
		return notifying;
	}

	public FakeScale awaitLink() {
		for (int i = 0; i < 100 && !notifying; i++) {
			advance(10);
		}
		idle();
		if (!notifying) {
			throw new AssertionError("the app did not link to the scale within 1 s");
		}
		return this;
	}

	public FakeScale drop() {
		awake = false;
		if (gatt != null) {
			ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
			shadowGatt.notifyDisconnection(device.getAddress());
		}
		idle();
		return this;
	}

	public static BluetoothClientService startService() {
		BluetoothClientService service = Robolectric.buildService(BluetoothClientService.class).create().get();
		Application app = RuntimeEnvironment.getApplication();
		ShadowApplication shadowApp = Shadow.extract(app);
		shadowApp.setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothClientService.class),
				service.onBind(null));
		((MyApp) app).setmBluetoothLeService(service);
		return service;
	}

	public static void idle() {
		ShadowLooper.idleMainLooper();
	}

	public static void advance(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	private static byte[] bytes(String frame) {
		String[] fields = frame.split("-");
		byte[] data = new byte[fields.length];
		for (int i = 0; i < fields.length; i++) {
			data[i] = (byte) Integer.parseInt(fields[i].trim(), 16);
		}
		return data;
	}

	private final Runnable advertise = new Runnable() {
		@Override
		public void run() {
			if (!awake || gatt != null) {
				return;
			}
			ShadowBluetoothAdapter shadowAdapter = Shadow.extract(adapter);
			for (BluetoothAdapter.LeScanCallback callback : new ArrayList<BluetoothAdapter.LeScanCallback>(
					shadowAdapter.getLeScanCallbacks())) {
				callback.onLeScan(device, -60, ADVERTISEMENT.clone());
			}
			handler.postDelayed(this, ADVERTISING_INTERVAL);
		}
	};

	// Called by ShadowBluetoothDevice when the app calls connectGatt.
	private void onNewGatt(final BluetoothGatt newGatt) {
		final ShadowBluetoothGatt shadowGatt = Shadow.extract(newGatt);
		app = shadowGatt.getGattCallback();
		if (refusing) {
			handler.post(() -> app.onConnectionStateChange(newGatt, 133, BluetoothProfile.STATE_DISCONNECTED));
			return;
		}
		gatt = newGatt;
		BluetoothGattService service = new BluetoothGattService(BluetoothClientService.UUID_SERVICE,
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(BluetoothClientService.UUID_WRITE,
				BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
				BluetoothGattCharacteristic.PERMISSION_WRITE);
		notifyCharacteristic = new BluetoothGattCharacteristic(BluetoothClientService.UUID_NOTIFY,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
		notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(BluetoothClientService.UUID_CLIENT_CONFIG,
				BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(write);
		service.addCharacteristic(notifyCharacteristic);
		shadowGatt.addDiscoverableService(service);
		shadowGatt.allowCharacteristicNotification(notifyCharacteristic);
		shadowGatt.setGattCallback(radio);
		handler.post(() -> shadowGatt.notifyConnection(device.getAddress()));
	}

	// Sits between the shadow gatt and the app's callback: sees the link come and go, the
	// notification switch and every write, and passes each on to the app.
	private final BluetoothGattCallback radio = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				gatt = null;
				notifying = false;
				if (awake) {
					handler.post(advertise);
				}
			}
			app.onConnectionStateChange(g, status, newState);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			app.onServicesDiscovered(g, status);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
			boolean on = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			app.onDescriptorWrite(g, descriptor, status);
			if (on && !notifying) {
				notifying = true;
				handler.post(() -> {
					List<byte[]> frames = new ArrayList<byte[]>(pending);
					pending.clear();
					for (byte[] frame : frames) {
						deliver(frame);
					}
				});
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
			written.add(characteristic.getValue().clone());
			app.onCharacteristicWrite(g, characteristic, status);
			if (answer != null) {
				final byte[] frame = answer;
				handler.post(() -> deliver(frame));
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
			app.onCharacteristicRead(g, characteristic, status);
		}

		@Override
		public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
			app.onMtuChanged(g, mtu, status);
		}
	};
}
