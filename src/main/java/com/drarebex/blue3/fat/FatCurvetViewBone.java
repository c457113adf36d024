/*
 * Builds a five-page swipeable chart screen of bone-percent readings taken from the application's
 * UserRecord map keyed by date, with one page each for the current week, month, three-month span,
 * six months and calendar year. view() must run first: it stores the activity and the record map,
 * inflates each page and hands it to a curve method, which works out that page's x labels and data
 * strings and passes them to the page's BoneChartView. The five CheckedTextView tabs and the
 * ViewPager are kept in step both ways, by onClick for taps and by MyOnPageChangeListener for
 * swipes. Each page's share icon opens a share dialog carrying a picture of the whole tab-host
 * window.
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
import com.drarebex.blue3.zdyline.BoneChartView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Serves as the click listener for all five tab views, so onClick works only after view() has
 * stored them.
 */
public class FatCurvetViewBone implements View.OnClickListener {
	/**
	 * Each curve method reassigns this to the chart on the page it fills, so after view() returns
	 * it refers to the year page's chart.
	 */
	private BoneChartView myView;
	private Activity activity;
	private CheckedTextView curveWeek, curveMonth, curveHalfYear, curveYear, curveSeason;
	private TextView seasonFirst, seasonTwo, seasonThree;
	/**
	 * Captured once at construction. The week, season and half-year labels follow this instant,
	 * while the data methods each take a fresh Calendar.getInstance().
	 */
	private Calendar cal;
	private ViewPager mViewPager;
	private MyApp myApp;
	/**
	 * Produces keys of year, month and day with no zero padding. This is the same shape the other
	 * methods build by concatenation, so lookups in userRecordMap match either way. Locale.US
	 * keeps the digits ASCII.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d", Locale.US);
	/**
	 * Starts empty and is replaced in view() by the application's shared map. The methods here
	 * only read from it, by date key.
	 */
	private HashMap<String, UserRecord> userRecordMap = new HashMap<String, UserRecord>();

	public FatCurvetViewBone() {
		cal = Calendar.getInstance();
	}

	/**
	 * Wires up the tabs and the pager, builds the five chart pages in a fixed order and shows the
	 * week page. It must be called before any tab or page event arrives, since those handlers use
	 * the fields set here.
	 */
	@SuppressWarnings("deprecation")
	public void view(View view, Activity activity) {
		// The activity and the record map are assigned before the curve calls below, because those
		// calls read activity resources and look up this map.
		myApp = ((MyApp) activity.getApplication());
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
		mViewPager = (ViewPager) view.findViewById(R.id.whatsnew_viewpager);
		// setOnPageChangeListener is deprecated in the support library, which is why the method
		// suppresses deprecation warnings.
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		LayoutInflater mLi = LayoutInflater.from(view.getContext());
		// Pages are inflated without a parent and attached later by the adapter. Each of the five
		// layouts must contain an ImageView with id share and a BoneChartView with id
		// roundProgressBar1, or the lookups below fail.
		View view1 = mLi.inflate(R.layout.activity_fat_bonecurve_week, null);
		ImageView share1 = (ImageView) view1.findViewById(R.id.share);
		share1.setOnClickListener(new shareOnClick());
		View view2 = mLi.inflate(R.layout.activity_fat_bonecurve_month, null);
		ImageView share2 = (ImageView) view2.findViewById(R.id.share);
		share2.setOnClickListener(new shareOnClick());
		View view3 = mLi.inflate(R.layout.activity_fat_bonecurve_season, null);
		ImageView share3 = (ImageView) view3.findViewById(R.id.share);
		share3.setOnClickListener(new shareOnClick());
		View view4 = mLi.inflate(R.layout.activity_fat_bonecurve_halfyear, null);
		ImageView share4 = (ImageView) view4.findViewById(R.id.share);
		share4.setOnClickListener(new shareOnClick());
		View view5 = mLi.inflate(R.layout.activity_fat_bonecurve_year, null);
		ImageView share5 = (ImageView) view5.findViewById(R.id.share);
		share5.setOnClickListener(new shareOnClick());
		// Each page is filled before the adapter exists. The order in which views are added below
		// fixes page indexes 0 to 4, which onClick and onPageSelected rely on.
		weekCurve(view1);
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
		// The titles are placeholders handed to the adapter alongside the views, one per page.
		ArrayList<String> titles = new ArrayList<String>();
		titles.add("tab1");
		titles.add("tab2");
		titles.add("tab3");
		titles.add("tab4");
		titles.add("tab5");
		// 构建适配器
		WelcomePagerAdapter mPagerAdapter = new WelcomePagerAdapter(views,
				titles);

		// 设置适配器
		mViewPager.setAdapter(mPagerAdapter);

		// Page 0 is the week chart, so the week tab is checked directly to match.
		mViewPager.setCurrentItem(0);
		curveWeek.setChecked(true);
	}

