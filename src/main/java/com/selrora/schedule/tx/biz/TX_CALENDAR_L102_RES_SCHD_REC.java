/*
 * Reads one schedule entry of a CALENDAR_L102 response. TX_CALENDAR_L102_RES.getSchdRec hands it
 * the SCHD_REC record as responseData. The constructor lays out seventeen fields covering owner,
 * identity, dates, times, title, classification, processing and permission data, then calls
 * initRecvMessage. Every getter resolves its field id through a static index and returns the value
 * as a string via getString.
 */
package com.selrora.schedule.tx.biz;

import android.content.Context;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;

import org.json.JSONException;

public class TX_CALENDAR_L102_RES_SCHD_REC extends TxMessage {
	
	/**
	 * Seventeen static indexes, one per layout field. They are shared by all instances and
	 * rewritten on each construction.
	 */
	private static int L102_USER_ID_IDX;
	private static int L102_CLPH_NO_IDX;
	private static int L102_CLPH_CRTC_KEY_IDX;
	private static int L102_SCHD_SRNO_IDX;
	private static int L102_SCHD_DSNC_IDX;
	private static int L102_SPEC_DAY_YN_IDX;
	private static int L102_STTG_DT_IDX;
	private static int L102_FNSH_DT_IDX;
	private static int L102_STTG_TKTM_IDX;
	private static int L102_FNSH_TKTM_IDX;
	private static int L102_TTL_IDX;
	private static int L102_CLSF_SRNO_IDX;
	private static int L102_ITRT_SRNO_IDX;
	private static int L102_PCSN_DSNC_IDX;
	private static int L102_PCSN_DTTM_IDX;
	private static int L102_RCV_STTS_IDX;
	private static int L102_EDTR_ATHR_YN_IDX;

	/**
	 * Fields are added before initRecvMessage, which comes last. The getters depend only on the
	 * indexes stored here.
	 */
	public TX_CALENDAR_L102_RES_SCHD_REC(
			Context context, Object responseData, String txNo) throws JSONException {

		mTxNo       = "CALENDAR_L102";
		mLayout     = new TxRecord();

		L102_USER_ID_IDX = mLayout.addField(new TxField("USER_ID", "일정 등록자ID"));
		L102_CLPH_NO_IDX = mLayout.addField(new TxField("CLPH_NO", "핸드폰번호"));
		L102_CLPH_CRTC_KEY_IDX = mLayout.addField(new TxField("CLPH_CRTC_KEY", "인증키"));
		L102_SCHD_SRNO_IDX = mLayout.addField(new TxField("SCHD_SRNO", "일정일련번호"));
		L102_SCHD_DSNC_IDX = mLayout.addField(new TxField("SCHD_DSNC", "일정 구분(1 : 내 일정, 3 : 공유일정)"));
		L102_SPEC_DAY_YN_IDX = mLayout.addField(new TxField("SPEC_DAY_YN", "종일여부"));
		L102_STTG_DT_IDX = mLayout.addField(new TxField("STTG_DT", "시작일자"));
		L102_FNSH_DT_IDX = mLayout.addField(new TxField("FNSH_DT", "종료일자"));
		L102_STTG_TKTM_IDX = mLayout.addField(new TxField("STTG_TKTM", "시작시간"));
		L102_FNSH_TKTM_IDX = mLayout.addField(new TxField("FNSH_TKTM", "종료시간"));
		L102_TTL_IDX = mLayout.addField(new TxField("TTL", "제목"));
		L102_CLSF_SRNO_IDX = mLayout.addField(new TxField("CLSF_SRNO", "분류일련번호"));
		L102_ITRT_SRNO_IDX = mLayout.addField(new TxField("ITRT_SRNO", "반복일련번호"));
		L102_PCSN_DSNC_IDX = mLayout.addField(new TxField("PCSN_DSNC", "처리구분 (I:등록, U:수정, D:삭제)"));
		L102_PCSN_DTTM_IDX = mLayout.addField(new TxField("PCSN_DTTM", "처리일시"));
		L102_RCV_STTS_IDX = mLayout.addField(new TxField("RCV_STTS", "확인상태"));
		L102_EDTR_ATHR_YN_IDX = mLayout.addField(new TxField("EDTR_ATHR_YN", "수정권한여부"));
		super.initRecvMessage(context, responseData, txNo);
	}

	/**
	 * Returns USER_ID as text. Like every getter in this class, it declares JSONException.
	 */
	public String getUserId() throws JSONException {
		String name = mLayout.getField(L102_USER_ID_IDX).getId();
		return this.getString(name);
	}
	public String getSchdSrno() throws JSONException {
		String name = mLayout.getField(L102_SCHD_SRNO_IDX).getId();
		return this.getString(name);
	}
	/**
	 * Returns the kind code as a raw string. The field label lists 1 and 3 as values, but this
	 * code compares nothing against them.
	 */
	public String getSchdDsnc() throws JSONException {
		String name = mLayout.getField(L102_SCHD_DSNC_IDX).getId();
		return this.getString(name);
	}
	public String getSpecDayYn() throws JSONException {
		String name = mLayout.getField(L102_SPEC_DAY_YN_IDX).getId();
		return this.getString(name);
	}
	/**
	 * Start and end dates come back as strings separate from their times (STTG_DT with STTG_TKTM,
	 * FNSH_DT with FNSH_TKTM). This class neither combines nor parses them.
	 */
	public String getSttgDt() throws JSONException {
		String name = mLayout.getField(L102_STTG_DT_IDX).getId();
		return this.getString(name);
	}
	public String getFnshDt() throws JSONException {
		String name = mLayout.getField(L102_FNSH_DT_IDX).getId();
		return this.getString(name);
	}
	/**
	 * Returns the start time string unchanged.
	 */
	public String getSttgTktm() throws JSONException {
		String name = mLayout.getField(L102_STTG_TKTM_IDX).getId();
		return this.getString(name);
	}
	public String getFnshTktm() throws JSONException {
		String name = mLayout.getField(L102_FNSH_TKTM_IDX).getId();
		return this.getString(name);
	}
	/**
	 * Returns the title text as received.
	 */
	public String getTtl() throws JSONException {
		String name = mLayout.getField(L102_TTL_IDX).getId();
		return this.getString(name);
	}
	public String getClsfSrno() throws JSONException {
		String name = mLayout.getField(L102_CLSF_SRNO_IDX).getId();
		return this.getString(name);
	}
	/**
	 * Returns ITRT_SRNO as a string; no numeric conversion is made.
	 */
	public String getItrtSrno() throws JSONException {
		String name = mLayout.getField(L102_ITRT_SRNO_IDX).getId();
		return this.getString(name);
	}
	/**
	 * Returns the processing kind. The field label names I, U and D, but the string is returned
	 * without checking.
	 */
	public String getPcsnDsnc() throws JSONException {
		String name = mLayout.getField(L102_PCSN_DSNC_IDX).getId();
		return this.getString(name);
	}
	public String getPcsnDttm() throws JSONException {
		String name = mLayout.getField(L102_PCSN_DTTM_IDX).getId();
		return this.getString(name);
	}
	/**
	 * Returns RCV_STTS unchanged.
	 */
	public String getRcvStts() throws JSONException {
		String name = mLayout.getField(L102_RCV_STTS_IDX).getId();
		return this.getString(name);
	}
	/**
	 * Returns EDTR_ATHR_YN as a string; no conversion to boolean is made here.
	 */
	public String getEdtrAthrYn() throws JSONException {
		String name = mLayout.getField(L102_EDTR_ATHR_YN_IDX).getId();
		return this.getString(name);
	}
}
