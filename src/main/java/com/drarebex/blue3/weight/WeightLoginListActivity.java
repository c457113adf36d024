/*
 * Shows the stored users as a login list and offers adding a user or leaving the app. bindList
 * reads the list from User_InfoDAO on creation and again on every resume, so users added in
 * AddUserActivity appear on return. Both the exit button and the back key open the same
 * confirmation dialog. Its confirm button turns Bluetooth off and exits every activity registered
 * with PageViews. On destroy, the bitmaps held in the application's shared recycle list are freed.
 */
package com.drarebex.blue3.weight;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.drarebex.blue3.AddUserActivity;
import com.drarebex.blue3.R;
import com.drarebex.blue3.adapter.LoginAdapter;
import com.drarebex.blue3.application.MyApp;
import com.drarebex.blue3.dao.DAOFactory;
import com.drarebex.blue3.dao.User_InfoDAO;
import com.drarebex.blue3.entity.UserInfo;
import com.drarebex.blue3.relative.NoScrollListView;
import com.drarebex.blue3.relative.PageViews;

import java.util.ArrayList;
import java.util.List;

public class WeightLoginListActivity extends Activity implements View.OnClickListener {

	private NoScrollListView listView;
	private List<UserInfo> list = new ArrayList<UserInfo>();
	private User_InfoDAO user_InfoDAO = DAOFactory.getUser_InfoDAOInstance();
	BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	/**
	 * One Intent is reused for every launch from this screen; its target class is set just before
	 * each start.
	 */
	private Intent intent=new Intent();
	private MyApp myApp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    try {
	    	myApp = (MyApp) getApplication();
	    	// The theme and the PageViews registration come before super.onCreate, so the theme is
	    	// in place when the window is built and a later PageViews exit can close this screen.
	    	setTheme(R.style.styleOne);
			PageViews.getInstance().addActivity("WeightLoginListActivity", this);
	    	super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_loginlist);
			bindList();
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit:
			quitDialog();
			break;
		case R.id.addUser:
			// At most 12 users: with 12 already stored, adding is refused with a toast and control
			// falls through to default, which only breaks.
			if (user_InfoDAO.queryAll(this).size()>=12) {
				Toast.makeText(getApplicationContext(), R.string.largest_than_users, Toast.LENGTH_SHORT).show();
			}else {
				this.intent.setClass(this, AddUserActivity.class);
				startActivity(intent);
				break;				
			}
		default:
			break;
		}

	}
	
	/**
	 * Rebuilds the list from a fresh query of all users each time it runs, replacing the adapter
	 * rather than updating the old one.
	 */
	private void bindList() {
		listView = (NoScrollListView) findViewById(R.id.loginList);
		list = user_InfoDAO.queryAll(this);
		LoginAdapter adapter = new LoginAdapter(this, list);

		listView.setAdapter(adapter);
		
		TextView add_user_title = (TextView) findViewById(R.id.add_user_title);
		TextView user_title = (TextView) findViewById(R.id.user_title);
		add_user_title.setText(R.string.add_user);
		user_title.setText(R.string.user);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down half is handled, so one press of back opens one dialog rather than one
		// for the down event and one for the up event.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				quitDialog();
				// Consumed, so the default back handling does not close the list behind the dialog.
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	
	 /**
	  * The dialog is not cancelable, so it closes only through one of its two buttons.
	  */
	 private void quitDialog() {
	        new AlertDialog.Builder(this)
	                .setTitle(R.string.remind)
	                .setIcon(null)
	                .setCancelable(false)
	                .setMessage(R.string.sure_exit)
	                .setPositiveButton(R.string.confirm,
	                        new DialogInterface.OnClickListener() {
	                            @Override
	                            public void onClick(DialogInterface dialog, int which) {
	                            	// Confirming turns Bluetooth off before every activity
	                            	// registered with PageViews is exited; the exit also
	                            	// happens when Bluetooth cannot be turned off.
	                            	try {
	                            		adapter.disable();
	                            	} catch (Exception e) {
	                            	}
	                            	PageViews.getInstance().exit();
	                            }
	                        })
	                .setNegativeButton(R.string.cancel,
	                        new DialogInterface.OnClickListener() {
	                            @Override
	                            public void onClick(DialogInterface dialog, int which) {
	                                dialog.dismiss();
	                            }
	                        }).create().show();
	    }
	 

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the list so a user added or changed on another screen shows once this list is
		// back in front.
		bindList();
	}
	
	@Override
	protected void onPause() {
		try {
			super.onPause();
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Walks the application-wide list from the end, so removing index i never shifts the items
		// still to be visited, and each bitmap is recycled before it leaves the list. Because the
		// list is shared, bitmaps placed there by other screens are freed too.
		for (int i=myApp.getBitmapRecycle().size()-1;i>=0;i--){
			myApp.getBitmapRecycle().get(i).recycle();
			myApp.getBitmapRecycle().remove(i);
			}
			myApp.getBitmapRecycle().clear();
			System.gc();       
	}
	
}
