/*
 * Left-pads a string with "0" to two characters through Convert.pubCharL.
 */
package com.selrora.schedule.utils;

import com.webcash.sws.comm.util.Convert;

public class DateUtils {

	/**
	 * 두 자리로 맞춘다 ("1" -> "01").
	 */
	public static String toTwoDigits(String value) {
		return Convert.pubCharL(value, 2, "0");
	}
}
