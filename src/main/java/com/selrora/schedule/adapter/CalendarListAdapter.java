/*
 * Turns each BPSMonth in a list into a month grid with one CalendarWeekView row per week and a
 * CalendarDayView per day. Tapping a day opens WeekCalendar for that date. getView works in two
 * passes. The first pass uses getLastDayOfWeek to split the month's day list into weeks and hands
 * each week its days. The second pass places every day view inside its week row at a horizontal
 * offset. The width and height given to the constructor are shared out across the 7 columns and
 * the month's rows.
 */
package com.selrora.schedule.adapter;

import android.content.Intent;
import android.util.MonthDisplayHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.selrora.schedule.R;
import com.selrora.schedule.adapter.item.BPSDay;
import com.selrora.schedule.adapter.item.BPSMonth;
import com.selrora.schedule.comm.extras.Extra_Main_Calendar;
import com.selrora.schedule.comm.ui.CalendarDayView;
import com.selrora.schedule.comm.ui.CalendarWeekView;
import com.selrora.schedule.week.WeekCalendar;
import com.webcash.sws.comm.debug.PrintLog;

import java.util.ArrayList;

@Deprecated
public class CalendarListAdapter extends BaseAdapter {

    private Fragment fragment;
    private ArrayList<BPSMonth> months;
    private int width;
    private int height;

    public CalendarListAdapter(Fragment fragment, ArrayList<BPSMonth> months, int width, int height) {
        this.fragment = fragment;
        this.months = months;
        this.width = width;
        this.height = height;
    }

    /**
     * MonthDisplayHelper counts months from zero, hence month - 1, and weekOfMonth is a zero-based
     * row. If the row holds the month's last day, that day is returned. Otherwise the date in
     * column 6 is returned. Example: if day 1 falls in column 3, row 0 covers columns 3 to 6, so
     * the result is 4.
     */
    private int getLastDayOfWeek(int year, int month, int weekOfMonth) {
        MonthDisplayHelper helper = new MonthDisplayHelper(year, month - 1);
        if (helper.getRowOf(helper.getNumberOfDaysInMonth()) == weekOfMonth) {
            return helper.getNumberOfDaysInMonth();
        }

        // 해당 주 마지막 열의 날짜
        return helper.getDayAt(weekOfMonth, 6);
    }

    @Override
    public int getCount() {
        return months.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the BPSMonth at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a fresh layout on every call and ignores convertView, so rows are never
        // recycled.
        View view = View.inflate(fragment.getActivity(), R.layout.month_item, null);
        try {
            LinearLayout llGroup = (LinearLayout) view.findViewById(R.id.ll_MonthGroup);
            int dayWidth = width / 7;
            // Height is shared evenly among the month's week rows. A rowCount of zero throws
            // ArithmeticException, which the catch below turns into a toast.
            int dayHeight = height / months.get(position).rowCount;
            ArrayList<CalendarWeekView> weekViews = new ArrayList<CalendarWeekView>();

            // cnt is the running index into the month's day list across all weeks. startDay is the
            // first date of the week being filled.
            int cnt = 0;
            int startDay = 1;
            for (int i = 0; i < months.get(position).rowCount; i++) {
                CalendarWeekView calendarWeekView = new CalendarWeekView(fragment.getActivity());
                calendarWeekView.setLayoutParams(new LinearLayout.LayoutParams(width, dayHeight));
                weekViews.add(calendarWeekView);
                int lastDay;
                ArrayList<BPSDay> days = new ArrayList<BPSDay>();

                lastDay = getLastDayOfWeek(months.get(position).year, months.get(position).month, i);

                // Copies lastDay - startDay + 1 days and stops early once dayCount days are used.
                // Example: if week 0 ends on day 4, it takes entries 0 to 3, cnt becomes 4 and the
                // next week starts at day 5.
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
                // weekColumn is 1-based and picks the week row view. weekRow times dayWidth gives
                // the left margin, e.g. weekRow 3 with dayWidth 100 gives 300.
                CalendarWeekView calendarWeekView = weekViews.get(day.weekColumn - 1);
                CalendarDayView dayView = new CalendarDayView(fragment.getActivity());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dayWidth, dayHeight);
                params.setMargins(day.weekRow * dayWidth, 0, 0, 0);
                dayView.setBPSDay(day);

                dayView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PrintLog.printSingleLog("calendar", "주간 화면으로 이동");
                        Extra_Main_Calendar emc = new Extra_Main_Calendar(fragment.getActivity());
                        // Reads the day from the view tag set below, not from the loop variable.
                        BPSDay day = (BPSDay) v.getTag(R.id.day);

                        emc.param.setYear(day.year);
                        emc.param.setMonth(day.month);
                        emc.param.setDay(day.day);

                        Intent intent = new Intent(fragment.getActivity(), WeekCalendar.class);
                        intent.putExtras(emc.getBundle());
                        // The result is delivered to the fragment's onActivityResult under this
                        // request code.
                        fragment.startActivityForResult(intent, 19019);
                    }
                });

                dayView.setTag(R.id.day, day);
                calendarWeekView.addView(dayView, params);

            }

        } catch (Exception e) {
            // On any failure the partly built view is still returned.
            Toast.makeText(fragment.getActivity(), "오류가 발생하였습니다", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        return view;
    }

}
