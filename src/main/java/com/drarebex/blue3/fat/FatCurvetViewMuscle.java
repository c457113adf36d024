/*
 * Builds five muscle-percentage charts (week, month, quarter, half-year and year) from date-keyed
 * user records held by the application object. It shows them as pages of a ViewPager, and five
 * CheckedTextView tabs are kept in step with the current page both ways. view() must run first,
 * because it sets the activity, the application and the record map that every chart builder and
 * share button reads. Each builder makes a string array whose slot 0 stays unused and whose empty
 * or null slots mean no data. It passes that array to MuscleChartView.SetInfo with x labels and
 * the fixed y labels 20 to 80.
 */
package com.drarebex.blue3.fat;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.drarebex.blue3.R;
import com.drarebex.blue3.adapter.WelcomePagerAdapter;
import com.drarebex.blue3.application.MyApp;
import com.drarebex.blue3.entity.UserRecord;
import com.drarebex.blue3.zdyline.MuscleChartView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

//体肌曲线--肌肉
public class FatCurvetViewMuscle implements View.OnClickListener {

	/**
	 * Tab toggles for the five periods; exactly one is checked at a time, matching ViewPager pages
	 * 0 to 4 in this order.
	 */
	private CheckedTextView curveWeek;
	private CheckedTextView curveMonth;
	private CheckedTextView curveSeason;
	private CheckedTextView curveHalfYear;
	private CheckedTextView curveYear;

	private ViewPager mViewPager;
	/**
	 * Labels for the three months of the quarter page, oldest first; seasonCurve fills them.
	 */
	private TextView seasonFirst;
	private TextView seasonTwo;
	private TextView seasonThree;

	private Activity activity;

	/**
	 * Replaced in view() by the application's map, so the empty map built here only holds until
	 * view() runs. Keys are unpadded year-month-day strings, e.g. month 3, day 7 gives
	 * "<year>-3-7", in the same shape sdf and the hand-built keys below produce.
	 */
	private HashMap<String, UserRecord> userRecordMap = new HashMap<String, UserRecord>();
	private MyApp myApp;

	/**
	 * Taken when this object is created and never refreshed; weekCurve, seasonCurve and
	 * halfYearCurve read the weekday and month from it.
	 */
	private Calendar cal = Calendar.getInstance();
	/**
	 * Reassigned by each chart builder in turn, so after view() it points at the year page's
	 * chart.
	 */
	private MuscleChartView myView;

	/**
	 * Unpadded month and day so formatted dates match the record map keys; Locale.US keeps the
	 * digits ASCII whatever the device locale is.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-M-d", Locale.US);

	/**
	 * Inflates the five period pages, fills their charts, wires the share icons and tabs, and
	 * opens on the week page. Must be called once before any click or page event reaches this
	 * object.
	 */
	@SuppressWarnings("deprecation")
	public void view(View view, Activity activity) {
		// The application, record map and activity are stored before the builders run, because
		// averageMuscleNum and the get*Date methods read userRecordMap, and every builder reads
		// string resources through activity.
		myApp = (MyApp) activity.getApplication();
		userRecordMap = myApp.getmUserRecordMap();
		this.activity = activity;

		curveWeek = (CheckedTextView) view.findViewById(R.id.curveWeek);
		curveMonth = (CheckedTextView) view.findViewById(R.id.curveMonth);
		curveSeason = (CheckedTextView) view.findViewById(R.id.curveSeason);
		curveHalfYear = (CheckedTextView) view.findViewById(R.id.curveHalfYear);
		curveYear = (CheckedTextView) view.findViewById(R.id.curveYear);

		// This object handles the tab clicks itself; see onClick for the tab-to-page mapping.
		curveWeek.setOnClickListener(this);
		curveMonth.setOnClickListener(this);
		curveSeason.setOnClickListener(this);
		curveHalfYear.setOnClickListener(this);
		curveYear.setOnClickListener(this);

		mViewPager = (ViewPager) view.findViewById(R.id.whatsnew_viewpager);
		// The deprecated single-listener setter is why the method carries @SuppressWarnings; the
		// listener moves the tab checks when the user swipes.
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		LayoutInflater mLi = LayoutInflater.from(view.getContext());

		// 各个周期View
		View view1 = mLi.inflate(R.layout.activity_fat_musclecurve_week, null);
		// Each page layout has its own share icon, and each gets a separate but identical
		// shareOnClick.
		ImageView share1 = (ImageView) view1.findViewById(R.id.share);
		share1.setOnClickListener(new shareOnClick());
		
		View view2 = mLi.inflate(R.layout.activity_fat_musclecurve_month, null);
		ImageView share2 = (ImageView) view2.findViewById(R.id.share);
		share2.setOnClickListener(new shareOnClick());
		
		View view3 = mLi
				.inflate(R.layout.activity_fat_musclecurve_season, null);
		ImageView share3 = (ImageView) view3.findViewById(R.id.share);
		share3.setOnClickListener(new shareOnClick());
		
		View view4 = mLi.inflate(R.layout.activity_fat_musclecurve_halfyear,
				null);
		ImageView share4 = (ImageView) view4.findViewById(R.id.share);
		share4.setOnClickListener(new shareOnClick());
		
		View view5 = mLi.inflate(R.layout.activity_fat_musclecurve_year, null);
		ImageView share5 = (ImageView) view5.findViewById(R.id.share);
		share5.setOnClickListener(new shareOnClick());
		

		// 每个X轴赋值并配置
		weekCurve(view1);
		// The week builder above and these four fill each page's chart while the pages are still
		// detached, so the data is in place before the adapter shows them.
		monthCurve(view2);
		seasonCurve(view3);
		halfYearCurve(view4);
		YearCurve(view5);
		
		// ViewPager载入数据
		ArrayList<View> views = new ArrayList<View>();
		// The order added here fixes the page indices 0 to 4 that onClick and
		// MyOnPageChangeListener switch on; reordering them means updating both switches.
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		views.add(view5);
		// Placeholder titles, one per page, for the pager adapter.
		ArrayList<String> titles = new ArrayList<String>();
		titles.add("tab1");
		titles.add("tab2");
		titles.add("tab3");
		titles.add("tab4");
		titles.add("tab5");

		WelcomePagerAdapter mPagerAdapter = new WelcomePagerAdapter(views,
				titles);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setCurrentItem(0);
		curveWeek.setChecked(true);
	}

