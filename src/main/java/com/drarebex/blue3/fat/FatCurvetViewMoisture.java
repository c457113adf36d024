/*
 * Builds a five-page swipeable chart of moisture readings for the week, month, three months, six
 * months and year, and keeps five tab buttons in step with the visible page. view() must run
 * first. It takes the activity and the application's date-keyed UserRecord map, inflates the
 * pages, fills each chart through its curve method, and then hands the pages to the pager. Each
 * curve method reads the shared map through a helper that averages nonzero moisture values per
 * day, week or month into a string array whose slot 0 matches the blank first axis label. Tab
 * clicks move the pager, swipes move the check marks, and each page's share icon opens a share
 * sheet for the whole window.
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
import com.drarebex.blue3.zdyline.MoistureChartView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Not a view itself: it wires a layout that is already inflated and passed to view(), and it
 * serves as the click listener for the five tab buttons.
 */
public class FatCurvetViewMoisture implements View.OnClickListener {
	private Activity activity;
	private ViewPager mViewPager;

	private CheckedTextView curveWeek, curveMonth, curveSeason, curveHalfYear, curveYear;// 五个曲线按钮 曲线模板背景图按钮
	private MoistureChartView myView; // 自定义图控件
	private TextView seasonFirst, seasonTwo, seasonThree;
	private MyApp myApp;
	/**
	 * Replaced in view() by the application's map, which every data helper reads. Lookups use
	 * unpadded year-month-day strings, built either by sdf or by joining int calendar fields.
	 */
	private HashMap<String, UserRecord> userRecordMap = new HashMap<String, UserRecord>();// 便于查询的map集合
	/**
	 * Captured when this object is created. The weekday slot choice and the month labels use it,
	 * while each data helper takes a fresh Calendar.
	 */
	private Calendar cal = Calendar.getInstance();
	/**
	 * The M and d pattern letters give no leading zeros, so these keys match the ones built by
	 * joining int fields elsewhere in this class.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d", Locale.US);

	/**
	 * 视图初始化
	 * 
	 * @param view
	 * @param activity
	 */
	public void view(View view, Activity activity) {
		// activity, myApp and the map must be set before the curve calls below, which read them
		// for labels and data.
		myApp = (MyApp) activity.getApplication();
		userRecordMap = myApp.getmUserRecordMap();
		this.activity = activity;

		curveWeek = (CheckedTextView) view.findViewById(R.id.curveWeek);
		curveMonth = (CheckedTextView) view.findViewById(R.id.curveMonth);
		curveSeason = (CheckedTextView) view.findViewById(R.id.curveSeason);
		curveHalfYear = (CheckedTextView) view.findViewById(R.id.curveHalfYear);
		curveYear = (CheckedTextView) view.findViewById(R.id.curveYear);

		curveWeek.setOnClickListener(this);
		curveMonth.setOnClickListener(this);
		curveSeason.setOnClickListener(this);
		curveHalfYear.setOnClickListener(this);
		curveYear.setOnClickListener(this);

		// The page listener keeps the check marks in step with swipes. Pages are added below in
		// the order week, month, season, half year, year, which is the index order onClick and
		// onPageSelected rely on.
		mViewPager = (ViewPager) view.findViewById(R.id.whatsnew_viewpager);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		LayoutInflater mLi = LayoutInflater.from(view.getContext());
		View view1 = mLi.inflate(R.layout.activity_fat_moisturecurve_week,
				null);
		/*设置分享大周期图像*/ ImageView share1 = (ImageView) view1.findViewById(R.id.share);
		// Each page gets its own shareOnClick, but every one of them shares the same window view.
		share1.setOnClickListener(new shareOnClick());
		
		View view2 = mLi.inflate(R.layout.activity_fat_moisturecurve_month,
				null);
		ImageView share2 = (ImageView) view2.findViewById(R.id.share);
		share2.setOnClickListener(new shareOnClick());
		
		View view3 = mLi.inflate(R.layout.activity_fat_moisturecurve_season,
				null);
		ImageView share3 = (ImageView) view3.findViewById(R.id.share);
		share3.setOnClickListener(new shareOnClick());
		View view4 = mLi.inflate(R.layout.activity_fat_moisturecurve_halfyear,
				null);
		ImageView share4 = (ImageView) view4.findViewById(R.id.share);
		share4.setOnClickListener(new shareOnClick());
		View view5 = mLi.inflate(R.layout.activity_fat_moisturecurve_year,
				null);
		ImageView share5 = (ImageView) view5.findViewById(R.id.share);
		share5.setOnClickListener(new shareOnClick());
		
		// Each curve method looks up roundProgressBar1 inside its own page, so the same id on five
		// layouts does not clash. myView ends up holding the year chart.
		weekCurve(view1); // 画图
		monthCurve(view2);
		seasonCurve(view3);
		halfYearCurve(view4);
		YearCurve(view5);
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

		// Page 0 and the week tab start selected together. Later changes go through onClick or the
		// page listener.
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setCurrentItem(0);
		curveWeek.setChecked(true);

	}

