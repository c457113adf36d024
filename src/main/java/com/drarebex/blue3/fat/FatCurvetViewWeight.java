/*
 * Builds a five-page weight-history screen with charts for the current week, the weeks of this
 * month, a three-month span in whole weeks, the last six months and the twelve months of this
 * year. view() reads the unit type and target weight from the login user and fills every page
 * once, up front. Each chart's values are read from a shared map of user records keyed by an
 * unpadded year-month-day string; the unit type decides whether kilograms, pounds or stone are
 * read. Five tab buttons and the pager's page listener keep the selected tab and the shown page in
 * step. A share icon on each page opens a share dialog with a capture of the host activity's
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
import com.drarebex.blue3.zdyline.WeightChartView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Every listener here reads fields that view() assigns, so view() must run before any tab click,
 * page change or share click reaches this object.
 */
public class FatCurvetViewWeight implements View.OnClickListener {
    private Activity activity;
    /**
     * Chart of whichever page was filled last; each xxxCurve method reassigns it, so after view()
     * it points at the year chart.
     */
    private WeightChartView myView;
    private MyApp myApp;
    private String[] yTitle;// 纵坐标刻度
    /**
     * Target weight in the user's unit, as text, handed unchanged to every chart; in stone it is
     * stone plus pounds divided by 100.
     */
    private String targetWeight;

    /**
     * Keyed by dates written year-month-day without leading zeros. Both the sdf pattern and the
     * string concatenation in the getters produce this form, so any new lookup must build keys the
     * same way.
     */
    private HashMap<String, UserRecord> userRecordMap = new HashMap<String, UserRecord>();

    /**
     * Captured once when this object is created; the week and season charts take today's weekday
     * and month from it, while the data getters call Calendar.getInstance() themselves.
     */
    private Calendar cal = Calendar.getInstance();
    /**
     * Locale.US keeps the digits ASCII so formatted keys match the keys built by string
     * concatenation in the other getters.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d", Locale.US);

    /**
     * Tab buttons in pager order (week, month, season, half year, year); positions 0 to 4 in
     * onClick and onPageSelected rely on this order.
     */
    private CheckedTextView curveWeek, curveMonth, curveSeason, curveHalfYear,
            curveYear;
    /**
     * Labels of the three months shown on the season page, set in seasonCurve from the current
     * month.
     */
    private TextView seasonFirst, seasonTwo, seasonThree;

    private ViewPager mViewPager;

