/*
 * Builds a five-page body-fat chart screen covering the week, the month, the last three months,
 * the last six months and the current year, each drawn by a FATChartView from per-day records in
 * the application's user record map. view() must run first. It stores the activity, application
 * and map, picks the target values, inflates the five pages, fills each chart through its curve
 * method and hands the pages to the ViewPager. The tab buttons and the page-change listener keep
 * the checked tab and the visible page in step, whichever side changes. Each data method returns
 * an array whose slot 0 stays empty to line up with the blank first x-axis label, and every
 * average is truncated to one decimal.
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
import com.drarebex.blue3.zdyline.FATChartView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Not a View itself. It attaches to a layout passed to view() and serves as the click listener for
 * the five tab buttons.
 */
public class FatCurvetViewFat implements View.OnClickListener{
	private ViewPager mViewPager;// 页卡内容
	private MyApp myApp;
	private Activity activity;
	/**
	 * Tabs in page order: week is page 0 and year is page 4, the same indexes that onClick and
	 * onPageSelected use.
	 */
	private CheckedTextView curveWeek,curveMonth,curveSeason,curveHalfYear,curveYear;
	/**
	 * Five values chosen in view() from the user's sex and age and passed unchanged to every
	 * chart; null until view() runs.
	 */
	private String [] targetString;
	/**
	 * Starts empty but is replaced in view() by the map the application returns, so every lookup
	 * reads that map.
	 */
	private HashMap<String, UserRecord> userRecordMap = new HashMap<String, UserRecord>();
    /**
     * Captured when the object is built, so the weekday and month labels follow construction time,
     * while the data methods read the clock again on each call.
     */
    private Calendar cal = Calendar.getInstance();
    /**
     * No zero padding, so keys look like 2024-3-5. This must match the keys built by hand in
     * the other methods, since all of them look up the same userRecordMap.
     */
    SimpleDateFormat   sdf=new SimpleDateFormat("yyyy-M-d", Locale.US);
    /**
     * Name the three months of the season page, because its chart gets only blank x labels.
     */
    private TextView seasonFirst, seasonTwo,seasonThree;
	/**
	 * Reassigned by each curve method, so after view() it refers to the year page's chart.
	 */
	private FATChartView myView;
	public FatCurvetViewFat() {
		
	}
	/**
	 * The curve methods read activity, myApp, userRecordMap and targetString, so these assignments
	 * must come before the curve calls below.
	 */
	public void view(View view,Activity myActivity) {
		myApp = (MyApp) myActivity.getApplication();
		userRecordMap = myApp.getmUserRecordMap();
		activity=myActivity;
		// Sex 0 takes the first pair of sets and any other value the second; age 30 or less takes
		// the lower set, e.g. sex 1, age 35 gives 15, 19.5, 24, 28.5, 60.
		if(myApp.getLogin_user().getSex()==0){
			if (myApp.getLogin_user().getAge()<=30) {
				targetString=new String [] {"16","20.5","25","30.5","60"};
			}else {
				targetString=new String [] {"20","25","30","35","60"};
			}
		}else {
			if (myApp.getLogin_user().getAge()<=30) {
				targetString=new String [] {"11","15.5","20","24.5","60"};
			}else {
				targetString=new String [] {"15","19.5","24","28.5","60"};
			}
		}
		// The tabs come from the passed layout, while the chart pages are inflated separately
		// below.
		curveWeek=(CheckedTextView) view.findViewById(R.id.curveWeek);
		curveMonth=(CheckedTextView) view.findViewById(R.id.curveMonth);
		curveSeason=(CheckedTextView) view.findViewById(R.id.curveSeason);
		curveHalfYear=(CheckedTextView) view.findViewById(R.id.curveHalfYear);
		curveYear=(CheckedTextView) view.findViewById(R.id.curveYear);
		curveWeek.setOnClickListener(this);
		curveMonth.setOnClickListener(this);
		curveSeason.setOnClickListener(this);
		curveHalfYear.setOnClickListener(this);
		curveYear.setOnClickListener(this);
		mViewPager = (ViewPager) view.findViewById(R.id.whatsnew_viewpager);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		LayoutInflater mLi = LayoutInflater.from(view.getContext());
		// Each page layout carries its own share icon, and each gets its own shareOnClick.
		View view1 = mLi.inflate(R.layout.activity_fat_fatcurve_week, null);
		ImageView  share1=(ImageView) view1.findViewById(R.id.share);
		share1.setOnClickListener(new shareOnClick());
		View view2 = mLi.inflate(R.layout.activity_fat_fatcurve_month, null);
		ImageView  share2=(ImageView) view2.findViewById(R.id.share);
		share2.setOnClickListener(new shareOnClick());
		View view3 = mLi.inflate(R.layout.activity_fat_fatcurve_season, null);
		ImageView  share3=(ImageView) view3.findViewById(R.id.share);
		share3.setOnClickListener(new shareOnClick());
		View view4 = mLi.inflate(R.layout.activity_fat_fatcurve_halfyear, null);
		ImageView  share4=(ImageView) view4.findViewById(R.id.share);
		share4.setOnClickListener(new shareOnClick());
		View view5 = mLi.inflate(R.layout.activity_fat_fatcurve_year, null);
		ImageView  share5=(ImageView) view5.findViewById(R.id.share);
		share5.setOnClickListener(new shareOnClick());
		// Each curve method finds R.id.roundProgressBar1 inside the page it is given, so the same
		// id in all five layouts resolves to that page's own chart.
		weekCurve(view1);
		monthCurve(view2);
		seasonCurve(view3);
		halfYearCurve(view4);
		YearCurve(view5);
		// This order fixes the page indexes: 0 week, 1 month, 2 season, 3 half year, 4 year.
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
		WelcomePagerAdapter mPagerAdapter = new WelcomePagerAdapter(views,titles);
		mViewPager.setAdapter(mPagerAdapter);
		// The week tab is checked by hand so the tab and the first page start in step.
		mViewPager.setCurrentItem(0);
		curveWeek.setChecked(true);
	}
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

