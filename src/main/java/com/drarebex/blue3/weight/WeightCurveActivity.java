/*
 * Shows the logged-in user's weight history as five swipeable charts: the current week, the
 * current month, the three months ending with this one, the last six months and the current
 * calendar year. Each chart is drawn by a WeightChartView. Every resume runs init(), which resets
 * the reference calendar and picks axis labels and the target weight for the user's unit. It then
 * loads the user's records into a map keyed by sign date, inflates the five pages and fills each
 * one through its curve method. The curve methods turn that map into string arrays whose slot 0
 * stays empty and whose other slots hold one weight per day, week or month, blank where nothing
 * was recorded. Tab clicks move the pager and page swipes recheck the tabs, so both stay in step,
 * and each page's share icon hands a window capture to OnekeyShare.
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
import com.drarebex.blue3.zdyline.WeightChartView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * onClick handles the back view and the five period tab ids. ShareSDK is started in onCreate and
 * stopped in onDestroy of this class.
 */
public class WeightCurveActivity extends Activity implements View.OnClickListener {
	// 自定义历史曲线
	private WeightChartView myView;
	/**
	 * Holds the five chart pages in the fixed order week, month, three months, half year, year.
	 * The page index 0-4 is also the key used by onClick and MyOnPageChangeListener.
	 */
	private ViewPager mViewPager;

	/**
	 * Tab row above the pager. init, onClick and onPageSelected each leave exactly one of these
	 * checked.
	 */
	private CheckedTextView curveWeek, curveMonth, curveSeason, curveHalfYear, curveYear;
	private TextView diagram_title;
	// 计算日期
	private Calendar cal = Calendar.getInstance();
	/**
	 * Produces keys shaped year-month-day with no zero padding, so a one-digit month or day stays
	 * one digit. This is the same shape the other data methods build by string concatenation, and
	 * map lookups only hit when a record's sign date has this shape too. Locale.US keeps the
	 * digits ASCII whatever the device language.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d", Locale.US);
	// 用户设置目标体重
	private String targetWeight;
	// 根据选择单位生成Y坐标
	private String[] yTitle;
	/**
	 * Month captions on the three-month page, rewritten by seasonCurve on every init.
	 */
	private TextView seasonFirst, seasonTwo, seasonThree; // 月份

	// 将DAO获取到的数据统计到HashMap储存
	private HashMap<String, UserRecord> userRecordMap = new HashMap<String, UserRecord>();

	/**
	 * Source of the logged-in user, unit type, target weight and system log. It is set first in
	 * onCreate, so it is ready before onResume calls init.
	 */
	private MyApp myApp;

