/*
 * Wraps one Bundle that carries the start date to the schedule-creation screen. Param reads and
 * writes that same Bundle, and getBundle hands it out so it can be attached to an Intent.
 */
package com.selrora.schedule.comm.extras;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 일정 등록 화면(CreateSchedule)에 넘기는 값.
 */
public class Extra_CreateSchedule {

	public final Param param;

	public Extra_CreateSchedule(Context context) {
		param = new Param(new Bundle());
	}

	public Extra_CreateSchedule(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		// With no extras an empty Bundle is used, so getDate returns null instead of failing.
		param = new Param(extras != null ? extras : new Bundle());
	}

	public Bundle getBundle() {
		return param.bundle;
	}

	public static class Param {
		private static final String DATE = "DATE";

		private final Bundle bundle;

		Param(Bundle bundle) {
			this.bundle = bundle;
		}

		/** @param date yyyyMMdd */
		public void setDate(String date) {
			bundle.putString(DATE, date);
		}

		public String getDate() {
			return bundle.getString(DATE);
		}
	}
}