	/**
	 * Opens the ShareSDK one-key share panel. It depends on activity and myApp, which view() sets.
	 */
	class shareOnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			OnekeyShare oks = new OnekeyShare();
			oks.setNotification(R.drawable.ic_launcher,
					activity.getString(R.string.app_name));
			oks.setText(activity.getString(R.string.thank_share));
			// Shares the tab host activity's whole window decor view rather than the tapped page
			// alone.
			oks.setViewToShare(myApp.getTabHostActivity().getWindow().getDecorView());
			oks.show(v.getContext());
		}
	}

	/**
	 * Maps each tab to its page: week 0, month 1, quarter 2, half-year 3, year 4. It checks only
	 * that tab, using the same mapping as onPageSelected, so the two must change together.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.curveWeek:
			mViewPager.setCurrentItem(0);
			curveWeek.setChecked(true);
			curveMonth.setChecked(false);
			curveSeason.setChecked(false);
			curveHalfYear.setChecked(false);
			curveYear.setChecked(false);
			break;
		case R.id.curveMonth:
			mViewPager.setCurrentItem(1);
			curveWeek.setChecked(false);
			curveMonth.setChecked(true);
			curveSeason.setChecked(false);
			curveHalfYear.setChecked(false);
			curveYear.setChecked(false);
			break;
		case R.id.curveSeason:
			mViewPager.setCurrentItem(2);
			curveWeek.setChecked(false);
			curveMonth.setChecked(false);
			curveSeason.setChecked(true);
			curveHalfYear.setChecked(false);
			curveYear.setChecked(false);
			break;
		case R.id.curveHalfYear:
			mViewPager.setCurrentItem(3);
			curveWeek.setChecked(false);
			curveMonth.setChecked(false);
			curveSeason.setChecked(false);
			curveHalfYear.setChecked(true);
			curveYear.setChecked(false);
			break;
		case R.id.curveYear:
			mViewPager.setCurrentItem(4);
			curveWeek.setChecked(false);
			curveMonth.setChecked(false);
			curveSeason.setChecked(false);
			curveHalfYear.setChecked(false);
			curveYear.setChecked(true);
			break;
		default:
			break;
		}
	}

	// 周
	@SuppressWarnings("deprecation")
	private void weekCurve(View view) {
		// 每个X轴赋值
		String[] weekData = new String[8];
		// Slot 0 is blank and slots 1 to 7 are Sunday to Saturday, so day-of-week constant d
		// (Sunday = 1) lines up with weekData[d].
		String[] xTitle = new String[] { "",
				activity.getResources().getString(R.string.sunday),
				activity.getResources().getString(R.string.monday),
				activity.getResources().getString(R.string.tuesday),
				activity.getResources().getString(R.string.wednesday),
				activity.getResources().getString(R.string.thursday),
				activity.getResources().getString(R.string.friday),
				activity.getResources().getString(R.string.saturday) };

		// Fills slots 1 up to today's weekday with the values from that week's Sunday through
		// today, and later days stay null. E.g. on Wednesday (d = 4), slots 1 to 4 get the day
		// offsets -3, -2, -1 and 0.
		switch (cal.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SUNDAY:
			weekData[1] = averageMuscleNum(0, 0);
			break;
		case Calendar.MONDAY:
			weekData[1] = averageMuscleNum(-1, -1);
			weekData[2] = averageMuscleNum(0, 0);
			break;
		case Calendar.TUESDAY:
			weekData[1] = averageMuscleNum(-2, -2);
			weekData[2] = averageMuscleNum(-1, -1);
			weekData[3] = averageMuscleNum(0, 0);
			break;
		case Calendar.WEDNESDAY:
			weekData[1] = averageMuscleNum(-3, -3);
			weekData[2] = averageMuscleNum(-2, -2);
			weekData[3] = averageMuscleNum(-1, -1);
			weekData[4] = averageMuscleNum(0, 0);
			break;
		case Calendar.THURSDAY:
			weekData[1] = averageMuscleNum(-4, -4);
			weekData[2] = averageMuscleNum(-3, -3);
			weekData[3] = averageMuscleNum(-2, -2);
			weekData[4] = averageMuscleNum(-1, -1);
			weekData[5] = averageMuscleNum(0, 0);
			break;
		case Calendar.FRIDAY:
			weekData[1] = averageMuscleNum(-5, -5);
			weekData[2] = averageMuscleNum(-4, -4);
			weekData[3] = averageMuscleNum(-3, -3);
			weekData[4] = averageMuscleNum(-2, -2);
			weekData[5] = averageMuscleNum(-1, -1);
			weekData[6] = averageMuscleNum(0, 0);
			break;
		case Calendar.SATURDAY:
			weekData[1] = averageMuscleNum(-6, -6);
			weekData[2] = averageMuscleNum(-5, -5);
			weekData[3] = averageMuscleNum(-4, -4);
			weekData[4] = averageMuscleNum(-3, -3);
			weekData[5] = averageMuscleNum(-2, -2);
			weekData[6] = averageMuscleNum(-1, -1);
			weekData[7] = averageMuscleNum(0, 0);

			break;
		}
		myView = (MuscleChartView) view.findViewById(R.id.roundProgressBar1);
		// Seven points on the x axis; null or empty entries in weekData mark days without a value.
		myView.SetInfo(xTitle, new String[] { "", "20", "40", "60", "80" },
				weekData, 7);
	}

	
	// 月
	@SuppressWarnings("deprecation")
	private void monthCurve(View view) {
		// Slots 1 to 6 hold per-week averages for the current month, with slot 0 unused, so six x
		// labels after the blank one.
		String[] weekData = getMonthDate();
		String[] xTitle = new String[] { "",
				activity.getResources().getString(R.string.one_week),
				activity.getResources().getString(R.string.two_week),
				activity.getResources().getString(R.string.three_week),
				activity.getResources().getString(R.string.four_week),
				activity.getResources().getString(R.string.five_week),
				activity.getResources().getString(R.string.six_week) };
		myView = (MuscleChartView) view.findViewById(R.id.roundProgressBar1);
		myView.SetInfo(xTitle, new String[] { "", "20", "40", "60", "80" },
				weekData, 6);
	}

	
	// 季度
	@SuppressWarnings("deprecation")
	private void seasonCurve(View view) {
		// The three labels show the current month and the two before it, counted back across the
		// year boundary; e.g. month 1 shows November, December, January.
		seasonFirst = (TextView) view.findViewById(R.id.seasonFirst);
		seasonTwo = (TextView) view.findViewById(R.id.seasonTwo);
		seasonThree = (TextView) view.findViewById(R.id.seasonThree);
		switch (cal.get(Calendar.MONTH) + 1) {
		case 1:
			seasonFirst.setText(activity.getResources().getString(
					R.string.november));
			seasonTwo.setText(activity.getResources().getString(
					R.string.december));
			seasonThree.setText(activity.getResources().getString(
					R.string.january));
			break;

		case 2:
			seasonFirst.setText(activity.getResources().getString(
					R.string.december));
			seasonTwo.setText(activity.getResources()
					.getString(R.string.january));
			seasonThree.setText(activity.getResources().getString(
					R.string.february));
			break;
		case 3:
			seasonFirst.setText(activity.getResources()
					.getString(R.string.january));
			seasonTwo.setText(activity.getResources().getString(
					R.string.february));
			seasonThree.setText(activity.getResources().getString(
					R.string.march));
			break;
		case 4:
			seasonFirst.setText(activity.getResources().getString(
					R.string.february));
			seasonTwo.setText(activity.getResources()
					.getString(R.string.march));
			seasonThree.setText(activity.getResources().getString(
					R.string.april));
			break;
		case 5:
			seasonFirst.setText(activity.getResources().getString(
					R.string.march));
			seasonTwo.setText(activity.getResources()
					.getString(R.string.april));
			seasonThree.setText(activity.getResources()
					.getString(R.string.may));
			break;
		case 6:
			seasonFirst.setText(activity.getResources().getString(R.string.april));
			seasonTwo.setText(activity.getResources().getString(R.string.may));
			seasonThree.setText(activity.getResources().getString(R.string.june));
			break;
		case 7:
			seasonFirst.setText(activity.getResources().getString(R.string.may));
			seasonTwo.setText(activity.getResources().getString(R.string.june));
			seasonThree.setText(activity.getResources().getString(R.string.july));
			break;
		case 8:
			seasonFirst.setText(activity.getResources().getString(R.string.june));
			seasonTwo.setText(activity.getResources().getString(R.string.july));
			seasonThree.setText(activity.getResources().getString(
					R.string.august));
			break;
		case 9:
			seasonFirst.setText(activity.getResources().getString(R.string.july));
			seasonTwo.setText(activity.getResources().getString(
					R.string.august));
			seasonThree.setText(activity.getResources().getString(
					R.string.september));
			break;
		case 10:
			seasonFirst.setText(activity.getResources().getString(
					R.string.august));
			seasonTwo.setText(activity.getResources().getString(
					R.string.september));
			seasonThree.setText(activity.getResources().getString(
					R.string.october));
			break;
		case 11:
			seasonFirst.setText(activity.getResources().getString(
					R.string.september));
			seasonTwo.setText(activity.getResources().getString(
					R.string.october));
			seasonThree.setText(activity.getResources().getString(
					R.string.november));
			break;
		case 12:
			seasonFirst.setText(activity.getResources().getString(
					R.string.october));
			seasonTwo.setText(activity.getResources().getString(
					R.string.november));
			seasonThree.setText(activity.getResources().getString(
					R.string.december));
			break;
		}
		// 季度数据
		String[] seasonData = getSeasonDate();
		myView = (MuscleChartView) view.findViewById(R.id.roundProgressBar1);
		// Weeks of the quarter have no x labels, so sixteen blanks are passed. The point count is
		// the number of week slots, e.g. 14 weeks give a Data length of 15 and a count of 14.
		myView.SetInfo(new String[] { "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "" }, new String[] { "", "20", "40", "60",
				"80" }, seasonData, seasonData.length - 1);
	}

	
	// 半年
	@SuppressWarnings("deprecation")
	private void halfYearCurve(View view) {
		// Replaced in every month case; the six labels after the blank are the five previous
		// months and the current one, in the same order getHalfYearDate fills its slots.
		String[] xTitle = new String[6];
		// Month index plus one gives 1 to 12. E.g. month 3 yields October through March, wrapping
		// back into the prior year.
		switch (cal.get(Calendar.MONTH) + 1) {
		case 1:
			xTitle = new String[] { "",
					activity.getResources().getString(R.string.august),
					activity.getResources().getString(R.string.september),
					activity.getResources().getString(R.string.october),
					activity.getResources().getString(R.string.november),
					activity.getResources().getString(R.string.december),
					activity.getResources().getString(R.string.january)};
			break;
		case 2:
			xTitle = new String[] { "",
					activity.getResources().getString(R.string.september),
					activity.getResources().getString(R.string.october),
					activity.getResources().getString(R.string.november),
					activity.getResources().getString(R.string.december),
					activity.getResources().getString(R.string.january),
					activity.getResources().getString(R.string.february)};
			break;
		case 3:
			xTitle = new String[] { "",
					activity.getResources().getString(R.string.october),
					activity.getResources().getString(R.string.november),
					activity.getResources().getString(R.string.december),
					activity.getResources().getString(R.string.january),
					activity.getResources().getString(R.string.february),
					activity.getResources().getString(R.string.march)};
			break;
		case 4:
			xTitle = new String[] { "",
					activity.getResources().getString(R.string.november),
					activity.getResources().getString(R.string.december),
					activity.getResources().getString(R.string.january),
					activity.getResources().getString(R.string.february),
					activity.getResources().getString(R.string.march),
					activity.getResources().getString(R.string.april)};
			break;
		case 5:
			xTitle = new String[] { "",
					activity.getResources().getString(R.string.december),
					activity.getResources().getString(R.string.january),
					activity.getResources().getString(R.string.february),
					activity.getResources().getString(R.string.march),
					activity.getResources().getString(R.string.april),
					activity.getResources().getString(R.string.may)};
			break;

		case 6:
			xTitle = new String[] { "",
					activity.getResources().getString(R.string.january),
					activity.getResources().getString(R.string.february),
					activity.getResources().getString(R.string.march),
					activity.getResources().getString(R.string.april),
					activity.getResources().getString(R.string.may),
						activity.getResources().getString(R.string.june)};
			break;
		case 7:
			xTitle = new String[] { "",
					activity.getResources().getString(R.string.february),
					activity.getResources().getString(R.string.march),
					activity.getResources().getString(R.string.april),
					activity.getResources().getString(R.string.may),
					activity.getResources().getString(R.string.june),
					activity.getResources().getString(R.string.july)};
			break;
		case 8:
			xTitle = new String[] { "",
					activity.getResources().getString(R.string.march),
					activity.getResources().getString(R.string.april),
					activity.getResources().getString(R.string.may),
					activity.getResources().getString(R.string.june),
					activity.getResources().getString(R.string.july),
					activity.getResources().getString(R.string.august)};
			break;
		case 9:
			xTitle = new String[] { "",
					activity.getResources().getString(R.string.april),
					activity.getResources().getString(R.string.may),
					activity.getResources().getString(R.string.june),
					activity.getResources().getString(R.string.july),
					activity.getResources().getString(R.string.august),
					activity.getResources().getString(R.string.september)};
			break;
		case 10:
			xTitle = new String[] { "",
					activity.getResources().getString(R.string.may),
					activity.getResources().getString(R.string.june),
					activity.getResources().getString(R.string.july),
					activity.getResources().getString(R.string.august),
					activity.getResources().getString(R.string.september),
					activity.getResources().getString(R.string.october)};
			break;
		case 11:
			xTitle = new String[] { "",
					activity.getResources().getString(R.string.june),
					activity.getResources().getString(R.string.july),
					activity.getResources().getString(R.string.august),
					activity.getResources().getString(R.string.september),
					activity.getResources().getString(R.string.october),
					activity.getResources().getString(R.string.november)};
			break;
		case 12:
			xTitle = new String[] { "",
					activity.getResources().getString(R.string.july),
					activity.getResources().getString(R.string.august),
					activity.getResources().getString(R.string.september),
					activity.getResources().getString(R.string.october),
					activity.getResources().getString(R.string.november),
					activity.getResources().getString(R.string.december)};
			break;
		}

		// 半年数据
		String[] halfYearData = getHalfYearDate();

		myView = (MuscleChartView) view.findViewById(R.id.roundProgressBar1);
		myView.SetInfo(xTitle, new String[] { "", "20", "40", "60", "80" },
				halfYearData, 6);
	}

	

	// 一年
	@SuppressWarnings("deprecation")
	private void YearCurve(View view) {
		// 一年数据
		String[] YearData = getYearDate();
		// Year page x labels, January to December in slots 1 to 12, matching getYearDate's slot
		// per calendar month.
		String[] xTitle = new String[] { "",
				activity.getResources().getString(R.string.januaryNum),
				activity.getResources().getString(R.string.februaryNum),
				activity.getResources().getString(R.string.marchNum),
				activity.getResources().getString(R.string.aprilNum),
				activity.getResources().getString(R.string.mayNum),
				activity.getResources().getString(R.string.juneNum),
				activity.getResources().getString(R.string.julyNum),
				activity.getResources().getString(R.string.augustNum),
				activity.getResources().getString(R.string.septemberNum),
				activity.getResources().getString(R.string.octoberNum),
				activity.getResources().getString(R.string.novemberNum),
				activity.getResources().getString(R.string.decemberNum) };

		myView = (MuscleChartView) view.findViewById(R.id.roundProgressBar1);
		myView.SetInfo(xTitle, new String[] { "", "20", "40", "60", "80" },
				YearData, 12);
	}

	
	// 遍历区间数据
	private String averageMuscleNum(int begin, int end) {
		// Looks up the record for the day at offset begin from now, where 0 is today and -1 is
		// yesterday; every caller passes begin equal to end. It returns the muscle percent with
		// one decimal kept by truncation, or "" when there is no record, the value is zero, or
		// anything throws.
		String s;
		try {
			Calendar calnew = Calendar.getInstance();

			// Uses a fresh calendar rather than the cal field, so the offset counts from the
			// moment of the call.
			calnew.add(Calendar.DATE, begin);
			int countNum = 0;
			float sumMuscleNum = 0;
			String date = sdf
					.format(calnew.getTime());

			// A missing key leaves the sum at 0, which the "0.0" check below turns into an empty
			// string.
			if (userRecordMap.get(date) != null) {
				sumMuscleNum = userRecordMap.get(date).getMuscle_percent();
				countNum++;
			}
			if (begin != end) {
				for (int i = begin; i > end; i--) {
					calnew.add(Calendar.DATE, -1);
					String date1 = sdf.format(calnew
							.getTime());
					if (userRecordMap.get(date1) != null) {
						sumMuscleNum = userRecordMap.get(date1)
								.getMuscle_percent();

						countNum++;
					}
				}
			}
			// Truncates toward zero to one decimal: 35.47 becomes 354.7, then (int) 354, then
			// 35.4, which prints as "35.4".
			s = String.valueOf((int) (sumMuscleNum / 1.0f * 10) / 10.0f);
					
			if (s.equals("0.0")) {
				s = "";
			}
		} catch (Exception e) {
			// Any failure, such as a null record map, gives an empty point instead of stopping the
			// chart.
			s = "";
		}
		return s;
	}

	
	// 获取本月从第一天开始的数据
	@SuppressWarnings("deprecation")
	public String[] getMonthDate() {
		// Slot 0 is unused; slots 1 to 6 fit any month, because a 31-day month spans at most six
		// Sunday-to-Saturday or other 7-day weeks.
		String[] Data = new String[7];

		int j = 1;// 每周的数据的位置

		// Starts at the first day of the current month at midnight; milliseconds keep their value
		// from now.
		Calendar calnew = Calendar.getInstance();
		calnew.set(Calendar.HOUR_OF_DAY, 0);
		calnew.set(Calendar.MINUTE, 0);
		calnew.set(Calendar.SECOND, 0);
		calnew.set(Calendar.DAY_OF_MONTH, 1);
		// The number of days in this month, e.g. 28 to 31, which bounds the loop to one pass per
		// day.
		int daySum = calnew.getActualMaximum(Calendar.DATE);

		int StepDayIn = 0;
		int weekCurrent = calnew.get(Calendar.WEEK_OF_MONTH);// 当前所在的本月第几周
		int i = 1;
		int countNum = 0;
		float sumMuscleNum = 0;

		// One pass per day of the month. A week's average is written when the next week begins or
		// when the last day is reached. Weeks with no non-zero record leave their slot null but
		// still advance j.
		while (i < daySum + 1) {
			// Step is 0 on the first pass so day 1 itself is read, then 1 for every later pass.
			calnew.add(Calendar.DAY_OF_MONTH, StepDayIn);

			// Once the week of the month changes, the week just finished is written to Data[j]
			// before j moves on. weekCurrent starts at the week of day 1, which may be week 0.
			if (weekCurrent != calnew.get(Calendar.WEEK_OF_MONTH)) {
				if (sumMuscleNum != 0) {
					// The sum is non-zero only after at least one record was added, so countNum is
					// positive here. E.g. 40.0 and 41.5 give 81.5 / 2 = 40.75, shown as 40.7.
					String result = String.valueOf((int) (sumMuscleNum / countNum * 10) / 10.0f);
					if (result.equals("0.0")) {
						result = "";
					}
					Data[j] = result;
				}

				sumMuscleNum = 0;
				countNum = 0;
				j++;
				weekCurrent++;
			}
			if (i <= daySum) {
				String date = (calnew.get(Calendar.YEAR))
						+ "-"
						+ (calnew.get(Calendar.MONTH) + 1)
						+ "-"
						+ (calnew.get(Calendar.DAY_OF_MONTH));
				// Zero values are skipped so they neither lower the average nor count as a
				// reading.
				if (userRecordMap.get(date) != null && userRecordMap.get(date).getMuscle_percent() != 0) {
					sumMuscleNum += userRecordMap.get(date).getMuscle_percent();
					
					countNum++;
				}
			}
			// The last day is followed by no week change, so the final week is flushed here.
			if (i == daySum) {
				if (sumMuscleNum != 0) {
					String result = String.valueOf((int) (sumMuscleNum / countNum * 10) / 10.0f);
					if (result.equals("0.0")) {
						result = "";
					}
					Data[j] = result;
				}
				j++;
			}
			StepDayIn = 1;
			i++;
		}
		return Data;
	}

	// 获取季度区间内数组
	@SuppressWarnings("deprecation")
	public String[] getSeasonDate() {
		// 开始位置
		Calendar calBegin = Calendar.getInstance();
		// Both calendars count weeks from Sunday so the week-of-year values compared in the loop
		// agree with the Sunday alignment below.
		calBegin.setFirstDayOfWeek(Calendar.SUNDAY);
		calBegin.set(Calendar.MINUTE, 0);
		calBegin.set(Calendar.SECOND, 0);
		calBegin.set(Calendar.HOUR, 0);
		// Day 1 and then two months back give the first day of the month two months ago, the start
		// of the three-month window.
		calBegin.set(Calendar.DATE, 1);
		// 向前减两个月
		calBegin.add(Calendar.MONTH, -2);
		calBegin.get(Calendar.WEEK_OF_YEAR);

		// 结束位置
		Calendar calEnd = Calendar.getInstance();
		calEnd.setFirstDayOfWeek(Calendar.SUNDAY);
		// Moving to next month, then to day 1, then back one day gives the last day of the current
		// month without having to know its length.
		calEnd.add(Calendar.MONTH, 1);
		calEnd.set(Calendar.DATE, 1);// 设置为1号,当前日期既为下月第一天
		calEnd.set(Calendar.HOUR_OF_DAY, 0);
		calEnd.set(Calendar.MINUTE, 0);
		calEnd.set(Calendar.SECOND, 0);
		calEnd.add(Calendar.DATE, -1);// 本月最后一天
		// The loop below ends only once it has left this week, so the final partial week of the
		// month is covered.
		int endWeekSum = calEnd.get(Calendar.WEEK_OF_YEAR);

		// 季度开始数据
		int i = 0;
		int j = 0;
		float sumMuscleNum = 0;
		// Twenty slots per array is more than the weeks a three-month window can cover with 7-day
		// weeks.
		String[] tmpData = new String[20];// 只有添加的数据存在
		float[] weekSum = new float[20];
		int[] weekCount = new int[20];
		// Moves the start back to the Sunday on or before the window's first day, so each group of
		// 7 steps is one Sunday-to-Saturday week.
		switch (calBegin.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SUNDAY:
			calBegin.add(Calendar.DAY_OF_MONTH, 0);
			break;
		case Calendar.MONDAY:
			calBegin.add(Calendar.DAY_OF_MONTH, -1);
			break;
		case Calendar.TUESDAY:
			calBegin.add(Calendar.DAY_OF_MONTH, -2);
			break;
		case Calendar.WEDNESDAY:
			calBegin.add(Calendar.DAY_OF_MONTH, -3);
			break;
		case Calendar.THURSDAY:
			calBegin.add(Calendar.DAY_OF_MONTH, -4);
			break;
		case Calendar.FRIDAY:
			calBegin.add(Calendar.DAY_OF_MONTH, -5);
			break;
		case Calendar.SATURDAY:
			calBegin.add(Calendar.DAY_OF_MONTH, -6);
			break;
		}

		// Walks one day at a time from that Sunday until, past the last day of this month, the week
		// of year changes; both calendars count weeks from Sunday. i counts the days, so i / 7 is
		// the zero-based week the current day falls in.
		while (!(calBegin.after(calEnd) && calBegin.get(Calendar.WEEK_OF_YEAR) != endWeekSum)) {

			String date = (calBegin.get(Calendar.YEAR)) + "-"
					+ (calBegin.get(Calendar.MONTH) + 1) + "-"
					+ (calBegin.get(Calendar.DAY_OF_MONTH));
			// Only non-zero percentages count toward a week's sum and count.
			if (userRecordMap.get(date) != null) {
				sumMuscleNum = userRecordMap.get(date).getMuscle_percent();
				if (sumMuscleNum != 0) {
					weekSum[i / 7] += sumMuscleNum;
					weekCount[i / 7]++;
					// The week's running average is rewritten after each record, so the value left
					// in tmpData is the average over all of that week's non-zero records.
					String result = String.valueOf((int) (weekSum[i / 7] / weekCount[i / 7] * 10) / 10.0f);
					j = i / 7;
					if (result.equals("0.0")) {
						result = "";
					}
					tmpData[j] = result;
				}
			}

			calBegin.add(Calendar.DATE, 1);
			i++;
		}

		// The loop stops on a Sunday, so i is a multiple of 7 and i / 7 is the number of weeks
		// walked; the extra slot is the unused slot 0.
		String[] Data = new String[i / 7 + 1];
		// Week w moves from tmpData[w] to Data[w + 1], matching the blank-first layout of the
		// other arrays; weeks with no data stay null.
		System.arraycopy(tmpData, 0, Data, 1, i / 7);

		return Data;
	}

	// 获取距现在前五个月第一天开始的数据和当月
	@SuppressWarnings("deprecation")
	public String[] getHalfYearDate() {
		// Slots 1 to 6 are the five previous months and the current month, oldest first; slot 0 is
		// unused.
		String[] Data = new String[7];
		int monNum = 5;
		int j = 1;// 月数据初始位置

		// monNum counts down from 5 to 0, the number of months before the current one, while j
		// moves from slot 1 to slot 6.
		while (monNum > -1) {
			int i = 1;
			int lastYearNum = 0;
			int lastMonthNum = 0;

			Calendar calnew = Calendar.getInstance();
			// A lenient calendar rolls a negative month into the previous year. E.g. in February,
			// month index 1 - 5 = -4 becomes September of the prior year.
			calnew.set(Calendar.MONTH, calnew.get(Calendar.MONTH) - monNum);
			int countNum = 0;
			// The day is set to 1 before any field is read, so the pending month change is applied
			// from the first of the month and today's day of month cannot carry the date into a
			// later month.
			calnew.set(Calendar.DAY_OF_MONTH, 1);// 设置1号，当前日期既为该月第一天
			lastYearNum = calnew.get(Calendar.YEAR);
			lastMonthNum = calnew.get(Calendar.MONTH) + 1;

			float sumMuscleNum = 0;
			// Tries days 1 to 35, covering any month length; keys for days past the month's end do
			// not match any record built from a real date.
			while (i < 36) {
				String date = lastYearNum + "-" + lastMonthNum + "-" + i;
				
				if (userRecordMap.get(date) != null && userRecordMap.get(date).getMuscle_percent() != 0) {
					sumMuscleNum += userRecordMap.get(date).getMuscle_percent();
					
					countNum++;
				}
				i++;
			}
			// A month with no non-zero record leaves its slot null, though j still advances so
			// later months keep their slots.
			if (sumMuscleNum != 0) {
				String result = String.valueOf((int) (sumMuscleNum / countNum * 10) / 10.0f);
				
				if (result.equals("0.0")) {
					result = "";
				}
				Data[j] = result;
			}
			j++;
			monNum--;
		}

		return Data;
	}

	// 获得每个月的一年的数据
		@SuppressWarnings("deprecation")
		public String[] getYearDate() {
			// Slot m holds the average for calendar month m of the current year; slot 0 is unused.
			String[] Data = new String[13];
			int j = 1;// 数据初始位置
			int monNum = 1;
			while (monNum <= 12) {
				int i = 1;
				int lastYearNum = 0;

				Calendar calnew = Calendar.getInstance();
				int countNum = 0;

				// Every month is read for the current year, so months after today's have no
				// records unless the map holds future dates.
				lastYearNum = calnew.get(Calendar.YEAR);

				float sumMuscleNum = 0;
				// Days 1 to 35 are tried for each month, as in getHalfYearDate; zero values are
				// skipped.
				while (i < 36) {
					String date = lastYearNum + "-" + monNum + "-" + i;
					if (userRecordMap.get(date) != null && userRecordMap.get(date).getMuscle_percent() != 0) {
						sumMuscleNum += userRecordMap.get(date).getMuscle_percent();
						countNum++;
					}
					i++;
				}
				if (sumMuscleNum != 0) {
					String result = String.valueOf((int) (sumMuscleNum / countNum * 10) / 10.0f);
					if (result.equals("0.0")) {
						result = "";
					}
					Data[j] = result;
				}
				// j and monNum advance together, so a month without data still keeps its own slot,
				// left null.
				j++;
				monNum++;
			}

			return Data;
		}
	
	/**
	 * Keeps the tabs in step when the user swipes between pages; only page selection is handled.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int page) {
			// Uses the same page-to-tab mapping as onClick and the order of the views list in
			// view().
			switch (page) {
			case 0:
				curveWeek.setChecked(true);
				curveMonth.setChecked(false);
				curveSeason.setChecked(false);
				curveHalfYear.setChecked(false);
				curveYear.setChecked(false);
				break;
			case 1:
				curveWeek.setChecked(false);
				curveMonth.setChecked(true);
				curveSeason.setChecked(false);
				curveHalfYear.setChecked(false);
				curveYear.setChecked(false);
				break;
			case 2:
				curveWeek.setChecked(false);
				curveMonth.setChecked(false);
				curveSeason.setChecked(true);
				curveHalfYear.setChecked(false);
				curveYear.setChecked(false);
				break;
			case 3:
				curveWeek.setChecked(false);
				curveMonth.setChecked(false);
				curveSeason.setChecked(false);
				curveHalfYear.setChecked(true);
				curveYear.setChecked(false);
				break;
			case 4:
				curveWeek.setChecked(false);
				curveMonth.setChecked(false);
				curveSeason.setChecked(false);
				curveHalfYear.setChecked(false);
				curveYear.setChecked(true);
				break;

			}
		}
	}
}
