/*
 * Settings menu that opens the history, language, unit, troubleshooting and terms screens and
 * starts the device's clock app. onCreate starts a background scan of installed packages with
 * their activities and splits them into user-installed and system lists. call joins that scan
 * before reading the system list, so the lists are filled before any clock lookup. The title texts
 * are set in onResume through init, so they are read from resources again each time the screen
 * comes back.
 */
package com.drarebex.blue3;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.drarebex.blue3.application.MyApp;
import com.drarebex.blue3.relative.PageViews;

import java.util.ArrayList;
import java.util.List;

public class SetUpActivity extends Activity implements OnClickListener{
	private TextView more_set_title, history_record_title, alarm_clock_title,
			language_set_title, unit_set_title, troubleShooting_title, userManual_title,
			termsAndConditions_title;
	/**
	 * These three lists are written by the scan thread and only read on the UI thread after call
	 * has joined it.
	 */
	private List<PackageInfo> allPackageInfos;// 所有应用信息
	private List<PackageInfo> userPackageInfos;// 用户应用信息
	private List<PackageInfo> sysPackageInfos;// 系统应用信息
	
	private MyApp myApp;
	private Thread searchThread;// 扫描应用的线程

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		myApp=(MyApp)getApplication();
		PageViews.getInstance().addActivity("SetUpActivity", this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup);
		// SearchThread is itself a Thread but is passed as the Runnable of a new Thread, so its
		// run executes on that outer thread.
		searchThread = new Thread(new SearchThread());
		searchThread.start();
	}


	/**
	 * Reloads every title from the string resources; running it on each resume picks up resource
	 * changes made while another screen was in front.
	 */
	private void init() {
		more_set_title = (TextView) this.findViewById(R.id.more_set_title);
		history_record_title = (TextView) this
				.findViewById(R.id.history_record_title);
		alarm_clock_title = (TextView) this
				.findViewById(R.id.alarm_clock_title);
		language_set_title = (TextView) this
				.findViewById(R.id.language_set_title);
		unit_set_title = (TextView) this.findViewById(R.id.unit_set_title);
		troubleShooting_title = (TextView) this
				.findViewById(R.id.troubleShooting_title);
		userManual_title = (TextView) this.findViewById(R.id.userManual_title);
		termsAndConditions_title = (TextView) this
				.findViewById(R.id.termsAndConditions_title);
		more_set_title.setText(R.string.more_setting);
		history_record_title.setText(R.string.history_record);
		alarm_clock_title.setText(R.string.alarm_clock);
		language_set_title.setText(R.string.language_setting);
		unit_set_title.setText(R.string.unit_setting);
		troubleShooting_title.setText(R.string.troubleShooting);
		userManual_title.setText(R.string.userManual);
		termsAndConditions_title.setText(R.string.termsAndConditions);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		init();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.historyRecord:
			intent.setClass(this, HisAnimCalendarActivity.class);
			startActivity(intent);
			break;
		case R.id.alarmClock:
			call();
			break;
		case R.id.languageSetting:
			intent.setClass(this,LanguageActivity.class);
			startActivity(intent);
			break;
		case R.id.unitSetting:
			intent.setClass(this,UnitTypeActivity.class);
			startActivity(intent);
			break;
		case R.id.troubleShooting:
			intent.setClass(this,TroubleShootingActivity.class);
			startActivity(intent);
			break;
		case R.id.termsAndConditions:
			intent.setClass(this,TermsAndConditionsActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	private void call() {
		try {
			// join blocks the UI thread until the scan is done; an interruption falls into the
			// catch below, which does nothing.
			searchThread.join();// 等待扫描完成
			String activityName = "";
			String clockPackageName = "";
			// The loop keeps the last system package whose name contains "clock" but not "widget"
			// and that has at least one activity. It takes that package's first activity, so of
			// "a.b.clock" and "a.b.clockwidget" only the first can match.
			for (int i = 0; i < sysPackageInfos.size(); i++) {
				PackageInfo packageInfo = sysPackageInfos.get(i);
				String packageName = packageInfo.packageName;
				if (packageName.indexOf("clock") != -1
						&& packageName.indexOf("widget") == -1
						&& packageInfo.activities != null && packageInfo.activities.length > 0) {
					activityName = packageInfo.activities[0].name;
					clockPackageName = packageName;
				}
			}
			// Both strings still hold their starting empty literal when no package matched, and a
			// short failure toast is shown instead of launching.
			if (activityName == "" || clockPackageName == "") {
				Toast.makeText(this, "启动闹钟失败！", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent();
			// An explicit component from the package and activity names starts that activity
			// directly.
			intent.setComponent(new ComponentName(clockPackageName,
					activityName));
			startActivity(intent);
		} catch (Exception e) {

		}
	}
	private class SearchThread extends Thread {

		@Override
		public void run() {
			// GET_ACTIVITIES fills each package's activities array that call reads;
			// GET_UNINSTALLED_PACKAGES also lists packages removed but with data kept.
			allPackageInfos = getPackageManager().getInstalledPackages(
					PackageManager.GET_ACTIVITIES | PackageManager.GET_UNINSTALLED_PACKAGES);
			userPackageInfos = new ArrayList<PackageInfo>();
			sysPackageInfos = new ArrayList<PackageInfo>();
			for (int i = 0; i < allPackageInfos.size(); i++) {
				PackageInfo temp = allPackageInfos.get(i);
				ApplicationInfo appInfo = temp.applicationInfo;
				// A package is counted as user-installed only if neither FLAG_SYSTEM nor
				// FLAG_UPDATED_SYSTEM_APP is set, so updated system apps land in the system list.
				if ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0
						&& (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)// 用户自己安装的程序
				{
					userPackageInfos.add(temp);
				} else {// 系统程序
					sysPackageInfos.add(temp);
				}
			}
		}
	}
}
