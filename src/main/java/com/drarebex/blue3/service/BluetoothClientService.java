/*
 * Runs the scale link as a bound service. On creation it starts a BLE scan filtered to the FFF0
 * service and connects to the first device found. It then discovers services, enables
 * notifications on FFF4, and broadcasts each notified frame as hex text. Connection state, device
 * name and address are written into MyApp for the screens. Both a scan timeout and a dropped link
 * start a new scan, so the service keeps looking until it is destroyed. Scan results, timeouts and
 * rescans all run on the Handler's thread, where mScanning lets only the first result through.
 */
package com.drarebex.blue3.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.drarebex.blue3.application.MyApp;

import java.util.UUID;

/**
 * 蓝牙连接服务：扫描秤，连接，打开通知，把秤发来的每一帧广播给各个界面。
 * The scan, device and link state live in MyApp (SCAN_PERIOD, DEVICE_NAME, DEVICE_ADDRESS, device,
 * mConnected). A scale wakes only when stepped on, so after a miss or a drop it scans again.
 */
public class BluetoothClientService extends Service {
	/**
	 * Broadcast actions, sent as plain intents with sendBroadcast; only ACTION_DATA_NOTIFY carries
	 * EXTRA_DATA.
	 */
	public final static String ACTION_CONNECTED = "com.drarebex.blue.ACTION_CONNECTED";
	public final static String ACTION_DISCONNECTED = "com.drarebex.blue.ACTION_DISCONNECTED";
	public final static String ACTION_MISS = "com.drarebex.blue.ACTION_MISS";
	public final static String ACTION_DATA_NOTIFY = "com.drarebex.blue.ACTION_DATA_NOTIFY";
	/**
	 * Sent right after ACTION_DISCONNECTED on every drop or failed connect.
	 */
	public final static String ACTION_DATA_NOTIFY_DISCONNECT = "com.drarebex.blue.ACTION_DATA_NOTIFY_DISCONNECT";
	/**
	 * Sent once the notification descriptor write finishes, whatever its status, so listeners know
	 * writeData can be called.
	 */
	public final static String ACTION_DATA_WRITE = "com.drarebex.blue.ACTION_DATA_WRITE";
	public final static String EXTRA_DATA = "ti.android.ble.common.EXTRA_DATA";

	// 秤的服务和特征值（FFF0 服务，FFF1 写，FFF4 通知）
	public final static UUID UUID_SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	public final static UUID UUID_WRITE = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
	public final static UUID UUID_NOTIFY = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
	/**
	 * The standard client characteristic configuration descriptor; writing
	 * ENABLE_NOTIFICATION_VALUE to it makes the scale push FFF4 changes.
	 */
	public final static UUID UUID_CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private final IBinder mBinder = new LocalBinder();
	private MyApp myApp;
	private Handler mHandler;
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothGatt mBluetoothGatt;
	/**
	 * Set only after discovery finds the FFF0 service and cleared on disconnect, so writeData
	 * refuses both before and after a live link.
	 */
	private BluetoothGattCharacteristic mWriteCharacteristic;
	/**
	 * True from the start of a scan until a device is taken, the timeout fires, or the service is
	 * destroyed. It is read and written on the Handler's thread, and connect uses it to take only
	 * the first result.
	 */
	private boolean mScanning;

	public class LocalBinder extends Binder {
		public BluetoothClientService getService() {
			return BluetoothClientService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		myApp = (MyApp) getApplication();
		// Created in onCreate on the main thread, so every posted runnable (timeouts, connects,
		// rescans) runs there and not on Bluetooth callback threads.
		mHandler = new Handler();
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// Scanning starts as soon as the service is created; binding does not trigger it.
		scanLeDevice();
	}

