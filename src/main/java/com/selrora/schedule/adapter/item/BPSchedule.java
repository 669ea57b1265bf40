/*
 * Holds one schedule's display state for a calendar grid, plus static helpers used to place it.
 * getBgColor maps a color key to a color stored in preferences, daysBetween counts the days a
 * schedule covers clipped to a range, findOrCreateOrder picks the lowest free line slot on a day,
 * and isSpanning tells whether a schedule is all-day or covers more than one date.
 */
package com.selrora.schedule.adapter.item;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.tx.biz.TX_CALENDAR_BG_COLOR_R101_RES;
import com.selrora.schedule.tx.biz.TX_CALENDAR_BG_COLOR_R101_RES_REC;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class BPSchedule {


    public String scheduleSrno;

    public String title;    // 일정 제목
    public String startTime;
    public int color;   // 색상
    public boolean hidden;  // 숨김 유무
    public boolean allDay;  // All-day 이벤트 유무
    public String endTime;
    public int term;

    public int order;   // 일정 라인 배치 순서
    public boolean belt;



    /**
     * Rebuilds a map from color code to parsed color on every call. A key with no entry makes get
     * return null, whose unboxing throws NullPointerException; that, like invalid JSON or an
     * unparsable color string, lands in the catch and yields the default.
     */
    public static int getBgColor(Context context, String jKey){
        try {
            String bgColor = BizPref.Config.getCalendarBgColor(context);
            JSONArray jsonArray = new JSONArray(bgColor);
            TX_CALENDAR_BG_COLOR_R101_RES tx = new TX_CALENDAR_BG_COLOR_R101_RES(context, jsonArray, "CALENDAR_BG_COLOR_R101");

            TX_CALENDAR_BG_COLOR_R101_RES_REC rec = tx.getRecord();

            HashMap<String, Integer> listBgColor = new HashMap<>();

            while(!rec.isEOR()){
                String jobKey =  rec.getColorCode();
                String jobBgColor =  rec.getColorValue();

                listBgColor.put(jobKey, Color.parseColor(jobBgColor));

                rec.moveNext();
            }
            return listBgColor.get(jKey);

        } catch (Exception e) {
            // 배경색 정보를 가져오지 못한 경우 기본 색으로 표시
            return Color.rgb(64, 167, 179);
        }
    }

    /**
     * @param startDate  시작일자(yyyyMMdd)
     * @param endDate    종료일자(yyyyMMdd)
     * @param currentStartDate 범위 시작일자
     * @param currentEndDate   범위 종료일자
     * @return 시작일과 종료일자를 가지고 일자의 차이값을 계산
     */
    public static int daysBetween(String startDate, String endDate, String currentStartDate, String currentEndDate){

        if(TextUtils.isEmpty(startDate)){ return -1;}
        if(TextUtils.isEmpty(endDate)){ return -1;}

        // Only startDate and endDate are checked for empty; non-numeric text in any of the four
        // throws NumberFormatException to the caller.
        int start = Integer.parseInt(startDate);
        int end = Integer.parseInt(endDate);
        int current_start = Integer.parseInt(currentStartDate);
        int current_end = Integer.parseInt(currentEndDate);


        // Both checks use the original numbers, so when both apply the second wins and an end past
        // the range end becomes the range end. Example: a start 5 days before the range start with
        // an end inside the range has its end replaced by the range start, giving 5.
        if(start < current_start && end > current_start){
            endDate = currentStartDate;
        }

        if( end > current_end){
            endDate = currentEndDate;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

        try {

            Date start2 = sdf.parse(startDate);
            Date end2 = sdf.parse(endDate);

            long diff = end2.getTime() - start2.getTime();

            // Whole days, truncated toward zero; a parse failure prints the trace and the method
            // returns 0.
            long days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

            return (int) days;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static BPSDay.BPScheOrder findOrCreateOrder(ArrayList<BPSDay.BPScheOrder> paramOrders, String scheduleSrno)
    {
        // With no existing slots the schedule takes slot 0.
        if(paramOrders==null || paramOrders.size()==0)
            return new BPSDay.BPScheOrder(0, scheduleSrno);

        // 버퍼에 있는 order 체크 & return
        for(BPSDay.BPScheOrder bpsOrder : paramOrders)
            if (bpsOrder.getScheduleSrno().equals(scheduleSrno))
                return bpsOrder;

        // Sorting reorders the caller's list in place. Example: slots 0, 2 and 3 leave 1 free,
        // which is returned; slots 0, 1 and 2 leave none, so 3 is returned. The new order is
        // returned but not added to paramOrders.
        int maxOrder = 0;
        ArrayList<Integer> orders = new ArrayList<>();

        // 정렬처리
        Collections.sort(paramOrders, new ScheOrderASC());

        // 가장 큰 index 값 구하기. 그 전까지 버퍼의 index 들과 비교
        maxOrder = paramOrders.get(paramOrders.size() - 1).getOrder();

        for(BPSDay.BPScheOrder bpsOrder : paramOrders)
            orders.add(bpsOrder.getOrder());

        // 비어있는 order index 찾음
        for(int i = 0;  i <= maxOrder; i++)
            if (! orders.contains(i))
                return new BPSDay.BPScheOrder(i, scheduleSrno);

        // 비어있는 order 가 없음 추가
        return new BPSDay.BPScheOrder((maxOrder+1), scheduleSrno);
    }

    // 일정이 2일 이상에 걸쳐 있는지 여부
    public static boolean isSpanning(String isAllDay, String startDate, String endDate)
    {
        // All-day schedules count as spanning even with equal dates; otherwise a missing date or
        // equal dates mean a single day.
        if("Y".equals(isAllDay))
            return true;

        else
        {
            if(startDate==null || endDate==null || startDate.equals(endDate))
                return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "BPSchedule{" +
                "scheTitle:" + title +
                ", isBeltSche:" + belt +
                ", scheTerm:" + term +
                ", scheOrder:" + order +
                ", scheColor:(" + Color.red(color) + "," + Color.green(color) + "," + Color.blue(color) + ")" +
                ", scheSrno:" + color +
                ", isAllDay:" + allDay +
                '}';
    }

    /**
     * Orders slots ascending by number for findOrCreateOrder.
     */
    private static class ScheOrderASC implements Comparator<BPSDay.BPScheOrder>
    {
        public int compareOrder(BPSDay.BPScheOrder o1, BPSDay.BPScheOrder o2)
        {
            return o1.getOrder().compareTo(o2.getOrder());
        }

        @Override
        public int compare(BPSDay.BPScheOrder o1, BPSDay.BPScheOrder o2) {
            return compareOrder(o1, o2);
        }
    }

}
