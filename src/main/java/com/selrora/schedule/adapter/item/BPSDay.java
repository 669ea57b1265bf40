/*
 * Holds one calendar cell: its date with the month counted from 1, whether it is today or
 * selected, its grid row and column, and the schedules and order slots placed on it. The today
 * flag is computed once in the constructor by comparing Convert.ComDate.today() with
 * BPSMonth.toDateString of the cell's date, so it does not change if the cell outlives the day.
 */
package com.selrora.schedule.adapter.item;

import com.webcash.sws.comm.util.Convert;

import java.util.ArrayList;

/**
 * 달력 한 칸에 해당하는 아이템
 */
public class BPSDay {

    public int year;
    public int month;   // 1부터 12
    public int day;

    public boolean isToday;
    public boolean selected;

    public int weekColumn;
    public int weekRow;

    public ArrayList<BPScheOrder> orders = new ArrayList<>();
    public ArrayList<BPSchedule> schedules = new ArrayList<>();


    /**
     * Pairs a line slot number with a schedule's serial number; BPSchedule.findOrCreateOrder reads
     * these to choose free slots.
     */
    public static class BPScheOrder {
        private Integer order;
        private String scheduleSrno;

        public BPScheOrder(Integer order, String scheduleSrno){
            this.order = order;
            this.scheduleSrno = scheduleSrno;
        }

        public Integer getOrder() {
            return order;
        }

        public String getScheduleSrno() {
            return scheduleSrno;
        }
    }





    public BPSDay(int year, int month, int day){
        this.year = year;
        this.month = month;
        this.day = day;

        checkToday();
    }

    /**
     * If either date string call throws, the trace is printed and isToday keeps its default false.
     */
    private void checkToday(){
        try {
           String today = Convert.ComDate.today();
           String current = BPSMonth.toDateString(year, month, day);
            if(today.equals(current)){
                isToday = true;
            }else{
                isToday = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setSelected(boolean b){
        this.selected = b;
    }

    @Override
    public String toString() {
        return "BPSDay{" +
                "year:" + year +
                ", month:" + month +
                ", day:" + day +
                ", scheduleinfo size():" + schedules.size() +
                '}';
    }
}
