/*
 * Plays a loading animation while it works out which kind of scale is connected, then hands off to
 * that scale's screen. onCreate maps the device locale to a language code on MyApp's system log
 * and binds BluetoothClientService; once connected, the service instance is stored on MyApp. While
 * resumed, a receiver listens for four custom broadcast actions. A data notification whose second
 * dash-separated field is AA or A5 sets the body style and opens the matching screen. A miss or
 * disconnect opens a screen chosen from the body style already stored and shows a toast.
 */
package com.drarebex.blue3;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Toast;

import com.drarebex.blue3.application.MyApp;
import com.drarebex.blue3.fat.SelectModeActivity;
import com.drarebex.blue3.relative.PageViews;
import com.drarebex.blue3.service.BluetoothClientService;
import com.drarebex.blue3.weight.WeightLoginListActivity;

import java.util.Locale;

public class InterimActivity extends Activity {
	private MyApp myApp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setTheme(R.style.styleOne);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interim);
		PageViews.getInstance().addActivity("InterimActivity", this);
		myApp = (MyApp) getApplication();
		Resources res = getResources();
		Configuration con = res.getConfiguration();
		// Both Chinese locales share the language code zh, so the country decides: CN gives code
		// 2, HK or TW gives 3, and any other locale, including zh with another country, gives 1.
		if (con.locale.getLanguage().equals(
				Locale.SIMPLIFIED_CHINESE.getLanguage())
				&& con.locale.getCountry().equals("CN")) {
			myApp.getSystemLog().setSystem_language(2);
		} else if (con.locale.getLanguage().equals(
				Locale.TRADITIONAL_CHINESE.getLanguage())
				&& con.locale.getCountry().equals("HK")
				|| con.locale.getLanguage().equals(
						Locale.TRADITIONAL_CHINESE.getLanguage())
				&& con.locale.getCountry().equals("TW")) {
			myApp.getSystemLog().setSystem_language(3);
		} else {
			myApp.getSystemLog().setSystem_language(1);
		}
		Intent gattServiceIntent = new Intent(this,BluetoothClientService.class);
		// BIND_AUTO_CREATE starts the service if needed; the binding is released in onDestroy.
		bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
		ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
		// The ImageView's background must be an AnimationDrawable, or this cast throws.
		AnimationDrawable loadingAnimation = (AnimationDrawable)imageView.getBackground();
		loadingAnimation.start();
	}
	
	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName,IBinder service) {
			// The binder is cast to the service's LocalBinder, and the service reference is shared
			// through MyApp with other screens.
			BluetoothClientService mBluetoothLeService = ((BluetoothClientService.LocalBinder) service).getService();
			myApp.setmBluetoothLeService(mBluetoothLeService);
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
		}
	};

	private static IntentFilter makeGattUpdateIntentFilter() {
		// Covers exactly the four actions onReceive compares against.
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.drarebex.blue.ACTION_CONNECTED");
		intentFilter.addAction("com.drarebex.blue.ACTION_DISCONNECTED");
		intentFilter.addAction("com.drarebex.blue.ACTION_DATA_NOTIFY");
		intentFilter.addAction("com.drarebex.blue.ACTION_MISS");
		return intentFilter;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registered on every resume and removed on pause, so broadcasts are only handled while
		// this screen is in front.
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(mServiceConnection);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The receiver may already have been removed in onReceive after a scale was recognised,
		// and a second unregister throws IllegalArgumentException, so the exception is ignored.
		try {
			unregisterReceiver(mGattUpdateReceiver);
		} catch (Exception e) {
		}
	}

	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("com.drarebex.blue.ACTION_CONNECTED".equals(action)) {
			} else if ("com.drarebex.blue.ACTION_MISS".equals(action)) {
				// Body style 1 leads back to WeightLoginListActivity; any other value leads to
				// SelectModeActivity.
				if(myApp.getSystemLog().getSystem_bodystyle()==1){
					// The incoming broadcast intent is reused: setClass gives it a target
					// component, so its action and extras go along to the started activity.
					intent.setClass(InterimActivity.this, WeightLoginListActivity.class);
					InterimActivity.this.startActivity(intent);
				}else{
					intent.setClass(InterimActivity.this, SelectModeActivity.class);
					InterimActivity.this.startActivity(intent);
				}
				Toast.makeText(InterimActivity.this,InterimActivity.this.getResources().getString(R.string.lanyanyichang), Toast.LENGTH_SHORT).show();
			} else if ("com.drarebex.blue.ACTION_DISCONNECTED".equals(action)) {
				if(myApp.getSystemLog().getSystem_bodystyle()==1){
					intent.setClass(InterimActivity.this, WeightLoginListActivity.class);
					InterimActivity.this.startActivity(intent);
				}else{
					intent.setClass(InterimActivity.this, SelectModeActivity.class);
					InterimActivity.this.startActivity(intent);
				}
				Toast.makeText(InterimActivity.this,InterimActivity.this.getResources().getString(R.string.yuchengtilianjieshibai), Toast.LENGTH_SHORT).show();
			} else if ("com.drarebex.blue.ACTION_DATA_NOTIFY".equals(action)) {
				// A null payload, or one without a dash, is ignored and the receiver stays
				// registered.
				String strReceiver = intent.getStringExtra("ti.android.ble.common.EXTRA_DATA");
				if (strReceiver == null) {
					return;
				}
				String[] strdata = strReceiver.split("-");
				if (strdata.length < 2) {
					return;
				}
				// For a payload such as x-AA, strdata[1] is AA; trim lets surrounding spaces still
				// match, and values other than AA and A5 leave everything as it is.
				if (strdata[1].trim().equals("AA")) {
					myApp.getSystemLog().setSystem_bodystyle(1);
					Intent intentActivity = new Intent();
					intentActivity.setClass(InterimActivity.this,WeightLoginListActivity.class);
					InterimActivity.this.startActivity(intentActivity);
					// The receiver is removed at once so further notifications cannot start the
					// next screen again; onPause then finds nothing to remove.
					try {	unregisterReceiver(mGattUpdateReceiver);} catch (Exception e) {}
					Toast.makeText(InterimActivity.this,InterimActivity.this.getResources().getString(R.string.lianjierenticheng), Toast.LENGTH_SHORT).show();
				}else if (strdata[1].trim().equals("A5")) {
					myApp.getSystemLog().setSystem_bodystyle(2);
					Intent intentActivity = new Intent();
					intentActivity.setClass(InterimActivity.this,SelectModeActivity.class);
					InterimActivity.this.startActivity(intentActivity);
					try {	unregisterReceiver(mGattUpdateReceiver);} catch (Exception e) {}
					Toast.makeText(InterimActivity.this,InterimActivity.this.getResources().getString(R.string.lianjiezhifangcheng), Toast.LENGTH_SHORT).show();
					
				}
				}
		}
	};
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// On back key down, PageViews.getInstance().exit() is called, and the event still goes on
		// to the default handling.
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			PageViews.getInstance().exit();	
		}
		return super.dispatchKeyEvent(event);
	}

	
	
	
}
