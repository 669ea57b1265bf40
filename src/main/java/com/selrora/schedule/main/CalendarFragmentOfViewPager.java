/*
 * Shows a month calendar as a three-page ViewPager holding the previous, current and next month,
 * with the middle page as the visible one. Each month is built from the local SQLite schedule
 * table: rows are split into one entry per week row they cross, and each entry is attached to its
 * start day with an order slot shared over the days it spans. currentDate is the shared state;
 * swipes, the date picker and an update broadcast change or reuse it and call refreshCalendar.
 * refreshCalendar rebuilds all three months and then asks the server for marked dates, which
 * arrive in msgTrRecv.
 */
package com.selrora.schedule.main;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.MonthDisplayHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.selrora.schedule.R;
import com.selrora.schedule.Schedule;
import com.selrora.schedule.adapter.CalendarViewPagerAdapter;
import com.selrora.schedule.adapter.item.BPSDay;
import com.selrora.schedule.adapter.item.BPSMonth;
import com.selrora.schedule.adapter.item.BPSchedule;
import com.selrora.schedule.comm.extras.Extra_CreateSchedule;
import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.comm.util.DBHelper;
import com.selrora.schedule.comm.util.ErrorUtils;
import com.selrora.schedule.comm.util.ScheduleSyncLocalDBUtil;
import com.selrora.schedule.create.CreateSchedule;
import com.selrora.schedule.tran.ScheduleTran;
import com.selrora.schedule.tx.biz.TX_CALENDAR_L101_COMM_DATE_REC;
import com.selrora.schedule.tx.biz.TX_CALENDAR_L101_REQ;
import com.selrora.schedule.tx.biz.TX_CALENDAR_L101_RES;
import com.selrora.schedule.utils.DateUtils;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.webcash.sws.comm.debug.PrintLog;
import com.webcash.sws.comm.tran.BizInterface;
import com.webcash.sws.comm.util.Convert;

import java.util.ArrayList;
import java.util.Comparator;

import org.joda.time.DateTime;

/**
 * Serves as the BizInterface callback for its own server requests, so the msg* methods receive the
 * results sent by requestSchedules.
 */
public class CalendarFragmentOfViewPager extends Fragment implements BizInterface {

    protected Tracker tracker;
    private FragmentActivity activity;
    private BroadcastReceiver updateReceiver;
    private CalendarViewPagerAdapter adapter;

    /**
     * Month shown on the middle page; only its year and month matter when pages are built, and
     * swipes or the date picker replace it.
     */
    private DateTime currentDate;

    private View rootView;
    private ViewPager viewPager;
    /**
     * Month keys whose marked dates have already arrived; requestSchedules skips a key found here,
     * and only msgTrRecv adds to it.
     */
    private ArrayList<String> requestedKeys;
    public static String calendarViewName = "CALENDARVIEW";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_calendar_layout_viewpager, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = getActivity();
        rootView = view;
        // A fresh list for each new view, so a recreated view requests its months from the server
        // again.
        requestedKeys = new ArrayList<String>();