    /**
     * Wires the screen in a fixed order: unit-dependent axis and target first, then tabs and the
     * pager listener, then five inflated pages that are each filled with data, then the adapter.
     * yTitle and targetWeight must be set before the curve methods run, because each of them
     * passes both to its chart.
     */
    public void view(View view, Activity activity) {
        myApp = ((MyApp) activity.getApplication());
        userRecordMap = myApp.getmUserRecordMap();
        this.activity = activity;

        // Only 0 (kg), 1 (lb) and 2 (stone) are handled; any other value leaves yTitle and
        // targetWeight null when the charts are filled below.
        switch (myApp.getLogin_user().getUnitType()) {
            case 0:
                // 公斤
                yTitle = new String[]{"", "40", "80", "120", "160", "200"};
                targetWeight = String.valueOf(myApp.getLogin_user()
                        .getCountWeight().getKgWeight());
                break;
            case 1:
                // 磅
                yTitle = new String[]{"", "100", "200", "300", "400", "500"};
                targetWeight = String
                        .valueOf(myApp.getLogin_user().getCountWeight()
                                .getLbWeight());
                break;
            case 2:
                // 英石
                yTitle = new String[]{"", "10", "20", "30", "40", "50"};
                // Pounds are packed into the fraction, so 10 st 5 lb becomes 10 + 5 / 100.0 =
                // 10.05; the record getters below use the same packing, so chart values and target
                // share one scale.
                targetWeight = String.valueOf(myApp.getLogin_user()
                        .getCountWeight().getStWeight()
                        + myApp.getLogin_user().getCountWeight().getStlbWeight()
                        / 100.0);
                break;
        }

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

        // The page listener is attached before the adapter is set, so swipes update the tab checks
        // as soon as the pager has pages.
        mViewPager = (ViewPager) view.findViewById(R.id.whatsnew_viewpager);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        // Pages are inflated with no parent; the adapter receives them as ready views and the
        // pager attaches them itself.
        LayoutInflater mLi = LayoutInflater.from(view.getContext());
        View view1 = mLi.inflate(R.layout.activity_fat_weightcurve_week, null);
        ImageView share1 = (ImageView) view1.findViewById(R.id.share);
        share1.setOnClickListener(new shareOnClick());

        View view2 = mLi.inflate(R.layout.activity_fat_weightcurve_month, null);
        ImageView share2 = (ImageView) view2.findViewById(R.id.share);
        share2.setOnClickListener(new shareOnClick());

        View view3 = mLi.inflate(R.layout.activity_fat_weightcurve_season, null);
        ImageView share3 = (ImageView) view3.findViewById(R.id.share);
        share3.setOnClickListener(new shareOnClick());

        View view4 = mLi.inflate(R.layout.activity_fat_weightcurve_halfyear, null);
        ImageView share4 = (ImageView) view4.findViewById(R.id.share);
        share4.setOnClickListener(new shareOnClick());

        View view5 = mLi.inflate(R.layout.activity_fat_weightcurve_year, null);
        ImageView share5 = (ImageView) view5.findViewById(R.id.share);
        share5.setOnClickListener(new shareOnClick());

        // Each page is filled while still detached. The calls read the shared cal field and user
        // map, and each one reassigns myView.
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

        ArrayList<String> titles = new ArrayList<String>();
        titles.add("tab1");
        titles.add("tab2");
        titles.add("tab3");
        titles.add("tab4");
        titles.add("tab5");
        // Views and titles are paired by index, so page i is tab i; the titles are placeholders
        // and are not shown by anything in this class.
        WelcomePagerAdapter mPagerAdapter = new WelcomePagerAdapter(views, titles);
        mViewPager.setAdapter(mPagerAdapter);
        // Page 0 is selected directly and its tab is checked by hand, because onPageSelected may
        // not fire for the page that is already current.
        mViewPager.setCurrentItem(0);
        curveWeek.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        // Each branch moves the pager and checks exactly one tab. When the page actually changes,
        // onPageSelected sets the same checks again, so the two paths must stay in agreement.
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

    // ××××××××××××××××××××一周曲线图××××××××××××××××××
    private void weekCurve(View view) {

        // Same unit caption as on every other page; stone shows as "st:lb" to match the
        // stone-dot-pounds packing of the values.
        TextView textView1 = (TextView) view.findViewById(R.id.textView1);
        switch (myApp.getLogin_user().getUnitType()) {
            case 0:
                // 公斤
                textView1.setText(activity.getResources().getString(R.string.kg));
                break;
            case 1:
                // 磅
                textView1.setText(activity.getResources().getString(R.string.lb));
                break;
            case 2:
                // 英石
                textView1.setText(activity.getResources().getString(R.string.st)
                        + ":"
                        + activity.getResources().getString(R.string.lb));
                break;
        }

        // Slot 0 pairs with the empty first x label; slots 1 to 7 are Sunday to Saturday. Days
        // after today stay null, so the chart receives no value for them.
        String[] weekData = new String[8];
        String[] xTitle = {
                "",
                activity.getResources().getString(R.string.sunday),
                activity.getResources().getString(R.string.monday),
                activity.getResources().getString(R.string.tuesday),
                activity.getResources().getString(R.string.wednesday),
                activity.getResources().getString(R.string.thursday),
                activity.getResources().getString(R.string.friday),
                activity.getResources().getString(R.string.saturday)};
        // Fills Sunday through today, each slot from one day's record. On a Wednesday, for
        // example, slot 1 (Sunday) reads 3 days back, slot 2 reads 2, slot 3 reads 1 and slot 4
        // reads today, while slots 5 to 7 stay null.
        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                weekData[1] = averageWeightNum(0, 0);
                break;
            case Calendar.MONDAY:
                weekData[1] = averageWeightNum(-1, -1);
                weekData[2] = averageWeightNum(0, 0);
                break;
            case Calendar.TUESDAY:
                weekData[1] = averageWeightNum(-2, -2);
                weekData[2] = averageWeightNum(-1, -1);
                weekData[3] = averageWeightNum(0, 0);
                break;
            case Calendar.WEDNESDAY:
                weekData[1] = averageWeightNum(-3, -3);
                weekData[2] = averageWeightNum(-2, -2);
                weekData[3] = averageWeightNum(-1, -1);
                weekData[4] = averageWeightNum(0, 0);
                break;
            case Calendar.THURSDAY:
                weekData[1] = averageWeightNum(-4, -4);
                weekData[2] = averageWeightNum(-3, -3);
                weekData[3] = averageWeightNum(-2, -2);
                weekData[4] = averageWeightNum(-1, -1);
                weekData[5] = averageWeightNum(0, 0);
                break;
            case Calendar.FRIDAY:
                weekData[1] = averageWeightNum(-5, -5);
                weekData[2] = averageWeightNum(-4, -4);
                weekData[3] = averageWeightNum(-3, -3);
                weekData[4] = averageWeightNum(-2, -2);
                weekData[5] = averageWeightNum(-1, -1);
                weekData[6] = averageWeightNum(0, 0);
                break;
            case Calendar.SATURDAY:
                weekData[1] = averageWeightNum(-6, -6);
                weekData[2] = averageWeightNum(-5, -5);
                weekData[3] = averageWeightNum(-4, -4);
                weekData[4] = averageWeightNum(-3, -3);
                weekData[5] = averageWeightNum(-2, -2);
                weekData[6] = averageWeightNum(-1, -1);
                weekData[7] = averageWeightNum(0, 0);
                break;
        }

        // The five layouts each hold a chart under this id; the lookup is scoped to the page being
        // filled.
        myView = (WeightChartView) view.findViewById(R.id.roundProgressBar1);
        // 7 is the number of day slots after the leading empty one; the labels and data arrays are
        // both 8 long.
        myView.SetInfo(xTitle, yTitle, weekData, targetWeight, 7, myApp
                .getLogin_user().getUnitType());
    }

