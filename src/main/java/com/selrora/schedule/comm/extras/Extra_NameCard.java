/*
 * Holds the user ID for the name-card popup in plain fields of a Param created with the object.
 * Unlike the other extras, it keeps no Bundle.
 */
package com.selrora.schedule.comm.extras;

import android.content.Context;

/**
 * 명함 팝업(ParticipantNameCardPopup)에 넘기는 값: 사용자 ID 또는 개인연락처 일련번호.
 */
public class Extra_NameCard {

	public final Param param = new Param();

	public Extra_NameCard(Context context) {
	}

	public static class Param {
		private String userId;
		private String cnplSrno;

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getUserId() {
			return userId;
		}

		public String getCnplSrno() {
			return cnplSrno;
		}
	}
}