	/**
	 * Maps each tab id to its page index and leaves only that tab checked. onPageSelected sets the
	 * same state for the same index, so a tap and the page change it causes agree.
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
		}

	}

	/**
	 * Fills slots 1 to 7 (Sunday to Saturday) with single-day readings of the current week, up to
	 * and including today. Later days stay null, and slot 0 stays unused to match the blank first
	 * label.
	 */
	private void weekCurve(View view) {
		String[] weekData = new String[8];
		String[] xTitle = new String[] { "",
				activity.getResources().getString(R.string.sunday),
				activity.getResources().getString(R.string.monday),
				activity.getResources().getString(R.string.tuesday),
				activity.getResources().getString(R.string.wednesday),
				activity.getResources().getString(R.string.thursday),
				activity.getResources().getString(R.string.friday),
				activity.getResources().getString(R.string.saturday) };
		// The slot for each day is its offset from today. For example, on a Wednesday slots 1 to 4
		// get days -3 to 0 and slots 5 to 7 remain null.
		switch (cal.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SUNDAY:
			weekData[1] = averageBoneNum(0, 0);
			break;
		case Calendar.MONDAY:
			weekData[1] = averageBoneNum(-1, -1);
			weekData[2] = averageBoneNum(0, 0);
			break;
		case Calendar.TUESDAY:
			weekData[1] = averageBoneNum(-2, -2);
			weekData[2] = averageBoneNum(-1, -1);
			weekData[3] = averageBoneNum(0, 0);
			break;
		case Calendar.WEDNESDAY:
			weekData[1] = averageBoneNum(-3, -3);
			weekData[2] = averageBoneNum(-2, -2);
			weekData[3] = averageBoneNum(-1, -1);
			weekData[4] = averageBoneNum(0, 0);
			break;
		case Calendar.THURSDAY:
			weekData[1] = averageBoneNum(-4, -4);
			weekData[2] = averageBoneNum(-3, -3);
			weekData[3] = averageBoneNum(-2, -2);
			weekData[4] = averageBoneNum(-1, -1);
			weekData[5] = averageBoneNum(0, 0);
			break;
		case Calendar.FRIDAY:
			weekData[1] = averageBoneNum(-5, -5);
			weekData[2] = averageBoneNum(-4, -4);
			weekData[3] = averageBoneNum(-3, -3);
			weekData[4] = averageBoneNum(-2, -2);
			weekData[5] = averageBoneNum(-1, -1);
			weekData[6] = averageBoneNum(0, 0);
			break;
		case Calendar.SATURDAY:
			weekData[1] = averageBoneNum(-6, -6);
			weekData[2] = averageBoneNum(-5, -5);
			weekData[3] = averageBoneNum(-4, -4);
			weekData[4] = averageBoneNum(-3, -3);
			weekData[5] = averageBoneNum(-2, -2);
			weekData[6] = averageBoneNum(-1, -1);
			weekData[7] = averageBoneNum(0, 0);
			break;
		}
		myView = (BoneChartView) view.findViewById(R.id.roundProgressBar1);

		// The y labels are a blank origin then 20 to 80. The last argument is the number of real x
		// points after the blank slot 0.
		myView.SetInfo(xTitle, new String[] { "", "20", "40", "60", "80" },
				weekData, 7);

	}

	/**
	 * Takes per-week averages for the current month from getMonthDate, whose seven slots line up
	 * with the blank first label and six week labels.
	 */
	private void monthCurve(View view) {

		String[] weekData = getMonthDate();
		String[] xTitle = new String[] { "",
				activity.getResources().getString(R.string.one_week),
				activity.getResources().getString(R.string.two_week),
				activity.getResources().getString(R.string.three_week),
				activity.getResources().getString(R.string.four_week),
				activity.getResources().getString(R.string.five_week),
				activity.getResources().getString(R.string.six_week) };

		myView = (BoneChartView) view.findViewById(R.id.roundProgressBar1);

		myView.SetInfo(xTitle, new String[] { "", "20", "40", "60", "80" },
				weekData, 6);

	}

