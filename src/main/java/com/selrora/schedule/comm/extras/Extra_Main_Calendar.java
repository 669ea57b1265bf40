/*
 * Carries a year, month and day to the week screen in one Bundle. The sender fills Param and
 * attaches getBundle; the receiver rebuilds from the Intent and reads Param.
 */
package com.selrora.schedule.comm.extras;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 주간 화면(WeekCalendar)에 넘기는 날짜.
 */
public class Extra_Main_Calendar {

	public final Param param;

	public Extra_Main_Calendar(Context context) {
		param = new Param(new Bundle());
	}

	public Extra_Main_Calendar(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		// With no extras the Bundle is empty, and then each getter returns 0, the Bundle default.
		param = new Param(extras != null ? extras : new Bundle());
	}

	public Bundle getBundle() {
		return param.bundle;
	}

	public static class Param {
		private static final String YEAR = "YEAR";
		private static final String MONTH = "MONTH";
		private static final String DAY = "DAY";

		private final Bundle bundle;

		Param(Bundle bundle) {
			this.bundle = bundle;
		}

		public void setYear(int year) {
			bundle.putInt(YEAR, year);
		}

		public int getYear() {
			return bundle.getInt(YEAR);
		}

		/** @param month 1부터 12 */
		public void setMonth(int month) {
			// Stored exactly as given, so March goes in as 3.
			bundle.putInt(MONTH, month);
		}

		public int getMonth() {
			return bundle.getInt(MONTH);
		}

		public void setDay(int day) {
			bundle.putInt(DAY, day);
		}

		public int getDay() {
			return bundle.getInt(DAY);
		}
	}
}
