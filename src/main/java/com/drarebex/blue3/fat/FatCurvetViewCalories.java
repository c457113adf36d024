/*
 * Draws a user's daily calorie figures as five charts and lets the user flip between them: the
 * current week by day, the current month by week, the last three months by week, the last six
 * months by month, and the current year by month. view() must be called first. It takes the
 * date-keyed record map from the application object, inflates five pages and fills each page's
 * CalorieChartView through a curve method backed by an aggregation method. It then hands the pages
 * to a ViewPager. The tab click handler and the pager's page listener keep the checked tab and the
 * visible page in step, and each page's share icon opens a share sheet showing the tab host
 * activity's window.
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
import com.drarebex.blue3.zdyline.CalorieChartView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Serves as the click listener for the five tabs. Its inner listener classes read this instance's
 * tabs, activity and application fields, so they only work once view() has filled those fields.
 */
public class FatCurvetViewCalories implements View.OnClickListener {
    private Activity activity;
    private CheckedTextView curveWeek, curveMonth, curveSeason, curveHalfYear,
            curveYear;
    private ViewPager mViewPager;
    /**
     * Each curve method overwrites this in turn, so after view() it refers to the year page's
     * chart.
     */
    private CalorieChartView myView;
    private TextView seasonFirst, seasonTwo, seasonThree;
    private MyApp myApp;

    /**
     * Taken once, when the object is created. The day-of-week and month-label switches read it,
     * while the aggregation methods each take their own fresh Calendar.getInstance().
     */
    private Calendar cal = Calendar.getInstance();
    /**
     * Month and day are not zero-padded, so the fifth day of the third month formats as year-3-5.
     * The other methods build keys by hand in the same shape, year + "-" + (MONTH + 1) + "-" +
     * day, so both kinds of lookup hit the same map entries.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d", Locale.US);

    /**
     * Starts empty and is replaced in view() by whatever map the application returns. Every
     * aggregation method reads it, and a missing key simply means no record for that day.
     */
    private HashMap<String, UserRecord> userRecordMap = new HashMap<String, UserRecord>();

    public void view(View view, Activity activity) {
        // The cast requires the app's Application object to be a MyApp. The activity field is set
        // before any curve method runs because those methods read their string resources through
        // it.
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

        // Taps reach onClick, which moves the pager. Swipes reach MyOnPageChangeListener, which
        // re-checks the matching tab.
        mViewPager = (ViewPager) view.findViewById(R.id.whatsnew_viewpager);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // The five pages are inflated without a parent. Their findViewById results are used
        // without a null check, so each page layout needs a view with id share and a
        // CalorieChartView with id roundProgressBar1.
        LayoutInflater mLi = LayoutInflater.from(view.getContext());
        View view1 = mLi.inflate(R.layout.activity_fat_caloriecurve_week, null);
        ImageView share1 = (ImageView)view1.findViewById(R.id.share);
        share1.setOnClickListener(new shareOnClick());

        View view2 = mLi.inflate(R.layout.activity_fat_caloriecurve_month, null);
        ImageView share2 = (ImageView)view2.findViewById(R.id.share);
        share2.setOnClickListener(new shareOnClick());

        View view3 = mLi
                .inflate(R.layout.activity_fat_caloriecurve_season, null);
        ImageView share3 = (ImageView)view3.findViewById(R.id.share);
        share3.setOnClickListener(new shareOnClick());

        View view4 = mLi.inflate(R.layout.activity_fat_caloriecurve_halfyear,
                null);
        ImageView share4 = (ImageView)view4.findViewById(R.id.share);
        share4.setOnClickListener(new shareOnClick());

        View view5 = mLi.inflate(R.layout.activity_fat_caloriecurve_year, null);
        ImageView share5 = (ImageView)view5.findViewById(R.id.share);
        share5.setOnClickListener(new shareOnClick());

        // The curve methods run before the adapter is set, so each chart already holds its data
        // when its page is first shown.
        weekCurve(view1);
        monthCurve(view2);
        seasonCurve(view3);
        halfYearCurve(view4);
        YearCurve(view5);

        // A page's position in this list is the index that onClick and onPageSelected use: 0 week,
        // 1 month, 2 three months, 3 half year, 4 year.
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
        // Pages and titles are passed to the adapter in the same order, so title n belongs to page
        // n.
        WelcomePagerAdapter mPagerAdapter = new WelcomePagerAdapter(views,
                titles);
        mViewPager.setAdapter(mPagerAdapter);
        // Opens on the week page with its tab checked. The other tabs keep whatever checked state
        // their layout gives them until a tab is tapped or the page changes.
        mViewPager.setCurrentItem(0);
        curveWeek.setChecked(true);

    }

