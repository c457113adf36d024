/*
 * Hosts four weighing screens (measuring, weight curve, BMI curve and settings) as tabs of one
 * CustomTabHost and drives them from its own row of CheckedTextView buttons, since each tab gets
 * an empty indicator. onCreate applies the logged-in user's theme, creates the tab intents and
 * finds the buttons in initView, then adds the tabs and picks the starting one in initData.
 * onClick stores the chosen tab in MyApp as a code from 2 to 5, and initData reads that code back,
 * so a recreated host reopens the last tab. onResume sets the background that matches the user's
 * theme, and onDestroy frees the shared bitmap list.
 */
package com.drarebex.blue3.weight;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.TabHost;

import com.drarebex.blue3.R;
import com.drarebex.blue3.SetUpActivity;
import com.drarebex.blue3.application.MyApp;
import com.drarebex.blue3.relative.CustomTabHost;
import com.drarebex.blue3.relative.PageViews;
import com.drarebex.blue3.util.ThemeStyle;

public class WeightTabHostActivity extends TabActivity implements View.OnClickListener{
	public CustomTabHost mTabHost;
    
    // 选项卡名称

	private static final String MEASUREWEIGHT_TAB= "measureweight_tab";
	private static final String BMI_CURVE_TAB = "bmi_curve_tab";	
    private static final String SET_UP_TAB = "set_up_tab";

	private static final String WEIGHT_CURVE_TAB = "weight_curve_tab";
    
    // Tab页面
    private Intent mMeasureWeightIntent;
    private Intent mWeightCurveIntent;
    private Intent mBmiCurveIntent;
    private Intent mSetUpIntent;

    
    // 导航条图片控件区域
    public CheckedTextView measureweightRb;
    public CheckedTextView weightcurveRb;
    public CheckedTextView bmicurveRb;
    public CheckedTextView setupRb;

	private MyApp myApp;
	
    @Override
    public void onCreate(  Bundle savedInstanceState) {
    	myApp = (MyApp) getApplication();
		// The theme comes from the logged-in user and has to be set before super.onCreate;
		// requestWindowFeature has to precede setContentView, or Android throws.
		setTheme(ThemeStyle.ThemeStyle(myApp.getLogin_user().getThemeStyle()));
		PageViews.getInstance().addActivity("WeightTabHostActivity", this);
        super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 包含TabWidget(选项卡切换按钮)与FrameLayout(选项卡视图)的布局页面
        setContentView(R.layout.activity_weight_maintabs);

		// Publishes this instance through MyApp so other code can reach the tab host.
		myApp.setTabHostActivity(this);
        initView();
        initData();
    }

    private void initView() {
        // 获取按钮控件

        mTabHost = (CustomTabHost) findViewById(android.R.id.tabhost);
    	// Removes any existing tabs before initData adds the four again.
    	mTabHost.clearAllTabs();
        
        mMeasureWeightIntent = new Intent(this, MeasureWeightActivity.class);
        mWeightCurveIntent = new Intent(this, WeightCurveActivity.class);
        mBmiCurveIntent = new Intent(this, BMICurveActivity.class);
        mSetUpIntent = new Intent(this, SetUpActivity.class);
        
        measureweightRb = (CheckedTextView) findViewById(R.id.radio_weight);
        weightcurveRb = (CheckedTextView) findViewById(R.id.radio_weightcurve);
        bmicurveRb = (CheckedTextView) findViewById(R.id.radio_bmicurve);
        setupRb = (CheckedTextView) findViewById(R.id.radio_setup);
        
    }

    private void initData() {
        // 将Tab按钮添加进Tab选项卡中
        mTabHost.addTab(buildTabSpec(MEASUREWEIGHT_TAB, mMeasureWeightIntent));
        mTabHost.addTab(buildTabSpec(WEIGHT_CURVE_TAB, mWeightCurveIntent));
        mTabHost.addTab(buildTabSpec(BMI_CURVE_TAB, mBmiCurveIntent));
        mTabHost.addTab(buildTabSpec(SET_UP_TAB, mSetUpIntent));

	    // Codes 0 and 2 open measuring, 3 the weight curve, 4 the BMI curve and 5 settings. Any
	    // other code leaves the host on the first tab added, which is measuring, with no button
	    // checked.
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
	    	bmicurveRb.setChecked(true);
	        mTabHost.setCurrentTabByTag(BMI_CURVE_TAB);
	        break;
	    case 5:
	    	 setupRb.setChecked(true);
	         mTabHost.setCurrentTabByTag(SET_UP_TAB);
	        break;
	    }
    }

    private TabHost.TabSpec buildTabSpec(String tag, Intent intent) {
        // The indicator text is empty because the visible tab bar is the CheckedTextView row, not
        // the TabWidget.
        return mTabHost.newTabSpec(tag).setContent(intent).setIndicator("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Each tab branch checks exactly one button, switches tabs and stores the code initData
        // uses to restore that tab; the personal button acts as back instead.
        case R.id.radio_personalLayout:
        	onBackPressed();
            break;
        case R.id.radio_weightLayout:
            measureweightRb.setChecked(true);
            weightcurveRb.setChecked(false);
            bmicurveRb.setChecked(false);
            setupRb.setChecked(false);

            mTabHost.setCurrentTabByTag(MEASUREWEIGHT_TAB);
            myApp.setIfFirstInTmp(2);
            break;
        case R.id.radio_weightcurveLayout:
            measureweightRb.setChecked(false);
            weightcurveRb.setChecked(true);
            bmicurveRb.setChecked(false);
            setupRb.setChecked(false);

            mTabHost.setCurrentTabByTag(WEIGHT_CURVE_TAB);
            myApp.setIfFirstInTmp(3);
            break;
        case R.id.radio_setupLayout:
            measureweightRb.setChecked(false);
            weightcurveRb.setChecked(false);
            bmicurveRb.setChecked(false);
            setupRb.setChecked(true);

            mTabHost.setCurrentTabByTag(SET_UP_TAB);
            myApp.setIfFirstInTmp(5);
            break;
        case R.id.radio_bmicurveLayout:
            measureweightRb.setChecked(false);
            weightcurveRb.setChecked(false);
            bmicurveRb.setChecked(true);
            setupRb.setChecked(false);

            mTabHost.setCurrentTabByTag(BMI_CURVE_TAB);
            myApp.setIfFirstInTmp(4);
            break;
        }
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Theme styles 1 to 3 each have a background, and any other value leaves the current
    	// background unchanged. Because the user's style is read again on every resume, a changed
    	// value shows when this screen returns.
    	switch (myApp.getLogin_user().getThemeStyle()) {
		case 1:
			mTabHost.setBackgroundResource(R.drawable.background1);
			break;
		case 2:
			mTabHost.setBackgroundResource(R.drawable.background2);//背景
			break;
		case 3:
			mTabHost.setBackgroundResource(R.drawable.background3);//背景
			break;

		default:
			break;
		}
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Same reverse-order recycle of the application-wide bitmap list as the login list:
    	// whichever screen is destroyed first frees every bitmap in it, whoever added it.
    	for (int i=myApp.getBitmapRecycle().size()-1;i>=0;i--){
    		myApp.getBitmapRecycle().get(i).recycle();
    		myApp.getBitmapRecycle().remove(i);
    		}
    		myApp.getBitmapRecycle().clear();
    		System.gc();       
	}
	
}