        try {

            viewPager = (ViewPager) rootView.findViewById(R.id.calendarViewPager);


            // Requires the host to be ScheduleMainActivity; any other host throws here and lands
            // in the catch below, leaving the calendar without an adapter.
            currentDate = ((ScheduleMainActivity) getActivity()).getDate();

            showYearMonth(currentDate.getYear(), currentDate.getMonthOfYear());

            // Page 0 is the previous month, page 1 the current month and page 2 the next month.
            adapter = new CalendarViewPagerAdapter(this,
                    buildThreeMonths(currentDate.getYear(), currentDate.getMonthOfYear()));

            // The adapter needs the pager's measured size, which is only known after layout, so
            // the adapter is attached on the first global layout pass and the listener then
            // removes itself so this runs once.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new
                    ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {

                            adapter.setWidth(viewPager.getMeasuredWidth());
                            adapter.setHeight(viewPager.getMeasuredHeight());
                            viewPager.setAdapter(adapter);
                            // Starts on the middle page so the user can swipe one month in either
                            // direction.
                            viewPager.setCurrentItem(1);

                            // The removal method was renamed in API 16; older devices need the
                            // deprecated name.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                removeGlobalLayoutListenerLegacy(this);
                            } else {
                                removeGlobalLayoutListener(this);
                            }
                        }
                    });

            // These views live in the activity's layout, not this fragment's; the month view shows
            // the year-month title and the ll_tutor view and hides tv_BackYearMonth.
            getActivity().findViewById(R.id.tv_YearMonth).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.tv_BackYearMonth).setVisibility(View.GONE);
            getActivity().findViewById(R.id.ll_tutor).setVisibility(View.VISIBLE);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                // Starts at 1 to match the initial middle page, so an idle state before any swipe
                // changes nothing.
                private int selectedPage = 1;

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int pos) {
                    selectedPage = pos;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Acting only on the idle state shifts the month once per finished swipe
                    // rather than during scrolling. Landing on page 0 moves one month back, page 2
                    // one month forward; refreshCalendar then rebuilds around the new month and
                    // returns to page 1.
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        if (0 == selectedPage) {
                            currentDate = currentDate.plusMonths(-1);
                            refreshCalendar();

                        } else if (2 == selectedPage) {
                            currentDate = currentDate.plusMonths(1);
                            refreshCalendar();
                        }
                    }
                }
            });

            DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // DatePicker months run 0 to 11, hence the +1 for DateTime; picking index 4
                    // gives month 5, at midnight of the chosen day.
                    currentDate = new DateTime(year, monthOfYear + 1, dayOfMonth, 0, 0);
                    refreshCalendar();
                }
            };

            activity.findViewById(R.id.tv_YearMonth).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens on the first day of the displayed month, turning the 1-based month
                    // back into the picker's 0-based one.
                    new DatePickerDialog(activity, onDateSetListener,
                            currentDate.getYear(),
                            currentDate.getMonthOfYear() -1 , 1).show();
                }
            });

            activity.findViewById(R.id.btn_AddSchedule).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new schedule is prefilled with today's date from Convert.ComDate.today(),
                    // not with the month being shown.
                    Extra_CreateSchedule extra_createSchedule = new Extra_CreateSchedule(activity);
                    extra_createSchedule.param.setDate(Convert.ComDate.today());
                    Intent intent = new Intent(activity, CreateSchedule.class);
                    intent.putExtras(extra_createSchedule.getBundle());
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            // Any failure while wiring the views shows an error dialog; listeners attached before
            // the failure stay in place.
            ErrorUtils.showError(activity, "오류가 발생하였습니다", e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reports the host activity's start to Google Analytics; onStop reports the matching stop.
        GoogleAnalytics.getInstance(
                CalendarFragmentOfViewPager.this.getActivity()
        ).reportActivityStart(
                CalendarFragmentOfViewPager.this.getActivity()
        );
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(
                CalendarFragmentOfViewPager.this.getActivity()
        ).reportActivityStop(
                CalendarFragmentOfViewPager.this.getActivity()
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver is registered in onCreate, before any view or adapter exists, so
        // refreshCalendar has to cope with a missing adapter.
        registerUpdateReceiver();

        try {
            // Requires the application object to be Schedule; any failure only prints the stack
            // trace, so the calendar still works without the screen-view hit.
            tracker = ((Schedule)getActivity().getApplication()).getTracker(Schedule.TrackerName.APP_TRACKER);
            tracker.setScreenName("월화면");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration made in onCreate.
        unregisterUpdateReceiver();
        super.onDestroy();

    }

    private void registerUpdateReceiver() {

        // Keeps a second call from registering a duplicate receiver.
        if (updateReceiver != null) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        // The same action string is checked again in onReceive; the two must change together.
        filter.addAction("com.selrora.schedle.UPDATE_SUCCESS");

        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("com.selrora.schedle.UPDATE_SUCCESS")) {
                    PrintLog.printSingleLog("SCHEDULE_APPLICATION", "CalendarFragment onReceive......");
                    refreshCalendar();
                }
            }
        };

        // Registered on the activity rather than the fragment, so it is unregistered through the
        // activity too.
        getActivity().registerReceiver(updateReceiver, filter);
    }

    private void unregisterUpdateReceiver() {
        if (updateReceiver != null) {
            getActivity().unregisterReceiver(updateReceiver);
        }
    }

    /**
     * 현재 날짜에 대한 3개 월 정보를 생성하여 리턴한다.
     *
     * @param year
     * @param monthOfYear
     * @return
     */
    private ArrayList<BPSMonth> buildThreeMonths(int year, int monthOfYear) {

        // For monthOfYear 1 this yields month 12 of the previous year, month 1 and month 2;
        // plusMonths carries the year over in both directions.
        DateTime dateTime = new DateTime(
                year, monthOfYear, 1, 0, 0);

        ArrayList<BPSMonth> threeMonthData = new ArrayList<BPSMonth>();

        dateTime = dateTime.plusMonths(-1);
        threeMonthData.add(buildMonth(
                dateTime.getYear(), dateTime.getMonthOfYear(), true));

        dateTime = new DateTime(year, monthOfYear, 1, 0, 0);
        threeMonthData.add(buildMonth(
                dateTime.getYear(), dateTime.getMonthOfYear(), true));

        dateTime = dateTime.plusMonths(1);
        threeMonthData.add(buildMonth(
                dateTime.getYear(), dateTime.getMonthOfYear(), true));

        return threeMonthData;
    }

    /**
     * 해당 년, 월에 대한 일정 정보를 생성하여 리턴한다.
     *
     * @param year        년 정보 - yyyy
     * @param monthOfYear 월 정보 - 1 ~ 12
     * @param loadItems   SQLite에서 읽어드릴 것인지 여부 true : 읽어드림, false : 읽어드리지 않음
     * @return
     */
    private BPSMonth buildMonth(int year, int monthOfYear, boolean loadItems) {

        BPSMonth month = new BPSMonth(year, monthOfYear);
        // MonthDisplayHelper takes a 0-based month and, with no start day given, lays weeks out
        // from Sunday, with rows 0 to 5 and columns 0 to 6.
        MonthDisplayHelper helper = new MonthDisplayHelper(
                year, monthOfYear - 1);
        ArrayList<BPSDay> days = new ArrayList<BPSDay>();

        for (int i = 1; i <= helper.getNumberOfDaysInMonth(); i++) {
            BPSDay day = new BPSDay(
                    year, monthOfYear, i);
            // weekRow receives the helper's column (weekday, 0 to 6) and weekColumn its row plus
            // one (week, 1 to 6).
            day.weekRow = helper.getColumnOf(i);
            day.weekColumn = helper.getRowOf(i) + 1;
            day.schedules = new ArrayList<BPSchedule>();
            days.add(day);
        }

        // With loadItems false the days keep empty schedule lists and the database is not touched;
        // every caller here passes true.
        if (!loadItems) {
            month.setDays(days);
            return month;
        }
        /*
            SQLITE 에서 선택한 달력의 월에 대한 일정을 읽어들인다.
         */
        PrintLog.printSingleLog("SCHEDULE", "DB Query START");

        // The helper is opened anew for each month, so one refresh opens the database three times;
        // the finally block closes it each time.
        DBHelper dbHelper = new DBHelper(
                activity, "bp_schedule.db"
        );
        Cursor sqliteCursor = null;
        try {
            dbHelper.prepareDatabase();
            dbHelper.openDatabase();

            // The query spans the first through the last day of this month; order slots below are
            // handed out in the order the rows come back.
            String query = ScheduleSyncLocalDBUtil.buildSortedScheduleQuery(
                    BPSMonth.toDateString(year, monthOfYear, 1),
                    BPSMonth.toDateString(year, monthOfYear, helper.getNumberOfDaysInMonth())
            );

            sqliteCursor = dbHelper.getReadableDatabase().rawQuery(query, null);
            ArrayList<TBL_MY_SCHE> scheduleArrayList = new ArrayList<TBL_MY_SCHE>();
            // On an empty result moveToFirst leaves isAfterLast true, so the loop body never runs
            // and the days stay without schedules.
            sqliteCursor.moveToFirst();

            PrintLog.printSingleLog("SCHEDULE", "DB Query END");
            while (!sqliteCursor.isAfterLast()) {
                /*
                    sqliteCursor에 대한 데이터를 TBL_MY_SCHE에 옮긴다.
                 */
                TBL_MY_SCHE sche = new TBL_MY_SCHE();
                sche.schdSrno = nullToEmpty(sqliteCursor.getString(sqliteCursor.getColumnIndex("SCHD_SRNO")));
                sche.schdDsnc = nullToEmpty(sqliteCursor.getString(sqliteCursor.getColumnIndex("SCHD_DSNC")));
                sche.specDayYn = nullToEmpty(sqliteCursor.getString(sqliteCursor.getColumnIndex("SPEC_DAY_YN")));
                sche.originalSttgDt = nullToEmpty(sqliteCursor.getString(sqliteCursor.getColumnIndex("ORIGINAL_STTG_DT")));
                sche.sttgDt = nullToEmpty(sqliteCursor.getString(sqliteCursor.getColumnIndex("STTG_DT")));
                sche.fnshDt = nullToEmpty(sqliteCursor.getString(sqliteCursor.getColumnIndex("FNSH_DT")));
                sche.sttgTktm = nullToEmpty(sqliteCursor.getString(sqliteCursor.getColumnIndex("STTG_TKTM")));
                sche.ttl = nullToEmpty(sqliteCursor.getString(sqliteCursor.getColumnIndex("TTL")));
                sche.clsfSrno = nullToEmpty(sqliteCursor.getString(sqliteCursor.getColumnIndex("CLSF_SRNO")));

                /*
                    달력의 한 주내에서의 sttgDate, fnshDate 일자를 구한다.
                 */
                int sday = Integer.parseInt(sche.sttgDt.substring(6, 8));
                // Dates are read as eight-character strings: characters 6 to 8 give the day and 0
                // to 6 the year and month. srows and erows are the helper rows of the start and
                // finish days.
                int eday = Integer.parseInt(sche.fnshDt.substring(6, 8));
                int srows = helper.getRowOf(sday);
                int erows = helper.getRowOf(eday);

                // A schedule finishing in another month is cut at this month's last day, so its
                // end row becomes the month's final row; in a 30-day month, a schedule from day 28
                // into the next month ends at day 30.
                if (!sche.sttgDt.substring(0, 6).equals(sche.fnshDt.substring(0, 6))) {
                    eday = helper.getNumberOfDaysInMonth();
                    erows = helper.getRowOf(eday);
                }

                // eday is reused for the day in the last column of the start's week row, i.e. the
                // Saturday closing that week, passed to daysBetween as the row's end next to the
                // month's end.
                eday = helper.getDayAt(srows, 6);
                String weekEnd = BPSMonth.toDateString(year, monthOfYear, eday);
                String end = BPSMonth.toDateString(year, monthOfYear, helper.getNumberOfDaysInMonth());
                // term is later used as the count of days after the start day that receive the
                // same order slot.
                sche.term = BPSchedule.daysBetween(sche.sttgDt, sche.fnshDt, weekEnd, end);
                scheduleArrayList.add(sche);
                /*
                    일정이 여러 주에 걸친 경우 이후 주마다 항목을 추가한다.
                 */
                if (srows != erows) {
                    // Each further week row the schedule crosses gets its own entry starting on
                    // that row's first column; a schedule starting in row 1 and ending in row 3
                    // adds entries for rows 2 and 3.
                    for (int sra = 1; sra <= erows - srows; sra++) {
                        TBL_MY_SCHE sche_for_week = new TBL_MY_SCHE();
                        int s_row_date = helper.getDayAt(srows + sra, 0);
                        int e_row_date = helper.getDayAt(srows + sra, 6);
                        // copy is a shallow clone; only sttgDt and term are then reassigned, so
                        // the first row's entry is left as it was.
                        sche_for_week = sche.copy();
                        // The new start keeps the original year and month and takes the first day
                        // shown in that row.
                        sche_for_week.sttgDt = sche_for_week.sttgDt.substring(0, 6) + Convert.pubCharL(String.valueOf(s_row_date), 2, "0");
                        String rowEnd = BPSMonth.toDateString(year, monthOfYear, e_row_date);
                        // Each copy's term is bounded by its own row's last day instead of the
                        // first row's week end.
                        sche_for_week.term = BPSchedule.daysBetween(sche_for_week.sttgDt, sche_for_week.fnshDt, rowEnd, end);
                        scheduleArrayList.add(sche_for_week);
                    }
                }
                sqliteCursor.moveToNext();
            }
            /*
                scheduleArrayList 에있는 데이터만큼 순회하면 Calendar 한 주내에서 사용되는 term을 구할 수 있다.
            */
            PrintLog.printSingleLog("SCHEDULE", "TBL_MY_SCHE End");

            // Second pass: every entry, week copies included, is attached to the day it starts on.
            for (TBL_MY_SCHE sche : scheduleArrayList) {
                int dt = Integer.parseInt(sche.sttgDt.substring(6, 8));
                /*
                    idx 는 일자에 해당하는 정보를 가지기 위한 index
                 */
                int idx = dt - 1;
                // days holds day 1 at index 0, hence dt - 1.
                ArrayList<BPSchedule> schedules = days.get(idx).schedules;
                BPSchedule schedule = new BPSchedule();
                schedule.belt = BPSchedule.isSpanning(
                        sche.specDayYn,
                        sche.originalSttgDt,
                        sche.fnshDt
                );
                schedule.color = BPSchedule.getBgColor(
                        getActivity(),
                        sche.clsfSrno
                );
                schedule.scheduleSrno = sche.schdSrno;
                schedule.title = sche.ttl;
                schedule.term = sche.term;
                /*
                    BPSDay에 해당하는 order를 정의한다.
                 */

                BPSDay.BPScheOrder order = BPSchedule.findOrCreateOrder(
                        days.get(idx).orders, schedule.scheduleSrno
                );
                // The found or created order is added to the start day and to each following day
                // of the term, so those days share one slot object; days.get(dt + t) is day dt + t
                // + 1, so a start on day 3 with term 2 reaches days 3, 4 and 5.
                days.get(idx).orders.add(order);
                for (int t = 0; t < schedule.term; t++) {
                    days.get(dt + t).orders.add(order);
                }

                // The schedule copies the slot number of the shared order.
                schedule.order = order.getOrder();
                schedules.add(schedule);
            }
            PrintLog.printSingleLog("SCHEDULE", "Schedule DataSet End");
            month.setDays(days);

        } catch (Exception sqle) {
            month.setDays(days);
            ErrorUtils.showError(activity, "오류가 발생하였습니다", sqle);
        } finally {
            if (sqliteCursor != null) sqliteCursor.close();
            dbHelper.close();
        }
        return month;
    }

    /**
     * Keeps column reads from storing null in the schedule fields.
     */
    private String nullToEmpty(String var) {
        if (var == null)
            return "";
        else
            return var;
    }

    /**
     * Orders by start date, then by specDayYn descending ("Y" before "N"), then by start time; all
     * three are compared as strings.
     */
    private class ScheStartDateASC implements Comparator {
        @Override
        public int compare(Object o, Object t1) {
            return compareSchedules((TBL_MY_SCHE) o, (TBL_MY_SCHE) t1);
        }

        public int compareSchedules(TBL_MY_SCHE o1, TBL_MY_SCHE o2) {

            if (!o1.sttgDt.equals(o2.sttgDt)) {
                return o1.sttgDt.compareTo(o2.sttgDt);
            } else {
                if (!o1.specDayYn.equals(o2.specDayYn)) {
                    return o2.specDayYn.compareTo(o1.specDayYn);
                } else {
                    return o1.sttgTktm.compareTo(o2.sttgTktm);
                }
            }
        }
    }

    /**
     * One schedule row plus the term computed for the week row it is drawn in; week copies are
     * made with copy().
     */
    private class TBL_MY_SCHE implements Cloneable {
        String schdSrno;
        String schdDsnc;
        String specDayYn;
        String originalSttgDt;
        String sttgDt;
        String fnshDt;
        String sttgTktm;
        String ttl;
        String clsfSrno;
        int term = 0;

        /**
         * Calls Object.clone through super, so clone() and copy() do not call each other in a
         * loop; a shallow copy is enough because every field is a String or an int.
         */
        protected TBL_MY_SCHE copy() throws CloneNotSupportedException {
            return (TBL_MY_SCHE) super.clone();
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return copy();
        }

        @Override
        public String toString() {
            return "TBL_MY_SCHE{" +
                    "ttl:" + ttl +
                    ", schd_srno:" + schdSrno +
                    ", schd_dsnc:" + schdDsnc +
                    ", spec_day_yn:" + specDayYn +
                    ", orginal_sttg_dt:" + originalSttgDt +
                    ", sttg_dt:" + sttgDt +
                    " ,fnsh_dt:" + fnshDt +
                    " ,clsf_srno:" + clsfSrno +
                    "}";
        }
    }

    /**
     * Writes into the activity's year-month text view with Korean year and month suffixes.
     */
    private void showYearMonth(int year, int monthOfYear) {
        ((TextView) activity.findViewById(R.id.tv_YearMonth))
                .setText(year + "년 " + monthOfYear + "월 ");
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void removeGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener
                                                    listener) {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    @SuppressWarnings("deprecation")
    private void removeGlobalLayoutListenerLegacy(ViewTreeObserver.OnGlobalLayoutListener
                                                          listener) {
        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
    }

    private void refreshCalendar(){
        PrintLog.printSingleLog("calendar_dev", "displayCalendarOnDataSetChanged.........");
        try {
            // Returns early while the activity is finishing, and while the adapter is not built
            // yet, as when the update broadcast arrives before onViewCreated.
            if(activity != null && activity.isFinishing()){
               return;
            }

            if (adapter == null) {
                return;
            }

            /*
                currentDate가 없는 경우  -> default 현재 날짜
             */
            if (currentDate == null) {
                // Falls back to the current date when no month is set.
                currentDate = new DateTime();
            }
            adapter.setMonths(buildThreeMonths(currentDate.getYear(), currentDate.getMonthOfYear()));
            adapter.notifyDataSetChanged();
            // Jumps to the middle page without animation; coming back from page 0 or 2 also
            // reports page 1 to the page listener, so the next idle state does not shift the month
            // again.
            viewPager.setCurrentItem(1, false);

            showYearMonth(currentDate.getYear(), currentDate.getMonthOfYear());
            // Server marks are fetched only after the local rebuild; failures anywhere here are
            // just logged to Crashlytics.
            requestSchedules();

        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    private void requestSchedules() {

        try {
            String key = currentDate.getYear()
                    + DateUtils.toTwoDigits(String.valueOf(currentDate.getMonthOfYear()))
                    + DateUtils.toTwoDigits(String.valueOf(1));

            // A month keeps being requested until a reply for it arrives, because the key is
            // recorded only in msgTrRecv.
            if (requestedKeys.contains(key)) return;

            ScheduleTran schTran = new ScheduleTran(activity, this);

            // The reply returns through msgTrRecv because this fragment was passed to ScheduleTran
            // as the callback.
            TX_CALENDAR_L101_REQ req = new TX_CALENDAR_L101_REQ(activity, "CALENDAR_L101");
            req.setUserId(BizPref.Config.getUserId(activity));
            req.setClphNo(BizPref.Account.getPhoneNumber(activity));
            req.setClphCrtcKey(BizPref.Account.getCertKey(activity));

            req.setSrchGb("1");
            req.setSrchDate(key);

            schTran.setDialogEnabled(true);
            schTran.sendRequest("CALENDAR_L101", req.getSendMessage());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void msgTrRecv(String trcode, Object obj) {
        try {
            // Each date record in the reply is marked through the adapter's static markDate before
            // the pages are redrawn.
            TX_CALENDAR_L101_COMM_DATE_REC dateRec = new TX_CALENDAR_L101_RES(activity, obj, trcode).getCommDateRec();

            while (!dateRec.isEOR()) {
                CalendarViewPagerAdapter.markDate(dateRec.getSolarDate());
                dateRec.moveNext();
            }

            adapter.notifyDataSetChanged();

            // The key is rebuilt from currentDate at reply time, the same way requestSchedules
            // builds it.
            String key = currentDate.getYear()
                    + DateUtils.toTwoDigits(String.valueOf(currentDate.getMonthOfYear()))
                    + DateUtils.toTwoDigits(String.valueOf(1));

            // Duplicate keys are not stored; once a key is added, requestSchedules skips that
            // month from then on.
            if (requestedKeys.contains(key)) return;

            requestedKeys.add(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Send, error and cancel do nothing; after an error or cancel the month key stays unrecorded,
     * so the next refresh asks for it again.
     */
    @Override
    public void msgTrSend(String trcode) {
    }

    @Override
    public void msgTrError(String trcode) {
    }

    @Override
    public void msgTrCancel(String trcode) {
    }

}
