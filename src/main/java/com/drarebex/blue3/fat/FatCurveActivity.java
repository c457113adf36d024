/*
 * Shows six measurement diagrams as swipeable ViewPager pages (titled by the weight, fat,
 * moisture, muscle, bone and calories string resources), with six CheckedTextView tabs and a title
 * kept in step with the current page. Setup is in init, which onResume runs each time. It reloads
 * the logged-in user's records for the current body style into a date-keyed map stored on MyApp.
 * It then inflates the six page layouts, has one FatCurvetView* helper fill each, installs a fresh
 * adapter and returns to page 0. onPause recycles every bitmap in MyApp's shared list, and the
 * next resume rebuilds the pages.
 */
package com.drarebex.blue3.fat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.drarebex.blue3.R;
import com.drarebex.blue3.adapter.WelcomePagerAdapter;
import com.drarebex.blue3.application.MyApp;
import com.drarebex.blue3.dao.DAOFactory;
import com.drarebex.blue3.dao.User_RecordDAO;
import com.drarebex.blue3.entity.UserRecord;
import com.drarebex.blue3.relative.PageViews;
import com.drarebex.blue3.zdyline.WeightChartView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FatCurveActivity extends Activity implements View.OnClickListener {

		private ViewPager mViewPager;
		/**
		 * Tabs map to pager indices 0 to 5 in order; after init, a tab click or a page change,
		 * exactly one of them is checked.
		 */
		private CheckedTextView fatOne, fatTwo, fatThree, fatFour, fatFive, fatSix;
		private MyApp myApp;
		private WeightChartView myView;
		private TextView textTitle;

		/**
		 * Page roots in pager order, inflated again by every init call.
		 */
		private View view1, view2, view3, view4, view5, view6;

		@SuppressLint("DefaultLocale")
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// myApp and the SDK are set up before super.onCreate, but no views are looked up here;
			// findViewById work waits for init in onResume.
			myApp = (MyApp) getApplication();
			// Paired with ShareSDK.stopSDK in onDestroy.
			ShareSDK.initSDK(this);
			PageViews.getInstance().addActivity("FatCurveActivity", this);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_fatcurve);
		}

		/**
		 * Deprecation is suppressed for setOnPageChangeListener, and InflateParams for inflating
		 * the pages with a null parent.
		 */
		@SuppressWarnings("deprecation")
		@SuppressLint("InflateParams")
		private void init() {
			fatOne = (CheckedTextView) findViewById(R.id.fatOne);
			fatTwo = (CheckedTextView) findViewById(R.id.fatTwo);
			fatThree = (CheckedTextView) findViewById(R.id.fatThree);
			fatFour = (CheckedTextView) findViewById(R.id.fatFour);
			fatFive = (CheckedTextView) findViewById(R.id.fatFive);
			fatSix = (CheckedTextView) findViewById(R.id.fatSix);
			textTitle=(TextView) findViewById(R.id.textTitle);

			// 获取当前用户数据
			HashMap<String, UserRecord> userRecordMap = new HashMap<String, UserRecord>(); 
	        User_RecordDAO user_RecordDAO = DAOFactory.getUser_RecordDAOInstance(); 
	        // getLogin_user() and getSystemLog() are dereferenced directly, so both must be
	        // non-null by the time the screen resumes.
	        List<UserRecord> userRecordList = user_RecordDAO.queryByUserId(this, myApp.getLogin_user().getId(), myApp.getSystemLog().getSystem_bodystyle()); 
	        // Only the first record seen for each sign date is kept, so the query's list order
	        // decides which one survives; two records with the same date leave just the one listed
	        // earlier.
	        for (UserRecord userRecord : userRecordList) { 
	        	if(userRecordMap.get(userRecord.getSign_date())==null)
	            userRecordMap.put(userRecord.getSign_date(), userRecord);
	        } 
	        // The MyApp map is replaced, not merged, and this happens before the page helpers
	        // below run, so anything reading it afterwards sees only this query's records.
	        myApp.setmUserRecordMap(userRecordMap);
			
			mViewPager = (ViewPager) findViewById(R.id.whatsnew_viewpager);
			// Covers swipes; taps go through onClick, and both end in the same tab and title
			// state.
			mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
			
			LayoutInflater mLi = LayoutInflater.from(this);
			view1 = mLi.inflate(R.layout.activity_fat_weightcurve, null);
			view2 = mLi.inflate(R.layout.activity_fat_fatcurve, null);
			view3 = mLi.inflate(R.layout.activity_fat_moisturecurve, null);
			view4 = mLi.inflate(R.layout.activity_fat_musclecurve, null);
			view5 = mLi.inflate(R.layout.activity_fat_bonecurve, null);
			view6 = mLi.inflate(R.layout.activity_fat_caloriecurve, null);
			
			// Each helper's view() gets its own page root plus this activity, and all six run
			// before the adapter is attached.
			new FatCurvetViewWeight().view(view1, this);
			new FatCurvetViewFat().view(view2, this);
			new FatCurvetViewMoisture().view(view3, this);
			new FatCurvetViewMuscle().view(view4,this);
			new FatCurvetViewBone().view(view5, this);
			new FatCurvetViewCalories().view(view6, this);

			// List order fixes the page index: view1 is page 0 (weight) through view6 page 5
			// (calories), matching the mappings in onClick and onPageSelected.
			final ArrayList<View> views = new ArrayList<View>();
			views.add(view1);
			views.add(view2);
			views.add(view3);
			views.add(view4);
			views.add(view5);
			views.add(view6);
			
			// One title per page, in the same order and count as views.
			ArrayList<String> titles = new ArrayList<String>();
			titles.add("tab1");
			titles.add("tab2");
			titles.add("tab3");
			titles.add("tab4");
			titles.add("tab5");
			titles.add("tab6");

			WelcomePagerAdapter mPagerAdapter = new WelcomePagerAdapter(views,titles);
			mViewPager.setAdapter(mPagerAdapter);
			// Because init reruns on every resume, returning to this screen always goes back to
			// the first page with its tab and title.
			mViewPager.setCurrentItem(0);
			fatOne.setChecked(true);
			fatTwo.setChecked(false);
			fatThree.setChecked(false);
			fatFour.setChecked(false);
			fatFive.setChecked(false);
			fatSix.setChecked(false);
			textTitle.setText(getResources().getString(R.string.weight_diagram));
		}

		@Override
		public void onClick(View v) {

			// Each tab case updates tabs and title itself; when the page really changes, ViewPager
			// also calls onPageSelected, which applies the same state again.
			switch (v.getId()) {
			case R.id.back:
				onBackPressed();
				break;

			case R.id.fatOne:
				mViewPager.setCurrentItem(0);
				fatOne.setChecked(true);
				fatTwo.setChecked(false);
				fatThree.setChecked(false);
				fatFour.setChecked(false);
				fatFive.setChecked(false);
				fatSix.setChecked(false);
				textTitle.setText(getResources().getString(R.string.weight_diagram));
				break;

			case R.id.fatTwo:
				mViewPager.setCurrentItem(1);
				fatOne.setChecked(false);
				fatTwo.setChecked(true);
				fatThree.setChecked(false);
				fatFour.setChecked(false);
				fatFive.setChecked(false);
				fatSix.setChecked(false);
				textTitle.setText(getResources().getString(R.string.fat_diagram));
				break;

			case R.id.fatThree:
				mViewPager.setCurrentItem(2);
				fatOne.setChecked(false);
				fatTwo.setChecked(false);
				fatThree.setChecked(true);
				fatFour.setChecked(false);
				fatFive.setChecked(false);
				fatSix.setChecked(false);
				textTitle.setText(getResources().getString(R.string.moisture_diagram));

				break;

			case R.id.fatFour:
				mViewPager.setCurrentItem(3);
				fatOne.setChecked(false);
				fatTwo.setChecked(false);
				fatThree.setChecked(false);
				fatFour.setChecked(true);
				fatFive.setChecked(false);
				fatSix.setChecked(false);
				textTitle.setText(getResources().getString(R.string.muscle_diagram));

				break;

			case R.id.fatFive:
				mViewPager.setCurrentItem(4);
				fatOne.setChecked(false);
				fatTwo.setChecked(false);
				fatThree.setChecked(false);
				fatFour.setChecked(false);
				fatFive.setChecked(true);
				fatSix.setChecked(false);
				textTitle.setText(getResources().getString(R.string.bone_diagram));

				break;

			case R.id.fatSix:
				mViewPager.setCurrentItem(5);
				fatOne.setChecked(false);
				fatTwo.setChecked(false);
				fatThree.setChecked(false);
				fatFour.setChecked(false);
				fatFive.setChecked(false);
				fatSix.setChecked(true);
				textTitle.setText(getResources().getString(R.string.calories_diagram));

				break;

			default:
				break;
			}

		}

		/**
		 * Maps a swiped-to page index 0 to 5 onto the same checked tab and title as the matching
		 * tab click; any other index changes nothing.
		 */
		public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
			@Override
			public void onPageSelected(int page) {
				switch (page) {
				case 0:
					fatOne.setChecked(true);
					fatTwo.setChecked(false);
					fatThree.setChecked(false);
					fatFour.setChecked(false);
					fatFive.setChecked(false);
					fatSix.setChecked(false);
					textTitle.setText(getResources().getString(R.string.weight_diagram));
					break;

				case 1:
					fatOne.setChecked(false);
					fatTwo.setChecked(true);
					fatThree.setChecked(false);
					fatFour.setChecked(false);
					fatFive.setChecked(false);
					fatSix.setChecked(false);
					textTitle.setText(getResources().getString(R.string.fat_diagram));
					break;

				case 2:
					fatOne.setChecked(false);
					fatTwo.setChecked(false);
					fatThree.setChecked(true);
					fatFour.setChecked(false);
					fatFive.setChecked(false);
					fatSix.setChecked(false);
					textTitle.setText(getResources().getString(R.string.moisture_diagram));

					break;

				case 3:
					fatOne.setChecked(false);
					fatTwo.setChecked(false);
					fatThree.setChecked(false);
					fatFour.setChecked(true);
					fatFive.setChecked(false);
					fatSix.setChecked(false);
					textTitle.setText(getResources().getString(R.string.muscle_diagram));
					break;

				case 4:
					fatOne.setChecked(false);
					fatTwo.setChecked(false);
					fatThree.setChecked(false);
					fatFour.setChecked(false);
					fatFive.setChecked(true);
					fatSix.setChecked(false);
					textTitle.setText(getResources().getString(R.string.bone_diagram));

					break;

				case 5:
					fatOne.setChecked(false);
					fatTwo.setChecked(false);
					fatThree.setChecked(false);
					fatFour.setChecked(false);
					fatFive.setChecked(false);
					fatSix.setChecked(true);
					textTitle.setText(getResources().getString(R.string.calories_diagram));

					break;

				default:
					break;
				}

			}

			/**
			 * Scroll progress and scroll state are ignored; only the final selection matters.
			 */
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		}

		@Override
		protected void onDestroy() {
			ShareSDK.stopSDK(this);
			super.onDestroy();
		}

		@Override
		protected void onResume() {
			super.onResume();
			// Runs init here rather than in onCreate, so records, pages and adapter are rebuilt on
			// every return to the foreground, including after onPause has recycled the bitmaps.
			init();
		}
		
		@Override
		protected void onPause() {
			super.onPause();
			// Walks the shared list from the end so remove(i) never shifts an entry not yet
			// visited; each bitmap is recycled before removal.
			for (int i = myApp.getBitmapRecycle().size() - 1; i >= 0; i--) {
				Bitmap bitmap = myApp.getBitmapRecycle().get(i);
				bitmap.recycle();
				myApp.getBitmapRecycle().remove(i);
			}
			// clear() leaves the list empty even if it grew meanwhile; System.gc() is only a hint
			// to the runtime.
			myApp.getBitmapRecycle().clear();
			System.gc();
			
			
		}
		
}