    // ××××××××××××××××××××本月按周曲线图××××××××××××××××××
    private void monthCurve(View view) {

        TextView textView1 = (TextView) view.findViewById(R.id.textView1);
        switch (myApp.getLogin_user().getUnitType()) {
            case 0:
                // 公斤
                textView1.setText(activity.getResources().getString(R.string.kg));
                break;
            case 1:
                // 磅
                textView1.setText(activity.getResources().getString(R.string.lb));
                break;
            case 2:
                // 英石
                textView1.setText(activity.getResources().getString(R.string.st)
                        + ":"
                        + activity.getResources().getString(R.string.lb));
                break;
        }

        // Up to six week slots after the empty slot 0; see getMonthDate for how days fall into
        // weeks.
        String[] weekData = getMonthDate();
        String[] xTitle = {"",
                activity.getResources().getString(R.string.one_week),
                activity.getResources().getString(R.string.two_week),
                activity.getResources().getString(R.string.three_week),
                activity.getResources().getString(R.string.four_week),
                activity.getResources().getString(R.string.five_week),
                activity.getResources().getString(R.string.six_week)};
        myView = (WeightChartView) view.findViewById(R.id.roundProgressBar1);
        // Six points, one per possible week row of a month, matching the six week labels.
        myView.SetInfo(xTitle, yTitle, weekData, targetWeight, 6, myApp
                .getLogin_user().getUnitType());

    }

