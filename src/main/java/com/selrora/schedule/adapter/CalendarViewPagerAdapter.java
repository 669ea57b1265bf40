/*
 * Builds one month-grid page per BPSMonth for a ViewPager and splits each month into week rows by
 * date. Days whose date string appears in a static marked-date list are shown as selected. Tapping
 * a day that has schedules or orders sets the host activity's date and swaps in a WeekFragment.
 * Tapping any other day opens CreateSchedule for that date. setWidth and setHeight must be called
 * before pages are built, because both start at 0 and set the cell sizes. getItemPosition returns
 * POSITION_NONE, so notifyDataSetChanged rebuilds every page, for example after setMonths.
 */
package com.selrora.schedule.adapter;

import android.content.Intent;
import android.os.Parcelable;
import android.util.MonthDisplayHelper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selrora.schedule.R;
import com.selrora.schedule.adapter.item.BPSDay;
import com.selrora.schedule.adapter.item.BPSMonth;
import com.selrora.schedule.comm.extras.Extra_CreateSchedule;
import com.selrora.schedule.comm.ui.CalendarDayView;
import com.selrora.schedule.comm.ui.CalendarWeekView;
import com.selrora.schedule.comm.util.ErrorUtils;
import com.selrora.schedule.create.CreateSchedule;
import com.selrora.schedule.main.ScheduleMainActivity;
import com.selrora.schedule.main.WeekFragment;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class CalendarViewPagerAdapter extends PagerAdapter {

    private Fragment fragment;
    private ArrayList<BPSMonth> months;
    private int width = 0;
    private int height = 0;
    private FragmentManager fm;

    /**
     * Static and lazily created, so all instances share one list for the life of the process.
     */
    private static ArrayList<String> markedDates = null;

    /**
     * CalendarViewPagerAdapter 생성자.
     *
     * @param fragment      Fragment
     * @param bpsMonthsList 해당 월에서 월에 따르는 ArrayList.
     */
    public CalendarViewPagerAdapter(Fragment fragment, ArrayList<BPSMonth> bpsMonthsList) {
        this.fragment = fragment;
        this.months = bpsMonthsList;
        // Gets the FragmentManager from the host activity, so the fragment must already be
        // attached when the adapter is constructed.
        fm = this.fragment.getActivity().getSupportFragmentManager();
    }

    /**
     * 마지막 날.
     *
     * @param year        년도
     * @param month       달.
     * @param weekOfMonth 주 (0부터)
     * @return last date
     */
    private int getLastDayOfWeek(int year, int month, int weekOfMonth) {
        // The month is zero-based for MonthDisplayHelper. The result is the month's last day if
        // this row contains it, otherwise the date in the row's last column (6).
        MonthDisplayHelper helper = new MonthDisplayHelper(year, month - 1);
        if (helper.getRowOf(helper.getNumberOfDaysInMonth()) == weekOfMonth) {
            return helper.getNumberOfDaysInMonth();
        }

        // 해당 주 마지막 열의 날짜
        return helper.getDayAt(weekOfMonth, 6);
    }

    /**
     * Creates the list on first use, so the result is never null.
     */
    public static ArrayList<String> getMarkedDates() {
        if (markedDates == null) {
            markedDates = new ArrayList<>();
        }
        return markedDates;
    }

    /**
     * Ignores duplicates. Matching at page build uses equals, so the string must be in the format
     * BPSMonth.toDateString produces or the mark has no effect.
     */
    public static void markDate(String date) {
        if (markedDates == null) {
            markedDates = new ArrayList<>();
        }

        if (!markedDates.contains(date)) {
            markedDates.add(date);
        }
    }

    /**
     * 너비
     *
     * @param width 너비
     */
    public void setWidth(int width) {
        // Divided by 7 to get each day column's width.
        this.width = width;
    }

    /**
     * Set months.
     *
     * @param months ArrayList<BPSMonth>
     */
    public void setMonths(ArrayList<BPSMonth> months) {
        // Takes effect on screen only after notifyDataSetChanged, which rebuilds all pages because
        // of POSITION_NONE.
        this.months = months;
    }

    /**
     * 높이
     *
     * @param height int type height
     */
    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public int getCount() {
        return months.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Treats every page as stale so each data change re-creates all pages.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View view = View.inflate(fragment.getActivity(), R.layout.month_item, null);
        try {
            final LinearLayout llGroup = (LinearLayout) view.findViewById(R.id.ll_MonthGroup);
            int dayWidth = width / 7;
            // The page height is split evenly among the month's week rows.
            int dayHeight = height / months.get(position).rowCount;
            ArrayList<CalendarWeekView> weekViews = new ArrayList<CalendarWeekView>();

            // cnt indexes the month's day list across weeks. startDay is the first date of the
            // current week.
            int cnt = 0;
            int startDay = 1;
            for (int i = 0; i < months.get(position).rowCount; i++) {
                CalendarWeekView calendarWeekView = new CalendarWeekView(fragment.getActivity());
                calendarWeekView.setLayoutParams(new LinearLayout.LayoutParams(width, dayHeight));
                weekViews.add(calendarWeekView);
                int lastDay;
                ArrayList<BPSDay> days = new ArrayList<BPSDay>();

                lastDay = getLastDayOfWeek(months.get(position).year, months.get(position).month, i);

                // Takes lastDay - startDay + 1 days for this week and stops once dayCount days are
                // consumed.
                for (int j = startDay; j <= lastDay; j++) {
                    days.add(months.get(position).getDays().get(cnt));
                    cnt++;
                    if (cnt >= months.get(position).dayCount) {
                        break;
                    }
                }

                startDay = lastDay + 1;

                calendarWeekView.setColumnWidth(dayWidth);
                calendarWeekView.setSchedule(days);
                llGroup.addView(calendarWeekView);
            }

            for (BPSDay day : months.get(position).getDays()) {
                // weekColumn is 1-based and selects the week row. weekRow times dayWidth gives the
                // x offset.
                CalendarWeekView calendarWeekView = weekViews.get(day.weekColumn - 1);
                // Marks are only applied here, never cleared, so a day already selected stays
                // selected.
                if (CalendarViewPagerAdapter.getMarkedDates().contains(BPSMonth.toDateString(day.year, day.month, day.day))) {
                    day.setSelected(true);
                }
                CalendarDayView dayView = new CalendarDayView(fragment.getActivity());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dayWidth, dayHeight);
                params.setMargins(day.weekRow * dayWidth, 0, 0, 0);
                dayView.setBPSDay(day);
                dayView.setTag(R.id.day, day);
                calendarWeekView.addView(dayView, params);

                dayView.getBPsDay().schedules.size();
                dayView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Takes the day from the view tag rather than capturing the loop variable.
                        BPSDay day = (BPSDay) v.getTag(R.id.day);

                        // Days with existing schedules or orders go to the week view. Empty days
                        // go straight to schedule creation.
                        if (day.schedules.size() > 0 || day.orders.size() > 0) {
                            ((ScheduleMainActivity) fragment.getActivity()).setDate(new DateTime(day.year, day.month, day.day, 0, 0));

                            Fragment weekFragment = new WeekFragment();
                            FragmentTransaction ft = fm.beginTransaction();
                            ft.setCustomAnimations(R.anim.slide_bottom_up, R.anim.weekview_slide_down, R.anim.slide_bottom_up, R.anim.weekview_slide_down);
                            // Adds the transaction to the back stack so Back returns to the month
                            // view. The same animations are used for the enter, exit and pop
                            // transitions.
                            ft.replace(R.id.ll_FragmentContainer, weekFragment, WeekFragment.weekViewTag).addToBackStack(null).commit();

                        } else {
                            Extra_CreateSchedule ecs = new Extra_CreateSchedule(fragment.getActivity());
                            ecs.param.setDate(BPSMonth.toDateString(day.year, day.month, day.day));
                            Intent intent = new Intent(fragment.getActivity(), CreateSchedule.class);
                            intent.putExtras(ecs.getBundle());
                            fragment.getActivity().startActivity(intent);
                        }
                    }
                });
            }

            ((ViewPager) container).addView(view, 0);
        } catch (Exception e) {
            // On failure the error is shown, and the view is still tagged and returned.
            ErrorUtils.showError(fragment.getActivity(), "오류가 발생하였습니다", e);
        }

        // Tags each page by position, e.g. position 2 gives weekview2.
        view.setTag("weekview" + position);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, and restoreState matches by doing nothing.
        return null;
    }

    @Override
    public void startUpdate(View container) {

    }
}
