package com.selrora.schedule.comm.util;

public class ScheduleSyncLocalDBUtil {
	/**
	 * DB에서 일정을 가져오는 Query문 문자열을 되돌려 준다.
	 * 시작일, 특일 여부, 시작시간, 일정번호 순으로 정렬한다.
	 *
	 * @param stToday   조회 시작일, yyyyMMdd 형식
	 * @param endToday  조회 종료일, yyyyMMdd 형식
	 * @return String
	 */
	public static String buildSortedScheduleQuery(String stToday, String endToday) {

		String qrySchedule = "";

		// 전월부터 시작되는 일정의 시작일을 당월 1일로 변경한다.
		qrySchedule = buildBaseScheduleQuery(stToday, endToday);
		qrySchedule += " ORDER BY sttg_dt ASC, spec_day_yn DESC, sttg_tktm, schd_srno ASC ";

		return qrySchedule;
	}

	/**
	 * DB로부터 일정을 읽어 들이는 Query문 문자열을 되돌려 준다.
	 * 특일 여부, 시작시간, 일정번호 순으로 정렬한다.
	 *
	 * @param stToday   조회 시작일, yyyyMMdd 형식
	 * @param endToday  조회 종료일, yyyyMMdd 형식
	 * @return String
	 */
	public static String buildScheduleQuery(String stToday, String endToday) {

		String qrySchedule = "";

		// 전월부터 시작되는 일정의 시작일을 당월 1일로 변경한다.
        qrySchedule = buildBaseScheduleQuery(stToday, endToday);
		qrySchedule += " ORDER BY spec_day_yn DESC, sttg_tktm, schd_srno ASC ";

		return qrySchedule;
	}

	/**
	 * 기간에 걸치는 일정을 조회하는 Query문(ORDER BY 절 제외)을 되돌려 준다.
	 *
	 * @param startDayString   조회 시작일, yyyyMMdd 형식
	 * @param endDayString     조회 종료일, yyyyMMdd 형식
	 * @return String
	 */
	private static String buildBaseScheduleQuery(String startDayString, String endDayString) {

        String qrySchedule = " SELECT \n"
                + " USER_ID, SCHD_SRNO, SCHD_DSNC, SPEC_DAY_YN, sttg_dt as ORIGINAL_STTG_DT  \n"
                + " , case when sttg_dt < " + startDayString + " then " + startDayString + " else sttg_dt end as STTG_DT"
                + " --전월부터 시작되는 일정의 시작일을 당월 1일로 변경한다.  \n"
                + " , FNSH_DT, STTG_TKTM, FNSH_TKTM, TTL, CLSF_SRNO, ITRT_SRNO, PCSN_DSNC, PCSN_DTTM, '0' AS SHRN_CNT \n"
                + " , EDTR_ATHR_YN \n"
				+ "  FROM MY_SCHD \n WHERE RCV_STTS = '2' \n AND (sttg_dt BETWEEN " + startDayString
                + " AND " + endDayString + "\n OR fnsh_dt BETWEEN " + startDayString + " AND " + endDayString + "\n OR ("
                + startDayString + " <= sttg_dt AND " + endDayString + " >= fnsh_dt ) \n OR (" + startDayString
                + " >= sttg_dt AND " + endDayString + " <= fnsh_dt ) ) \n";

        return  qrySchedule;
    }
}
