/*
 * Holds one search result group: a date heading, a year label that msgTrRecv blanks when the
 * previous group has the same year, and the schedules starting on that date.
 */
package com.selrora.schedule.main;

import com.selrora.schedule.adapter.item.BPSchedule;

import java.util.ArrayList;

public class SearchItem extends BPSchedule {
	private String dateLabel;
	private String year;
	private ArrayList<Items> items;

	public String getDateLabel() {
		return dateLabel;
	}

	public void setDateLabel(String dateLabel) {
		this.dateLabel = dateLabel;
	}

	public void setItems(ArrayList<Items> items) {
		this.items = items;
	}

	public ArrayList<Items> getItems() {
		return items;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getYear() {
		return year;
	}

}