	/**
	 * Mirrors onClick's mapping for swipes so the checked tab follows the page; an index outside 0
	 * to 4 leaves the tabs as they are.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int index) {
			switch (index) {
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
			default:
				break;
			}
		}

	}
	/**
	 * Builds a new OnekeyShare on each tap. The shared view is the decor view of the tab-host
	 * activity's window, so the whole visible screen is shared, not only this page.
	 */
	class shareOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			final OnekeyShare oks = new OnekeyShare();
			// 分享时Notification的图标和文字
			oks.setNotification(R.drawable.ic_launcher,activity.getString(R.string.app_name));
			// text是分享文本
			oks.setText(activity.getString(R.string.thank_share));
			oks.setViewToShare(myApp.getTabHostActivity().getWindow().getDecorView());
			oks.show(v.getContext());
		}
	}
	/**
	 * Slot k holds the day that is k minus today's DAY_OF_WEEK days away. On a Wednesday (4),
	 * slots 1 to 4 read 3, 2, 1 and 0 days back, i.e. Sunday to today, and slots 5 to 7 stay null,
	 * so the line stops at today.
	 */
	private void weekCurve(View view) {//每天 周
		String weekData[] = new String[8];
		String xTitle[] = new String[]{ "",activity.getResources().getString(R.string.sunday),
				activity.getResources().getString(R.string.monday), 
				activity.getResources().getString(R.string.tuesday),
				activity.getResources().getString(R.string.wednesday), 
				activity.getResources().getString(R.string.thursday),
				activity.getResources().getString(R.string.friday),
				activity.getResources().getString(R.string.saturday)};
		// DAY_OF_WEEK constants run Sunday = 1 to Saturday = 7 regardless of locale, matching the
		// Sunday-first order of xTitle.
		switch (cal.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SUNDAY:
			weekData[1] = averageFatNum(0, 0);
			break;
		case Calendar.MONDAY:
			weekData[1] =averageFatNum(-1, -1);
			weekData[2] = averageFatNum(0, 0);
			break;
		case Calendar.TUESDAY:
			weekData[1] =  averageFatNum(-2, -2);
			weekData[2] =  averageFatNum(-1, -1);
			weekData[3] = averageFatNum(0, 0);
			break;
		case Calendar.WEDNESDAY:
			weekData[1] = averageFatNum(-3, -3);
			weekData[2] = averageFatNum(-2, -2);
			weekData[3] = averageFatNum(-1, -1);
			weekData[4] = averageFatNum(0, 0);
			break;
		case Calendar.THURSDAY:
			weekData[1] = averageFatNum(-4, -4);
			weekData[2] = averageFatNum(-3, -3);
			weekData[3] = averageFatNum(-2, -2);
			weekData[4] = averageFatNum(-1, -1);
			weekData[5] = averageFatNum(0, 0);
			break;
		case Calendar.FRIDAY:
			weekData[1] = averageFatNum(-5, -5);
			weekData[2] = averageFatNum(-4, -4);
			weekData[3] = averageFatNum(-3, -3);
			weekData[4] = averageFatNum(-2, -2);
			weekData[5] = averageFatNum(-1, -1);
			weekData[6] = averageFatNum(0, 0);
			break;
		case Calendar.SATURDAY:
			weekData[1] = averageFatNum(-6, -6);
			weekData[2] = averageFatNum(-5, -5);
			weekData[3] = averageFatNum(-4, -4);
			weekData[4] = averageFatNum(-3, -3);
			weekData[5] = averageFatNum(-2, -2);
			weekData[6] = averageFatNum(-1, -1);
			weekData[7] = averageFatNum(0, 0);
			break;
		default:
			break;
		}
		myView=(FATChartView)view. findViewById(R.id.roundProgressBar1);
		// 7 is the number of day points; xTitle and weekData both have one extra leading slot.
		myView.SetInfo(xTitle,yTitle, weekData, targetString, 7,activity);
	}
