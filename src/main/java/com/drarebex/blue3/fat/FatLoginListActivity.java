/*
 * Lists every stored user profile and lets the user add one, up to 12. onCreate binds the list
 * view to an adapter over an empty list. Each onResume queries all users again, hands the new list
 * to the adapter and refreshes it, so profiles added in AddUserActivity appear on return.
 * onDestroy recycles every bitmap in MyApp's shared list.
 */
package com.drarebex.blue3.fat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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

public class FatLoginListActivity extends Activity implements View.OnClickListener{

	private LoginAdapter listAdapter;
	/**
	 * 列表数据链
	 */
	private List<UserInfo> list = new ArrayList<UserInfo>();

	/**
	 * 自定义listView
	 */
	private NoScrollListView listView;

	private User_InfoDAO user_InfoDAO = DAOFactory.getUser_InfoDAOInstance();

	BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

	/**
	 * One Intent is reused for every launch; its target class is set just before starting.
	 */
	private Intent intent = new Intent();

	private MyApp myApp;
	

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		try {
			myApp = (MyApp) getApplication();
			this.setTheme(R.style.styleOne);
			PageViews.getInstance().addActivity("FatLoginListActivity", this);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_loginlist);
			listView = (NoScrollListView) findViewById(R.id.loginList);
			// The adapter starts with an empty list. Real rows arrive from bindList() on resume.
			listAdapter = new LoginAdapter(this, list);
			listView.setAdapter(listAdapter);
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit:
			onBackPressed();

			break;
		case R.id.addUser:
			// The cap is checked by querying all users at click time: 12 or more blocks adding,
			// while 11 still opens AddUserActivity.
			if (user_InfoDAO.queryAll(this).size() >= 12) {
				Toast.makeText(getApplicationContext(),R.string.largest_than_users,Toast.LENGTH_SHORT).show();
			} else {
				intent.setClass(this, AddUserActivity.class);
				startActivity(intent);
			}

			break;

		default:
			break;
		}

	}

	/* 绑定数据 */
	private void bindList() {
		// The list field is replaced with a fresh query result and passed to the adapter, and
		// notifyDataSetChanged then redraws the rows.
		list = user_InfoDAO.queryAll(this);
		listAdapter.setmAppList(list);
		listAdapter.notifyDataSetChanged();
		TextView add_user_title=(TextView) findViewById(R.id.add_user_title);
		TextView user_title=(TextView) findViewById(R.id.user_title);
		// Both title labels are set again from string resources on every resume.
		add_user_title.setText(R.string.add_user);
		user_title.setText(R.string.user);
	}

	@Override
	protected void onResume() {
		super.onResume();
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
		// Runs after super.onDestroy and walks backward so remove(i) never shifts an entry not yet
		// visited.
		for (int i = myApp.getBitmapRecycle().size() - 1; i >= 0; i--) {
			Bitmap bitmap = myApp.getBitmapRecycle().get(i);
			bitmap.recycle();
			myApp.getBitmapRecycle().remove(i);
		}
		myApp.getBitmapRecycle().clear();
		System.gc();
	}

}