    /**
     * Maps each tab id to its page index and checks only that tab, so exactly one of the five is
     * checked afterwards; other ids fall to the default branch and change nothing. When the page
     * actually changes, the pager also calls onPageSelected, which applies the same states again.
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

    /**
     * 周曲线
     */
    private void weekCurve(View view) {
        // 七天的数据
        String[] weekData = new String[8];
        // Index 0 of both xTitle and weekData is an empty lead slot, and positions 1 to 7 run
        // Sunday to Saturday. weekData is filled only from Sunday up to today; later days stay
        // null and draw as gaps.
        String[] xTitle = {
                "",
                activity.getResources().getString(R.string.sunday),
                activity.getResources().getString(R.string.monday),
                activity.getResources().getString(R.string.tuesday),
                activity.getResources().getString(R.string.wednesday),
                activity.getResources().getString(R.string.thursday),
                activity.getResources().getString(R.string.friday),
                activity.getResources().getString(R.string.saturday)};
        // Today's DAY_OF_WEEK decides how many slots are filled, and slot k gets the day at offset
        // k minus today's slot. On a Wednesday (slot 4), slots 1 to 4 get offsets -3, -2, -1 and
        // 0, and slots 5 to 7 stay null.
        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:

                // Every call passes equal begin and end, so averageCaloriesNum reports that single
                // day's value, or "" when the day has no record.
                weekData[1] = averageCaloriesNum(0, 0);

                break;
            case Calendar.MONDAY:

                weekData[1] = averageCaloriesNum(-1, -1);

                weekData[2] = averageCaloriesNum(0, 0);

                break;
            case Calendar.TUESDAY:

                weekData[1] = averageCaloriesNum(-2, -2);

                weekData[2] = averageCaloriesNum(-1, -1);

                weekData[3] = averageCaloriesNum(0, 0);

                break;
            case Calendar.WEDNESDAY:

                weekData[1] = averageCaloriesNum(-3, -3);

                weekData[2] = averageCaloriesNum(-2, -2);

                weekData[3] = averageCaloriesNum(-1, -1);

                weekData[4] = averageCaloriesNum(0, 0);

                break;
            case Calendar.THURSDAY:

                weekData[1] = averageCaloriesNum(-4, -4);

                weekData[2] = averageCaloriesNum(-3, -3);

                weekData[3] = averageCaloriesNum(-2, -2);

                weekData[4] = averageCaloriesNum(-1, -1);

                weekData[5] = averageCaloriesNum(0, 0);

                break;
            case Calendar.FRIDAY:

                weekData[1] = averageCaloriesNum(-5, -5);

                weekData[2] = averageCaloriesNum(-4, -4);

                weekData[3] = averageCaloriesNum(-3, -3);

                weekData[4] = averageCaloriesNum(-2, -2);

                weekData[5] = averageCaloriesNum(-1, -1);

                weekData[6] = averageCaloriesNum(0, 0);

                break;
            case Calendar.SATURDAY:

                weekData[1] = averageCaloriesNum(-6, -6);

                weekData[2] = averageCaloriesNum(-5, -5);

                weekData[3] = averageCaloriesNum(-4, -4);

                weekData[4] = averageCaloriesNum(-3, -3);

                weekData[5] = averageCaloriesNum(-2, -2);

                weekData[6] = averageCaloriesNum(-1, -1);

                weekData[7] = averageCaloriesNum(0, 0);
                break;
            default:
                break;
        }