/**
 * Shared by all five charts, with the first entry empty like the x labels.
 */
private String[] yTitle={"","13","26","39"};
	/**
	 * Six week labels because getMonthDate fills at most slots 1 to 6.
	 */
	private void monthCurve(View view) {
		String weekData[] =getMonthDate();
		String xTitle[] = new String[] { "", activity.getResources().getString(R.string.one_week),
				activity.getResources().getString(R.string.two_week),
				activity.getResources().getString(R.string.three_week),
				activity.getResources().getString(R.string.four_week),
				activity.getResources().getString(R.string.five_week),
				activity.getResources().getString(R.string.six_week)};
		myView = (FATChartView) view.findViewById(R.id.roundProgressBar1);
		myView.SetInfo(xTitle,yTitle, weekData, targetString, 6,activity);
	}

	@SuppressWarnings("deprecation")
	private void seasonCurve(View view) {
		// Labels the current month and the two before it, the same span getSeasonDate walks; e.g.
		// March shows January, February, March.
		seasonFirst = (TextView) view.findViewById(R.id.seasonFirst);
		seasonTwo = (TextView) view.findViewById(R.id.seasonTwo);
		seasonThree = (TextView) view.findViewById(R.id.seasonThree);
		// Calendar.MONTH is zero-based, so +1 gives 1 to 12.
		switch (cal.get(Calendar.MONTH)+1) {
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
		default:
			break;
		}
		String seasonData[] =getSeasonDate();
		myView = (FATChartView) view.findViewById(R.id.roundProgressBar1);
		// Sixteen blank labels leave the x axis unnamed. The point count is getSeasonDate's length
		// minus its empty slot 0, i.e. the number of weeks walked.
		myView.SetInfo(new String[]	{"","","","","","","","","","","","","","","","",},yTitle, seasonData, targetString, seasonData.length-1,activity);
	}

	@SuppressWarnings("deprecation")
	private void halfYearCurve(View view) {
		// Every month case replaces this array, so the six-slot default reaches the chart only if
		// the month falls outside 1 to 12.
		String xTitle[] = new String[6];
		// The labels are the six months ending with the current one, oldest first. For August that
		// is March to August, the same order getHalfYearDate fills slots 1 to 6.
		switch (cal.get(Calendar.MONTH)+1) {
		case 1:
			xTitle = new String[] {"", activity.getResources().getString(R.string.august),
					activity.getResources().getString(R.string.september),
					activity.getResources().getString(R.string.october), 
					activity.getResources().getString(R.string.november),
					activity.getResources().getString(R.string.december),
					activity.getResources().getString(R.string.january)};
			break;
		case 2:
			xTitle = new String[] {"", activity.getResources().getString(R.string.september),
					activity.getResources().getString(R.string.october), 
					activity.getResources().getString(R.string.november),
					activity.getResources().getString(R.string.december), 
					activity.getResources().getString(R.string.january),
					activity.getResources().getString(R.string.february)};
			break;
		case 3:
			
			xTitle = new String[] {"", activity.getResources().getString(R.string.october), 
					activity.getResources().getString(R.string.november),
					activity.getResources().getString(R.string.december),
					activity.getResources().getString(R.string.january), 
					activity.getResources().getString(R.string.february),
					activity.getResources().getString(R.string.march)};
			break;
		case 4:
			
			xTitle = new String[] {"", activity.getResources().getString(R.string.november), 
					activity.getResources().getString(R.string.december),
					activity.getResources().getString(R.string.january),
					activity.getResources().getString(R.string.february), 
					activity.getResources().getString(R.string.march),
					activity.getResources().getString(R.string.april)};
			break;
		case 5:
			
			xTitle = new String[] {"", activity.getResources().getString(R.string.december), 
					activity.getResources().getString(R.string.january),
					activity.getResources().getString(R.string.february),
					activity.getResources().getString(R.string.march), 
					activity.getResources().getString(R.string.april),
					activity.getResources().getString(R.string.may)};
			break;
		case 6:
			
			xTitle = new String[] {"", activity.getResources().getString(R.string.january), 
					activity.getResources().getString(R.string.february),
					activity.getResources().getString(R.string.march),
					activity.getResources().getString(R.string.april), 
					activity.getResources().getString(R.string.may),
					activity.getResources().getString(R.string.june)};
			break;
		case 7:
			
			xTitle = new String[] {"", activity.getResources().getString(R.string.february), 
					activity.getResources().getString(R.string.march), 
					activity.getResources().getString(R.string.april), 
					activity.getResources().getString(R.string.may), 
					activity.getResources().getString(R.string.june), 
					activity.getResources().getString(R.string.july)};
			break;
		case 8:
			
			xTitle = new String[] {"", activity.getResources().getString(R.string.march), 
					activity.getResources().getString(R.string.april), 
					activity.getResources().getString(R.string.may), 
					activity.getResources().getString(R.string.june), 
					activity.getResources().getString(R.string.july),
					activity.getResources().getString(R.string.august)};
			break;
		case 9:
			
			xTitle = new String[] {"", activity.getResources().getString(R.string.april), 
					activity.getResources().getString(R.string.may), 
					activity.getResources().getString(R.string.june), 
					activity.getResources().getString(R.string.july), 
					activity.getResources().getString(R.string.august), 
					activity.getResources().getString(R.string.september)};
			break;
		case 10:
			
			xTitle = new String[] {"", activity.getResources().getString(R.string.may), 
					activity.getResources().getString(R.string.june), 
					activity.getResources().getString(R.string.july), 
					activity.getResources().getString(R.string.august), 
					activity.getResources().getString(R.string.september), 
					activity.getResources().getString(R.string.october)};
			break;
		case 11:
			
			xTitle = new String[] {"", activity.getResources().getString(R.string.june), 
					activity.getResources().getString(R.string.july), 
					activity.getResources().getString(R.string.august), 
					activity.getResources().getString(R.string.september), 
					activity.getResources().getString(R.string.october), 
					activity.getResources().getString(R.string.november)};
			break;
		case 12:
			
			xTitle = new String[] {"", activity.getResources().getString(R.string.july), 
					activity.getResources().getString(R.string.august), 
					activity.getResources().getString(R.string.september), 
					activity.getResources().getString(R.string.october), 
					activity.getResources().getString(R.string.november), 
					activity.getResources().getString(R.string.december)};
			break;
		default:
			break;
		}
		String halfYearData[] =getHalfYearDate();
		myView = (FATChartView) view.findViewById(R.id.roundProgressBar1);
		myView.SetInfo(xTitle, yTitle, halfYearData, targetString, 6,activity);
	}

	/**
	 * The labels run January to December of the current calendar year, not the trailing twelve
	 * months, so months after the current one have null data.
	 */
	private void YearCurve(View view) {
		String yearData[] =getYearDate();
		String xTitle[] = new String[] { "", activity.getResources().getString(R.string.januaryNum), 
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
		myView = (FATChartView) view.findViewById(R.id.roundProgressBar1);
		myView.SetInfo(xTitle,yTitle, yearData, targetString, 12,activity);
	}
	
	/**
	 * Reads the record dated begin days from now. Every call in this file passes begin equal to
	 * end, so exactly one day is looked up and the result is that day's fat percentage truncated
	 * to one decimal.
	 */
	private String averageFatNum(int begin, int end) {
		String result;
		try {
			float sumFatNum = 0;
			int countNum = 0;
			// A fresh Calendar per call, so the offset counts from the current moment, not from
			// the cal field.
			Calendar calnew = Calendar.getInstance();
			calnew.add(Calendar.DATE, begin);
			String date=  sdf.format(calnew.getTime());
			if (userRecordMap.get(date) != null) {
				sumFatNum = userRecordMap.get(date).getFat_percent();
				countNum++;
			}
			// Runs only when begin is greater than end, stepping back one day per pass from the
			// begin date.
			if(begin!=end){
				for (int i = begin; i > end; i--) {
					calnew.add(Calendar.DATE, -1);
					String date1=  sdf.format(calnew.getTime());
					if (userRecordMap.get(date1) != null) {
						sumFatNum = userRecordMap.get(date1).getFat_percent();
						countNum++;
					}
				}
			}
			// Truncates rather than rounds: 23.47 becomes 234, then 23.4, and 23.49 also gives
			// 23.4.
			result = String.valueOf((int) (sumFatNum / 1.0f * 10) / 10f);
			// A missing record leaves the sum at 0, which prints as 0.0, so the chart gets an
			// empty string; any value under 0.1 is dropped the same way.
			if(result.equals("0.0")){result = "";}
		} catch (Exception e) {
			result = "";
		}

		return result;
	}

	/**
	 * Walks each day of the current month and buckets records by WEEK_OF_MONTH. When the week
	 * number changes, the finished week's average goes into Data[currInWeek]. With Sunday-first
	 * weeks, a 31-day month starting on a Saturday puts the 1st alone in slot 1 and the 30th and
	 * 31st in slot 6, the last slot Data has.
	 */
	public String[] getMonthDate() {
		String result;
		String[] Data = new String[7];
		int currInWeek, countNum, weekCurrent, StepDayIn, daySum;
		int j = 0;
		float sumFatNum;
		currInWeek = 1;
		Calendar calnew = Calendar.getInstance();
		calnew.set(Calendar.HOUR_OF_DAY,0);//key，时
		calnew.set(Calendar.MINUTE,0); //key，分
		calnew.set(Calendar.SECOND,0); // key，秒
		calnew.set(Calendar.DATE,1);
		daySum=calnew.getActualMaximum(Calendar.DAY_OF_MONTH);
		countNum = 0;
		weekCurrent = calnew.get(Calendar.WEEK_OF_MONTH);
		StepDayIn=0;
		sumFatNum = 0;
		
		for (; j < daySum; j++) {
			// The first pass adds 0 so the 1st itself is counted; later passes step one day.
			calnew.add(Calendar.DATE, StepDayIn);
			if (weekCurrent != calnew.get(Calendar.WEEK_OF_MONTH)) {
				// A week with no nonzero record keeps sum 0, and its slot stays null.
				if (sumFatNum != 0) {
					result = String.valueOf((int) (sumFatNum / countNum * 10) / 10f);
					if(result.equals("0.0")){result = "";}
					Data[currInWeek] =  result ;
				}
				sumFatNum = 0;
				countNum = 0;
				currInWeek++;
				// Stepping one day at a time raises the week number by exactly one at each change,
				// so the increment keeps weekCurrent equal to the calendar's value.
				weekCurrent++;
			}
			if (j < daySum) {
				String date=  calnew.get(Calendar.YEAR) + "-"
						+ (calnew.get(Calendar.MONTH) + 1) + "-" + calnew.get(Calendar.DAY_OF_MONTH);
				// Zero readings are skipped, so they neither lower the average nor count toward
				// it.
				if (userRecordMap.get(date) != null && userRecordMap.get(date).getFat_percent() != 0) {
					sumFatNum += userRecordMap.get(date).getFat_percent();
					countNum++;
				}
			}
			// The last day flushes the open week, since no later week change will.
			if (j == daySum - 1) {
				if (sumFatNum != 0) {
					result = String.valueOf((int) (sumFatNum / countNum * 10) / 10f);
					if(result.equals("0.0")){result = "";}
					Data[currInWeek] =  result ;
				}
				currInWeek++;
			}
			StepDayIn = 1;
		}
		return Data;
	}

	/**
	 * Walks whole Sunday-to-Saturday weeks from the week holding the 1st of the month two months
	 * back through the week holding the current month's last day. Day i of the walk goes to week
	 * slot i/7, and each slot keeps the average of that week's nonzero readings.
	 */
	public  String[] getSeasonDate() {
		Calendar calBegin = Calendar.getInstance();
		calBegin.setFirstDayOfWeek(Calendar.SUNDAY);
		calBegin.set(Calendar.MINUTE,0); //key，分
		calBegin.set(Calendar.SECOND,0); // key，秒
		calBegin.set(Calendar.HOUR,0);//key，时
		calBegin.set(Calendar.DATE,1);
		// With the day set to 1 first, this lands on the 1st of the month two months back, e.g.
		// January 1st when run in March.
		calBegin.add(Calendar.MONTH, -2);
		calBegin.get(Calendar.WEEK_OF_YEAR);
		Calendar calEnd = Calendar.getInstance();
		calEnd.setFirstDayOfWeek(Calendar.SUNDAY);
		// One month ahead, set to the 1st, then one day back gives the current month's last day at
		// midnight.
		calEnd.add(Calendar.MONTH, 1);
		calEnd.set(Calendar.DATE,1);
		calEnd.set(Calendar.HOUR_OF_DAY,0);//key，时
		calEnd.set(Calendar.MINUTE,0); //key，分
		calEnd.set(Calendar.SECOND,0); // key，秒
		calEnd.add(Calendar.DATE, -1);
		int endWeekSum=calEnd.get(Calendar.WEEK_OF_YEAR);
		String[] Data = null;
		float sumFatNum;
		int i=0;
		String result;
		String[] tmpData=new String[20];
		float[] weekSum=new float[20];
		int[] weekCount=new int[20];
		// Moves back to the Sunday on or before that 1st, e.g. 3 days from a Wednesday, so slot
		// boundaries fall on Sundays.
		switch (calBegin.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SUNDAY://星期日
			calBegin.add(Calendar.DATE, 0);
			break;
		case Calendar.MONDAY:
			calBegin.add(Calendar.DATE, -1);
			break;
		case Calendar.TUESDAY:
			calBegin.add(Calendar.DATE, -2);
			break;
		case Calendar.WEDNESDAY:
			calBegin.add(Calendar.DATE, -3);
			break;
		case Calendar.THURSDAY:
			calBegin.add(Calendar.DATE, -4);
			break;
		case Calendar.FRIDAY:
			calBegin.add(Calendar.DATE, -5);
			break;
		case Calendar.SATURDAY:
			calBegin.add(Calendar.DATE, -6);
			break;
		default:
			break;
		}
		while (true) {
			// The walk stops on the first day after the month's last day whose week number differs
			// from that day's week. Both calendars count weeks from Sunday, as the 7-day slots do.
			if (calBegin.after(calEnd) && calBegin.get(Calendar.WEEK_OF_YEAR)!=endWeekSum) {
				break;
			}
			String date =calBegin.get(Calendar.YEAR) + "-"
					+ (calBegin.get(Calendar.MONTH) + 1) + "-" + calBegin.get(Calendar.DAY_OF_MONTH);
			if (userRecordMap.get(date) != null) {
				sumFatNum = userRecordMap.get(date).getFat_percent();
				if(sumFatNum!= 0){
					// Recomputes the running average after each reading, so tmpData holds the
					// week's full average once the week has been walked.
					weekSum[i/7] += sumFatNum;
					weekCount[i/7]++;
					result = String.valueOf((int) (weekSum[i/7] / weekCount[i/7] * 10) / 10f);
					if(result.equals("0.0")){result = "";}
					tmpData[i/7] = result;
				}
			}
			calBegin.add(Calendar.DATE, 1);
			i++;
		}
		// The walk starts on a Sunday and ends on the Sunday after the final week, so i is a whole
		// number of weeks. For i = 91, Data has 14 slots: slot 0 stays empty and 13 weekly values
		// are copied in.
		Data=new String[i/7+1];
		System.arraycopy(tmpData, 0, Data, 1, i/7);
		return Data;
	}
	
	/**
	 * Averages each of the six months ending with the current one, oldest in slot 1 and the
	 * current month in slot 6. Months with no nonzero reading stay null.
	 */
	public  String[] getHalfYearDate() {
		String[] Data = new String[7];
		Calendar calnew;
		int lastYearNum, lastMonthNum;
		
		float sumFatNum;
		String result;
		int j = 1;
		
		for (int monNum = 5; monNum > -1; monNum--) {
			calnew= Calendar.getInstance();
			// Lenient months roll back across years: in February (MONTH 1), monNum 5 gives -4,
			// i.e. September of the previous year. The month and day are both set before the next
			// get, so a current day such as the 31st cannot push the month over.
			calnew.set(Calendar.MONTH,calnew.get(Calendar.MONTH)-monNum);
			calnew.set(Calendar.DATE,1);
			lastYearNum = calnew.get(Calendar.YEAR);
			lastMonthNum = calnew.get(Calendar.MONTH) + 1;
			int countNum = 0;
			sumFatNum = 0;
			// Probing days 1 to 35 covers every month length, because days past the month's end
			// form keys that no real date produces.
			for (int i = 1; i <= 35; i++) {
				String date =lastYearNum + "-" + lastMonthNum + "-" + i;
				if (userRecordMap.get(date) != null && userRecordMap.get(date).getFat_percent() != 0) {
					sumFatNum += userRecordMap.get(date).getFat_percent();
					countNum++;
				}
			}if(sumFatNum!= 0){
			result = String.valueOf((int) (sumFatNum / countNum * 10) / 10f);
			if(result.equals("0.0")){result = "";}
				Data[j] = result;
			}
			j++;
		}
		return Data;
	}

	/**
	 * Averages January to December of the current calendar year into slots 1 to 12 by month
	 * number, with the same probing and truncation as getHalfYearDate. Months without readings,
	 * including those still ahead, stay null.
	 */
	public  String[] getYearDate() {
		String[] Data = new String[13];
		int lastYearNum;
		float sumFatNum;
		String result;
		int j = 1;
		for (int monNum = 1; monNum <= 12; monNum++) {
			lastYearNum = Calendar.getInstance().get(Calendar.YEAR);
			int countNum = 0;
			sumFatNum = 0;
			for (int i = 1; i <= 35; i++) {
				String date =lastYearNum + "-" + monNum + "-" + i;
				if (userRecordMap.get(date) != null && userRecordMap.get(date).getFat_percent() != 0) {
					sumFatNum += userRecordMap.get(date).getFat_percent();
					countNum++;
				}
			}
			if(sumFatNum!= 0){
				result = String.valueOf((int) (sumFatNum / countNum * 10) / 10f);
				if(result.equals("0.0")){result = "";}
				Data[j] = result;
			}
			j++;
		}
		return Data;
	}
}