	@Override
	public void onDestroy() {
		// Drops all queued timeouts, connects and rescans first, so none of them runs after
		// teardown.
		mHandler.removeCallbacksAndMessages(null);
		if (mScanning) {
			mScanning = false;
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
		super.onDestroy();
	}

	/**
	 * 写数据到秤。没有连接时抛出异常，由调用者处理。
	 */
	public void writeData(byte[] data) {
		// Both stay null until discovery completes, and become null again after a drop.
		if (mBluetoothGatt == null || mWriteCharacteristic == null) {
			throw new IllegalStateException("scale not connected");
		}
		mWriteCharacteristic.setValue(data);
		// Only queues the write; its outcome arrives asynchronously and is not reported back here.
		mBluetoothGatt.writeCharacteristic(mWriteCharacteristic);
	}

	// 扫描 SCAN_PERIOD 毫秒，找不到秤则广播 ACTION_MISS 并重新扫描
	private void scanLeDevice() {
		mScanning = true;
		// The timeout is posted before the scan starts; connect removes it when a device is found.
		mHandler.postDelayed(mScanTimeout, myApp.getSCAN_PERIOD());
		// Filtered on the FFF0 service UUID, so only devices advertising it are reported.
		mBluetoothAdapter.startLeScan(new UUID[] { UUID_SERVICE }, mLeScanCallback);
	}

	private final Runnable mScanTimeout = new Runnable() {
		@Override
		public void run() {
			mScanning = false;
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
			// Tells the screens that nothing was found this period, then loops into a new scan.
			// Scanning therefore repeats every SCAN_PERIOD ms until a scale answers.
			broadcastUpdate(ACTION_MISS);
			scanLeDevice();
		}
	};

	private final Runnable mRescan = new Runnable() {
		@Override
		public void run() {
			scanLeDevice();
		}
	};

	private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
			// Scan results can arrive several times per device and on a Bluetooth thread. Posting
			// them moves the mScanning test and reset onto the Handler's single thread.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					connect(device);
				}
			});
		}
	};

	private void connect(BluetoothDevice device) {
		// 只连接本次扫描找到的第一台秤
		if (!mScanning) {
			// Later results from the same scan, and results that arrive after the timeout, end
			// here.
			return;
		}
		mScanning = false;
		mHandler.removeCallbacks(mScanTimeout);
		mBluetoothAdapter.stopLeScan(mLeScanCallback);
		myApp.setDevice(device);
		myApp.setDEVICE_NAME(device.getName());
		myApp.setDEVICE_ADDRESS(device.getAddress());
		// autoConnect is false, so this is a direct attempt. A failure arrives as
		// STATE_DISCONNECTED, which leads to a rescan.
		mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			// Runs on a Bluetooth callback thread, not on the Handler's.
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				myApp.setmConnected(true);
				broadcastUpdate(ACTION_CONNECTED);
				// Discovery is started only once the link is up; onServicesDiscovered finishes the
				// setup.
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				// 连接失败或断开
				myApp.setmConnected(false);
				mWriteCharacteristic = null;
				mBluetoothGatt = null;
				// Releases this GATT client; the next find creates a new one through connectGatt.
				gatt.close();
				broadcastUpdate(ACTION_DISCONNECTED);
				broadcastUpdate(ACTION_DATA_NOTIFY_DISCONNECT);
				// The rescan is posted to the Handler's thread instead of being started on this
				// callback thread.
				mHandler.post(mRescan);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			BluetoothGattService service = gatt.getService(UUID_SERVICE);
			// Without the FFF0 service the link is dropped, which leads through STATE_DISCONNECTED
			// to a rescan.
			if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
				gatt.disconnect();
				return;
			}
			mWriteCharacteristic = service.getCharacteristic(UUID_WRITE);
			// 打开通知：本地登记，再写秤的客户端配置描述符
			BluetoothGattCharacteristic notify = service.getCharacteristic(UUID_NOTIFY);
			// Local registration only routes changes to onCharacteristicChanged; the descriptor
			// write below is what asks the scale to send them.
			gatt.setCharacteristicNotification(notify, true);
			BluetoothGattDescriptor descriptor = notify.getDescriptor(UUID_CLIENT_CONFIG);
			descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			gatt.writeDescriptor(descriptor);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			// 通知已打开，可以写数据
			broadcastUpdate(ACTION_DATA_WRITE);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			// Each notification is forwarded at once as its own broadcast; frames are not buffered
			// or parsed here.
			broadcastUpdate(ACTION_DATA_NOTIFY, characteristic.getValue());
		}
	};

	private void broadcastUpdate(String action) {
		sendBroadcast(new Intent(action));
	}

	// 数据转成 "AA-0B-..." 形式：每字节两位大写十六进制，用 "-" 连接
	private void broadcastUpdate(String action, byte[] data) {
		StringBuilder stringBuilder = new StringBuilder();
		// A dash goes before every byte except the first; an empty frame gives an empty string.
		for (int i = 0; i < data.length; i++) {
			if (i > 0) {
				stringBuilder.append('-');
			}
			// A Byte argument is formatted as unsigned, so 0xF0 (-16) gives F0; for example, the
			// bytes 0x0A, 0xF0 become "0A-F0".
			stringBuilder.append(String.format("%02X", data[i]));
		}
		Intent intent = new Intent(action);
		intent.putExtra(EXTRA_DATA, stringBuilder.toString());
		sendBroadcast(intent);
	}
}