	/**
	 * Labels the three month TextViews with the current month and the two before it, then charts
	 * weekly averages over that span.
	 */
	private void seasonCurve(View view) {

		seasonFirst = (TextView) view.findViewById(R.id.seasonFirst);
		seasonTwo = (TextView) view.findViewById(R.id.seasonTwo);
		seasonThree = (TextView) view.findViewById(R.id.seasonThree);

		// Months wrap across the year end. For example, month 1 shows November, December and
		// January.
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
			seasonTwo.setText(activity.getResources().getString(
					R.string.january));
			seasonThree.setText(activity.getResources().getString(
					R.string.february));
			break;
		case 3:
			seasonFirst.setText(activity.getResources().getString(
					R.string.january));
			seasonTwo.setText(activity.getResources().getString(
					R.string.february));
			seasonThree.setText(activity.getResources().getString(
					R.string.march));
			break;
		case 4:
			seasonFirst.setText(activity.getResources().getString(
					R.string.february));
			seasonTwo
					.setText(activity.getResources().getString(R.string.march));
			seasonThree
					.setText(activity.getResources().getString(R.string.april));
			break;
		case 5:
			seasonFirst
					.setText(activity.getResources().getString(R.string.march));
			seasonTwo
					.setText(activity.getResources().getString(R.string.april));
			seasonThree.setText(activity.getResources().getString(R.string.may));
			break;
		case 6:
			seasonFirst
					.setText(activity.getResources().getString(R.string.april));
			seasonTwo.setText(activity.getResources().getString(R.string.may));
			seasonThree
					.setText(activity.getResources().getString(R.string.june));
			break;
		case 7:
			seasonFirst.setText(activity.getResources().getString(R.string.may));
			seasonTwo
					.setText(activity.getResources().getString(R.string.june));
			seasonThree
					.setText(activity.getResources().getString(R.string.july));
			break;
		case 8:
			seasonFirst
					.setText(activity.getResources().getString(R.string.june));
			seasonTwo
					.setText(activity.getResources().getString(R.string.july));
			seasonThree.setText(activity.getResources().getString(
					R.string.august));
			break;
		case 9:
			seasonFirst
					.setText(activity.getResources().getString(R.string.july));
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

		String[] seasonData = getSeasonDate();
		myView = (BoneChartView) view.findViewById(R.id.roundProgressBar1);

		// The x titles are all blank because the month names appear in the TextViews. The point
		// count is seasonData.length - 1 because slot 0 holds nothing.
		myView.SetInfo(new String[] { "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "" },
				new String[] { "", "20", "40", "60", "80" }, seasonData,
				seasonData.length - 1);

	}

	/**
	 * Labels six points with the current month and the five before it, oldest first, matching the
	 * order of getHalfYearDate's slots 1 to 6.
	 */
	private void halfYearCurve(View view) {
		String[] xTitle = new String[6];
		// For example, month 3 gives October to March. Every month 1 to 12 has a case, so xTitle
		// is always replaced before use.
		switch (cal.get(Calendar.MONTH) + 1) {
		case 1:
			xTitle = new String[] { "",
					activity.getResources().getString(R.string.august),
					activity.getResources().getString(R.string.september),
					activity.getResources().getString(R.string.october),
					activity.getResources().getString(R.string.november),
					activity.getResources().getString(R.string.december),
					activity.getResources().getString(R.string.january) };
			break;
		case 2:
			xTitle = new String[] { "",
					activity.getResources().getString(R.string.september),
					activity.getResources().getString(R.string.october),
					activity.getResources().getString(R.string.november),
					activity.getResources().getString(R.string.december),
					activity.getResources().getString(R.string.january),
					activity.getResources().getString(R.string.february) };
			break;
		case 3:
			xTitle = new String[] { "",
					activity.getResources().getString(R.string.october),
					activity.getResources().getString(R.string.november),
					activity.getResources().getString(R.string.december),
					activity.getResources().getString(R.string.january),
					activity.getResources().getString(R.string.february),
					activity.getResources().getString(R.string.march) };
			break;
		case 4:
			xTitle = new String[] { "",
					activity.getResources().getString(R.string.november),
					activity.getResources().getString(R.string.december),
					activity.getResources().getString(R.string.january),
					activity.getResources().getString(R.string.february),
					activity.getResources().getString(R.string.march),
					activity.getResources().getString(R.string.april) };
			break;
		case 5:
			xTitle = new String[] { "",
					activity.getResources().getString(R.string.december),
					activity.getResources().getString(R.string.january),
					activity.getResources().getString(R.string.february),
					activity.getResources().getString(R.string.march),
					activity.getResources().getString(R.string.april),
					activity.getResources().getString(R.string.may) };
			break;
		case 6:
			xTitle = new String[] { "",
					activity.getResources().getString(R.string.january),
					activity.getResources().getString(R.string.february),
					activity.getResources().getString(R.string.march),
					activity.getResources().getString(R.string.april),
					activity.getResources().getString(R.string.may),
					activity.getResources().getString(R.string.june) };
			break;
		case 7:
			xTitle = new String[] { "",
					activity.getResources().getString(R.string.february),
					activity.getResources().getString(R.string.march),
					activity.getResources().getString(R.string.april),
					activity.getResources().getString(R.string.may),
					activity.getResources().getString(R.string.june),
					activity.getResources().getString(R.string.july) };
			break;
		case 8:
			xTitle = new String[] { "",
					activity.getResources().getString(R.string.march),
					activity.getResources().getString(R.string.april),
					activity.getResources().getString(R.string.may),
					activity.getResources().getString(R.string.june),
					activity.getResources().getString(R.string.july),
					activity.getResources().getString(R.string.august) };
			break;
		case 9:
			xTitle = new String[] { "",
					activity.getResources().getString(R.string.april),
					activity.getResources().getString(R.string.may),
					activity.getResources().getString(R.string.june),
					activity.getResources().getString(R.string.july),
					activity.getResources().getString(R.string.august),
					activity.getResources().getString(R.string.september) };
			break;
		case 10:
			xTitle = new String[] { "",
					activity.getResources().getString(R.string.may),
					activity.getResources().getString(R.string.june),
					activity.getResources().getString(R.string.july),
					activity.getResources().getString(R.string.august),
					activity.getResources().getString(R.string.september),
					activity.getResources().getString(R.string.october) };
			break;
		case 11:
			xTitle = new String[] { "",
					activity.getResources().getString(R.string.june),
					activity.getResources().getString(R.string.july),
					activity.getResources().getString(R.string.august),
					activity.getResources().getString(R.string.september),
					activity.getResources().getString(R.string.october),
					activity.getResources().getString(R.string.november) };
			break;
		case 12:
			xTitle = new String[] { "",
					activity.getResources().getString(R.string.july),
					activity.getResources().getString(R.string.august),
					activity.getResources().getString(R.string.september),
					activity.getResources().getString(R.string.october),
					activity.getResources().getString(R.string.november),
					activity.getResources().getString(R.string.december) };
			break;
		}

		String[] halfYearData = getHalfYearDate();
		myView = (BoneChartView) view.findViewById(R.id.roundProgressBar1);

		myView.SetInfo(xTitle, new String[] { "", "20", "40", "60", "80" },
				halfYearData, 6);
	}

	/**
	 * Charts twelve monthly averages of the current calendar year against the labels for January
	 * to December.
	 */
	private void YearCurve(View view) {
		String[] YearData = getYearDate();
		String[] xTitle = new String[] {
				"",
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
		myView = (BoneChartView) view.findViewById(R.id.roundProgressBar1);

		myView.SetInfo(xTitle, new String[] { "", "20", "40", "60", "80" },
				YearData, 12);

	}

	/*
	 * 获取日平均值 begin->开始日期 end->结束日期
	 */
	private String averageBoneNum(int begin, int end) {
		String s;
		try {
			Calendar calnew = Calendar.getInstance();
			// Only the date matters: the key is formatted with sdf, so the time of day is dropped.
			calnew.add(Calendar.DAY_OF_MONTH, begin);
			int countNum = 0;
			float sumBoneNum = 0;
			String date = sdf.format(calnew.getTime());
			UserRecord userRecord = userRecordMap.get(date);
			if (userRecord != null) {
				sumBoneNum = userRecordMap.get(date).getBone_percent();
				countNum++;
			}
			// When begin is greater than end, the loop steps one day further back per pass, begin
			// - end times in all. When begin is less than end, the loop body is skipped.
			if (begin != end) {
				for (int i = begin; i > end; i--) {
					calnew.add(Calendar.DAY_OF_MONTH, -1);
					String dat = sdf.format(calnew.getTime());
					UserRecord userRecord2 = userRecordMap.get(dat);
					if (userRecord2 != null) {
						sumBoneNum = userRecordMap.get(dat).getBone_percent();
						countNum++;
					}
				}
			}
			// Truncates rather than rounds. For example, 23.47 becomes 234.7, then 234, then 23.4.
			float averageBone = (int) ((sumBoneNum / 1.0f) * 10) / 10.0f;
			s = String.valueOf(averageBone);
			// An empty string leaves that chart point blank instead of plotting zero.
			if (s.equals("0.0")) {
				s = "";
			}
		} catch (Exception e) {
			s = "";
		}
		return s;
	}

	/*
	 * 这个月 周的平均值
	 */
	@SuppressWarnings("static-access")
	public String[] getMonthDate() {
		String[] Data = new String[7];
		int currInWeek = 1;

		Calendar calnew = Calendar.getInstance();
		// Moves to midnight on day 1 so the walk below covers the whole month, daySum days in all.
		calnew.set(calnew.HOUR_OF_DAY, 0);
		calnew.set(calnew.MINUTE, 0);
		calnew.set(calnew.SECOND, 0);
		calnew.set(calnew.DAY_OF_MONTH, 1);
		int daySum = calnew.getActualMaximum(Calendar.DAY_OF_MONTH);
		// weekCurrent is later increased by one instead of being reread. This holds because days
		// are visited in order and the week number rises by exactly one at each boundary.
		int weekCurrent = calnew.get(Calendar.WEEK_OF_MONTH);
		int countNum = 0;
		float sumBoneNum = 0;
		int StepDayIn = 0;
		for (int j = 0; j < daySum; j++) {
			// The first pass adds 0 so day 1 itself is processed. StepDayIn becomes 1 at the end
			// of each pass.
			calnew.add(Calendar.DATE, StepDayIn);
			// When the day falls in a new week, the previous week's average is written and the
			// sums reset before this day is added. A week with no readings leaves its slot null.
			if (weekCurrent != calnew.get(Calendar.WEEK_OF_MONTH)) {
				if (sumBoneNum != 0) {
					// For example, readings of 20.0 and 25.5 give 45.5 / 2 = 22.75, then 227.5,
					// then 227, then 22.7.
					float tValue = (int) ((sumBoneNum / countNum) * 10) / 10.0f;
					String result = String.valueOf(tValue);
					if (result.equals("0.0")) {
						result = "";
					}
					// A month touches at most six WEEK_OF_MONTH values, so the written index stays
					// within 1 to 6 of the seven slots.
					Data[currInWeek] = result;
				}
				sumBoneNum = 0;
				countNum = 0;
				currInWeek++;
				weekCurrent++;
			}

			if (j < daySum) {
				String date = calnew.get(Calendar.YEAR) + "-"
						+ (calnew.get(Calendar.MONTH) + 1) + "-"
						+ calnew.get(Calendar.DAY_OF_MONTH);
				UserRecord userRecord = userRecordMap.get(date);
				// Zero readings are skipped so they neither count nor pull the average down.
				if (userRecord != null && userRecord.getBone_percent() != 0) {
					sumBoneNum += userRecordMap.get(date).getBone_percent();
					countNum++;
				}
			}
			// The last day has no following boundary, so the final week is written here.
			if (j == (daySum - 1)) {
				if (sumBoneNum != 0) {
					float tValue = (int) (sumBoneNum / countNum * 10) / 10.0f;
					String result = String.valueOf(tValue);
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
	
	/*
	 * 这个季 周的平均值
	 */
	@SuppressWarnings("static-access")
	public String[] getSeasonDate() {
		int weekInMonth;
		Calendar calBegin = Calendar.getInstance();
		// Sunday is set as the first day of the week so that WEEK_OF_YEAR changes exactly where
		// the 7-day slots do.
		calBegin.setFirstDayOfWeek(Calendar.SUNDAY);
		calBegin.set(calBegin.MINUTE, 0);
		calBegin.set(calBegin.SECOND, 0);
		calBegin.set(calBegin.HOUR, 0);
		// Day 1 is set before going back two months, so a day number that the earlier month lacks
		// can never spill into another month. The add also rolls the year back, so in month 1 the
		// walk starts in November of the previous year.
		calBegin.set(calBegin.DAY_OF_MONTH, 1);
		calBegin.add(calBegin.MONTH, -2);
		calBegin.get(calBegin.WEEK_OF_YEAR);
		Calendar calEnd = Calendar.getInstance();
		calEnd.setFirstDayOfWeek(Calendar.SUNDAY);
		// Going to the first of next month and then back one day lands on the last day of the
		// current month. endWeekSum is that day's week of year.
		calEnd.add(calEnd.MONTH, 1);
		calEnd.set(calEnd.DAY_OF_MONTH, 1);
		calEnd.set(calEnd.HOUR_OF_DAY, 0);
		calEnd.set(calEnd.MINUTE, 0);
		calEnd.set(calEnd.SECOND, 0);
		calEnd.add(calEnd.DAY_OF_MONTH, -1);
		int endWeekSum = calEnd.get(calEnd.WEEK_OF_YEAR);
		// There are twenty slots for the weekly results. A three-month span widened to whole weeks
		// fits in them.
		String[] tmpData = new String[20];
		float[] weekSum = new float[20];
		int[] weekCount = new int[20];
		// i counts every visited day, whether or not it has a reading, so i / 7 is always the week
		// slot of the current day.
		int i = 0;
		float sumBoneNum = 0;
		float tValue;

		// 从开始月份第一天所在周的周日开始
		switch (calBegin.get(calBegin.DAY_OF_WEEK)) {

		case Calendar.SUNDAY:
			calBegin.add(calBegin.DAY_OF_MONTH, 0);
			break;
		case Calendar.MONDAY:
			calBegin.add(calBegin.DAY_OF_MONTH, -1);
			break;
		case Calendar.TUESDAY:
			calBegin.add(calBegin.DAY_OF_MONTH, -2);
			break;
		case Calendar.WEDNESDAY:
			calBegin.add(calBegin.DAY_OF_MONTH, -3);
			break;
		case Calendar.THURSDAY:
			calBegin.add(calBegin.DAY_OF_MONTH, -4);
			break;
		case Calendar.FRIDAY:
			calBegin.add(calBegin.DAY_OF_MONTH, -5);
			break;
		case Calendar.SATURDAY:
			calBegin.add(calBegin.DAY_OF_MONTH, -6);
			break;
		}

		// The walk stops on the first day after the last day of the current month whose
		// WEEK_OF_YEAR differs from that day's week. Both calendars count weeks from Sunday, as
		// the 7-day slots do, so the walk ends after whole weeks.
		while (!(calBegin.after(calEnd) && calBegin.get(calBegin.WEEK_OF_YEAR) != endWeekSum)) {
			String date = calBegin.get(Calendar.YEAR) + "-"
					+ (calBegin.get(Calendar.MONTH) + 1) + "-"
					+ calBegin.get(Calendar.DAY_OF_MONTH);
			UserRecord userRecord = userRecordMap.get(date);
			if (userRecord != null) {
				sumBoneNum = userRecordMap.get(date).getBone_percent();
				if (sumBoneNum != 0) {
					// The week's slot is rewritten after each reading with the running average, so
					// it ends as that week's average. For example, readings 30 then 31 store 30.0
					// then 30.5.
					weekSum[i / 7] += sumBoneNum;
					weekCount[i / 7]++;
					tValue = (int) ((weekSum[i / 7] / weekCount[i / 7]) * 10) / 10.0f;
					i++;
					// Because i has just been increased, (i - 1) / 7 is the same slot that was
					// just summed into.
					weekInMonth = (i - 1) / 7;
					String result = String.valueOf(tValue);
					if (result.equals("0.0")) {
						result = "";
					}
					tmpData[weekInMonth] = result;
				} else {
					// A zero reading still advances i, which keeps later days in their correct
					// weekly slot.
					i++;
				}
			} else {
				// Days without a record also advance i for the same reason.
				i++;
			}
			// The date is advanced only after the lookup, so the first visited day is the starting
			// Sunday itself.
			calBegin.add(calBegin.DAY_OF_MONTH, 1);

		}

		// Slot 0 is left null and the i / 7 full weeks are copied into slots 1 and up. For
		// example, i = 91 gives 13 weeks and an array of length 14.
		String[] Data = new String[(i / 7) + 1];
		System.arraycopy(tmpData, 0, Data, 1, (i / 7));

		return Data;

	}

	/*
	 * 这六个月月的平均值
	 */
	@SuppressWarnings("static-access")
	public String[] getHalfYearDate() {
		String[] Data = new String[7];
		Calendar calnew;
		int j = 1;
		int monNum = 5;
		for (; monNum > -1; monNum--) {
			calnew = Calendar.getInstance();
			// The Calendar is lenient, so a negative month index rolls into the previous year. For
			// example, month index 1 minus 5 gives -4, which is September of the year before.
			calnew.set(calnew.MONTH, calnew.get(calnew.MONTH) - monNum);
			// Day 1 is set before the year and month are read, so they describe the target month
			// even when today's day number is larger than that month's length.
			calnew.set(calnew.DAY_OF_MONTH, 1);
			int lastYearNum = calnew.get(calnew.YEAR);
			int lastMonthNum = calnew.get(calnew.MONTH) + 1;
			int countNum = 0;
			float sumBoneNum = 0;
			// Day numbers 1 to 35 are probed whatever the month's length. Keys for days past the
			// month's end are looked up like any others.
			for (int i = 1; i <= 35; i++) {
				String date = lastYearNum + "-" + lastMonthNum + "-" + i;
				UserRecord userRecord = userRecordMap.get(date);
				if (userRecord != null && userRecord.getBone_percent() != 0) {
					sumBoneNum += userRecordMap.get(date).getBone_percent();
					countNum++;
				}
			}
			if (sumBoneNum != 0) {
				// The same truncation as elsewhere: the sum divided by the count, cut to one
				// decimal place.
				float tValue = (int) (sumBoneNum / countNum * 10) / 10.0f;
				String result = String.valueOf(tValue);
				if (result.equals("0.0")) {
					result = "";
				}
				Data[j] = result;
			}

			// j advances even for an empty month, so each slot stays tied to its month.
			j++;

		}

		return Data;
	}

	/*
	 * 这一年月的平均值
	 */
	public String[] getYearDate() {
		String[] Data = new String[13];

		int j = 1;
		int monNum = 1;
		for (; monNum <= 12; monNum++) {
			// The year is read again on each pass, so every month uses the year current at that
			// moment.
			int lastYearNum = Calendar.getInstance().get(Calendar.YEAR);
			int countNum = 0;
			float sumBoneNum = 0;
			// Day numbers 1 to 35 are probed for every month, as in getHalfYearDate.
			for (int i = 1; i <= 35; i++) {
				String date = lastYearNum + "-" + monNum + "-" + i;
				UserRecord userRecord = userRecordMap.get(date);
				if (userRecord != null && userRecord.getBone_percent() != 0) {
					sumBoneNum += userRecordMap.get(date).getBone_percent();
					countNum++;
				}
			}
			if (sumBoneNum != 0) {
				float tValue = (int) (sumBoneNum / countNum * 10) / 10.0f;
				String result = String.valueOf(tValue);
				if (result.equals("0.0")) {
					result = "";
				}
				Data[j] = result;
			}
			j++;

		}
		return Data;
	}

	/*
	 * 翻页时同步选中对应的标签
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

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
	}
	
	/**
	 * Each page's share icon gets its own instance. All of them share the same picture source, the
	 * tab-host activity's decor view, rather than the page's chart alone.
	 */
	class shareOnClick implements View.OnClickListener {
		/**
		 * Uses the outer activity for strings and myApp for the tab-host activity, both set in
		 * view(), so this must not run before view().
		 */
		@Override
		public void onClick(View v) {

			// 点击分享的具体实现
			OnekeyShare oks = new OnekeyShare();

			// 分享时Notification的图标和文字
			oks.setNotification(R.drawable.ic_launcher,
					activity.getString(R.string.app_name));
			// text是分享文本，所有平台都需要这个字段
			oks.setText(activity.getString(R.string.thank_share));

			// 将当前界面绘制为分享图片
			oks.setViewToShare(myApp.getTabHostActivity().getWindow()
					.getDecorView());
			// 启动分享GUI
			oks.show(v.getContext());

		}
	}
}