	@Override
	public void onClick(View v) {
		// Each case moves the pager and leaves exactly one tab checked. When the page actually
		// changes, ViewPager also calls onPageSelected, which sets the same check state again.
		switch (v.getId()) // 判断是哪个按钮
		{
		case R.id.curveWeek: // 周
			mViewPager.setCurrentItem(0);
			curveWeek.setChecked(true);
			curveMonth.setChecked(false);
			curveSeason.setChecked(false);
			curveHalfYear.setChecked(false);
			curveYear.setChecked(false);
			break;

		case R.id.curveMonth: // 月
			mViewPager.setCurrentItem(1);
			curveWeek.setChecked(false);
			curveMonth.setChecked(true);
			curveSeason.setChecked(false);
			curveHalfYear.setChecked(false);
			curveYear.setChecked(false);
			break;
		case R.id.curveSeason: // 季
			mViewPager.setCurrentItem(2);
			curveWeek.setChecked(false);
			curveMonth.setChecked(false);
			curveSeason.setChecked(true);
			curveHalfYear.setChecked(false);
			curveYear.setChecked(false);
			break;
		case R.id.curveHalfYear: // 半年
			mViewPager.setCurrentItem(3);
			curveWeek.setChecked(false);
			curveMonth.setChecked(false);
			curveSeason.setChecked(false);
			curveHalfYear.setChecked(true);
			curveYear.setChecked(false);
			break;
		case R.id.curveYear: // 年
			mViewPager.setCurrentItem(4);
			curveWeek.setChecked(false);
			curveMonth.setChecked(false);
			curveSeason.setChecked(false);
			curveHalfYear.setChecked(false);
			curveYear.setChecked(true);
			break;
		}
	}

