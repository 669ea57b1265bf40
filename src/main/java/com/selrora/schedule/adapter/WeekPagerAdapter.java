/*
 * Builds a three-page week strip for a ViewPager. Pages 0, 1 and 2 show the week before, the week
 * of and the week after the selected date, each as seven columns from Sunday to Saturday.
 * instantiateItem computes the 21 dates once into weekDates, writes each day number into
 * tv_Date1..7 and tags that TextView with its year, month and day; markToday and selectDay later
 * restyle pages from those tags or from the weekday. Columns are looked up by name through
 * getIdentifier, so the layout must define iv_Background1..7, tv_Date1..7 and fl_DateGroup1..7.
 */
package com.selrora.schedule.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selrora.schedule.R;
import com.selrora.schedule.comm.util.ErrorUtils;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class WeekPagerAdapter extends PagerAdapter {


    private Context context;
    /**
     * Captured once when the adapter is created, so "today" does not move forward if the adapter
     * outlives midnight.
     */
    private DateTime today = new DateTime();
    /**
     * Stays null when the constructor gets null; instantiateItem then returns a page with no dates
     * filled in.
     */
    private DateTime selectedDate;

    private View.OnClickListener clickListener;

    /**
     * Width in pixels given to every day column; it only affects pages built after setColumnWidth
     * is called.
     */
    private int columnWidth = 100;

    public WeekPagerAdapter(Context context, DateTime selectedDate, View.OnClickListener clickListener){
        this.context = context;
        this.clickListener = clickListener;

        if(selectedDate == null){ return; }

        this.selectedDate = selectedDate;
    }


    /**
     * Clears each column's background and sets its text black, then restores the today marker on
     * the column whose tagged date equals today, which also removes any selection highlight. The
     * year, month and day tags must already have been set by instantiateItem, or the int casts
     * fail.
     */
    private void markToday(View convertView){
        for(int i = 1; i <= 7; i++){
            int dayBg_ResId = context.getResources().getIdentifier("iv_Background" + i, "id", context.getPackageName());
            ImageView dayBg_ImageView = convertView.findViewById(dayBg_ResId);

            // 배경의 백그라운드 설정 초기화
            dayBg_ImageView.setBackgroundResource(0);

            int dayTextView_ResId = context.getResources().getIdentifier("tv_Date" + i, "id", context.getPackageName());
            TextView dayTextView = convertView.findViewById(dayTextView_ResId);

            dayTextView.setTextColor(Color.BLACK);

            DateTime current = new DateTime((int)dayTextView.getTag(R.id.year), (int)dayTextView.getTag(R.id.month), (int)dayTextView.getTag(R.id.day), 0, 0);

            if(today.toLocalDate().isEqual(current.toLocalDate())){
                dayBg_ImageView.setBackgroundResource(R.drawable.calendar_today);
                dayTextView.setTextColor(Color.BLACK);
            }

        }

    }

    /**
     * The column index is Joda day of week mod 7 plus 1, mapping Sunday (7) to 1, Monday (1) to 2
     * and Saturday (6) to 7. Only the new column is highlighted; older highlights stay until
     * markToday clears them.
     */
    private void selectDay(View convertView, DateTime selectedDate){
        this.selectedDate = selectedDate;

        int dayValue = this.selectedDate.getDayOfWeek();
        int day_position = (dayValue % 7 + 1);

        int dayBgi_ResId = context.getResources().getIdentifier("iv_Background" + day_position, "id", context.getPackageName());
        ImageView dayBg_ImageView = convertView.findViewById(dayBgi_ResId);

        dayBg_ImageView.setBackgroundResource(R.drawable.calendar_day_select);

        int dayTextView_ResId = context.getResources().getIdentifier("tv_Date" + day_position, "id", context.getPackageName());

        TextView dayTextView = convertView.findViewById(dayTextView_ResId);
        dayTextView.setTextColor(Color.WHITE);
    }

    public void setColumnWidth(int width){
        this.columnWidth = width;
    }

    /**
     * Calling this after selectDayAll wipes the selection, since markToday resets every column's
     * background.
     */
    public void markAllToday(View[] convertViews){
        for(View convertView : convertViews){
            markToday(convertView);
        }
    }

    public void selectDayAll(View[] convertViews, DateTime selectedDate){
        for(View convertView : convertViews){
            selectDay(convertView, selectedDate);
        }
    }

    /**
     * Filled on the first instantiateItem call and reused after that; a later change of
     * selectedDate does not rebuild it.
     */
    private ArrayList<DateTime> weekDates;

    @Override
    public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
        ((ViewPager) container).removeView((View)object);
    }

    @Override
    public void finishUpdate(@NonNull View container) {

    }

    /**
     * Three pages, matching the 21 entries of weekDates.
     */
    @Override
    public int getCount() {

        // 3주 스크롤
        return 3;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull View container, int position) {
        // position(0~2)에 해당하는 주의 뷰를 만듦

        View convertView = View.inflate(context, R.layout.week_calendar_top, null);

        try {

            if(this.selectedDate == null){ return convertView; }

            // 해당 주가 일~토인 경우,
            int day_position = selectedDate.getDayOfWeek();

            // Steps back to the Sunday of the selected week and then one more week. Example: a
            // Wednesday has day of week 3, so it goes back 3 days to Sunday and 7 more, landing on
            // the previous week's Sunday; a Sunday (7) gives 7 % 7 = 0 and moves back only the 7.
            DateTime selectedWeek_Sunday = selectedDate.plusDays(-(day_position % 7) - 7);

            if(weekDates == null ){
                weekDates = new ArrayList<>();
                for(int i = 0; i < (3 * 7); i++){
                     DateTime date = selectedWeek_Sunday.plusDays( i);
                     weekDates.add(date);
                }
            }

            for(int i = 1; i <= 7; i++){
                // The page position selects a block of seven dates, so page 1 reads indices 7 to
                // 13.
                DateTime day = weekDates.get(i - 1 + (position * 7));

                int dayTextView_ResId = context.getResources().getIdentifier("tv_Date" + i, "id", context.getPackageName());
                TextView dayTextView = convertView.findViewById(dayTextView_ResId);

                dayTextView.setText(String.valueOf(day.getDayOfMonth()));
                dayTextView.setTag(R.id.year, day.getYear());
                dayTextView.setTag(R.id.month, day.getMonthOfYear());
                dayTextView.setTag(R.id.day, day.getDayOfMonth());

                dayTextView.setOnClickListener(clickListener);

                int dayBgi_ResId = context.getResources().getIdentifier("iv_Background" + i, "id", context.getPackageName());
                ImageView dayBg_ImageView = convertView.findViewById(dayBgi_ResId);

                if(dayBg_ImageView != null){
                    // Matches on weekday only, so every page highlights the same column as the
                    // selected date, and that highlight takes precedence over the today marker.
                    if(this.selectedDate.getDayOfWeek() == day.getDayOfWeek()){
                        dayBg_ImageView.setBackgroundResource(R.drawable.calendar_day_select);
                        dayTextView.setTextColor(Color.WHITE);
                    }else if(today.toLocalDate().isEqual(day.toLocalDate())){
                        dayBg_ImageView.setBackgroundResource(R.drawable.calendar_today);
                        dayTextView.setTextColor(Color.BLACK);
                    }

                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                FrameLayout frame =   convertView.findViewById(context.getResources().getIdentifier("fl_DateGroup" + i, "id", context.getPackageName()));

                frame.setLayoutParams(params);
            }


            ((ViewPager) container).addView(convertView, 0);
        } catch (Exception e) {
            // The context is cast to Activity for the error display, so the adapter must be built
            // with an Activity context.
            ErrorUtils.showError((Activity)context, "오류가 발생하였습니다", e);
        }


        // Gives each page a tag findable with findViewWithTag; the null selectedDate path returns
        // before reaching it.
        convertView.setTag("weekview" + position);

        return convertView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are the Views themselves, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {

    }

    @Nullable
    @Override
    public Parcelable saveState() {
        // No state is saved, so pages are rebuilt from scratch after restoration.
        return null;
    }

    @Override
    public void startUpdate(@NonNull View container) {

    }
}