	/**
	 * Only registers the activity and sets the layout. Chart building is left to onResume, so
	 * coming back to the screen reloads records and recomputes dates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		myApp = (MyApp) getApplication();
		ShareSDK.initSDK(this);

		PageViews.getInstance().addActivity("WeightCurveActivity", this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weightcurve);
	}

	/**
	 * 初始化控件，修改标题
	 * 
	 **/
	private void init() {
		// The day may have changed since the screen was last built.
		cal = Calendar.getInstance();
		// 根据用户单位类别分别生成Y轴数值
		switch (myApp.getLogin_user().getUnitType()) {
		// 公斤
		case 0:
			// Six labels with an empty first entry, matching the empty slot 0 that the x titles
			// and data arrays also keep.
			yTitle = new String[] { "", "40", "80", "120", "160", "200" };
			targetWeight = String.valueOf(myApp.getLogin_user().getCountWeight().getKgWeight());
			break;
		// 磅
		case 1:
			yTitle = new String[] { "", "100", "200", "300", "400", "500" };
			targetWeight = String.valueOf(myApp.getLogin_user().getCountWeight().getLbWeight());
			break;
		// 英石
		case 2:
			yTitle = new String[] { "", "10", "20", "30", "40", "50" };
			// Stone targets are packed as whole stone plus the pound part divided by 100, so 12 st
			// 7 lb becomes 12.07. Every data method packs stone readings the same way, so points
			// and target share one scale.
			targetWeight = String.valueOf(
					myApp.getLogin_user().getCountWeight().getStWeight() + myApp.getLogin_user().getCountWeight().getStlbWeight() / 100.0);
			break;

		// Any other unit type leaves yTitle and targetWeight as the previous init set them (null
		// on the first), and the per-day lookups then yield no values, so every slot stays empty.
		default:
			break;

		}

		curveWeek = (CheckedTextView) findViewById(R.id.curveWeek);
		curveMonth = (CheckedTextView) findViewById(R.id.curveMonth);
		curveSeason = (CheckedTextView) findViewById(R.id.curveSeason);

		curveHalfYear = (CheckedTextView) findViewById(R.id.curveHalfYear);
		curveYear = (CheckedTextView) findViewById(R.id.curveYear);
		diagram_title = (TextView) this.findViewById(R.id.diagram_title);
		// 清除统计数据

		userRecordMap.clear();
		/***** 获取登陆用户身体数据 ****/
		User_RecordDAO user_RecordDAO = DAOFactory.getUser_RecordDAOInstance();
		// Records are fetched for the logged-in user and the body style held in the system log.
		// The map was cleared just above because init runs on every resume; without that, records
		// removed since the last visit would still be charted.
		List<UserRecord> list = user_RecordDAO.queryByUserId(this, myApp.getLogin_user().getId(), myApp.getSystemLog().getSystem_bodystyle());
		/***** 获取登陆用户下身体数据list (同一日期只保存一份数据) ****/
		for (UserRecord userRecord : list) {
			// Only the first record met for a date is kept. When the DAO returns several records
			// for one day, list order decides which one is charted.
			if (userRecordMap.get(userRecord.getSign_date()) == null) {
				userRecordMap.put(userRecord.getSign_date(), userRecord);
			}
		}

		// 获取ViewPager
		mViewPager = (ViewPager) findViewById(R.id.whatsnew_viewpager);
		// A new listener object is attached on every init; ViewPager keeps one listener through
		// this setter, so the previous one is replaced.
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// 准备五个视图
		LayoutInflater mLi = LayoutInflater.from(this);
		// Each of the five pages gets its own share icon bound to a fresh shareOnClick; every
		// page's icon does the same thing.
		View view1 = mLi.inflate(R.layout.activity_weightcurve_week, null);
		// 自定义分享View
		ImageView share1 = (ImageView) view1.findViewById(R.id.share);
		share1.setOnClickListener(new shareOnClick());
		View view2 = mLi.inflate(R.layout.activity_weightcurve_month, null);
		ImageView share2 = (ImageView) view2.findViewById(R.id.share);
		share2.setOnClickListener(new shareOnClick());
		View view3 = mLi.inflate(R.layout.activity_weightcurve_season, null);
		ImageView share3 = (ImageView) view3.findViewById(R.id.share);
		share3.setOnClickListener(new shareOnClick());
		View view4 = mLi.inflate(R.layout.activity_weightcurve_halfyear, null);
		ImageView share4 = (ImageView) view4.findViewById(R.id.share);
		share4.setOnClickListener(new shareOnClick());
		View view5 = mLi.inflate(R.layout.activity_weightcurve_year, null);
		ImageView share5 = (ImageView) view5.findViewById(R.id.share);
		share5.setOnClickListener(new shareOnClick());
		// 各周期曲线

		weekCurve(view1);
		// The curve methods each fill only the page passed to them, and the call order here
		// matches page indexes 0-4.
		monthCurve(view2);
		seasonCurve(view3);
		halfYearCurve(view4);
		YearCurve(view5);

		// 将要分页显示的View装入数组中
		ArrayList<View> views = new ArrayList<View>();
		// List order fixes the page indexes used elsewhere: 0 week, 1 month, 2 three months, 3
		// half year, 4 year.
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		views.add(view5);

		// Placeholder titles passed through to WelcomePagerAdapter alongside the views.
		ArrayList<String> titles = new ArrayList<String>();
		titles.add("tab1");
		titles.add("tab2");
		titles.add("tab3");
		titles.add("tab4");
		titles.add("tab5");
		// 每个页面的Title数据
		WelcomePagerAdapter mPagerAdapter = new WelcomePagerAdapter(views, titles);
		// 填充ViewPager的数据适配器
		mViewPager.setAdapter(mPagerAdapter);
		// The adapter and pages are brand new on every resume, so the week page is shown again and
		// its tab rechecked even if another tab was selected before leaving.
		mViewPager.setCurrentItem(0);
		curveWeek.setChecked(true);
		curveMonth.setChecked(false);
		curveSeason.setChecked(false);
		curveHalfYear.setChecked(false);
		curveYear.setChecked(false);
		// Tab texts and the diagram title are set from string resources on every init.
		curveWeek.setText(R.string.week);
		curveMonth.setText(R.string.month);
		curveSeason.setText(R.string.season);
		curveHalfYear.setText(R.string.halfyear);
		curveYear.setText(R.string.year);
		diagram_title.setText(R.string.weight_diagram);

	}