    // ××××××××××××××××××××一个季度曲线图××××××××××××××××××
    private void seasonCurve(View view) {

        TextView textView1 = (TextView) view.findViewById(R.id.textView1);
        switch (myApp.getLogin_user().getUnitType()) {
            case 0:
                // 公斤
                textView1.setText(activity.getResources().getString(R.string.kg));
                break;
            case 1:
                // 磅
                textView1.setText(activity.getResources().getString(R.string.lb));
                break;
            case 2:
                // 英石
                textView1.setText(activity.getResources().getString(R.string.st)
                        + ":"
                        + activity.getResources().getString(R.string.lb));
                break;
        }

        // These labels sit on the season page only, so they are looked up from that page's view.
        seasonFirst = (TextView) view.findViewById(R.id.seasonFirst);
        seasonTwo = (TextView) view.findViewById(R.id.seasonTwo);
        seasonThree = (TextView) view.findViewById(R.id.seasonThree);
        // Labels are the two months before the current one plus the current one, wrapping across
        // the year: in January they read November, December, January.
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
                seasonTwo
                        .setText(activity.getResources().getString(R.string.may));
                seasonThree.setText(activity.getResources().getString(
                        R.string.june));
                break;
            case 7:
                seasonFirst
                        .setText(activity.getResources().getString(R.string.may));
                seasonTwo.setText(activity.getResources().getString(
                        R.string.june));
                seasonThree.setText(activity.getResources().getString(
                        R.string.july));
                break;
            case 8:
                seasonFirst.setText(activity.getResources().getString(
                        R.string.june));
                seasonTwo.setText(activity.getResources().getString(
                        R.string.july));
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
        }

