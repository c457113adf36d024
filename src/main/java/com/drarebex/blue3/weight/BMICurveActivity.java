/*
 * Shows the logged-in user's BMI history as five charts in a swipeable pager: the current week by
 * day, the current month by week, the last three months by week, the last six months by month and
 * the current calendar year by month. Each onResume reruns init, which reloads the user's records
 * into a map keyed by sign date; each curve method then gets a string array from a data helper and
 * hands it to its page's BMIChartView. Every such array leaves slot 0 unset and holds an empty or
 * null string where a period has no reading. Five checkable tabs and the pager are kept in step
 * both ways: tab clicks move the pager, and page changes re-check the tabs.
 */
package com.drarebex.blue3.weight;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.drarebex.blue3.R;
import com.drarebex.blue3.adapter.WelcomePagerAdapter;
import com.drarebex.blue3.application.MyApp;
import com.drarebex.blue3.dao.DAOFactory;
import com.drarebex.blue3.dao.User_RecordDAO;
import com.drarebex.blue3.entity.UserRecord;
import com.drarebex.blue3.relative.PageViews;
import com.drarebex.blue3.zdyline.BMIChartView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the click listener for the back control and the five tabs. init reads the login from
 * myApp, which onCreate sets; the lifecycle always runs onCreate before the first onResume, so
 * that order holds.
 */
public class BMICurveActivity extends Activity implements View.OnClickListener{

	/**
	 * Taken again by each init, so the week, season and half-year labels read the same day as the
	 * data helpers, which take the current time on every call.
	 */
	private Calendar cal = Calendar.getInstance();
	/**
	 * Holds the five pages in a fixed order (week, month, season, half year, year); onClick and
	 * onPageSelected both rely on indices 0 to 4 meaning those pages.
	 */
	private ViewPager mViewPager;
	private CheckedTextView curveWeek, curveMonth, curveSeason, curveHalfYear,
			curveYear;// 周曲线、月曲线、季曲线、半年曲线、年曲线
	private TextView diagram_title;// 图表标题
	private TextView seasonFirst, seasonTwo, seasonThree;// 季节名
	/**
	 * Builds the lookup key for userRecordMap as year-month-day with no leading zeros; the other
	 * helpers build keys of the same shape by joining calendar fields. The fixed locale keeps the
	 * key the same on every device language.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d", Locale.US);
	/**
	 * Shared by all five charts; as with the x labels, slot 0 is left empty.
	 */
	private String[] yTitle = { "", "21", "28", "35" };// 纵轴数据
	/**
	 * Reassigned by each curve method, so it is only a handle for the chart being filled; after
	 * init it points at the year chart.
	 */
	private BMIChartView myView;
	/**
	 * One record per sign date, rebuilt by each init; every data helper reads it.
	 */
	private HashMap<String, UserRecord> userRecordMap = new HashMap<String, UserRecord>();
	/**
	 * Set in onCreate and read by init for the user id and body style.
	 */
	private MyApp myApp;


	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so records saved while the user was elsewhere show up on return;
		// it also rebuilds all five pages and resets the view to the week tab.
		init();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Must be set before init runs from onResume, or the login lookup there has no application
		// object.
		myApp = (MyApp) getApplication();

		// 初始化ShareSDK
		ShareSDK.initSDK(this);

