/*
 * Hosts four screens (fat measurement, fat curve, data communication and settings) as tabs of a
 * CustomTabHost, with four CheckedTextView buttons acting as the tab strip. onCreate applies the
 * logged-in user's theme, registers the activity with PageViews and MyApp, then builds the views
 * and the tabs. The tab that opens first comes from MyApp's getIfFirstInTmp code. onClick writes
 * that code back (2 to 5) whenever the user switches tabs, and initData reads it when the host is
 * created again. onDestroy recycles and empties the bitmap list kept in MyApp.
 */
package com.drarebex.blue3.fat;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TabHost;

import com.drarebex.blue3.R;
import com.drarebex.blue3.SetUpActivity;
import com.drarebex.blue3.application.MyApp;
import com.drarebex.blue3.relative.CustomTabHost;
import com.drarebex.blue3.relative.PageViews;
import com.drarebex.blue3.util.ThemeStyle;

public class FatTabHostActivity extends TabActivity implements View.OnClickListener {
	private static final String MEASUREWEIGHT_TAB = "measureweight_tab";
	private static final String WEIGHT_CURVE_TAB = "weight_curve_tab";
	private static final String CONNECT_TAB = "connect_tab";
	private static final String SET_UP_TAB = "set_up_tab";
	private MyApp myApp;
	public CustomTabHost mTabHost;
	public CheckedTextView measureweightRb, weightcurveRb, connectRb, setupRb;
	private Intent mMeasureWeightIntent, mWeightCurveIntent, mConnectIntent,
			mSetUpIntent;
	private Handler mHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mHandler = new Handler();
		myApp = (MyApp) getApplication();
		// The theme is set before super.onCreate and setContentView so that the inflated layout
		// uses it. ThemeStyle returns 0 for any style number other than 1 to 3.
		this.setTheme(ThemeStyle.ThemeStyle(myApp.getLogin_user()
				.getThemeStyle()));
		PageViews.getInstance().addActivity("FatTabHostActivity", this);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_fat_maintabs);
		// The host is published on the application object before initData adds the tabs, which
		// starts their activities.
		myApp.setTabHostActivity(this);
		// initView must run first, because initData uses mTabHost and the four buttons.
		initView();
		initData();
	}

	private void initView() {
		// The cast needs the layout's android.R.id.tabhost element, which TabActivity requires, to
		// be a CustomTabHost.
		mTabHost = (CustomTabHost) this.findViewById(android.R.id.tabhost);
		mMeasureWeightIntent = new Intent(this, MeasureFatActivity.class);
		mWeightCurveIntent = new Intent(this, FatCurveActivity.class);
		mConnectIntent = new Intent(this, DataCommunActivity.class);
		mSetUpIntent = new Intent(this, SetUpActivity.class);
		measureweightRb = (CheckedTextView) this
				.findViewById(R.id.radio_weight);
		weightcurveRb = (CheckedTextView) this
				.findViewById(R.id.radio_weightcurve);
		connectRb = (CheckedTextView) this.findViewById(R.id.radio_connect);
		setupRb = (CheckedTextView) this.findViewById(R.id.radio_setup);
	}

	private void initData() {
		// Tabs get indexes 0 to 3 in this order. The first one added becomes current until
		// setCurrentTabByTag picks another.
		mTabHost.addTab(buildTabSpec(MEASUREWEIGHT_TAB, mMeasureWeightIntent));
		mTabHost.addTab(buildTabSpec(WEIGHT_CURVE_TAB, mWeightCurveIntent));
		mTabHost.addTab(buildTabSpec(CONNECT_TAB, mConnectIntent));
		mTabHost.addTab(buildTabSpec(SET_UP_TAB, mSetUpIntent));

		// Codes 0 and 2 both open the measurement tab, and codes 3, 4 and 5 open the curve,
		// connect and settings tabs. Any other code, for example 1, checks no button and leaves
		// the first tab showing.
		switch (myApp.getIfFirstInTmp()) {
		case 0:
			measureweightRb.setChecked(true);
			mTabHost.setCurrentTabByTag(MEASUREWEIGHT_TAB);
			break;
		case 2:
			measureweightRb.setChecked(true);
			mTabHost.setCurrentTabByTag(MEASUREWEIGHT_TAB);
			break;
		case 3:
			weightcurveRb.setChecked(true);
			mTabHost.setCurrentTabByTag(WEIGHT_CURVE_TAB);
			break;
		case 4:
			connectRb.setChecked(true);
			mTabHost.setCurrentTabByTag(CONNECT_TAB);
			break;
		case 5:
			setupRb.setChecked(true);
			mTabHost.setCurrentTabByTag(SET_UP_TAB);
			break;
		}
	}

	private TabHost.TabSpec buildTabSpec(String tag, Intent intent) {
		TabHost.TabSpec tabspec = mTabHost.newTabSpec(tag);
		// The indicator is an empty label because the CheckedTextViews draw the visible tab strip.
		// Only the tag matters, since setCurrentTabByTag matches on it.
		tabspec.setContent(intent).setIndicator("");
		return tabspec;
	}

	@Override
	public void onClick(View v) {
		// These ids belong to the layouts that wrap the buttons, not to the buttons themselves.
		// Each tab case checks exactly one button, clears the other three, switches the tab and
		// stores its code for initData.
		switch (v.getId()) {
		case R.id.radio_personalLayout:
			onBackPressed();
			break;
		case R.id.radio_weightLayout:
			measureweightRb.setChecked(true);
			weightcurveRb.setChecked(false);
			connectRb.setChecked(false);
			setupRb.setChecked(false);
			mTabHost.setCurrentTabByTag(MEASUREWEIGHT_TAB);
			// The code stored is 2, not 0, but initData opens the measurement tab for either
			// value.
			myApp.setIfFirstInTmp(2);
			break;
		case R.id.radio_weightcurveLayout:
			measureweightRb.setChecked(false);
			weightcurveRb.setChecked(true);
			connectRb.setChecked(false);
			setupRb.setChecked(false);
			mTabHost.setCurrentTabByTag(WEIGHT_CURVE_TAB);
			myApp.setIfFirstInTmp(3);
			break;
		case R.id.radio_connectLayout:
			measureweightRb.setChecked(false);
			weightcurveRb.setChecked(false);
			connectRb.setChecked(true);
			setupRb.setChecked(false);
			mTabHost.setCurrentTabByTag(CONNECT_TAB);
			myApp.setIfFirstInTmp(4);
			break;
		case R.id.radio_setupLayout:
			measureweightRb.setChecked(false);
			weightcurveRb.setChecked(false);
			connectRb.setChecked(false);
			setupRb.setChecked(true);
			mTabHost.setCurrentTabByTag(SET_UP_TAB);
			myApp.setIfFirstInTmp(5);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so a theme number changed on another screen updates the
		// background when the user comes back. The activity theme set in onCreate is not applied
		// again. Values outside 1 to 3 leave the background as it was.
		switch (myApp.getLogin_user().getThemeStyle()) {
		case 1:
			mTabHost.setBackgroundResource(R.drawable.background1);
			break;
		case 2:
			mTabHost.setBackgroundResource(R.drawable.background2);
			break;
		case 3:
			mTabHost.setBackgroundResource(R.drawable.background3);
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Every bitmap in MyApp's shared list is recycled, and the list is then cleared so the
		// same objects are not recycled again. System.gc only asks the runtime to collect garbage.
		for (int i = 0; i < myApp.getBitmapRecycle().size(); i++) {
			myApp.getBitmapRecycle().get(i).recycle();
		}
		myApp.getBitmapRecycle().clear();
		System.gc();
	}
}