	// 一周曲线
	public void weekCurve(View view) {
		// 单位： lb kg st
		TextView textView1 = (TextView) view.findViewById(R.id.textView1);
		// The caption for stone shows both st and lb, since stone values on this page are packed
		// as stone plus pounds over 100.
		switch (myApp.getLogin_user().getUnitType()) {
		case 0:
			textView1.setText(getResources().getString(R.string.kg));
			break;
		case 1:
			textView1.setText(getResources().getString(R.string.lb));

			break;
		case 2:
			textView1.setText(getResources().getString(R.string.st) + ":" + getResources().getString(R.string.lb));

			break;

		default:
			break;
		}

		// Eight slots: index 0 stays null like xTitle's empty first label, and indexes 1-7 run
		// Sunday to Saturday of the current week regardless of the locale's first day of week.
		String[] weekData = new String[8];

		String[] xTitle = { "", getResources().getString(R.string.sunday), getResources().getString(R.string.monday),
				getResources().getString(R.string.tuesday), getResources().getString(R.string.wednesday), getResources().getString(R.string.thursday),
				getResources().getString(R.string.friday), getResources().getString(R.string.saturday) };

		// When today is day d of the week (Sunday 1), slots 1..d get day offsets -(d-1)..0 and
		// later days stay null. Example: on a Wednesday (d=4), slot 1 is three days back (Sunday),
		// slot 4 is today and slots 5-7 stay empty.
		switch (cal.get(Calendar.DAY_OF_WEEK)) {
		// 星期日
		case Calendar.SUNDAY:
			weekData[1] = averageWeightNum(0, 0);
			break;
		// 星期一
		case Calendar.MONDAY:
			weekData[1] = averageWeightNum(-1, -1);
			weekData[2] = averageWeightNum(0, 0);

			break;
		// 星期二
		case Calendar.TUESDAY:
			weekData[1] = averageWeightNum(-2, -2);
			weekData[2] = averageWeightNum(-1, -1);
			weekData[3] = averageWeightNum(0, 0);

			break;
		// 星期三
		case Calendar.WEDNESDAY:
			weekData[1] = averageWeightNum(-3, -3);
			weekData[2] = averageWeightNum(-2, -2);
			weekData[3] = averageWeightNum(-1, -1);
			weekData[4] = averageWeightNum(0, 0);

			break;
		// 星期四
		case Calendar.THURSDAY:

			weekData[1] = averageWeightNum(-4, -4);
			weekData[2] = averageWeightNum(-3, -3);
			weekData[3] = averageWeightNum(-2, -2);
			weekData[4] = averageWeightNum(-1, -1);
			weekData[5] = averageWeightNum(0, 0);

			break;
		// 星期五
		case Calendar.FRIDAY:
			weekData[1] = averageWeightNum(-5, -5);
			weekData[2] = averageWeightNum(-4, -4);
			weekData[3] = averageWeightNum(-3, -3);
			weekData[4] = averageWeightNum(-2, -2);
			weekData[5] = averageWeightNum(-1, -1);
			weekData[6] = averageWeightNum(0, 0);

			break;
		// 星期六
		case Calendar.SATURDAY:
			weekData[1] = averageWeightNum(-6, -6);
			weekData[2] = averageWeightNum(-5, -5);
			weekData[3] = averageWeightNum(-4, -4);
			weekData[4] = averageWeightNum(-3, -3);
			weekData[5] = averageWeightNum(-2, -2);
			weekData[6] = averageWeightNum(-1, -1);
			weekData[7] = averageWeightNum(0, 0);

			break;

		default:

			break;

		}

		// myView is overwritten by each curve method, so after init it refers to the year page's
		// chart.
		myView = (WeightChartView) view.findViewById(R.id.roundProgressBar1);

		// The count 7 matches the seven day slots after the empty first one.
		myView.SetInfo(xTitle, yTitle, weekData, targetWeight, 7, myApp.getLogin_user().getUnitType());

	}

	// 一月曲线
	public void monthCurve(View view) {
		// 单位： lb kg st
		TextView textView1 = (TextView) view.findViewById(R.id.textView1);
		switch (myApp.getLogin_user().getUnitType()) {
		case 0:
			textView1.setText(getResources().getString(R.string.kg));

			break;
		case 1:
			textView1.setText(getResources().getString(R.string.lb));

			break;
		case 2:
			textView1.setText(getResources().getString(R.string.st) + ":" + getResources().getString(R.string.lb));
			break;

		default:
			break;
		}

		// Slots 1-6 hold one value per calendar week of the current month, as built by
		// getMonthDate.
		String[] weekData = getMonthDate();
		String[] xTitle = { "", getResources().getString(R.string.one_week), getResources().getString(R.string.two_week),
				getResources().getString(R.string.three_week), getResources().getString(R.string.four_week), getResources().getString(R.string.five_week),
				getResources().getString(R.string.six_week) };

		myView = (WeightChartView) view.findViewById(R.id.roundProgressBar1);

		// Six is the most weeks a month can touch, so weeks the month does not reach simply stay
		// null.
		myView.SetInfo(xTitle, yTitle, weekData, targetWeight, 6, myApp.getLogin_user().getUnitType());

	}

