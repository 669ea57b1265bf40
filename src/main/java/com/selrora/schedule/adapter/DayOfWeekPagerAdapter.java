/*
 * Shows three pages for a ViewPager: the schedules for the day before the given date, the date
 * itself and the day after. Each page opens the local bp_schedule.db database and runs a
 * single-day query. It maps each row to a BPSchedule and lists them with the inner
 * DayScheduleListAdapter. An empty day shows a view that opens CreateSchedule for that date.
 * finishUpdate reads and clears the WeekFragment's active flag, so the three-argument constructor
 * must be used wherever pages get attached. getItemPosition returns POSITION_NONE, so
 * notifyDataSetChanged rebuilds all three pages.
 */
package com.selrora.schedule.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selrora.schedule.R;
import com.selrora.schedule.adapter.item.BPSMonth;
import com.selrora.schedule.adapter.item.BPSchedule;
import com.selrora.schedule.comm.extras.Extra_CreateSchedule;
import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.comm.util.DBHelper;
import com.selrora.schedule.comm.util.FormatUtil;
import com.selrora.schedule.comm.util.ScheduleSyncLocalDBUtil;
import com.selrora.schedule.create.CreateSchedule;
import com.selrora.schedule.detail.MyScheduleDetail;
import com.selrora.schedule.main.WeekFragment;
import com.webcash.sws.comm.util.Convert;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class DayOfWeekPagerAdapter extends PagerAdapter {

    private Context context;
    private DateTime date;
    private WeekFragment weekFragment;
    /**
     * One list adapter per page index 0 to 2, filled as each page is instantiated.
     */
    private DayScheduleListAdapter[] adapters = new DayScheduleListAdapter[3];

    public DayOfWeekPagerAdapter(Context context, DateTime date) {
        this.context = context;
        this.date = date;
    }

    public DayOfWeekPagerAdapter(Context context, DateTime date, WeekFragment weekFragment) {
        this.context = context;
        this.date = date;
        this.weekFragment = weekFragment;
    }

    /**
     * The index must belong to a page that has already been built, or the slot is still null.
     */
    @Deprecated
    public int getScheduleCount(int index) {

        return adapters[index].getCount();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void finishUpdate(View container) {
        // The ViewPager calls this after each batch of page changes. When the fragment's active
        // flag is set, schedule creation opens once. The flag is then cleared so later updates do
        // not repeat it. weekFragment must not be null here.
        if (!weekFragment.active) {

        } else {
            weekFragment.openCreateSchedule();
        }
        weekFragment.active = false;
    }

    @Override
    public int getCount() {
        // Always exactly three pages: previous day, current day and next day.
        return 3;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(View view, int position) {
        View parent = View.inflate(context, R.layout.week_calendar_schedule, null);

        // Each page opens its own helper, and the finally block closes it whether the page
        // succeeds or fails.
        DBHelper helper = new DBHelper(context, "bp_schedule.db");
        try {
            helper.openDatabase();

            ListView lv = (ListView) parent.findViewById(R.id.lv_List);
            TextView tv = (TextView) parent.findViewById(R.id.tv_SelectedDate);
            String todayDate;
            // Position 0 shows date minus one day, 2 shows date plus one day, and any other
            // position shows date. For example, with the 1st of a month, page 0 is the last day of
            // the previous month, because DateTime rolls over month and year boundaries.
            if (position == 0) {
                DateTime yesterday = date.plusDays(-1);
                todayDate = BPSMonth.toDateString(yesterday.getYear(), yesterday.getMonthOfYear(),  yesterday.getDayOfMonth());
            } else if (position == 2) {
                DateTime tomorrow = date.plusDays(1);
                todayDate = BPSMonth.toDateString(tomorrow.getYear(), tomorrow.getMonthOfYear(),  tomorrow.getDayOfMonth());
            } else {
                todayDate = BPSMonth.toDateString(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth());
            }
            tv.setText(Convert.ComDate.formatKormmDD(todayDate) + " ("
                    + Convert.ComDate.dayOfWeek(todayDate) + ")");
            // Passing the same start and end date limits the query to that single day.
            String query = ScheduleSyncLocalDBUtil.buildScheduleQuery(todayDate, todayDate);
            Cursor c = helper.getReadableDatabase().rawQuery(query, null);
            // On an empty result, isAfterLast is already true, so the loop is skipped and the list
            // stays empty.
            c.moveToFirst();
            ArrayList<BPSchedule> schedules = new ArrayList<BPSchedule>();
            while (!c.isAfterLast()) {
                BPSchedule schedule = new BPSchedule();
                schedule.title = c.getString(c.getColumnIndex("TTL"));
                schedule.scheduleSrno = c.getString(c.getColumnIndex("SCHD_SRNO"));
                schedule.startTime = c.getString(c.getColumnIndex("STTG_TKTM"));
                schedule.endTime = c.getString(c.getColumnIndex("FNSH_TKTM"));
                schedule.allDay = "Y".equals(c.getString(c.getColumnIndex("SPEC_DAY_YN")));
                schedule.color = BPSchedule.getBgColor(context, c.getString(c.getColumnIndex("CLSF_SRNO")));
                // && binds tighter than ||. A schedule is hidden when SCHD_DSNC is 3 and either a
                // non-empty stored user ID differs from the row's USER_ID, or EDTR_ATHR_YN is N.
                if (!TextUtils.isEmpty(BizPref.Config.getUserId(context))
                        && !BizPref.Config.getUserId(context).equals(c.getString(c.getColumnIndex("USER_ID")))
                        && "3".equals(c.getString(c.getColumnIndex("SCHD_DSNC")))
                        || ("N".equals(c.getString(c.getColumnIndex("EDTR_ATHR_YN")))
                        && "3".equals(c.getString(c.getColumnIndex("SCHD_DSNC"))))) {
                    schedule.hidden = true;
                } else {
                    schedule.hidden = false;
                }
                schedules.add(schedule);
                c.moveToNext();
            }
            c.close();

            DayScheduleListAdapter adapter = new DayScheduleListAdapter(schedules);
            // Stored so getScheduleCount can read the count for this page index.
            adapters[position] = adapter;
            lv.setAdapter(adapter);


            // The ListView shows this view instead of rows whenever the adapter has no items.
            lv.setEmptyView(parent.findViewById(R.id.ll_EmptyView));
            parent.findViewById(R.id.ll_EmptyView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Extra_CreateSchedule ecs = new Extra_CreateSchedule(context);
                    // todayDate is captured per page, so each empty view creates a schedule for
                    // its own day.
                    ecs.param.setDate(todayDate);
                    Intent intent = new Intent(context, CreateSchedule.class);
                    intent.putExtras(ecs.getBundle());
                    context.startActivity(intent);
                }
            });

            ((ViewPager) view).addView(parent, 0);
        } catch (Exception e) {
            // On failure the page is not added to the pager but is still returned.
            Toast.makeText(context, "오류가 발생하였습니다", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } finally {
            helper.close();
        }

        return parent;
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
        return null;
    }

    @Override
    public void startUpdate(View container) {

    }

    /**
     * An inner class so rows can use the outer adapter's context for inflation, resources and
     * starting activities.
     */
    public class DayScheduleListAdapter extends BaseAdapter {

        ArrayList<BPSchedule> schedules = new ArrayList<BPSchedule>();

        public DayScheduleListAdapter(ArrayList<BPSchedule> schedules) {
            this.schedules = schedules;
        }

        @Override
        public int getCount() {
            return schedules.size();
        }

        @Override
        public Object getItem(int position) {
            return schedules.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * 일정 목록.
         *
         * @param position    int
         * @param convertView view
         * @param parent      ViewGroup
         * @return convertView
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches the child views only for new rows. Recycled rows reuse the
            // holder from the tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.week_calendar_schedule_item, null);
                holder = new ViewHolder();
                holder.verticalLine = (ImageView) convertView.findViewById(R.id.iv_VerticalLine);
                holder.startTimeView = (TextView) convertView.findViewById(R.id.tv_StartTime);
                holder.endTimeView = (TextView) convertView.findViewById(R.id.tv_EndTime);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_ScheduleName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            BPSchedule schedule = schedules.get(position);
            // All-day schedules show the all-day string in the start slot and hide the end time
            // completely.
            if (schedule.allDay) {
                holder.startTimeView.setVisibility(View.VISIBLE);
                holder.endTimeView.setVisibility(View.GONE);
                holder.startTimeView.setText(R.string.all_day);
            } else {
                holder.startTimeView.setVisibility(View.VISIBLE);
                holder.endTimeView.setVisibility(View.VISIBLE);
                holder.startTimeView.setText(FormatUtil.formatTimeWithSeparator(schedule.startTime, ":"));
                holder.endTimeView.setText(FormatUtil.formatTimeWithSeparator(schedule.endTime, ":"));
            }
            holder.nameView.setText(schedule.title);
            holder.verticalLine.setBackgroundColor(schedule.color);
            // The icon is explicitly cleared for visible rows because a recycled row may still
            // carry it from a hidden schedule.
            if (schedule.hidden) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.calendar_people1_off);
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            // Uses a keyed tag so the schedule number sits alongside the holder, which is kept in
            // the unkeyed tag.
            convertView.setTag(R.id.schd_srno, schedule.scheduleSrno);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyScheduleDetail.class);
                    // The click reads the number from the tapped view's tag, so it matches
                    // whatever schedule the recycled row currently shows.
                    intent.putExtra("schd_srno", v.getTag(R.id.schd_srno).toString());
                    context.startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView verticalLine;
            TextView nameView;
            TextView startTimeView;
            TextView endTimeView;
        }
    }
}
