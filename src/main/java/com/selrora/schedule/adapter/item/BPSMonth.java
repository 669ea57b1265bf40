/*
 * Describes one month for a calendar grid, deriving from MonthDisplayHelper how many week rows and
 * days it has. The days list starts empty and is replaced only through setDays.
 */
package com.selrora.schedule.adapter.item;

import android.util.MonthDisplayHelper;

import com.webcash.sws.comm.util.Convert;

import java.util.ArrayList;

public class BPSMonth {
    public MonthDisplayHelper displayHelper;
    public int year;
    public int month;
    public int rowCount;
    public int dayCount;
    private ArrayList<BPSDay> days = new ArrayList<>();

    public BPSMonth(int year, int month){
        initialize(year, month);
    }


    /**
     * year+month+day 를 yyyyMMdd 문자열 형태로 변환
     * @param year 년
     * @param month 월(1부터)
     * @param day 일
     * @return 년월일
     */
    public static String toDateString(int year, int month, int day)
    {
        // Month and day go through Convert.pubCharL with width 2 and fill "0" so the result has
        // the yyyyMMdd form compared in BPSDay.
        String date = String.valueOf(year) + Convert.pubCharL(String.valueOf(month), 2, "0") + Convert.pubCharL(String.valueOf(day), 2, "0");

        return date;
    }

    private void initialize(int year, int month) {

        // MonthDisplayHelper 는 0부터 시작하는 월을 사용함
        displayHelper = new MonthDisplayHelper(year, month - 1);
        this.year = year;
        this.month = month;
        // The zero-based row of the last day, plus one. Example with the default Sunday week
        // start: a 31-day month beginning on a Saturday has offset 6, so day 31 falls in row (6 +
        // 30) / 7 = 5 and rowCount is 6.
        rowCount = displayHelper.getRowOf(displayHelper.getNumberOfDaysInMonth()) + 1;
        dayCount = displayHelper.getNumberOfDaysInMonth();
    }

    public ArrayList<BPSDay> getDays() {
        return days;
    }

    public void setDays(ArrayList<BPSDay> days) {
        this.days = days;
    }
}
