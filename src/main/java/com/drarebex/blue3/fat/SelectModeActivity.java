/*
 * Start screen with three choices: measure weight, measure body and search. Each choice stores a
 * search mode number in MyApp's system log and then opens FatLoginListActivity. Weight and search
 * store 1, and body stores 2. The exit button and the Back key both open the same confirmation
 * dialog. Confirming it tries to turn Bluetooth off and then finishes every activity registered in
 * PageViews. The theme is always styleOne, not the user's chosen style.
 */
package com.drarebex.blue3.fat;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.drarebex.blue3.R;
import com.drarebex.blue3.application.MyApp;
import com.drarebex.blue3.relative.PageViews;

public class SelectModeActivity extends Activity implements View.OnClickListener {

	/**
	 * The adapter is read once, when the activity object is built. It is null on a device with no
	 * Bluetooth support.
	 */
	BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	private MyApp myApp;
	private TextView measure_body_title, measure_weight_title, search_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate for the layout to use it.
		this.setTheme(R.style.styleOne);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectmode);
		// PageViews keys entries by name, so a later SelectModeActivity instance replaces this
		// entry.
		PageViews.getInstance().addActivity("SelectModeActivity", this);
		myApp = (MyApp) getApplication();
		measure_body_title = (TextView) this.findViewById(R.id.measure_body_title);
		measure_weight_title = (TextView) this.findViewById(R.id.measure_weight_title);
		search_title = (TextView) this.findViewById(R.id.search_title);
	}

	@Override
	public void onClick(View v) {
		// One empty Intent serves every case. The exit case never uses it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.exit:
			quitDialog();
			break;
		case R.id.measureWeight:
			// Weight and search both store mode 1 and open the same list screen, so the two
			// choices lead to the same place.
			myApp.getSystemLog().setSystem_searchmode(1);
			intent.setClass(SelectModeActivity.this, FatLoginListActivity.class);
			this.startActivity(intent);
			break;
		case R.id.measureBody:
			myApp.getSystemLog().setSystem_searchmode(2);
			intent.setClass(SelectModeActivity.this, FatLoginListActivity.class);
			this.startActivity(intent);
			break;
		case R.id.search:
			myApp.getSystemLog().setSystem_searchmode(1);
			intent.setClass(SelectModeActivity.this, FatLoginListActivity.class);
			this.startActivity(intent);
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back on key-down opens the exit dialog and is consumed, so the default back handling
		// does not close the screen behind it.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				quitDialog();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	private void quitDialog() {
		// The dialog cannot be cancelled, so only the confirm or cancel button closes it.
		new AlertDialog.Builder(SelectModeActivity.this).setTitle(R.string.remind).setIcon(null).setCancelable(false).setMessage(R.string.sure_exit)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Turns Bluetooth off, finishes every registered activity and ends the
						// process. The app exits even when Bluetooth cannot be turned off, for
						// example on a device with no Bluetooth adapter.
						try {
							adapter.disable();
						} catch (Exception e) {

						}
						PageViews.getInstance().exit();
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	@Override
	protected void onResume() {
		// The three titles are read from resources again each time the screen comes to the front.
		measure_weight_title.setText(R.string.measure_weight);
		measure_body_title.setText(R.string.measure_body);
		search_title.setText(R.string.search);
		super.onResume();
	}
}
