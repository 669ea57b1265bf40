package com.selrora.schedule.comm.conf.biz;

import android.content.Context;

import com.selrora.schedule.comm.pref.BizPref;

/**
 * 업무 상수.
 */
public class BizConf {

	/**
	 * 로그인 상태에 따른 사용자 ID (ID 로그인: USER_ID, 계정 연결: LINK_USER_ID, 휴대폰 인증: "").
	 */
	public static String getUserId(Context context) {
		if (BizPref.Config.getUserStatus(context) == BizPref.Config.TUserStatus.SELRORA_LOGIN) {
			return BizPref.Config.getUserId(context);
		} else if (BizPref.Config.getUserStatus(context) == BizPref.Config.TUserStatus.SELRORA_LINK) {
			return BizPref.Config.getLinkUserId(context);
		}
		return "";
	}

	/**
	 * 참여자 선택: 탭 키, 참여자 구분, 그룹 종류.
	 */
	public static class ParticipantSelectActivity {
		// 탭 키 (= 선택된 참여자의 구분)
		public static final String CONTACT_TAB = "CONTACT";
		public static final String DEPARTMENT_TAB = "DEPARTMENT";
		public static final String EMPLOYEE_GROUP = "EMPLOYEE_GROUP";

		public static final String ALL = CONTACT_TAB;
		public static final String DEPT = DEPARTMENT_TAB;
		public static final String GROUP = EMPLOYEE_GROUP;

		public static final String EMPLOYEE = CONTACT_TAB;
		public static final String DEPARTMENT = DEPARTMENT_TAB;

		public static final String TYPE_CONTACT = CONTACT_TAB;
		public static final String TYPE_MY_PHONE = "MY_PHONE";

		// 그룹 종류 (공유 대상 구분 SHRN_TRPR_GB)
		public static final String KIND_DEPARTMENT = "DV";
		public static final String KIND_USER = "UG";
		public static final String KIND_CIRCLE = "CC";
	}
}