        // The season data length varies with how many whole weeks the span covers, so the point
        // count is derived from it.
        String[] seasonData = getSeasonDate();
        myView = (WeightChartView) view.findViewById(R.id.roundProgressBar1);
        // The sixteen empty labels cover more points than the span can yield (at most 14 weeks),
        // so no week gets a text label; the month names above stand in for them.
        myView.SetInfo(new String[]{"", "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", ""}, yTitle, seasonData, targetWeight, seasonData.length - 1,
                myApp.getLogin_user().getUnitType());

    }

    // ××××××××××××××××××××半年折状图××××××××××××××××××
    private void halfYearCurve(View view) {

        TextView textView1 = (TextView) view.findViewById(R.id.textView1);
        switch (myApp.getLogin_user().getUnitType()) {
            case 0:
                // 公斤
                textView1.setText(activity.getResources().getString(R.string.kg));
                break;
            case 1:
                // 磅
                textView1.setText(activity.getResources().getString(R.string.lb));
                break;
            case 2:
                // 英石
                textView1.setText(activity.getResources().getString(R.string.st)
                        + ":"
                        + activity.getResources().getString(R.string.lb));
                break;
        }

        // The placeholder array is always replaced, because MONTH + 1 is always 1 to 12 and every
        // case assigns a full seven-entry array.
        String[] xTitle = new String[6];
        // Labels run from five months ago to the current month with an empty first entry. In March
        // this gives October to March, the same order in which getHalfYearDate fills slots 1 to 6.
        switch (cal.get(Calendar.MONTH) + 1) {
            case 1:
                xTitle = new String[]{
                        "",
                        activity.getResources().getString(R.string.august),
                        activity.getResources().getString(R.string.september),
                        activity.getResources().getString(R.string.october),
                        activity.getResources().getString(R.string.november),
                        activity.getResources().getString(R.string.december),
                        activity.getResources().getString(R.string.january)};
                break;
            case 2:
                xTitle = new String[]{
                        "",
                        activity.getResources().getString(R.string.september),
                        activity.getResources().getString(R.string.october),
                        activity.getResources().getString(R.string.november),
                        activity.getResources().getString(R.string.december),
                        activity.getResources().getString(R.string.january),
                        activity.getResources().getString(R.string.february)};
                break;
            case 3:
                xTitle = new String[]{
                        "",
                        activity.getResources().getString(R.string.october),
                        activity.getResources().getString(R.string.november),
                        activity.getResources().getString(R.string.december),
                        activity.getResources().getString(R.string.january),
                        activity.getResources().getString(R.string.february),
                        activity.getResources().getString(R.string.march)};
                break;
            case 4:
                xTitle = new String[]{
                        "",
                        activity.getResources().getString(R.string.november),
                        activity.getResources().getString(R.string.december),
                        activity.getResources().getString(R.string.january),
                        activity.getResources().getString(R.string.february),
                        activity.getResources().getString(R.string.march),
                        activity.getResources().getString(R.string.april)};
                break;
            case 5:
                xTitle = new String[]{
                        "",
                        activity.getResources().getString(R.string.december),
                        activity.getResources().getString(R.string.january),
                        activity.getResources().getString(R.string.february),
                        activity.getResources().getString(R.string.march),
                        activity.getResources().getString(R.string.april),
                        activity.getResources().getString(R.string.may)};
                break;
            case 6:
                xTitle = new String[]{
                        "",
                        activity.getResources().getString(R.string.january),
                        activity.getResources().getString(R.string.february),
                        activity.getResources().getString(R.string.march),
                        activity.getResources().getString(R.string.april),
                        activity.getResources().getString(R.string.may),
                        activity.getResources().getString(R.string.june)};
                break;
            case 7:
                xTitle = new String[]{
                        "",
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
        }

        // Slot j pairs with label j, oldest month first, current month last.
        String[] halfYearData = getHalfYearDate();
        myView = (WeightChartView) view.findViewById(R.id.roundProgressBar1);
        myView.SetInfo(xTitle, yTitle, halfYearData, targetWeight, 6, myApp
                .getLogin_user().getUnitType());

    }

    // ××××××××××××××××××××12个月曲线图××××××××××××××××××
    private void YearCurve(View view) {

        TextView textView1 = (TextView) view.findViewById(R.id.textView1);
        switch (myApp.getLogin_user().getUnitType()) {
            case 0:
                // 公斤
                textView1.setText(activity.getResources().getString(R.string.kg));
                break;
            case 1:
                // 磅
                textView1.setText(activity.getResources().getString(R.string.lb));
                break;
            case 2:
                // 英石
                textView1.setText(activity.getResources().getString(R.string.st)
                        + ":"
                        + activity.getResources().getString(R.string.lb));
                break;
        }

        // Slots 1 to 12 are January to December of the current year, matching the numbered month
        // labels.
        String[] YearData = getYearDate();
        String[] xTitle = {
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
                activity.getResources().getString(R.string.decemberNum)};

        myView = (WeightChartView) view.findViewById(R.id.roundProgressBar1);
        // Twelve points, one per month, including months still to come, which stay null.
        myView.SetInfo(xTitle, yTitle, YearData, targetWeight, 12, myApp
                .getLogin_user().getUnitType());

    }

    /**
     * Despite the name, no average is taken: each day with a record overwrites sumWeightNum and
     * countNum is never read. The result is the weight of the last day checked that has a record,
     * or "" when none has one or when anything throws. Starts at today plus begin days and walks
     * back one day per step down to end.
     */
    private String averageWeightNum(int begin, int end) {
        String s = "";
        float sumWeightNum = 0;
        try {
            Calendar calnew = Calendar.getInstance();
            calnew.add(Calendar.DATE, begin);

            int countNum = 0;

            // Formatted with sdf so the key has the same unpadded year-month-day form as the map's
            // keys.
            String date = sdf.format(calnew.getTime());
            // Looked up several times rather than stored; a missing key simply leaves this day
            // out.
            if (userRecordMap.get(date) != null) {
                switch (myApp.getLogin_user().getUnitType()) {
                    case 0:
                        sumWeightNum = userRecordMap.get(date).getKgweight();
                        break;
                    case 1:
                        sumWeightNum = userRecordMap.get(date).getLbweight();
                        break;
                    case 2:
                        sumWeightNum = (float) (userRecordMap.get(date)
                                .getStweight() + userRecordMap.get(date)
                                .getStlbweight() / 100.0);
                        break;
                }
                countNum++;
            }

            // When begin equals end, as in every call from weekCurve, only the single day above is
            // read. Otherwise, with begin = -1 and end = -3, the loop steps to -2 and then -3, so
            // the earliest recorded day wins.
            if (begin != end) {
                for (int i = begin; i > end; i--) {
                    calnew.add(Calendar.DATE, -1);
                    date = sdf.format(calnew.getTime());
                    if (userRecordMap.get(date) != null) {
                        switch (myApp.getLogin_user().getUnitType()) {
                            case 0:
                                sumWeightNum = userRecordMap.get(date)
                                        .getKgweight();
                                break;
                            case 1:
                                sumWeightNum = userRecordMap.get(date)
                                        .getLbweight();
                                break;
                            case 2:
                                sumWeightNum = (float) (userRecordMap.get(date)
                                        .getStweight() + userRecordMap.get(date)
                                        .getStlbweight() / 100.0);
                                break;

                        }
                        countNum++;
                    }
                }
            }
            // A weight of exactly zero, including the no-record case, prints as "0.0" and is
            // turned into "" so the chart gets an empty value.
            s = String.valueOf(sumWeightNum);
            if (s.equals("0.0")) {
                s = "";
            }
        } catch (Exception e) {
            s = "";
        }
        return s;
    }

    /**
     * Returns 7 slots: slot 0 is left null, and slots 1 onward hold one value per calendar week of
     * the current month. As days are walked, each recorded day overwrites the running value, so a
     * slot holds the weight of the last recorded day in its week. Weeks with no nonzero value stay
     * null.
     */
    public String[] getMonthDate() {
        String[] Data = new String[7];
        int currInWeek = 1;

        Calendar calnew = Calendar.getInstance();
        /** 设置起始时间为本月第一天 */
        calnew.set(Calendar.HOUR_OF_DAY, 0);
        calnew.set(Calendar.MINUTE, 0);
        calnew.set(Calendar.SECOND, 0);
        // Day 1 of this month at midnight. The seconds are zeroed but milliseconds are not; only
        // calendar fields are read below, so this does not matter.
        calnew.set(Calendar.DATE, 1);
        // Month length bounds the walk: 28 to 31 iterations, one per day.
        int daySum = calnew.getActualMaximum(Calendar.DATE);// 本月天数

        // Week rows follow the default locale's first day of the week, since this calendar never
        // sets one. A 31-day month that starts on a Saturday, with Sunday-first weeks, splits as
        // day 1, days 2 to 8, 9 to 15, 16 to 22, 23 to 29 and 30 to 31, which is six slots and
        // fits the 7-long array.
        int weekCurrent = calnew.get(Calendar.WEEK_OF_MONTH);
        int countNum = 0;
        float sumWeightNum = 0;
        // 一天一天的移
        int StepDayIn = 0;
        // The first pass steps 0 days so day 1 is read; StepDayIn becomes 1 at the end of every
        // pass.
        for (int j = 0; j < daySum; j++) {
            calnew.add(Calendar.DATE, StepDayIn);

            // 判断走到第几周
            if (weekCurrent != calnew.get(Calendar.WEEK_OF_MONTH)) {
                // Reached on the first day of a new week, before that day is read: the finished
                // week is stored and the running value reset. weekCurrent rises by one because
                // week-of-month numbers are consecutive within one month.
                if (sumWeightNum != 0) {
                    String result = String.valueOf(sumWeightNum);
                    if (result.equals("0.0")) {
                        result = "";
                    }
                    Data[currInWeek] = result;

                }
                // 值的初始化
                sumWeightNum = 0;
                countNum = 0;
                // 开始写入下一周
                currInWeek++;
                weekCurrent++;
            }

            // Always true inside the loop; the day is read into the running value after any week
            // change, so it belongs to the new week.
            if (j < daySum) {
                String date = calnew.get(Calendar.YEAR) + "-"
                        + (calnew.get(Calendar.MONTH) + 1) + "-"
                        + calnew.get(Calendar.DATE);

                // The key is built by concatenation in the same unpadded form sdf produces for the
                // week chart.
                if (userRecordMap.get(date) != null) {
                    switch (myApp.getLogin_user().getUnitType()) {
                        case 0:
                            sumWeightNum = userRecordMap.get(date).getKgweight();
                            break;
                        case 1:
                            sumWeightNum = userRecordMap.get(date).getLbweight();
                            break;
                        case 2:
                            sumWeightNum = (float) (userRecordMap.get(date)
                                    .getStweight() + userRecordMap.get(date)
                                    .getStlbweight() / 100.0);
                            break;
                    }
                    countNum++;
                }
            }
            // The last day of the month closes the final week, which no week change would
            // otherwise flush.
            if (j == daySum - 1) {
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

    // 季度曲线图
    public String[] getSeasonDate() {
        // Returns one value per Sunday-to-Saturday week, from the week holding the first day of
        // the month two months back to the week holding the last day of this month. Slot 0 is null
        // and the length is the week count plus one. Within a week, later recorded days overwrite
        // earlier ones.
        Calendar calBegin = Calendar.getInstance();
        calBegin.setFirstDayOfWeek(Calendar.SUNDAY);
        calBegin.set(Calendar.MINUTE, 0);
        calBegin.set(Calendar.SECOND, 0);
        // HOUR is the 12-hour field, so an afternoon instance keeps its afternoon half; only date
        // fields are used afterwards.
        calBegin.set(Calendar.HOUR, 0);
        calBegin.set(Calendar.DATE, 1);
        // DATE is set to 1 before moving back, so the shift never overflows a shorter month; run
        // in May, this gives the 1st of March.
        calBegin.add(Calendar.MONTH, -2);// 即mouth-2，一个季度
        calBegin.get(Calendar.WEEK_OF_YEAR);
        // 结束时间
        Calendar calEnd = Calendar.getInstance();
        calEnd.setFirstDayOfWeek(Calendar.SUNDAY);
        calEnd.add(Calendar.MONTH, 1);
        calEnd.set(Calendar.DATE, 1);
        calEnd.set(Calendar.HOUR_OF_DAY, 0);
        calEnd.set(Calendar.MINUTE, 0);
        calEnd.set(Calendar.SECOND, 0);
        calEnd.add(Calendar.DATE, -1);// 下月第一天再向前减一天，即为本月最后一天
        // Week of the last day of this month, counted from Sunday, used by the loop to finish the
        // partial last week.
        int endWeekSum = calEnd.get(Calendar.WEEK_OF_YEAR);

        // Scratch room for the weeks; three months plus padding to full weeks need at most 14,
        // well under 20.
        String[] tmpData = new String[20];
        // 退到起始周的周日
        switch (calBegin.get(Calendar.DAY_OF_WEEK)) {
            // Moves back to the Sunday that opens the first day's week. If the 1st is a Thursday,
            // it goes back 4 days, so i / 7 changes exactly at each Sunday.
            case Calendar.SUNDAY:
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
        }

        // 一天一天的移，每7天为一周
        int i = 0;
        // Walks forward one day at a time until, past the last day of this month, the cursor's
        // week of the year differs from the week holding that day. The walk starts on a Sunday and
        // both calendars count weeks from Sunday, so it stops after whole weeks and i ends as a
        // multiple of 7.
        while (!(calBegin.after(calEnd) && calBegin.get(Calendar.WEEK_OF_YEAR) != endWeekSum)) {
            String date = calBegin.get(Calendar.YEAR) + "-"
                    + (calBegin.get(Calendar.MONTH) + 1) + "-"
                    + calBegin.get(Calendar.DATE);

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
                        sumWeightNum = (float) (userRecordMap.get(date)
                                .getStweight() + userRecordMap.get(date)
                                .getStlbweight() / 100.0);
                        break;
                }

                if (sumWeightNum != 0) {
                    String result = String.valueOf(sumWeightNum);
                    // Days 0 to 6 of the walk fall in week 0, days 7 to 13 in week 1, and so on;
                    // the week index is only computed for nonzero weights.
                    int weekIndex = i / 7;
                    if (result.equals("0.0")) {
                        result = "";
                    }
                    tmpData[weekIndex] = result;
                }
            }
            calBegin.add(Calendar.DATE, 1);
            i++;
        }

        // Shifts the weeks up by one so slot 0 pairs with the empty first x position. A 13-week
        // walk ends with i = 91, giving 14 slots, of which 13 are filled from tmpData[0..12].
        String[] Data = new String[i / 7 + 1];
        System.arraycopy(tmpData, 0, Data, 1, i / 7);

        return Data;
    }

    // 半年曲线图
    public String[] getHalfYearDate() {
        // Returns slots 1 to 6 for the months from five months back to the current one; slot 0
        // stays null. Each slot holds the weight of the latest recorded day in that month, or null
        // when there is none.
        String[] Data = new String[7];
        int j = 1;

        for (int monNum = 5; monNum > -1; monNum--) {
            Calendar calnew = Calendar.getInstance();
            // A negative month is allowed by the lenient calendar and rolls into last year, so in
            // March a shift of 5 reaches October of the previous year; the year is read back after
            // the shift.
            calnew.set(Calendar.MONTH, calnew.get(Calendar.MONTH) - monNum);
            calnew.set(Calendar.DATE, 1);
            int lastYearNum = calnew.get(Calendar.YEAR);
            int lastMonthNum = calnew.get(Calendar.MONTH) + 1;

            int countNum = 0;
            float sumWeightNum = 0;
            // Day numbers 1 to 35 cover every month length; numbers past the month's end match
            // only if the map holds such a key.
            for (int i = 1; i <= 35; i++) {
                String date = lastYearNum + "-" + lastMonthNum + "-" + i;
                if (userRecordMap.get(date) != null) {
                    switch (myApp.getLogin_user().getUnitType()) {
                        case 0:
                            sumWeightNum = userRecordMap.get(date).getKgweight();
                            break;
                        case 1:
                            sumWeightNum = userRecordMap.get(date).getLbweight();
                            break;
                        case 2:
                            sumWeightNum = (float) (userRecordMap.get(date)
                                    .getStweight() + userRecordMap.get(date)
                                    .getStlbweight() / 100.0);
                            break;
                    }
                    countNum++;
                }
            }

            // Months with no record, or only zero weights, leave their slot null, while j still
            // advances so later months keep their positions.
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

    // 一年曲线图
    public String[] getYearDate() {
        // Slot 0 stays null; slots 1 to 12 hold the latest recorded weight of each month of the
        // current calendar year.
        String[] Data = new String[13];
        int j = 1;

        // The month number is used directly in the key, so it runs 1 to 12, not Calendar's 0-based
        // months.
        for (int monNum = 1; monNum <= 12; monNum++) {
            Calendar calnew = Calendar.getInstance();
            int lastYearNum = calnew.get(Calendar.YEAR);
            int lastMonthNum = monNum;

            int countNum = 0;
            float sumWeightNum = 0;
            // Same 1-to-35 day scan as the half-year data; later days overwrite earlier ones, so
            // the last recorded day of the month is kept.
            for (int i = 1; i <= 35; i++) {
                String date = lastYearNum + "-" + lastMonthNum + "-" + i;
                if (userRecordMap.get(date) != null) {
                    switch (myApp.getLogin_user().getUnitType()) {
                        case 0:
                            sumWeightNum = userRecordMap.get(date)
                                    .getKgweight();
                            break;
                        case 1:
                            sumWeightNum = userRecordMap.get(date)
                                    .getLbweight();
                            break;
                        case 2:
                            sumWeightNum = (float) (userRecordMap.get(date)
                                    .getStweight() + userRecordMap.get(date)
                                    .getStlbweight() / 100.0);
                            break;
                    }
                    countNum++;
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

    /**
     * Keeps the tab checks in step with swipes; onClick sets the page first, and this callback
     * then repeats the same checks.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int page) {
            // Positions follow the order of the views list built in view(): 0 week, 1 month, 2
            // season, 3 half year, 4 year.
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

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Attached to the share icon on each of the five pages; all five behave the same whichever
     * page they sit on.
     */
    class shareOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            OnekeyShare oks = new OnekeyShare();
            oks.setNotification(
                    R.drawable.ic_launcher,
                    activity.getString(R.string.app_name));
            oks.setText(activity.getString(R.string.thank_share));
            // The capture comes from the tab host activity's window, not from this page's view, so
            // it includes everything on that window at click time.
            oks.setViewToShare(myApp.getTabHostActivity().getWindow()
                    .getDecorView());
            // The dialog is shown using the clicked icon's context.
            oks.show(v.getContext());
        }

    }
}
