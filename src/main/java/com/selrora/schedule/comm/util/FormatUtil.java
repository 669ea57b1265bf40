package com.selrora.schedule.comm.util;

import android.text.TextUtils;

public class FormatUtil {
	
	/**
	 * 정해진 표시형식에 맞게 시간 문자열을 포매팅해 되돌려 준다.
	 * @param timeString HHmm 형식의 시간 문자열, 예) 1230, 2200
	 * @return 오후 0~12시 + "시 " + 30 + "분"
	 */
	public static String formatTimeOfDay(String timeString){

		String newTimeString = timeString;

		if (TextUtils.isEmpty(timeString)) {
			return timeString;
		}

		if (timeString.length() < 4) {
			return timeString;
		}

		String sTime = "";
		String sMin = "";

		int nTime = Integer.valueOf(timeString.substring(0, 2));

		if(nTime <= 11) {

			sTime = "오전 " + String.format("%2d", nTime);

		} else if(nTime == 12) {

			sTime = "오후 " + String.format("%2d", nTime);

		} else if(nTime < 13 || nTime > 23) {

			if(nTime == 24 || nTime == 0) {
				sTime = "오전 00";
			}

		} else {

			sTime = "오후 " + String.format("%2d", (nTime - 12));

		}

		sMin = timeString.substring(2, 4);
		newTimeString = sTime + "시 " + sMin + "분";

		return newTimeString;
	}

	/**
	 * 정해진 표시형식에 맞게 시간 문자열을 포매팅해 되돌려 준다.
	 * @param timeString HHmm 형식의 시간 문자열, 예) 1230, 2200
	 * @return 오후 0~12시 + sSeparator + 30
	 */
	public static String formatTimeWithSeparator(String timeString, String sSeparator){

		String newTimeString = timeString;

		if (TextUtils.isEmpty(timeString)) {
			return timeString;
		}

		if (timeString.length() < 4) {
			return timeString;
		}

		String sTime = "";
		String sMin = "";

		int nTime = Integer.valueOf(timeString.substring(0, 2));

		if(nTime <= 11) {

			sTime = "오전 " + String.format("%2d", nTime);
			

		} else if(nTime == 12) {

			sTime = "오후 " + String.format("%2d", nTime);

		} else if(nTime < 13 || nTime > 23) {

			if(nTime == 24 || nTime == 0) {
				sTime = "오전 00";
			}

		} else {

			sTime = "오후 " + String.format("%2d", (nTime - 12));

		}

		sMin = timeString.substring(2, 4);
		newTimeString = sTime +  sSeparator + sMin;

		return newTimeString;
	}
	
    
}