	// 季节曲线
	public void seasonCurve(View view) {
		// 单位： kg lb st
		TextView textView1 = (TextView) view.findViewById(R.id.textView1);
		// Unlike the week, month and year pages, this page's caption for stone omits the pound
		// part.
		switch (myApp.getLogin_user().getUnitType()) {
		case 0:
			textView1.setText(getResources().getString(R.string.kg));

			break;
		case 1:
			textView1.setText(getResources().getString(R.string.lb));

			break;

		case 2:
			textView1.setText(getResources().getString(R.string.st));

			break;

		default:
			break;
		}
		seasonFirst = (TextView) view.findViewById(R.id.seasonFirst);
		seasonTwo = (TextView) view.findViewById(R.id.seasonTwo);
		seasonThree = (TextView) view.findViewById(R.id.seasonThree);
		// The three captions name the month two back, the month before and the current month,
		// wrapping past January. For example, month 2 shows December, January, February. This is
		// the same span getSeasonDate walks.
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

		default:

			break;
		}

		// One slot per week across those three months plus a leading empty slot, so the array
		// length varies with how the weeks fall.
		String[] seasonData = getSeasonDate();

		myView = (WeightChartView) view.findViewById(R.id.roundProgressBar1);

		// Sixteen empty x labels leave room for up to fifteen week points. The count passed is the
		// number of week slots, which is the length minus slot 0. Example: a 14-week span gives a
		// 15-element array and a count of 14.
		myView.SetInfo(new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" }, yTitle, seasonData, targetWeight,
				seasonData.length - 1, myApp.getLogin_user().getUnitType());

	}

	// 半年曲线
	public void halfYearCurve(View view) {
		// 单位： lb kg st
		TextView textView1 = (TextView) view.findViewById(R.id.textView1);
		switch (myApp.getLogin_user().getUnitType()) {
		case 0:

			textView1.setText(getResources().getString(R.string.kg));

			break;
		case 1:

			textView1.setText(getResources().getString(R.string.lb));

			break;

		case 2:

			textView1.setText(getResources().getString(R.string.st));

			break;
		default:
			break;
		}

		// Only a placeholder; each case below replaces it with seven labels: an empty one, then
		// the six months ending with the current one.
		String[] xTitle = new String[6];

		// MONTH is 0-based, so adding 1 gives 1-12 and every month reaches a case. Example: in
		// month 1 the labels run August through January, matching getHalfYearDate, which steps
		// five months back into the previous year.
		switch (cal.get(Calendar.MONTH) + 1) {
		case 1:
			xTitle = new String[] { "", getResources().getString(R.string.august), getResources().getString(R.string.september),
					getResources().getString(R.string.october), getResources().getString(R.string.november), getResources().getString(R.string.december),
					getResources().getString(R.string.january) };
			break;
		case 2:
			xTitle = new String[] { "", getResources().getString(R.string.september), getResources().getString(R.string.october),
					getResources().getString(R.string.november), getResources().getString(R.string.december), getResources().getString(R.string.january),
					getResources().getString(R.string.february) };
			break;
		case 3:
			xTitle = new String[] { "", getResources().getString(R.string.october), getResources().getString(R.string.november),
					getResources().getString(R.string.december), getResources().getString(R.string.january), getResources().getString(R.string.february),
					getResources().getString(R.string.march) };
			break;
		case 4:
			xTitle = new String[] { "", getResources().getString(R.string.november), getResources().getString(R.string.december),
					getResources().getString(R.string.january), getResources().getString(R.string.february), getResources().getString(R.string.march),
					getResources().getString(R.string.april) };
			break;
		case 5:
			xTitle = new String[] { "", getResources().getString(R.string.december), getResources().getString(R.string.january),
					getResources().getString(R.string.february), getResources().getString(R.string.march), getResources().getString(R.string.april),
					getResources().getString(R.string.may) };
			break;
		case 6:
			xTitle = new String[] { "", getResources().getString(R.string.january), getResources().getString(R.string.february),
					getResources().getString(R.string.march), getResources().getString(R.string.april), getResources().getString(R.string.may),
					getResources().getString(R.string.june) };
			break;
		case 7:
			xTitle = new String[] { "", getResources().getString(R.string.february), getResources().getString(R.string.march),
					getResources().getString(R.string.april), getResources().getString(R.string.may), getResources().getString(R.string.june),
					getResources().getString(R.string.july) };
			break;
		case 8:
			xTitle = new String[] { "", getResources().getString(R.string.march), getResources().getString(R.string.april),
					getResources().getString(R.string.may), getResources().getString(R.string.june), getResources().getString(R.string.july),
					getResources().getString(R.string.august) };
			break;
		case 9:
			xTitle = new String[] { "", getResources().getString(R.string.april), getResources().getString(R.string.may),
					getResources().getString(R.string.june), getResources().getString(R.string.july), getResources().getString(R.string.august),
					getResources().getString(R.string.september) };
			break;
		case 10:
			xTitle = new String[] { "", getResources().getString(R.string.may), getResources().getString(R.string.june),
					getResources().getString(R.string.july), getResources().getString(R.string.august), getResources().getString(R.string.september),
					getResources().getString(R.string.october) };
			break;
		case 11:
			xTitle = new String[] { "", getResources().getString(R.string.june), getResources().getString(R.string.july),
					getResources().getString(R.string.august), getResources().getString(R.string.september), getResources().getString(R.string.october),
					getResources().getString(R.string.november) };
			break;
		case 12:
			xTitle = new String[] { "", getResources().getString(R.string.july), getResources().getString(R.string.august),
					getResources().getString(R.string.september), getResources().getString(R.string.october), getResources().getString(R.string.november),
					getResources().getString(R.string.december) };
			break;

		default:

			break;
		}

		String[] halfYearData = getHalfYearDate();

		myView = (WeightChartView) view.findViewById(R.id.roundProgressBar1);

		// The count 6 matches the six month slots after the empty first one.
		myView.SetInfo(xTitle, yTitle, halfYearData, targetWeight, 6, myApp.getLogin_user().getUnitType());

	}

	// 一年曲线
	public void YearCurve(View view) {
		// 单位： lb kg st
		TextView textView1 = (TextView) view.findViewById(R.id.textView1);
		switch (myApp.getLogin_user().getUnitType()) {
		case 0:
			textView1.setText(getResources().getString(R.string.kg));

			break;
		case 1:
			textView1.setText(getResources().getString(R.string.lb));

			break;
		case 2:
			textView1.setText(getResources().getString(R.string.st) + ":" + getResources().getString(R.string.lb));

			break;

		default:
			break;
		}

		// Twelve slots for January to December of the current calendar year, not the last twelve
		// months, so months still ahead stay null.
		String[] YearData = getYearDate();

		String[] xTitle = { "", getResources().getString(R.string.januaryNum), getResources().getString(R.string.februaryNum),
				getResources().getString(R.string.marchNum), getResources().getString(R.string.aprilNum), getResources().getString(R.string.mayNum),
				getResources().getString(R.string.juneNum), getResources().getString(R.string.julyNum), getResources().getString(R.string.augustNum),
				getResources().getString(R.string.septemberNum), getResources().getString(R.string.octoberNum), getResources().getString(R.string.novemberNum),
				getResources().getString(R.string.decemberNum) };

		myView = (WeightChartView) view.findViewById(R.id.roundProgressBar1);

		// The count 12 matches month slots 1-12.
		myView.SetInfo(xTitle, yTitle, YearData, targetWeight, 12, myApp.getLogin_user().getUnitType());

	}

	/**
	 * Each tab id moves the pager to its fixed index and checks only its own tab. setCurrentItem
	 * also fires onPageSelected when the page actually changes, which sets the same states, so
	 * both paths agree.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.back:

			this.onBackPressed();
			break;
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

	// 周 日期函数模板
	private String averageWeightNum(int begin, int end) {
		// int begin, int end 代表循环当前日期前或后面 天数 则 2 代表 日期+2
		// 10 代表日期+10 或 -10 、、 依次类推
		String s = "";
		// Looks up the day that lies begin days from now and returns its weight in the user's unit
		// as text. It returns an empty string when that day has no record, the weight is zero, or
		// anything throws. Nothing is averaged: the result is the one weight found last.
		try {
			// 日历获取类 Calendar

			Calendar calnew = Calendar.getInstance();
			// 日期+begin
			calnew.add(Calendar.DATE, begin);
			int countNum = 0; // 有记录的天数
			float sumWeightNum = 0; // 当天体重
			// Formatted with sdf so the key has the same shape as the sign-date keys in the map.
			String date = sdf.format(calnew.getTime());
			// 首先判断当前天有没有结果
			if (userRecordMap.get(date) != null) {
				// Unit type 0 reads kilograms, 1 pounds, and 2 stone packed with pounds over 100
				// (10 st 5 lb gives 10.05). Any other type leaves the value at 0, which comes back
				// as an empty string.
				switch (myApp.getLogin_user().getUnitType()) {
				case 0:
					sumWeightNum = userRecordMap.get(date).getKgweight();
					break;
				case 1:
					sumWeightNum = userRecordMap.get(date).getLbweight();
					break;
				case 2:
					sumWeightNum = (float) (userRecordMap.get(date).getStweight() + userRecordMap.get(date).getStlbweight() / 100.0);
					break;
				default:
					break;
				}
				countNum += 1;
			}
			// 判断是否是当前天循环
			if (begin != end) {
				for (int i = begin; i > end; i--) {
					calnew.add(Calendar.DATE, -1);
					date = sdf.format(calnew.getTime());
					// 判断是否在同一个月
					if (calnew.get(Calendar.MONTH) == cal.get(Calendar.MONTH)) {
						// 判断当天是否有结果
						if (userRecordMap.get(date) != null) {
							switch (myApp.getLogin_user().getUnitType()) {
							case 0:
								sumWeightNum = userRecordMap.get(date).getKgweight();
								break;
							case 1:
								sumWeightNum = userRecordMap.get(date).getLbweight();
								break;
							case 2:
								sumWeightNum = (float) (userRecordMap.get(date).getStweight() + userRecordMap.get(date).getStlbweight() / 100.0);
								break;
							default:
								break;
							}
							countNum += 1;
						}
					}
				}
			}
			// A float zero prints as 0.0, so this turns a day without a reading into an empty
			// string for the chart.
			s = String.valueOf(sumWeightNum);
			if (s.equals("0.0")) {
				s = "";
			}
		} catch (Exception e) {
			// 出错时返回空数据
			s = "";
		}
		return s;
	}

	// 月 日期函数模板
	public String[] getMonthDate() {
		// Seven slots: slot 0 stays null, and slots 1-6 hold one value per calendar week of the
		// current month, counted from the week holding the 1st. Each week keeps its latest
		// recorded day's weight, and a week with no reading stays null.
		String[] Data = new String[7];
		int currInWeek = 1;// 当前统计的是第几周
		// 日历获取类 Calendar
		Calendar calnew = Calendar.getInstance();
		// Time fields are zeroed and the date is set to the 1st; the loop then walks forward one
		// day at a time through the month's actual length.
		calnew.set(Calendar.HOUR_OF_DAY, 0);
		calnew.set(Calendar.MINUTE, 0);
		calnew.set(Calendar.SECOND, 0);
		// 设置当前日期为当前月的第一天
		calnew.set(Calendar.DATE, 1);
		// 当月最大天数
		int daySum = calnew.getActualMaximum(Calendar.DATE);
		int countNum = 0; // 有记录的天数
		float sumWeightNum = 0; // 当天体重
		int StepDayIn = 0;// 偏移量
		// Week numbering follows the device locale's first day of week, since calnew keeps its
		// default. Example: a 30-day month starting on a Saturday, with Sunday-first weeks, puts
		// the 1st in week 1, the 2nd-8th in week 2 and the 30th alone in week 6.
		int weekCurrent = calnew.get(Calendar.WEEK_OF_MONTH);// 第一天所在的周
		for (int i = 0; i < daySum; i++) {
			// 当前日期的下一天
			calnew.add(Calendar.DATE, StepDayIn);
			// On entering a new week, the finished week's value goes into its slot before the
			// running value resets, and only then does the slot index advance.
			if (weekCurrent != calnew.get(Calendar.WEEK_OF_MONTH)) {
				if (sumWeightNum != 0) {
					String result = String.valueOf(sumWeightNum);
					if (result.equals("0.0")) {
						result = "";
					}
					Data[currInWeek] = result;
				}
				sumWeightNum = 0;
				countNum = 0;
				// 循环数加1
				currInWeek++;
				// 这个属于当前星期的星期数加1
				weekCurrent += 1;
			}
			// Always true inside the loop. The key is built as year-month-day without zero
			// padding, matching sdf's shape.
			if (i < daySum) {
				String date = calnew.get(Calendar.YEAR) + "-" + (calnew.get(Calendar.MONTH) + 1) + "-" + calnew.get(Calendar.DATE);

				// 判断当天是否有结果
				if (userRecordMap.get(date) != null) {
					switch (myApp.getLogin_user().getUnitType()) {
					case 0:
						sumWeightNum = userRecordMap.get(date).getKgweight();
						break;
					case 1:
						sumWeightNum = userRecordMap.get(date).getLbweight();
						break;
					case 2:
						sumWeightNum = (float) (userRecordMap.get(date).getStweight() + userRecordMap.get(date).getStlbweight() / 100.0);
						break;
					default:
						break;
					}

					countNum += 1;
				}

			}

			// 最后的周数做特殊处理
			if (i == daySum - 1) {
				// The last day is never followed by a week change that would store it, so the
				// current week is written out here.
				if (sumWeightNum != 0) {
					String result = String.valueOf(sumWeightNum);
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

	// 季节 日期函数模板
	public String[] getSeasonDate() {
		// 当前月份起始前两个月
		Calendar calBegin = Calendar.getInstance();
		// Both calendars count weeks from Sunday, so the WEEK_OF_YEAR comparison in the loop
		// agrees with the seven-day grouping, whatever the locale.
		calBegin.setFirstDayOfWeek(Calendar.SUNDAY);
		calBegin.set(Calendar.MINUTE, 0);
		calBegin.set(Calendar.SECOND, 0);
		calBegin.set(Calendar.HOUR, 0);
		// 当前月的第一天
		calBegin.set(Calendar.DATE, 1);
		// The start is the 1st of the month two months back, so the walk covers that month, the
		// next one and the current one.
		calBegin.add(Calendar.MONTH, -2);
		// 刷新日历字段
		calBegin.get(Calendar.WEEK_OF_YEAR);

		// 当前月份结束后一个月
		Calendar calEnd = Calendar.getInstance();
		calEnd.setFirstDayOfWeek(Calendar.SUNDAY);
		// The end is the last day of the current month at midnight, found as the 1st of the next
		// month minus one day.
		calEnd.add(Calendar.MONTH, 1);
		calEnd.set(Calendar.DATE, 1);
		calEnd.set(Calendar.HOUR_OF_DAY, 0);
		calEnd.set(Calendar.MINUTE, 0);
		calEnd.set(Calendar.SECOND, 0);
		calEnd.add(Calendar.DATE, -1);
		// 结束周
		int endWeekSum = calEnd.get(Calendar.WEEK_OF_YEAR);

		// 临时数组存放每周数据
		String[] tmpData = new String[20];

		// Moves the start back to the Sunday on or before that 1st, so i counts days from a week
		// start and i / 7 is the week index. Example: a 1st falling on a Wednesday steps back 3
		// days.
		switch (calBegin.get(Calendar.DAY_OF_WEEK)) {
		// 星期日
		case Calendar.SUNDAY:
			calBegin.add(Calendar.DATE, 0);
			break;
		// 星期一
		case Calendar.MONDAY:
			calBegin.add(Calendar.DATE, -1);
			break;
		// 星期二
		case Calendar.TUESDAY:
			calBegin.add(Calendar.DATE, -2);
			break;
		// 星期三
		case Calendar.WEDNESDAY:
			calBegin.add(Calendar.DATE, -3);
			break;
		// 星期四
		case Calendar.THURSDAY:
			calBegin.add(Calendar.DATE, -4);
			break;
		// 星期五
		case Calendar.FRIDAY:
			calBegin.add(Calendar.DATE, -5);
			break;
		// 星期六
		case Calendar.SATURDAY:
			calBegin.add(Calendar.DATE, -6);
			break;

		default:
			break;
		}
		int i = 0;
		// Stops once calBegin reaches the week after the one holding the month's last day, so the
		// walk ends at a week boundary. Both calendars count weeks from Sunday, so i then ends as a
		// multiple of 7.
		while (!(calBegin.after(calEnd) && calBegin.get(Calendar.WEEK_OF_YEAR) != endWeekSum)) {
			String date = calBegin.get(Calendar.YEAR) + "-" + (calBegin.get(Calendar.MONTH) + 1) + "-" + calBegin.get(Calendar.DATE);
			// 判断当前时间是否有结果
			float sumWeightNum = 0;
			if (userRecordMap.get(date) != null) {
				switch (myApp.getLogin_user().getUnitType()) {
				case 0:
					sumWeightNum = userRecordMap.get(date).getKgweight();
					break;
				case 1:
					sumWeightNum = userRecordMap.get(date).getLbweight();
					break;
				case 2:
					sumWeightNum = (float) (userRecordMap.get(date).getStweight() + userRecordMap.get(date).getStlbweight() / 100.0);
					break;
				default:
					break;
				}

				if (sumWeightNum != 0) {
					// Each non-zero reading writes into its week's slot, so later days in a week
					// replace earlier ones and each week shows its latest reading.
					tmpData[i / 7] = String.valueOf(sumWeightNum);
				}
			}
			calBegin.add(Calendar.DATE, 1);
			i++;
		}

		// The week count is i / 7. Data gets one extra slot so index 0 stays null like the other
		// charts, and weeks without readings stay null. Example: 98 days walked give 14 weeks and
		// a 15-slot array. tmpData's 20 slots exceed the weeks a three-month span plus its padding
		// can reach.
		String[] Data = new String[i / 7 + 1];
		System.arraycopy(tmpData, 0, Data, 1, i / 7);

		return Data;

	}

	// 半年 日期函数模板
	public String[] getHalfYearDate() {

		// Slots 1-6 run from five months back to the current month, oldest first; slot 0 stays
		// null.
		String[] Data = new String[7];
		int j = 1;
		for (int mon = 5; mon > -1; mon--) {
			Calendar calnew = Calendar.getInstance();
			// Subtracting in the MONTH field lets the lenient Calendar roll into the previous
			// year: month index 2 minus 5 gives -3, which resolves to October of the year before.
			// The date is set to 1 before the next get recomputes the fields, so today being the
			// 31st cannot push a 30-day target month forward.
			calnew.set(Calendar.MONTH, calnew.get(Calendar.MONTH) - mon);
			calnew.set(Calendar.DATE, 1);
			int lastYearNum = calnew.get(Calendar.YEAR);// 获得该月所在年
			int lastMonthNum = calnew.get(Calendar.MONTH) + 1;// 获得该月
			int countNum = 0; // 有记录的天数
			float sumWeightNum = 0; // 当天体重
			// Days 1-35 are tried as text keys, so no month-length check is needed. Keys for days
			// a month lacks match no sign date, and the latest day with a record sets the month's
			// value.
			for (int i = 1; i <= 35; i++) {// 扩大阈值，考虑包含28 29 30 31

				// 判断当天是否有结果
				String date = lastYearNum + "-" + lastMonthNum + "-" + i;
				if (userRecordMap.get(date) != null) {// 判断此天是否有数据
					switch (myApp.getLogin_user().getUnitType()) {
					case 0:
						sumWeightNum = userRecordMap.get(date).getKgweight();
						break;
					case 1:
						sumWeightNum = userRecordMap.get(date).getLbweight();
						break;
					case 2:
						sumWeightNum = (float) (userRecordMap.get(date).getStweight() + userRecordMap.get(date).getStlbweight() / 100.0);
						break;
					default:
						break;
					}

					countNum += 1;
				}
			}
			if (sumWeightNum != 0) {
				String result = String.valueOf(sumWeightNum);
				if (result.equals("0.0")) {
					result = "";
				}
				Data[j] = result;
			}
			j++;
		}

		return Data;

	}

	// 当年指定月份 日期函数模板
	// begin 起始月
	// end 结束月
	public String[] getHalfYearDate(int begin, int end) {
		// Month numbers here are 1-based and taken in the current calendar year. Slots 1-7 fill in
		// order, so a range of more than seven months runs past the array.
		String[] Data = new String[8];
		int j = 1;
		for (int mon = begin; mon <= end; mon++) {
			Calendar calnew = Calendar.getInstance();
			int lastYearNum = calnew.get(Calendar.YEAR);// 获得当前年
			int lastMonthNum = mon; // 获得当前月
			int countNum = 0; // 有记录的天数
			float sumWeightNum = 0; // 当天体重
			for (int i = 1; i <= 35; i++) {
				// 判断当天是否有结果
				String date = lastYearNum + "-" + lastMonthNum + "-" + i;
				if (userRecordMap.get(date) != null) {// 判断此天是否有数据
					switch (myApp.getLogin_user().getUnitType()) {
					case 0:
						sumWeightNum = userRecordMap.get(date).getKgweight();
						break;
					case 1:
						sumWeightNum = userRecordMap.get(date).getLbweight();
						break;
					case 2:
						sumWeightNum = (float) (userRecordMap.get(date).getStweight() + userRecordMap.get(date).getStlbweight() / 100.0);
						break;
					default:
						break;
					}

					countNum += 1;
				}
			}
			if (sumWeightNum != 0) {
				String result = String.valueOf(sumWeightNum);
				if (result.equals("0.0")) {
					result = "";
				}
				Data[j] = result;
			}
			j++;
		}

		return Data;

	}

	// 一年 日期函数模板
	public String[] getYearDate() {

		// Slots 1-12 are January to December of the current year. Each holds the weight of the
		// latest recorded day in that month, or null when that month has no reading.
		String[] Data = new String[13];
		int j = 1;
		for (int mon = 1; mon <= 12; mon++) {
			int lastYearNum = Calendar.getInstance().get(Calendar.YEAR);
			int countNum = 0;
			float sumWeightNum = 0; // 当天体重
			for (int i = 1; i <= 35; i++) {

				String date = lastYearNum + "-" + mon + "-" + i;
				if (userRecordMap.get(date) != null) {// 判断此天是否有数据
					switch (myApp.getLogin_user().getUnitType()) {
					case 0:
						sumWeightNum = userRecordMap.get(date).getKgweight();
						break;
					case 1:
						sumWeightNum = userRecordMap.get(date).getLbweight();
						break;
					case 2:
						sumWeightNum = (float) (userRecordMap.get(date).getStweight() + userRecordMap.get(date).getStlbweight() / 100.0);
						break;
					default:
						break;
					}

					countNum += 1;
				}
			}
			if (sumWeightNum != 0) {
				String result = String.valueOf(sumWeightNum);
				if (result.equals("0.0")) {
					result = "";
				}
				Data[j] = result;
			}
			j++;
		}

		return Data;

	}

	@Override
	protected void onDestroy() {
		// Pairs with the initSDK call in onCreate.
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, rebuilding all five pages, so new records and a
		// changed date appear without restarting the activity.
		init();
	}

	/**
	 * Keeps the tab row in step with swipes: the selected page index 0-4 checks the matching tab
	 * and clears the other four.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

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

			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}

	// 分享
	class shareOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Each tap builds a new OnekeyShare using the app icon and name for its notification
			// and a thank-you text from resources. The view given to setViewToShare is the decor
			// view of the activity returned by getTabHostActivity, not this activity's own.
			OnekeyShare oks = new OnekeyShare();
			// Notification样式
			oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
			// 定制分享内容
			oks.setText(getString(R.string.thank_share));
			// 将本页截屏发送
			oks.setViewToShare(myApp.getTabHostActivity().getWindow().getDecorView());
			// 启动分享
			oks.show(v.getContext());
		}
	}
}