		PageViews.getInstance().addActivity("BMICurveActivity", this);
		// The two ShareSDK calls and the registration run before the superclass call; none of them
		// need the content view.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bmicurve);

	}

	private void init() {
		cal = Calendar.getInstance();
		curveWeek = (CheckedTextView) findViewById(R.id.curveWeek);
		curveMonth = (CheckedTextView) findViewById(R.id.curveMonth);
		curveSeason = (CheckedTextView) findViewById(R.id.curveSeason);
		curveHalfYear = (CheckedTextView) findViewById(R.id.curveHalfYear);
		curveYear = (CheckedTextView) findViewById(R.id.curveYear);

		diagram_title = (TextView) findViewById(R.id.diagram_title);

		// 查询曲线数据开始
		userRecordMap.clear();

		User_RecordDAO user_RecordDAO = DAOFactory.getUser_RecordDAOInstance();
		// Records are filtered by the login's id and by the body-style value from the system log,
		// so switching either changes every chart.
		List<UserRecord> userRecordList = user_RecordDAO.queryByUserId(this,
				myApp.getLogin_user().getId(), myApp.getSystemLog()
						.getSystem_bodystyle());
		// Only the first record seen for a sign date is kept, so when a date repeats, the query's
		// order decides which BMI is charted.
		for (UserRecord userRecord : userRecordList) {
			if (userRecordMap.get(userRecord.getSign_date()) == null) {
				userRecordMap.put(userRecord.getSign_date(), userRecord);
			}
		}

		// viewpager开始//
		mViewPager = (ViewPager) findViewById(R.id.whatsnew_viewpager);
		// Covers swipes; tab taps are handled in onClick.
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// 装载曲线页面
		LayoutInflater mLi = LayoutInflater.from(this);
		// Pages are inflated afresh on each init with no parent, and the new adapter replaces the
		// old one.
		View view1 = mLi.inflate(R.layout.activity_bmicurve_week, null);
		ImageView share1 = (ImageView) view1.findViewById(R.id.share);
		// Each page gets its own listener instance; all of them open the same share panel.
		share1.setOnClickListener(new shareOnClick());


		View view2 = mLi.inflate(R.layout.activity_bmicurve_month, null);
		ImageView share2 = (ImageView) view2.findViewById(R.id.share);
		share2.setOnClickListener(new shareOnClick());


		View view3 = mLi.inflate(R.layout.activity_bmicurve_season, null);
		ImageView share3 = (ImageView) view3.findViewById(R.id.share);
		share3.setOnClickListener(new shareOnClick());

		View view4 = mLi.inflate(R.layout.activity_bmicurve_halfyear, null);
		ImageView share4 = (ImageView) view4.findViewById(R.id.share);
		share4.setOnClickListener(new shareOnClick());

		View view5 = mLi.inflate(R.layout.activity_bmicurve_year, null);
		ImageView share5 = (ImageView) view5.findViewById(R.id.share);
		share5.setOnClickListener(new shareOnClick());
		// 画曲线
		weekCurve(view1);
		monthCurve(view2);
		seasonCurve(view3);
		halfYearCurve(view4);
		YearCurve(view5);

		// 曲线展示
		ArrayList<View> views = new ArrayList<View>();
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		views.add(view5);

		ArrayList<String> titles = new ArrayList<String>();
		titles.add("tab1");
		titles.add("tab2");
		titles.add("tab3");
		titles.add("tab4");
		titles.add("tab5");

		WelcomePagerAdapter mPagerAdapter = new WelcomePagerAdapter(views,
				titles);
		mViewPager.setAdapter(mPagerAdapter);
		// The checks below are set directly as well, so the week tab ends up checked even when the
		// pager does not report a page change.
		mViewPager.setCurrentItem(0);
		curveWeek.setChecked(true);// 默认选择七天的曲线
		curveMonth.setChecked(false);
		curveSeason.setChecked(false);
		curveHalfYear.setChecked(false);
		curveYear.setChecked(false);

		// 设置标签文字
		curveWeek.setText(R.string.week);
		curveMonth.setText(R.string.month);
		curveSeason.setText(R.string.season);
		curveHalfYear.setText(R.string.halfyear);
		curveYear.setText(R.string.year);

		// Labels and the title are set again on every init, along with the pages.
		diagram_title.setText(R.string.bmi_diagram);
	}

	// ***************************************绘制曲线开始

	/**
	 * 周的BMI曲线
	 */
	public void weekCurve(View view) {
		// Slot 0 is unused and slots 1 to 7 stand for Sunday to Saturday, matching xTitle; days
		// after today stay null.
		String[] weekData = new String[8];
		String[] xTitle = {
				"",
				getResources().getString(R.string.sunday),
				getResources().getString(R.string.monday),
				getResources().getString(R.string.tuesday),
				getResources().getString(R.string.wednesday),
				getResources().getString(R.string.thursday),
				getResources().getString(R.string.friday),
				getResources().getString(R.string.saturday) };
		// Fills each day of the current week from Sunday through today with a single-day lookup.
		// For example, on Wednesday slots 1 to 4 get offsets -3, -2, -1 and 0, and slots 5 to 7
		// stay null.
		switch (cal.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SUNDAY: // 星期天
			weekData[1] = averageBmiNum(0, 0);
			break;
		case Calendar.MONDAY: // 星期一
			weekData[1] = averageBmiNum(-1, -1);
			weekData[2] = averageBmiNum(0, 0);
			break;
		case Calendar.TUESDAY: // 星期二
			weekData[1] = averageBmiNum(-2, -2);
			weekData[2] = averageBmiNum(-1, -1);
			weekData[3] = averageBmiNum(0, 0);
			break;
		case Calendar.WEDNESDAY: // 星期三
			weekData[1] = averageBmiNum(-3, -3);
			weekData[2] = averageBmiNum(-2, -2);
			weekData[3] = averageBmiNum(-1, -1);
			weekData[4] = averageBmiNum(0, 0);
			break;
		case Calendar.THURSDAY: // 星期四
			weekData[1] = averageBmiNum(-4, -4);
			weekData[2] = averageBmiNum(-3, -3);
			weekData[3] = averageBmiNum(-2, -2);
			weekData[4] = averageBmiNum(-1, -1);
			weekData[5] = averageBmiNum(0, 0);
			break;
		case Calendar.FRIDAY: // 星期五
			weekData[1] = averageBmiNum(-5, -5);
			weekData[2] = averageBmiNum(-4, -4);
			weekData[3] = averageBmiNum(-3, -3);
			weekData[4] = averageBmiNum(-2, -2);
			weekData[5] = averageBmiNum(-1, -1);
			weekData[6] = averageBmiNum(0, 0);
			break;
		case Calendar.SATURDAY: // 星期六
			weekData[1] = averageBmiNum(-6, -6);
			weekData[2] = averageBmiNum(-5, -5);
			weekData[3] = averageBmiNum(-4, -4);
			weekData[4] = averageBmiNum(-3, -3);
			weekData[5] = averageBmiNum(-2, -2);
			weekData[6] = averageBmiNum(-1, -1);
			weekData[7] = averageBmiNum(0, 0);
			break;
		}

		myView = (BMIChartView) view.findViewById(R.id.roundProgressBar1);
		// The last argument is the number of x slots after slot 0, the same for every chart: 7
		// days here.
		myView.SetInfo(xTitle, yTitle, weekData, new String[] { "18.5", "23.9",
				"27.9", "40.0" }, 7);
	}

	/**
	 * 月BMI曲线
	 */
	public void monthCurve(View view) {
		// Slots 1 to 6 are the calendar weeks of the current month, which is as many as a month
		// can span.
		String[] weekData = getMonthDate();
		String[] xTitle = {
				"",
				getResources().getString(R.string.one_week),
				getResources().getString(R.string.two_week),
				getResources().getString(R.string.three_week),
				getResources().getString(R.string.four_week),
				getResources().getString(R.string.five_week),
				getResources().getString(R.string.six_week) };
		myView = (BMIChartView) view.findViewById(R.id.roundProgressBar1);
		myView.SetInfo(xTitle, yTitle, weekData, new String[] { "18.5", "23.9",
				"27.9", "40.0" }, 6);
	}

	/**
	 * 季节曲线
	 */
	public void seasonCurve(View view) {
		// 获取季节名

		seasonFirst = (TextView) view.findViewById(R.id.seasonFirst);
		seasonTwo = (TextView) view.findViewById(R.id.seasonTwo);
		seasonThree = (TextView) view.findViewById(R.id.seasonThree);
		// Month numbers 1 to 12 pick the two months before the current one plus the current one.
		// For example, January (1) shows November, December and January, crossing the year
		// boundary.
		switch (cal.get(Calendar.MONTH) + 1) {
		case 1:
			seasonFirst.setText(getResources().getString(R.string.november));
			seasonTwo.setText(getResources().getString(R.string.december));
			seasonThree.setText(getResources().getString(R.string.january));
			break;
		case 2:
			seasonFirst.setText(getResources().getString(R.string.december));
			seasonTwo.setText(getResources().getString(R.string.january));
			seasonThree.setText(getResources().getString(R.string.february));
			break;
		case 3:
			seasonFirst.setText(getResources().getString(R.string.january));
			seasonTwo.setText(getResources().getString(R.string.february));
			seasonThree.setText(getResources().getString(R.string.march));
			break;
		case 4:
			seasonFirst.setText(getResources().getString(R.string.february));
			seasonTwo.setText(getResources().getString(R.string.march));
			seasonThree.setText(getResources().getString(R.string.april));
			break;
		case 5:
			seasonFirst.setText(getResources().getString(R.string.march));
			seasonTwo.setText(getResources().getString(R.string.april));
			seasonThree.setText(getResources().getString(R.string.may));
			break;
		case 6:
			seasonFirst.setText(getResources().getString(R.string.april));
			seasonTwo.setText(getResources().getString(R.string.may));
			seasonThree.setText(getResources().getString(R.string.june));
			break;
		case 7:
			seasonFirst.setText(getResources().getString(R.string.may));
			seasonTwo.setText(getResources().getString(R.string.june));
			seasonThree.setText(getResources().getString(R.string.july));
			break;
		case 8:
			seasonFirst.setText(getResources().getString(R.string.june));
			seasonTwo.setText(getResources().getString(R.string.july));
			seasonThree.setText(getResources().getString(R.string.august));
			break;
		case 9:
			seasonFirst.setText(getResources().getString(R.string.july));
			seasonTwo.setText(getResources().getString(R.string.august));
			seasonThree.setText(getResources().getString(R.string.september));
			break;
		case 10:
			seasonFirst.setText(getResources().getString(R.string.august));
			seasonTwo.setText(getResources().getString(R.string.september));
			seasonThree.setText(getResources().getString(R.string.october));
			break;
		case 11:
			seasonFirst.setText(getResources().getString(R.string.september));
			seasonTwo.setText(getResources().getString(R.string.october));
			seasonThree.setText(getResources().getString(R.string.november));
			break;
		case 12:
			seasonFirst.setText(getResources().getString(R.string.october));
			seasonTwo.setText(getResources().getString(R.string.november));
			seasonThree.setText(getResources().getString(R.string.december));
			break;
		}
		// The array's length changes with how many weeks the three months span, so the point count
		// is taken from it rather than fixed.
		String[] seasonData = getSeasonDate();
		myView = (BMIChartView) view.findViewById(R.id.roundProgressBar1);
		// Sixteen empty x labels: slot 0 plus one each for the at most 15 weekly points
		// getSeasonDate can return.
		myView.SetInfo(new String[] { "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "" }, yTitle, seasonData, new String[] {
				"18.5", "23.9", "27.9", "40.0" }, seasonData.length - 1);
	}

	/**
	 * 半年曲线
	 */
	public void halfYearCurve(View view) {
		// Replaced in every case, since the month plus one is always 1 to 12; each case lists six
		// months ending with the current one, oldest first.
		String[] xTitle = new String[6];
		switch (cal.get(Calendar.MONTH) + 1) {
		case 1:
			xTitle = new String[] {
					"",
					getResources().getString(R.string.august),
					getResources().getString(R.string.september),
					getResources().getString(R.string.october),
					getResources().getString(R.string.november),
					getResources().getString(R.string.december),
					getResources().getString(R.string.january) };
			break;
		case 2:
			xTitle = new String[] {
					"",
					getResources().getString(R.string.september),
					getResources().getString(R.string.october),
					getResources().getString(R.string.november),
					getResources().getString(R.string.december),
					getResources().getString(R.string.january),
					getResources().getString(R.string.february) };
			break;
		case 3:
			xTitle = new String[] {
					"",
					getResources().getString(R.string.october),
					getResources().getString(R.string.november),
					getResources().getString(R.string.december),
					getResources().getString(R.string.january),
					getResources().getString(R.string.february),
					getResources().getString(R.string.march) };
			break;
		case 4:
			xTitle = new String[] {
					"",
					getResources().getString(R.string.november),
					getResources().getString(R.string.december),
					getResources().getString(R.string.january),
					getResources().getString(R.string.february),
					getResources().getString(R.string.march),
					getResources().getString(R.string.april) };
			break;
		case 5:
			xTitle = new String[] {
					"",
					getResources().getString(R.string.december),
					getResources().getString(R.string.january),
					getResources().getString(R.string.february),
					getResources().getString(R.string.march),
					getResources().getString(R.string.april),
					getResources().getString(R.string.may) };
			break;
		case 6:
			xTitle = new String[] {
					"",
					getResources().getString(R.string.january),
					getResources().getString(R.string.february),
					getResources().getString(R.string.march),
					getResources().getString(R.string.april),
					getResources().getString(R.string.may),
					getResources().getString(R.string.june) };
			break;
		case 7:
			xTitle = new String[] {
					"",
					getResources().getString(R.string.february),
					getResources().getString(R.string.march),
					getResources().getString(R.string.april),
					getResources().getString(R.string.may),
					getResources().getString(R.string.june),
					getResources().getString(R.string.july) };
			break;
		case 8:
			xTitle = new String[] {
					"",
					getResources().getString(R.string.march),
					getResources().getString(R.string.april),
					getResources().getString(R.string.may),
					getResources().getString(R.string.june),
					getResources().getString(R.string.july),
					getResources().getString(R.string.august) };
			break;
		case 9:
			xTitle = new String[] {
					"",
					getResources().getString(R.string.april),
					getResources().getString(R.string.may),
					getResources().getString(R.string.june),
					getResources().getString(R.string.july),
					getResources().getString(R.string.august),
					getResources().getString(R.string.september) };
			break;
		case 10:
			xTitle = new String[] {
					"",
					getResources().getString(R.string.may),
					getResources().getString(R.string.june),
					getResources().getString(R.string.july),
					getResources().getString(R.string.august),
					getResources().getString(R.string.september),
					getResources().getString(R.string.october) };
			break;
		case 11:
			xTitle = new String[] {
					"",
					getResources().getString(R.string.june),
					getResources().getString(R.string.july),
					getResources().getString(R.string.august),
					getResources().getString(R.string.september),
					getResources().getString(R.string.october),
					getResources().getString(R.string.november) };
			break;
		case 12:
			xTitle = new String[] {
					"",
					getResources().getString(R.string.july),
					getResources().getString(R.string.august),
					getResources().getString(R.string.september),
					getResources().getString(R.string.october),
					getResources().getString(R.string.november),
					getResources().getString(R.string.december) };
			break;
		}
		// Its slots 1 to 6 run from five months back to the current month, the same order as
		// xTitle.
		String[] halfYearData = getHalfYearDate();
		myView = (BMIChartView) view.findViewById(R.id.roundProgressBar1);
		myView.SetInfo(xTitle, yTitle, halfYearData, new String[] { "18.5",
				"23.9", "27.9", "40.0" }, 6);
	}

	/**
	 * 年曲线
	 */
	public void YearCurve(View view) {
		// Slot n holds month n of the current year, matching the month labels in xTitle.
		String[] YearData = getYearDate();
		String[] xTitle = {
				"",
				getResources().getString(R.string.januaryNum),
				getResources().getString(R.string.februaryNum),
				getResources().getString(R.string.marchNum),
				getResources().getString(R.string.aprilNum),
				getResources().getString(R.string.mayNum),
				getResources().getString(R.string.juneNum),
				getResources().getString(R.string.julyNum),
				getResources().getString(R.string.augustNum),
				getResources().getString(R.string.septemberNum),
				getResources().getString(R.string.octoberNum),
				getResources().getString(R.string.novemberNum),
				getResources().getString(R.string.decemberNum) };
		myView = (BMIChartView) view.findViewById(R.id.roundProgressBar1);
		myView.SetInfo(xTitle, yTitle, YearData, new String[] { "18.5", "23.9",
				"27.9", "40.0" }, 12);
	}

	/**
	 * 控件点击事件
	 */
	@Override
	public void onClick(View v) {
		// Each tab moves the pager and checks only itself; the back control defers to the default
		// back handling.
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.curveWeek:
			// When the page actually changes, the pager also calls onPageSelected, which sets the
			// same checks again.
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
		}
	}

	/**
	 * viewpager页面切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Checks only the tab for the selected page, so swiping and tapping leave the same tab
		 * state.
		 */
		@Override
		public void onPageSelected(int page) {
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

		/**
		 * Both scroll callbacks are required by the interface and do nothing here.
		 */
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	// ******************************************计算数据开始
	// 返回指定日期的BMI数据
	private String averageBmiNum(int begin, int end) {
		// Reads the day begin days from today; when end is lower, it walks back one day at a time
		// through end. Each day with a record replaces sumBmiNum, so the result is the BMI of the
		// earliest recorded day in the range. For example, (-3, -5) checks days -3, -4 and -5. The
		// weekly chart passes equal bounds, so only one day is read.
		String s;
		try {
			// A new calendar on each call, so offsets count from the moment of the call, not from
			// cal.
			Calendar calnew = Calendar.getInstance();
			calnew.add(Calendar.DATE, begin);

			int countNum = 0;
			float sumBmiNum = 0f;
			String date = sdf.format(calnew.getTime());

			if (userRecordMap.get(date) != null) {
				sumBmiNum = userRecordMap.get(date).getBmi();
				countNum++;
			}
			if (begin != end) {
				for (int i = begin; i > end; i--) {
					calnew.add(Calendar.DATE, -1);
					String date1 = sdf.format(calnew.getTime());
					if (userRecordMap.get(date1) != null) {
						sumBmiNum = userRecordMap.get(date1).getBmi();
						countNum++;
					}
				}
			}

			float bmiNumfloat = (sumBmiNum) / 1;
			// Truncates to one decimal: a BMI of 22.37 gives 223, then 22.3. Rounding is never
			// applied.
			int bmiNumInt = (int) (bmiNumfloat * 10);
			float sumBmi2 = (float) bmiNumInt / 10;
			s = String.valueOf(sumBmi2);
			// A missing record leaves sumBmiNum at 0, and a zero BMI is shown the same way, as an
			// empty slot.
			if (s.equals("0.0")) {
				s = "";
			}
		} catch (Exception e) {
			// Any exception leaves the day's slot empty instead of ending the chart build.
			s = "";
		}
		return s;
	}

	/**
	 * 返回月BMI数据
	 * 
	 * @return 数据
	 */
	public String[] getMonthDate() {
		// Slot 0 is unused; j points at the slot for the week being gathered.
		String[] Data = new String[7];
		int j = 1;
		Calendar calnew = Calendar.getInstance();
		calnew.set(Calendar.HOUR_OF_DAY, 0);
		calnew.set(Calendar.MINUTE, 0);
		calnew.set(Calendar.SECOND, 0);
		calnew.set(Calendar.DAY_OF_MONTH, 1);
		// The loop visits each day of the month once, so its length sets how many days are read.
		int daySum = calnew.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Week numbers here follow the default locale's first weekday, since this calendar never
		// sets one.
		int weekCurrent = calnew.get(Calendar.WEEK_OF_MONTH);
		int i = 0;
		float sumBmiNum = 0f;
		String date;
		int StepDayIn = 0;
		// Walks the month a day at a time and flushes a week's value when the week number changes.
		// For example, a 31-day month starting on a Saturday with Sunday-first weeks gives weeks
		// of 1, 7, 7, 7, 7 and 2 days, filling slots 1 to 6.
		for (int j2 = 0; j2 < daySum; j2++) {
			// The step is 0 on the first pass, so day 1 itself is read before any move.
			calnew.add(Calendar.DATE, StepDayIn);
			// Week numbers rise by one from one day to the next, so incrementing weekCurrent keeps
			// it equal to the current day's week.
			if (weekCurrent != calnew.get(Calendar.WEEK_OF_MONTH)) {
				if (sumBmiNum != 0) {
					float bmiNumfloat = (sumBmiNum) / 1;
					int bmiNumInt = (int) (bmiNumfloat * 10);
					float sumBmi2 = (float) bmiNumInt / 10;
					String result = String.valueOf(sumBmi2);
					if (result.equals("0.0")) {
						result = "";
					}
					Data[j] = result;
				}
				// Reset before reading the new week's first day, so a week with no records leaves
				// its slot null.
				sumBmiNum = 0;
				i = 0;
				j++;
				weekCurrent++;
			}
			if (j2 < daySum) {
				date = calnew.get(Calendar.YEAR) + "-"
						+ (calnew.get(Calendar.MONTH) + 1) + "-"
						+ calnew.get(Calendar.DAY_OF_MONTH);
				if (userRecordMap.get(date) != null) {
					// Later days replace earlier ones, so a week shows its last recorded day's
					// BMI.
					sumBmiNum = userRecordMap.get(date).getBmi();
					i++;
				}
			}
			// The final week has no later day to trigger the change branch above, so it is flushed
			// here.
			if (j2 == daySum - 1) {
				if (sumBmiNum != 0) {
					float bmiNumfloat = (sumBmiNum) / 1;
					int bmiNumInt = (int) (bmiNumfloat * 10);
					float sumBmi2 = (float) bmiNumInt / 10;
					String result = String.valueOf(sumBmi2);
					if (result.equals("0.0")) {
						result = "";
					}
					Data[j] = result;
				}
				j++;
			}
			StepDayIn = 1;
		}
		return Data;
	}

	/**
	 * 返回季度BMI数据
	 * 
	 * @return 数据
	 */
	public String[] getSeasonDate() {
		// Starts from the first day of the month two months back, then rewinds to a Sunday below.
		Calendar calBegin = Calendar.getInstance();// 当前时间
		calBegin.setFirstDayOfWeek(Calendar.SUNDAY);
		calBegin.set(Calendar.MINUTE, 0);
		calBegin.set(Calendar.SECOND, 0);
		calBegin.set(Calendar.HOUR, 0);
		calBegin.set(Calendar.DATE, 1);
		// Day 1 is set before subtracting months, so the add never has to clamp a day such as 31
		// into a shorter month.
		calBegin.add(Calendar.MONTH, -2);
		// 读取一次以重新计算日历字段
		calBegin.get(Calendar.WEEK_OF_YEAR);

		Calendar calEnd = Calendar.getInstance();
		calEnd.setFirstDayOfWeek(Calendar.SUNDAY);
		calEnd.add(Calendar.MONTH, 1);
		calEnd.set(Calendar.DAY_OF_MONTH, 1);
		calEnd.set(Calendar.HOUR_OF_DAY, 0);
		calEnd.set(Calendar.MINUTE, 0);
		calEnd.set(Calendar.SECOND, 0);
		// The first day of next month minus one day is the current month's last day, e.g. day 30
		// in a 30-day month.
		calEnd.add(Calendar.DAY_OF_MONTH, -1);
		// Sunday-first numbering matches the 7-day slots counted from the rewound Sunday.
		int endWeekSum = calEnd.get(Calendar.WEEK_OF_YEAR);

		// 返回的曲线数据
		String[] tmpData = new String[20];
		// Moves back to the Sunday on or before the start, so slot boundaries fall on Sundays; a
		// start that is already Sunday moves by 0.
		switch (calBegin.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SUNDAY: // 星期天
			calBegin.add(Calendar.DATE, 0);
			break;
		case Calendar.MONDAY: // 星期一
			calBegin.add(Calendar.DATE, -1);
			break;
		case Calendar.TUESDAY: // 星期二
			calBegin.add(Calendar.DATE, -2);
			break;
		case Calendar.WEDNESDAY: // 星期三
			calBegin.add(Calendar.DATE, -3);
			break;
		case Calendar.THURSDAY: // 星期四
			calBegin.add(Calendar.DATE, -4);
			break;
		case Calendar.FRIDAY: // 星期五
			calBegin.add(Calendar.DATE, -5);
			break;
		case Calendar.SATURDAY: // 星期六
			calBegin.add(Calendar.DATE, -6);
			break;
		}

		// 循环数据
		int i = 0;
		// Stops on the first day after the month's last day whose WEEK_OF_YEAR differs from endWeekSum.
		// Both calendars count weeks from Sunday, as the 7-day slots do, so the walk ends after whole weeks.
		while (!(calBegin.after(calEnd) && calBegin.get(Calendar.WEEK_OF_YEAR) != endWeekSum)) {
			String date = calBegin.get(Calendar.YEAR) + "-"
					+ (calBegin.get(Calendar.MONTH) + 1) + "-"
					+ calBegin.get(Calendar.DAY_OF_MONTH);

			if (userRecordMap.get(date) != null) {
				float sumBmiNum = userRecordMap.get(date).getBmi();
				if (sumBmiNum != 0) {
					// Days 0 to 6 of the walk go to slot 0, days 7 to 13 to slot 1, and so on.
					// Later days replace earlier ones, and the value is written untruncated.
					tmpData[i / 7] = String.valueOf(sumBmiNum);
				}
			}
			calBegin.add(Calendar.DATE, 1);
			i++;
		}
		// Shifts the weeks up by one to leave slot 0 empty; for example, a 98-day walk gives 14
		// weeks and a 15-slot array.
		String[] Data = new String[i / 7 + 1];
		System.arraycopy(tmpData, 0, Data, 1, i / 7);
		return Data;
	}

	/**
	 * 返回半年BMI数据
	 * 
	 * @return 数据
	 */
	public String[] getHalfYearDate() {
		// Slots 1 to 6 run from five months back to the current month.
		String[] Data = new String[7];
		int j = 1;
		for (int monNum = 5; monNum > -1; monNum--) {
			Calendar calnew = Calendar.getInstance();
			// Calendar fields are lenient by default, so a negative month rolls into the previous
			// year: in February (index 1), going back 5 gives -4, which resolves to September of
			// last year.
			calnew.set(Calendar.MONTH, calnew.get(Calendar.MONTH) - monNum);
			calnew.set(Calendar.DAY_OF_MONTH, 1);
			int lastYearNum = calnew.get(Calendar.YEAR);
			int lastMonthNum = calnew.get(Calendar.MONTH) + 1;
			int countNum = 0;
			float sumBmiNum = 0f;
			String date;
			// Tries days 1 to 35 for every month; days past a month's last day only make extra
			// lookups.
			for (int i = 1; i <= 35; i++) {
				date = lastYearNum + "-" + (lastMonthNum) + "-" + (i);
				if (userRecordMap.get(date) != null) {
					// Later days replace earlier ones, so the month shows its last recorded day's
					// BMI, truncated below as in averageBmiNum.
					sumBmiNum = userRecordMap.get(date).getBmi();
					countNum++;
				}
			}
			{
				if (sumBmiNum != 0) {
					float bmiNumfloat = (sumBmiNum) / 1;
					int bmiNumInt = (int) (bmiNumfloat * 10);
					float sumBmi2 = (float) bmiNumInt / 10;
					String result = String.valueOf(sumBmi2);
					if (result.equals("0.0")) {
						result = "";
					}
					Data[j] = result;
				}
			}
			// j moves on even when a month has no data, so each slot stays tied to its month.
			j++;
		}
		return Data;
	}

	/**
	 * 返回年BMI曲线数据
	 * 
	 * @return 数据
	 */
	public String[] getYearDate() {
		// Slot 0 is unused; slots 1 to 12 are January to December.
		String[] Data = new String[13];
		int j = 1;
		for (int monNum = 1; monNum <= 12; monNum++) {
			// Only months of the current calendar year are read; months after today simply find no
			// records.
			int lastYearNum = Calendar.getInstance().get(Calendar.YEAR);
			int countNum = 0;
			float sumBmiNum = 0f;
			String date;
			for (int i = 1; i <= 35; i++) {
				date = lastYearNum + "-" + (monNum) + "-" + (i);
				if (userRecordMap.get(date) != null) {
					sumBmiNum = userRecordMap.get(date).getBmi();
					// As with the other helpers, each day found replaces the sum, so a month shows
					// its last recorded day's BMI.
					countNum++;
				}
			}
			{
				if (sumBmiNum != 0) {
					float bmiNumfloat = (sumBmiNum) / 1;
					int bmiNumInt = (int) (bmiNumfloat * 10);
					float sumBmi2 = (float) bmiNumInt / 10;
					String result = String.valueOf(sumBmi2);
					if (result.equals("0.0")) {
						result = "";
					}
					Data[j] = result;
				}
			}
			j++;
		}
		return Data;
	}

	@Override
	protected void onDestroy() {
		// 退出页面时停止ShareSDK
		ShareSDK.stopSDK(this);
		// Stops the SDK that onCreate started, before the superclass teardown.
		super.onDestroy();
	}

	/**
	 * Attached to the share icon of every page; nothing in it depends on which page was tapped.
	 */
	class shareOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			// A new share panel is built on each click with the app icon and name for its
			// notification, fixed thank-you text and an empty title link, and is shown in the
			// tapped view's context.
			OnekeyShare oks = new OnekeyShare();

			// 分享时Notification的图标和文字
			oks.setNotification(R.drawable.ic_launcher,
					getString(R.string.app_name));
			// 分享文本
			oks.setText(getString(R.string.thank_share));
			// 标题的网络链接
			oks.setTitleUrl("");

			// 启动分享GUI
			oks.show(v.getContext());
		}

	}
}
