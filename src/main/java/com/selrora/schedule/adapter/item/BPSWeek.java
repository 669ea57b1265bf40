/*
 * Holds the days of one calendar week in a public list that starts empty.
 */
package com.selrora.schedule.adapter.item;

import java.util.ArrayList;

public class BPSWeek {
    public ArrayList<BPSDay> days = new ArrayList<>();

}