	class shareOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v){			
			 // Uses the app name for the notification and a thank-you string as the text. The view
			 // handed over is the decor view of the tab host activity's window, not only the page
			 // that was tapped.
			 OnekeyShare oks = new OnekeyShare();  
		      oks.setNotification(R.drawable.ic_launcher, activity.getString(R.string.app_name));  
		      oks.setText(activity.getString(R.string.thank_share));  
		      oks.setViewToShare(myApp.getTabHostActivity().getWindow().getDecorView());  
		       // 启动分享界面  
		      oks.show(v.getContext());
			
			
		}
	}

	/**
	 * Mirrors onClick without moving the pager: page index 0 to 4 maps to the week, month, season,
	 * half-year and year tab.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int page) // 新的页置被选中
		{
			switch (page) // 判断是哪个新的页
			{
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
		 * Left empty because the check marks change only in onPageSelected.
		 */
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}

	private void weekCurve(View view) // 在周视图上画图
	{
		// Slot 0 pairs with the blank first label, and slots 1 to 7 are Sunday to Saturday of the
		// current week.
		String[] weekData = new String[8];
		String[] xTitle = { "", activity.getResources().getString(R.string.sunday),
						activity.getResources().getString(R.string.monday),
						activity.getResources().getString(R.string.tuesday),
						activity.getResources().getString(R.string.wednesday),
						activity.getResources().getString(R.string.thursday), 
						activity.getResources().getString(R.string.friday),
						activity.getResources().getString(R.string.saturday) };
		
		// Only Sunday through today are filled, each from a single-day offset, and later days stay
		// null. On a Wednesday, for example, slot 1 gets offset -3 (Sunday), slot 4 gets offset 0
		// (today), and slots 5 to 7 stay null.
		switch (cal.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SUNDAY:// 周日
			weekData[1] = averageMoistureNum(0, 0);
			break;
		case Calendar.MONDAY:// 周一
			weekData[1] = averageMoistureNum(-1, -1);
			weekData[2] = averageMoistureNum(0, 0);
			break;
		case Calendar.TUESDAY:// 周二
			weekData[1] = averageMoistureNum(-2, -2);
			weekData[2] = averageMoistureNum(-1, -1);
			weekData[3] = averageMoistureNum(0, 0);
			break;
		case Calendar.WEDNESDAY:// 周三
			weekData[1] = averageMoistureNum(-3, -3);
			weekData[2] = averageMoistureNum(-2, -2);
			weekData[3] = averageMoistureNum(-1, -1);
			weekData[4] = averageMoistureNum(0, 0);
			break;
		case Calendar.THURSDAY:// 周四
			weekData[1] = averageMoistureNum(-4, -4);
			weekData[2] = averageMoistureNum(-3, -3);
			weekData[3] = averageMoistureNum(-2, -2);
			weekData[4] = averageMoistureNum(-1, -1);
			weekData[5] = averageMoistureNum(0, 0);
			break;
		case Calendar.FRIDAY:// 周五
			weekData[1] = averageMoistureNum(-5, -5);
			weekData[2] = averageMoistureNum(-4, -4);
			weekData[3] = averageMoistureNum(-3, -3);
			weekData[4] = averageMoistureNum(-2, -2);
			weekData[5] = averageMoistureNum(-1, -1);
			weekData[6] = averageMoistureNum(0, 0);

			break;
		case Calendar.SATURDAY:// 周六
			weekData[1] = averageMoistureNum(-6, -6);
			weekData[2] = averageMoistureNum(-5, -5);
			weekData[3] = averageMoistureNum(-4, -4);
			weekData[4] = averageMoistureNum(-3, -3);
			weekData[5] = averageMoistureNum(-2, -2);
			weekData[6] = averageMoistureNum(-1, -1);
			weekData[7] = averageMoistureNum(0, 0);
			break;
		}
		myView = (MoistureChartView) view.findViewById(R.id.roundProgressBar1);
		// The y labels run from 20 to 80, and the chart gets 7 points, one per weekday.
		myView.SetInfo(xTitle, new String[] { "", "20", "40", "60", "80" },
				weekData, 7);

	}

	private void monthCurve(View view) // 在月视图上画图
	{
		// getMonthDate fills week slots 1 to 6 and leaves slot 0 null to line up with the blank
		// first title.
		String[] weekData = getMonthDate();

		String[] xTitle = { "",activity.getResources().getString(R.string.one_week),
								activity.getResources().getString(R.string.two_week),
								activity.getResources().getString(R.string.three_week),
								activity.getResources().getString(R.string.four_week),
								activity.getResources().getString(R.string.five_week), 
								activity.getResources().getString(R.string.six_week) };

		myView = (MoistureChartView) view.findViewById(R.id.roundProgressBar1);
		myView.SetInfo(xTitle, new String[] { "", "20", "40", "60", "80" },weekData, 6);
	}

	private void seasonCurve(View view) // 在季视图上画图
	{
		seasonFirst = (TextView) view.findViewById(R.id.seasonFirst);
		seasonTwo = (TextView) view.findViewById(R.id.seasonTwo);
		seasonThree = (TextView) view.findViewById(R.id.seasonThree);

		// Labels the current month and the two before it, wrapping across the year: January gives
		// November, December, January. These are the same months getSeasonDate walks.
		switch (cal.get(Calendar.MONTH) + 1) {
		case 1:
			seasonFirst.setText(activity.getResources().getString(R.string.november));
			seasonTwo.setText(activity.getResources().getString(R.string.december));
			seasonThree.setText(activity.getResources().getString(R.string.january));
			break;
		case 2:
			seasonFirst.setText(activity.getResources().getString(R.string.december));
			seasonTwo.setText(activity.getResources().getString(R.string.january));
			seasonThree.setText(activity.getResources().getString(R.string.february));
			break;
		case 3:
			seasonFirst.setText(activity.getResources().getString(R.string.january));
			seasonTwo.setText(activity.getResources().getString(R.string.february));
			seasonThree.setText(activity.getResources().getString(R.string.march));
			break;
		case 4:
			seasonFirst.setText(activity.getResources().getString(R.string.february));
			seasonTwo.setText(activity.getResources().getString(R.string.march));
			seasonThree.setText(activity.getResources().getString(R.string.april));
			break;
		case 5:
			seasonFirst.setText(activity.getResources().getString(R.string.march));
			seasonTwo.setText(activity.getResources().getString(R.string.april));
			seasonThree.setText(activity.getResources().getString(R.string.may));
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
			seasonThree.setText(activity.getResources().getString(R.string.august));
			break;
		case 9:
			seasonFirst.setText(activity.getResources().getString(R.string.july));
			seasonTwo.setText(activity.getResources().getString(R.string.august));
			seasonThree.setText(activity.getResources().getString(R.string.september));
			break;
		case 10:
			seasonFirst.setText(activity.getResources().getString(R.string.august));
			seasonTwo.setText(activity.getResources().getString(R.string.september));
			seasonThree.setText(activity.getResources().getString(R.string.october));
			break;
		case 11:
			seasonFirst.setText(activity.getResources().getString(R.string.september));
			seasonTwo.setText(activity.getResources().getString(R.string.october));
			seasonThree.setText(activity.getResources().getString(R.string.november));
			break;
		case 12:
			seasonFirst.setText(activity.getResources().getString(R.string.october));
			seasonTwo.setText(activity.getResources().getString(R.string.november));
			seasonThree.setText(activity.getResources().getString(R.string.december));
			break;
		}

		// The number of weeks varies with the months, so the point count is taken from the array
		// length minus the null slot 0.
		String[] seasonData = getSeasonDate();

		myView = (MoistureChartView) view.findViewById(R.id.roundProgressBar1);
		// Sixteen empty x labels leave the weekly points unlabeled. The month names above the
		// chart stand in for them.
		myView.SetInfo(new String[] { "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "" }, new String[] { "", "20", "40", "60",
				"80" }, seasonData, seasonData.length - 1);

	}

	private void halfYearCurve(View view) // 半年的曲线
	{
		// Replaced in every one of the twelve cases, since MONTH + 1 is always 1 to 12.
		String[] xTitle = new String[6];
		// Six month names ending with the current month, oldest first. March, for example, gives
		// October through March, the same order in which getHalfYearDate fills slots 1 to 6.
		switch (cal.get(Calendar.MONTH) + 1) {
		case 1:
			xTitle = new String[] {
					"",
					activity.getResources().getString(R.string.august),
					activity.getResources().getString(R.string.september),
					activity.getResources().getString(R.string.october),
					activity.getResources().getString(R.string.november),
					activity.getResources().getString(R.string.december),
					activity.getResources().getString(R.string.january) };
			break;
		case 2:
			xTitle = new String[] {
					"",
					activity.getResources().getString(R.string.september),
					activity.getResources().getString(R.string.october),
					activity.getResources().getString(R.string.november),
					activity.getResources().getString(R.string.december),
					activity.getResources().getString(R.string.january),
					activity.getResources().getString(R.string.february) };
			break;
		case 3:
			xTitle = new String[] {
					"",
					activity.getResources().getString(R.string.october),
					activity.getResources().getString(R.string.november),
					activity.getResources().getString(R.string.december),
					activity.getResources().getString(R.string.january),
					activity.getResources().getString(R.string.february),
					activity.getResources().getString(R.string.march) };
			break;
		case 4:
			xTitle = new String[] {
					"",
					activity.getResources().getString(R.string.november),
					activity.getResources().getString(R.string.december),
					activity.getResources().getString(R.string.january),
					activity.getResources().getString(R.string.february),
					activity.getResources().getString(R.string.march),
					activity.getResources().getString(R.string.april) };
			break;
		case 5:
			xTitle = new String[] {
					"",
					activity.getResources().getString(R.string.december),
					activity.getResources().getString(R.string.january),
					activity.getResources().getString(R.string.february),
					activity.getResources().getString(R.string.march),
					activity.getResources().getString(R.string.april),
					activity.getResources().getString(R.string.may) };
			break;
		case 6:
			xTitle = new String[] {
					"",
					activity.getResources().getString(R.string.january),
					activity.getResources().getString(R.string.february),
					activity.getResources().getString(R.string.march),
					activity.getResources().getString(R.string.april),
					activity.getResources().getString(R.string.may),
					activity.getResources().getString(R.string.june) };
			break;
		case 7:
			xTitle = new String[] {
					"",
					activity.getResources().getString(R.string.february),
					activity.getResources().getString(R.string.march),
					activity.getResources().getString(R.string.april),
					activity.getResources().getString(R.string.may),
					activity.getResources().getString(R.string.june),
					activity.getResources().getString(R.string.july) };
			break;
		case 8:
			xTitle = new String[] {
					"",
					activity.getResources().getString(R.string.march),
					activity.getResources().getString(R.string.april),
					activity.getResources().getString(R.string.may),
					activity.getResources().getString(R.string.june),
					activity.getResources().getString(R.string.july),
					activity.getResources().getString(R.string.august) };
			break;
		case 9:
			xTitle = new String[] {
					"",
					activity.getResources().getString(R.string.april),
					activity.getResources().getString(R.string.may),
					activity.getResources().getString(R.string.june),
					activity.getResources().getString(R.string.july),
					activity.getResources().getString(R.string.august),
					activity.getResources().getString(R.string.september) };
			break;
		case 10:
			xTitle = new String[] {
					"",
					activity.getResources().getString(R.string.may),
					activity.getResources().getString(R.string.june),
					activity.getResources().getString(R.string.july),
					activity.getResources().getString(R.string.august),
					activity.getResources().getString(R.string.september),
					activity.getResources().getString(R.string.october) };
			break;
		case 11:
			xTitle = new String[] {
					"",
					activity.getResources().getString(R.string.june),
					activity.getResources().getString(R.string.july),
					activity.getResources().getString(R.string.august),
					activity.getResources().getString(R.string.september),
					activity.getResources().getString(R.string.october),
					activity.getResources().getString(R.string.november) };
			break;
		case 12:
			xTitle = new String[] {
					"",
					activity.getResources().getString(R.string.july),
					activity.getResources().getString(R.string.august),
					activity.getResources().getString(R.string.september),
					activity.getResources().getString(R.string.october),
					activity.getResources().getString(R.string.november),
					activity.getResources().getString(R.string.december) };
			break;
		}

		String[] halfYearData = getHalfYearDate();
		myView = (MoistureChartView) view.findViewById(R.id.roundProgressBar1);
		// Six points, one per month, with slot 0 of halfYearData left null.
		myView.SetInfo(xTitle, new String[] { "", "20", "40", "60", "80" },
				halfYearData, 6);

	}

	private void YearCurve(View view) // 年的曲线
	{

		String[] YearData = getYearDate();
		// January to December here line up with slots 1 to 12 of getYearDate.
		String[] xTitle = { "",activity.getResources().getString(R.string.januaryNum),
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
		myView = (MoistureChartView) view.findViewById(R.id.roundProgressBar1);
		myView.SetInfo(xTitle, new String[] { "", "20", "40", "60", "80" },
				YearData, 12);

	}

	/**
	 * Returns the moisture percent of the day begin days from now as a string with one decimal.
	 * Every caller passes begin equal to end, so only that one day is read and the loop below is
	 * skipped.
	 */
	private String averageMoistureNum(int begin, int end) {
		String s1;
		try {
			Calendar calnew = Calendar.getInstance();
			calnew.add(Calendar.DAY_OF_MONTH, begin);

			int countNum = 0;
			float sumMoistureNum = 0;

			// A missing date leaves the sum at 0, which ends up as an empty string below.
			String date = sdf.format(calnew.getTime());
			if (userRecordMap.get(date) != null) {

				sumMoistureNum = userRecordMap.get(date).getMoisture_percent();
				countNum++;
			}

			if (begin != end) {
				for (int i = begin; i > end; i--) {
					calnew.add(Calendar.DAY_OF_MONTH, -1);
					String date1 = sdf.format(calnew.getTime());
					if (userRecordMap.get(date1) != null) {
						sumMoistureNum = userRecordMap.get(date1)
								.getMoisture_percent();
						countNum++;
					}
				}
			}

			// Truncates to one decimal rather than rounding: 55.67 becomes 556.7, then 556, then
			// 55.6. A result of 0.0, from no record or a zero reading, becomes an empty string so
			// the chart shows no point.
			s1 = String.valueOf((int) (sumMoistureNum / 1.0f * 10) / 10.0f);
			if (s1.equals("0.0")) {
				s1 = "";
			}

		} catch (Exception e) {
			// Any exception while reading the map also yields an empty string, leaving that day
			// blank.
			s1 = "";
		}

		return s1;
	}

	/**
	 * Splits the current month into calendar weeks and returns each week's average nonzero
	 * moisture in slots 1 to at most 6. A month of at most 31 days crosses at most five week
	 * boundaries. Weeks with no nonzero reading stay null.
	 */
	public String[] getMonthDate() {
		String[] Data = new String[7];
		Calendar calnew = Calendar.getInstance();
		// Starts at midnight on day 1. daySum is that month's length, for example 30 for a 30-day
		// month.
		calnew.set(Calendar.HOUR_OF_DAY, 0);
		calnew.set(Calendar.MINUTE, 0);
		calnew.set(Calendar.SECOND, 0);
		calnew.set(Calendar.DAY_OF_MONTH, 1);
		int daySum = calnew.getActualMaximum(Calendar.DAY_OF_MONTH);
		int currInWeek = 1;
		// Week number of day 1 in the default calendar's numbering. It is advanced by one at each
		// change, which stays correct because the walk moves one day at a time.
		int weekCurrent = calnew.get(Calendar.WEEK_OF_MONTH);
		int countNum = 0;
		float sumMoistureNum = 0;
		// 0 on the first pass so that day 1 itself is read, then 1 for each following day.
		int StepDayIn = 0;

		for (int j = 0; j < daySum; j++) {
			calnew.add(Calendar.DAY_OF_MONTH, StepDayIn);

			// WEEK_OF_MONTH changes when the walk crosses into a new week. The finished week's
			// value is then written to Data[currInWeek] before counting starts for the new week. A
			// week with no nonzero value leaves its slot null.
			if (weekCurrent != calnew.get(Calendar.WEEK_OF_MONTH)) {
				if (sumMoistureNum != 0) {
					// Averages the week's nonzero readings, truncated to one decimal. For example,
					// 50.0 and 55.5 give 105.5 / 2 = 52.75, shown as 52.7.
					String result = String
							.valueOf((int) (sumMoistureNum / countNum * 10) / 10.0f);
					if (result.equals("0.0")) {
						result = "";
					}
					Data[currInWeek] = result;
				}
				sumMoistureNum = 0;
				countNum = 0;
				currInWeek++;
				weekCurrent++;

			}
			if (j < daySum) {
				String date = calnew.get(Calendar.YEAR) + "-"
						+ (calnew.get(Calendar.MONTH) + 1) + "-"
						+ calnew.get(Calendar.DAY_OF_MONTH);

				// Zero readings are skipped, so they neither add to the sum nor lower the average
				// through the count.
				if (userRecordMap.get(date) != null && userRecordMap.get(date).getMoisture_percent() != 0) {
					sumMoistureNum += userRecordMap.get(date)
							.getMoisture_percent();
					countNum++;
				}
			}
			// The last day closes the final week, since no week change follows it. A 31-day month
			// starting on a Saturday, with Sunday-first weeks, puts day 1 in slot 1, four full
			// weeks in slots 2 to 5, and days 30 and 31 in slot 6.
			if (j == daySum - 1) {
				if (sumMoistureNum != 0) {
					String result = String
							.valueOf((int) (sumMoistureNum / countNum * 10) / 10.0f);
					if (result.equals("0.0")) {
						result = "";
					}
					Data[currInWeek] = result;
				}
				currInWeek++;
			}
			StepDayIn = 1;
		}
		return Data;
	}

	/**
	 * Averages nonzero moisture per Sunday-to-Saturday week over the current month and the two
	 * before it, widened to whole weeks. The result has a null slot 0, and slots 1 to n hold the n
	 * weeks in order, null where a week had no nonzero reading.
	 */
	public String[] getSeasonDate()
	{
		String[] tmpData;
		int i = 0;
		Calendar calBegin = Calendar.getInstance();
		calBegin.setFirstDayOfWeek(Calendar.SUNDAY);
		// calBegin becomes the first day of the month two months back, the first month named by
		// seasonCurve.
		calBegin.set(Calendar.MINUTE, 0);
		calBegin.set(Calendar.SECOND, 0);
		calBegin.set(Calendar.HOUR, 0);
		calBegin.set(Calendar.DAY_OF_MONTH, 1);
		calBegin.add(Calendar.MONTH, -2);
		calBegin.get(Calendar.WEEK_OF_YEAR);
		// calEnd becomes the last day of the current month at midnight: the first of next month
		// minus one day. Its week number marks the final week to include.
		Calendar calEnd = Calendar.getInstance();
		calEnd.setFirstDayOfWeek(Calendar.SUNDAY);
		calEnd.add(Calendar.MONTH, 1);
		calEnd.set(Calendar.DAY_OF_MONTH, 1);
		calEnd.set(Calendar.HOUR_OF_DAY, 0);
		calEnd.set(Calendar.MINUTE, 0);
		calEnd.set(Calendar.SECOND, 0);
		calEnd.add(Calendar.DAY_OF_MONTH, -1);
		int seasonendWeekSum = calEnd.get(Calendar.WEEK_OF_YEAR);
		// Three months span at most 14 Sunday-started weeks, so 20 slots leave room.
		tmpData = new String[1 + 19]; // 防止出错使用，多了一个值
		float[] weekSum = new float[20];
		int[] weekCount = new int[20];

		// Moves back to the Sunday on or before that first day, so i / 7 lines up with weeks: i =
		// 0 is a Sunday and i = 7 the next Sunday.
		switch (calBegin.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SUNDAY:// 周日
			calBegin.add(Calendar.DAY_OF_MONTH, 0);
			break;
		case Calendar.MONDAY:// 周一
			calBegin.add(Calendar.DAY_OF_MONTH, -1);
			break;
		case Calendar.TUESDAY:// 周二
			calBegin.add(Calendar.DAY_OF_MONTH, -2);
			break;
		case Calendar.WEDNESDAY:// 周三
			calBegin.add(Calendar.DAY_OF_MONTH, -3);
			break;
		case Calendar.THURSDAY:// 周四
			calBegin.add(Calendar.DAY_OF_MONTH, -4);
			break;
		case Calendar.FRIDAY:// 周五
			calBegin.add(Calendar.DAY_OF_MONTH, -5);
			break;
		case Calendar.SATURDAY:// 周六
			calBegin.add(Calendar.DAY_OF_MONTH, -6);
			break;
		}

		// Walks one day at a time from the Sunday found above until the week number passes the
		// week of the month's last day; both calendars count weeks from Sunday, as the slots do.
		// Slot i / 7 holds the average of the week's records.
		while (!(calBegin.after(calEnd) && calBegin.get(Calendar.WEEK_OF_YEAR) != seasonendWeekSum)) {

			String date = calBegin.get(Calendar.YEAR) + "-"
					+ (calBegin.get(Calendar.MONTH) + 1) + "-"
					+ calBegin.get(Calendar.DAY_OF_MONTH);

			if (userRecordMap.get(date) != null) {
				float sumMoistureNum = userRecordMap.get(date)
						.getMoisture_percent();
				if (sumMoistureNum != 0) {
					// Keeps a running sum and count per week and rewrites the slot's string after
					// each reading, so the slot ends as the whole week's average. Readings of 60
					// and 62 leave 61.0.
					weekSum[i / 7] += sumMoistureNum;
					weekCount[i / 7]++;
					String result = String
							.valueOf((int) (weekSum[i / 7] / weekCount[i / 7] * 10) / 10.0f);
					int seasonWeekSum = i / 7;
					if (result.equals("0.0")) {
						result = "";
					}
					tmpData[seasonWeekSum] = result;
				}
			}
			calBegin.add(Calendar.DAY_OF_MONTH, 1);
			i++;
		}

		// The walk stops on the first Sunday after the last week, so i is a multiple of 7 and i /
		// 7 is the week count. For example, 13 weeks give i = 91 and an array of 14 with slot 0
		// null.
		String[] Data = new String[i / 7 + 1];
		System.arraycopy(tmpData, 0, Data, 1, i / 7);
		return Data;
	}

	/**
	 * Averages nonzero moisture per calendar month for the six months ending with the current one,
	 * oldest in slot 1 and the current month in slot 6. Months without nonzero readings stay null.
	 */
	public String[] getHalfYearDate() {
		String[] Data = new String[7];
		int monNum = 5;
		int j = 1;

		while (monNum > -1)
		{
			Calendar calnew = Calendar.getInstance();
			// A negative month rolls back into the previous year on the default lenient calendar:
			// in March, monNum 5 gives October of last year. Fields are resolved on the next get,
			// so setting day 1 first keeps a day such as 31 from spilling into the following
			// month.
			calnew.set(Calendar.MONTH, calnew.get(Calendar.MONTH) - monNum);
			calnew.set(Calendar.DAY_OF_MONTH, 1);
			int lastYearNum = calnew.get(Calendar.YEAR);
			int lastMonthNum = calnew.get(Calendar.MONTH) + 1;
			int countNum = 0;
			float sumMoistureNum = 0;
			// Day numbers 1 to 35 cover any month's length, and the keys have the same unpadded
			// year-month-day shape as the other lookups.
			for (int i = 1; i <= 35; i++) {
				String date = lastYearNum + "-" + lastMonthNum + "-" + i;
				if (userRecordMap.get(date) != null && userRecordMap.get(date).getMoisture_percent() != 0) {
					sumMoistureNum += userRecordMap.get(date)
							.getMoisture_percent();
					countNum++;
				}
			}
			// A nonzero sum means at least one reading was counted, so countNum is never 0 in the
			// division.
			if (sumMoistureNum != 0) {
				String result = String
						.valueOf((int) (sumMoistureNum / countNum * 10)
								/ 10.0f);
				if (result.equals("0.0")) {
					result = "";
				}
				Data[j] = result;
			}
			monNum--;
			j++;
		}
		return Data;

	}

	/**
	 * Uses the same per-month averaging as getHalfYearDate, but for January to December of the
	 * current calendar year, with month m in slot m.
	 */
	public String[] getYearDate() {
		String[] Data = new String[13];
		int monNum = 1;
		int j = 1;
		while (monNum <= 12) {
			Calendar calnew = Calendar.getInstance();
			int lastYearNum = calnew.get(Calendar.YEAR);

			int countNum = 0;
			float sumMoistureNum = 0;

			for (int i = 1; i <= 35; i++) {
				String date = lastYearNum + "-" + monNum + "-" + i;
				if (userRecordMap.get(date) != null && userRecordMap.get(date).getMoisture_percent() != 0) {
					sumMoistureNum += userRecordMap.get(date)
							.getMoisture_percent();
					countNum++;
				}

			}

			// Same truncation as elsewhere: 163.0 over 3 readings is 54.33, shown as 54.3.
			if (sumMoistureNum != 0) {
				String result = String
						.valueOf((int) (sumMoistureNum / countNum * 10)
								/ 10.0f);
				if (result.equals("0.0")) {
					result = "";
				}
				Data[j] = result;
			}
			monNum++;
			j++;
		}
		return Data;

	}
	
	
	
}