        // Each page has its own chart with the same id, so the lookup is made on the page view
        // passed in, not on the activity.
        myView = (CalorieChartView) view.findViewById(R.id.roundProgressBar1);
        // Y-axis labels run from "" through 4000 in steps of 1000. In every curve method the last
        // argument equals the number of data positions after the empty index 0; here that is 7
        // days.
        myView.SetInfo(xTitle, new String[]{"", "1000", "2000", "3000", "4000"},
                weekData, 7);
    }

    /**
     * 月曲线
     */
    private void monthCurve(View view) {
        String[] weekData;
        // The seven labels, "" plus weeks one to six, line up with the seven-slot array that
        // getMonthDate returns. The count 6 is the most week slots that array can fill.
        String[] xTitle = {"", activity.getResources().getString(R.string.one_week),
                activity.getResources().getString(R.string.two_week),
                activity.getResources().getString(R.string.three_week),
                activity.getResources().getString(R.string.four_week),
                activity.getResources().getString(R.string.five_week),
                activity.getResources().getString(R.string.six_week)};
        weekData = getMonthDate();
        myView = (CalorieChartView) view.findViewById(R.id.roundProgressBar1);
        myView.SetInfo(xTitle, new String[]{"", "1000", "2000", "3000", "4000"},
                weekData, 6);
    }

    /**
     * 季度曲线
     */
    private void seasonCurve(View view) {
        seasonFirst = (TextView) view.findViewById(R.id.seasonFirst);
        seasonTwo = (TextView) view.findViewById(R.id.seasonTwo);
        seasonThree = (TextView) view.findViewById(R.id.seasonThree);

        // MONTH is zero-based, hence the + 1. The three labels name the month two before the
        // current one, the month before it, and the current month, wrapping across the year: in
        // January they read November, December, January. This is the span that getSeasonDate
        // walks.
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
                seasonTwo.setText(activity.getResources().getString(
                        R.string.march));
                seasonThree.setText(activity.getResources().getString(
                        R.string.april));
                break;
            case 5:
                seasonFirst.setText(activity.getResources().getString(
                        R.string.march));
                seasonTwo.setText(activity.getResources().getString(
                        R.string.april));
                seasonThree
                        .setText(activity.getResources().getString(R.string.may));
                break;
            case 6:
                seasonFirst.setText(activity.getResources().getString(
                        R.string.april));
                seasonTwo.setText(activity.getResources().getString(R.string.may));
                seasonThree.setText(activity.getResources()
                        .getString(R.string.june));
                break;
            case 7:
                seasonFirst.setText(activity.getResources().getString(R.string.may));
                seasonTwo.setText(activity.getResources().getString(R.string.june));
                seasonThree.setText(activity.getResources().getString(
                        R.string.july));
                break;
            case 8:
                seasonFirst.setText(activity.getResources()
                        .getString(R.string.june));
                seasonTwo.setText(activity.getResources()
                        .getString(R.string.july));
                seasonThree.setText(activity.getResources().getString(
                        R.string.august));
                break;
            case 9:
                seasonFirst.setText(activity.getResources().getString(
                        R.string.july));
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
            default:
                break;
        }

        // The number of weeks depends on where months fall in the calendar, so the x labels are
        // sixteen blanks. The point count is the returned array length minus its empty index 0; an
        // array of 14 gives 13 weekly points.
        String[] seasonData = getSeasonDate();
        myView = (CalorieChartView) view.findViewById(R.id.roundProgressBar1);
        myView.SetInfo(new String[]{"", "", "", "", "", "", "", "", "", "", "",
                        "", "", "", "", ""},
                new String[]{"", "1000", "2000", "3000", "4000"}, seasonData,
                seasonData.length - 1);
    }

    /**
     * 半年
     */
    private void halfYearCurve(View view) {
        String[] xTitle = new String[6];
        // The labels name the six months ending with the current one, oldest first after the empty
        // lead entry, wrapping across the year: in March they read October through March. This
        // order matches getHalfYearDate, which puts the oldest month in Data[1].
        switch (cal.get(Calendar.MONTH) + 1) {
            case 1:
                xTitle = new String[]{"",
                        activity.getResources().getString(R.string.august),
                        activity.getResources().getString(R.string.september),
                        activity.getResources().getString(R.string.october),
                        activity.getResources().getString(R.string.november),
                        activity.getResources().getString(R.string.december),
                        activity.getResources().getString(R.string.january)};
                break;
            case 2:
                xTitle = new String[]{"",
                        activity.getResources().getString(R.string.september),
                        activity.getResources().getString(R.string.october),
                        activity.getResources().getString(R.string.november),
                        activity.getResources().getString(R.string.december),
                        activity.getResources().getString(R.string.january),
                        activity.getResources().getString(R.string.february)};
                break;
            case 3:
                xTitle = new String[]{"",
                        activity.getResources().getString(R.string.october),
                        activity.getResources().getString(R.string.november),
                        activity.getResources().getString(R.string.december),
                        activity.getResources().getString(R.string.january),
                        activity.getResources().getString(R.string.february),
                        activity.getResources().getString(R.string.march)};
                break;
            case 4:
                xTitle = new String[]{"",
                        activity.getResources().getString(R.string.november),
                        activity.getResources().getString(R.string.december),
                        activity.getResources().getString(R.string.january),
                        activity.getResources().getString(R.string.february),
                        activity.getResources().getString(R.string.march),
                        activity.getResources().getString(R.string.april)};
                break;
            case 5:
                xTitle = new String[]{"",
                        activity.getResources().getString(R.string.december),
                        activity.getResources().getString(R.string.january),
                        activity.getResources().getString(R.string.february),
                        activity.getResources().getString(R.string.march),
                        activity.getResources().getString(R.string.april),
                        activity.getResources().getString(R.string.may)};
                break;
            case 6:
                xTitle = new String[]{"",
                        activity.getResources().getString(R.string.january),
                        activity.getResources().getString(R.string.february),
                        activity.getResources().getString(R.string.march),
                        activity.getResources().getString(R.string.april),
                        activity.getResources().getString(R.string.may),
                        activity.getResources().getString(R.string.june)};
                break;
            case 7:
                xTitle = new String[]{"",
                        activity.getResources().getString(R.string.february),
                        activity.getResources().getString(R.string.march),
                        activity.getResources().getString(R.string.april),
                        activity.getResources().getString(R.string.may),
                        activity.getResources().getString(R.string.june),
                        activity.getResources().getString(R.string.july)};
                break;
            case 8:
                xTitle = new String[]{"",
                        activity.getResources().getString(R.string.march),
                        activity.getResources().getString(R.string.april),
                        activity.getResources().getString(R.string.may),
                        activity.getResources().getString(R.string.june),
                        activity.getResources().getString(R.string.july),
                        activity.getResources().getString(R.string.august)};
                break;
            case 9:
                xTitle = new String[]{"",
                        activity.getResources().getString(R.string.april),
                        activity.getResources().getString(R.string.may),
                        activity.getResources().getString(R.string.june),
                        activity.getResources().getString(R.string.july),
                        activity.getResources().getString(R.string.august),
                        activity.getResources().getString(R.string.september)};
                break;
            case 10:
                xTitle = new String[]{"",
                        activity.getResources().getString(R.string.may),
                        activity.getResources().getString(R.string.june),
                        activity.getResources().getString(R.string.july),
                        activity.getResources().getString(R.string.august),
                        activity.getResources().getString(R.string.september),
                        activity.getResources().getString(R.string.october)};
                break;
            case 11:
                xTitle = new String[]{"",
                        activity.getResources().getString(R.string.june),
                        activity.getResources().getString(R.string.july),
                        activity.getResources().getString(R.string.august),
                        activity.getResources().getString(R.string.september),
                        activity.getResources().getString(R.string.october),
                        activity.getResources().getString(R.string.november)};
                break;
            case 12:
                xTitle = new String[]{"",
                        activity.getResources().getString(R.string.july),
                        activity.getResources().getString(R.string.august),
                        activity.getResources().getString(R.string.september),
                        activity.getResources().getString(R.string.october),
                        activity.getResources().getString(R.string.november),
                        activity.getResources().getString(R.string.december)};
                break;
            default:
                break;
        }

        // Data[1] to Data[6] hold the monthly averages, oldest first; months with no nonzero
        // record stay null.
        String[] halfYearData = getHalfYearDate();

        myView = (CalorieChartView) view.findViewById(R.id.roundProgressBar1);
        myView.SetInfo(xTitle, new String[]{"", "1000", "2000", "3000", "4000"},
                halfYearData, 6);
    }

    /**
     * 年
     */
    private void YearCurve(View view) {
        // Twelve points, January to December of the current calendar year. Data[j] is month j, and
        // months with no records, including those not yet reached, stay null.
        String[] YearData = getYearDate();

        String[] xTitle = {"", activity.getResources().getString(R.string.januaryNum),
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
                activity.getResources().getString(R.string.decemberNum)};

        myView = (CalorieChartView) view.findViewById(R.id.roundProgressBar1);
        myView.SetInfo(xTitle, new String[]{"", "1000", "2000", "3000", "4000"},
                YearData, 12);
    }

    /**
     * 根据自定义时间计算燃烧卡路里
     */
    private String averageCaloriesNum(int begin, int end) {
        // Looks up the record for the date begin days from today, using a key formatted with sdf.
        // Every caller here passes begin equal to end, so the loop below is skipped and the result
        // is that single day's calories as text.
        String s;
        try {
            float sumCaloriesNum = 0;
            int countNum = 0;
            // Uses a fresh calendar set to the current moment. Adding a negative day count crosses
            // month and year boundaries, so -3 on the 2nd of a month lands in the previous month.
            Calendar calnew = Calendar.getInstance();
            calnew.add(Calendar.DAY_OF_MONTH, begin);
            String date = sdf.format(calnew.getTime());
            // A missing date leaves the sum at 0, which the check below turns into "".
            if (userRecordMap.get(date) != null) {
                sumCaloriesNum = userRecordMap.get(date).getCalories();
                countNum++;
            }
            if (begin != end) {
                for (int i = begin; i > end; i--) {
                    calnew.add(Calendar.DAY_OF_MONTH, -1);
                    String date1 = sdf.format(calnew.getTime());
                    if (userRecordMap.get(date1) != null) {
                        sumCaloriesNum = userRecordMap.get(date1).getCalories();
                        countNum++;
                    }
                }
            }
            // Dividing by 1.0f leaves the value unchanged; the int cast and the integer division
            // by 10 then drop the fraction. For example, 1234.56 becomes 12345 and then 1234,
            // giving whole-number text.
            s = String.valueOf((int) (sumCaloriesNum / 1.0f * 10.0f) / 10);
            // A day with no record, or with under 1 calorie, comes out as "0" and is turned into
            // "", which the chart receives as an empty entry rather than a zero point.
            if (s.equals("0") || s.equals("0.0")) {
                s = "";
            }
        } catch (Exception e) {
            // Any exception in the lookup yields an empty entry instead of reaching the curve
            // method.
            s = "";
        }
        return s;
    }

    /**
     * 本月按周统计的数据
     *
     */
    public String[] getMonthDate() {
        // Slot 0 stays null; slots 1 to 6 hold one average per calendar week of the month, enough
        // for a month that touches six weeks.
        String[] Data = new String[7];
        // Starts at 00:00:00 on the 1st of the current month. getActualMaximum then gives that
        // month's length, 28 to 31 days.
        Calendar calnew = Calendar.getInstance();
        calnew.set(Calendar.HOUR_OF_DAY, 0);
        calnew.set(Calendar.MINUTE, 0);
        calnew.set(Calendar.SECOND, 0);
        calnew.set(Calendar.DAY_OF_MONTH, 1);
        int daySum = calnew.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Tracks the week the walk is currently in. Week numbers follow the default locale's
        // calendar rules because the calendar comes from Calendar.getInstance().
        int weekCurrent = calnew.get(Calendar.WEEK_OF_MONTH);
        int j = 1;
        float sumCaloriesNum = 0;
        int countNum = 0;
        // The step is zero on the first pass, so the 1st itself is read, and 1 on every later
        // pass, so each day of the month is visited once.
        int StepDayIn = 0;
        for (int i = 0; i < daySum; i++) {
            calnew.add(Calendar.DAY_OF_MONTH, StepDayIn);
            // A change in WEEK_OF_MONTH closes the week just finished: its value goes to Data[j],
            // the totals reset, and j and weekCurrent advance together, as week numbers rise by
            // one from the 1st's week.
            if (weekCurrent != calnew.get(Calendar.WEEK_OF_MONTH)) {
                // A week whose sum stays 0 leaves its slot null, but j still advances below, so
                // later weeks keep their positions.
                if (sumCaloriesNum != 0) {
                    // The mean is over nonzero days only and truncated to a whole number: 1200 and
                    // 1500 recorded give 2700 / 2 = 1350.
                    String result = String
                            .valueOf((int) (sumCaloriesNum / countNum * 10.0f) / 10);
                    if (result.equals("0") || result.equals("0.0")) {
                        result = "";
                    }
                    Data[j] = result;
                }
                sumCaloriesNum = 0;
                countNum = 0;
                j++;
                weekCurrent++;
            }
            if (i < daySum) {
                String date = calnew.get(Calendar.YEAR) + "-"
                        + (calnew.get(Calendar.MONTH) + 1) + "-"
                        + calnew.get(Calendar.DAY_OF_MONTH);
                // Zero-calorie records are skipped, so they neither add to the sum nor lower the
                // average by raising countNum.
                if (userRecordMap.get(date) != null && userRecordMap.get(date).getCalories() != 0) {
                    sumCaloriesNum += userRecordMap.get(date).getCalories();
                    countNum++;
                }
            }
            // The month's last day is never followed by a week change that would flush the sum, so
            // the final week is written here.
            if (i == daySum - 1) {
                if (sumCaloriesNum != 0) {
                    String result = String
                            .valueOf((int) (sumCaloriesNum / countNum * 10.0f) / 10);
                    if (result.equals("0") || result.equals("0.0")) {
                        result = "";
                    }
                    Data[j] = result;
                }
                j++;
            }
            // From here on each pass moves the calendar forward one day before it is read.
            StepDayIn = 1;
        }
        return Data;
    }

    /**
     * 最近三个月按周统计的数据
     *
     */
    public String[] getSeasonDate() {
        // Walks whole Sunday-to-Saturday weeks, from the week holding the 1st of the month two
        // months back to the week holding the last day of the current month, and averages each
        // week's nonzero days. The returned array has an empty index 0, then one entry per week,
        // null where a week has no data.
        Calendar calBegin = Calendar.getInstance();
        calBegin.setFirstDayOfWeek(Calendar.SUNDAY);
        calBegin.set(Calendar.MINUTE, 0);
        calBegin.set(Calendar.SECOND, 0);
        calBegin.set(Calendar.HOUR, 0);
        // The day is set to 1 before stepping back two months, so the result is the 1st of that
        // earlier month; run in January, that is the 1st of November.
        calBegin.set(Calendar.DAY_OF_MONTH, 1);
        calBegin.add(Calendar.MONTH, -2);
        // forces the calendar fields to be recomputed
        calBegin.get(Calendar.WEEK_OF_YEAR);
        Calendar calEnd = Calendar.getInstance();
        calEnd.setFirstDayOfWeek(Calendar.SUNDAY);

        // Finds the last day of the current month: move forward one month, go to its 1st, then
        // step back one day, giving the 28th to 31st depending on the month.
        calEnd.add(Calendar.MONTH, 1);
        calEnd.set(Calendar.DAY_OF_MONTH, 1);
        calEnd.set(Calendar.HOUR_OF_DAY, 0);
        calEnd.set(Calendar.MINUTE, 0);
        calEnd.set(Calendar.SECOND, 0);
        calEnd.add(Calendar.DAY_OF_MONTH, -1);
        // The week-of-year of that last day. The loop below stops only once it is past calEnd and
        // in a different week, so it finishes the whole week that contains the month's last day.
        int endWeekSum = calEnd.get(Calendar.WEEK_OF_YEAR);

        // Each array has 20 slots indexed by i / 7, so the walk fits while it covers at most 140
        // days.
        String[] tmpData = new String[20];
        float[] weekSum = new float[20];
        int[] weekCount = new int[20];
        int i = 0;
        // Steps back to the Sunday on or before the 1st, matching setFirstDayOfWeek(SUNDAY), so
        // that every block of seven days counted by i is one calendar week. If the 1st is a
        // Thursday, it moves back 4 days.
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
            default:
                break;
        }
        // Walks one day at a time from the Sunday found above until, past the month's last day,
        // the week-of-year changes (both calendars count weeks from Sunday, so only whole weeks
        // are walked); i counts the days visited and i / 7 is the zero-based week slot the day
        // falls in.
        while (!(calBegin.after(calEnd) && calBegin.get(Calendar.WEEK_OF_YEAR) != endWeekSum)) {

            // The key is built in the same unpadded year-month-day shape that sdf produces.
            String date = calBegin.get(Calendar.YEAR) + "-"
                    + (calBegin.get(Calendar.MONTH) + 1) + "-"
                    + calBegin.get(Calendar.DAY_OF_MONTH);
            if (userRecordMap.get(date) != null) {
                float sumCaloriesNum = userRecordMap.get(date).getCalories();
                if (sumCaloriesNum != 0) {
                    weekSum[i / 7] += sumCaloriesNum;
                    weekCount[i / 7]++;
                    // The week's running average is recomputed on every counted day and overwrites
                    // tmpData[j]. After the week's last data day, the slot holds the truncated
                    // mean of all that week's nonzero days.
                    String result = String
                            .valueOf((int) (weekSum[i / 7] / weekCount[i / 7] * 10.0f) / 10);
                    int j = i / 7;
                    if (result.equals("0") || result.equals("0.0")) {
                        result = "";
                    }
                    tmpData[j] = result;
                }
            }

            calBegin.add(Calendar.DAY_OF_MONTH, 1);
            i++;
        }
        // The walk starts on a Sunday and stops on the first day of the next week, so i is a whole
        // number of weeks and i / 7 is the week count. Data gets one extra slot for the empty
        // index 0. For 13 weeks, i is 91 and Data has 14 slots.
        String[] Data = new String[i / 7 + 1];
        // Copying tmpData[0] onward into Data[1] onward shifts every week up one place, to line up
        // with the chart's empty lead position.
        System.arraycopy(tmpData, 0, Data, 1, i / 7);
        return Data;
    }

    /**
     * 半年
     */
    public String[] getHalfYearDate() {
        float sumCaloriesNum;
        int countNum;
        int lastMonthNum;
        int lastYearNum;
        // monNum counts down from 5 to 0, the number of months back from now, while j counts up
        // from 1 to 6. So Data[1] is five months ago and Data[6] is the current month.
        int monNum = 5;
        String[] Data = new String[7];
        int j = 1;

        while (monNum > -1) {
            sumCaloriesNum = 0;
            countNum = 0;
            Calendar calnew = Calendar.getInstance();
            // The lenient calendar rolls a negative month into the previous year: in February
            // (MONTH 1), offset 5 gives -4, which is read as September of the previous year. The
            // day is set to 1 before any field is read again, so a current day such as the 31st
            // cannot push a shorter month forward.
            calnew.set(Calendar.MONTH, calnew.get(Calendar.MONTH) - monNum);
            calnew.set(Calendar.DAY_OF_MONTH, 1);
            lastYearNum = calnew.get(Calendar.YEAR);
            lastMonthNum = calnew.get(Calendar.MONTH) + 1;
            // Tries day numbers 1 to 35 for every month instead of the month's real length.
            // Numbers past the month's end give keys that name no real date.
            for (int i = 1; i <= 35; i++) {
                String date = lastYearNum + "-" + lastMonthNum + "-" + i;
                if (userRecordMap.get(date) != null && userRecordMap.get(date).getCalories() != 0) {
                    sumCaloriesNum += userRecordMap.get(date).getCalories();
                    countNum++;
                }
            }
            // Only months with at least one nonzero day get an entry. The average is over those
            // days and truncated to a whole number, the same way as the weekly figures.
            if (sumCaloriesNum != 0) {
                String result = String
                        .valueOf((int) (sumCaloriesNum / countNum * 10.0f) / 10);
                if (result.equals("0") || result.equals("0.0")) {
                    result = "";
                }
                Data[j] = result;
            }
            monNum--;
            // j advances even for an empty month, so each month keeps its fixed position matching
            // the half-year labels.
            j++;
        }
        return Data;
    }

    /**
     * 一整年
     */
    public String[] getYearDate() {
        float sumCaloriesNum;
        int countNum;
        int lastYearNum;
        // monNum is both the month number written into each key and, through j, the array index,
        // so Data[1] is January and Data[12] is December.
        int monNum = 1;
        String[] Data = new String[13];
        int j = 1;
        while (monNum <= 12) {
            sumCaloriesNum = 0;
            countNum = 0;
            // The year is read from a fresh calendar on each pass. All twelve months use the
            // current calendar year, so records from the previous year never appear on this chart.
            lastYearNum = Calendar.getInstance().get(Calendar.YEAR);
            // As in getHalfYearDate, day numbers 1 to 35 are tried; days with zero calories are
            // left out of both the sum and the count.
            for (int i = 1; i <= 35; i++) {
                String date = lastYearNum + "-" + monNum + "-" + i;
                if (userRecordMap.get(date) != null && userRecordMap.get(date).getCalories() != 0) {
                    sumCaloriesNum += userRecordMap.get(date).getCalories();
                    countNum++;
                }
            }
            if (sumCaloriesNum != 0) {
                String result = String
                        .valueOf((int) (sumCaloriesNum / countNum * 10.0f) / 10);
                if (result.equals("0") || result.equals("0.0")) {
                    result = "";
                }
                Data[j] = result;
            }
            monNum++;
            j++;
        }
        return Data;
    }

    /**
     * viewpager滑动监听
     *
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Mirrors onClick: page index 0 to 4 checks the matching tab and unchecks the other four,
         * so swiping keeps the tab row in step with the visible chart. Any other index changes
         * nothing.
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
                default:
                    break;
            }

        }

        /**
         * Scroll progress and scroll state are not used; only the selected page matters.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
    /**
     * One instance is attached to each page's share icon. It reads activity and myApp, so it only
     * works after view() has set them.
     */
    class shareOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            OnekeyShare oks = new OnekeyShare();
            // The share notification shows the launcher icon and the app's name.
            oks.setNotification(R.drawable.ic_launcher,  activity.getString(R.string.app_name));
            // text是分享文本
            oks.setText(activity.getString(R.string.thank_share));

            // The view handed over is the decor view of the activity returned by
            // getTabHostActivity(), which covers that activity's whole window rather than only the
            // page holding the tapped icon.
            oks.setViewToShare(myApp.getTabHostActivity().getWindow().getDecorView());

            // 启动分享GUI
            oks.show(v.getContext());
        }
    }
}
