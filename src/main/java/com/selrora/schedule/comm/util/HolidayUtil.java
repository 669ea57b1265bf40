/*
 * Loads holiday2.json from assets into the shared static holidays array. Any failure is printed
 * and leaves holidays as it was, which is null if it was never loaded.
 */
package com.selrora.schedule.comm.util;

import android.content.Context;

import java.io.InputStream;

import org.json.JSONArray;

public class HolidayUtil {

	public static JSONArray holidays;

	/*
	 * Asset 디렉토리로부터 JSONArray 로딩
	 */
	public static void loadHolidays(Context context) {

		try {

			// JSON 파일을 읽는다.
			InputStream is = context.getAssets().open("holiday2.json");

			// available() is taken as the whole file size, which is then read in one call.
			int size = is.available();

			byte[] buffer = new byte[size];
			is.read(buffer);

			is.close();

			// 문자열로 변환한다.
			String holidays_string = new String(buffer, "UTF-8");

			// JSONArray로 생성한다.
			holidays = new JSONArray(holidays_string);

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

}
