/*
 * Reads the CALENDAR_LOGIN_R101 response. The constructor declares sixteen response fields in a
 * new TxRecord, keeps each slot in a static, then runs the base receive setup on the message and
 * JSON. Four getters expose USE_INTT_ID, USER_ID, USER_NM and CALENDAR_REQ_CNT. Each one resolves
 * its slot to a field id and reads that key with getString.
 */
package com.selrora.schedule.tx.biz;

import android.app.Activity;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;

import org.json.JSONException;

/**
 * <pre>
 * 클래스절명 : 로그인 응답 TxMessage
 * </pre>
 */
public class TX_CALENDAR_LOGIN_R101_RES extends TxMessage {
	private static int ptlIdField;
	private static int chnlIdField;
	private static int lnggDsncField;
	private static int useInttIdField;
	private static int bsnnNmField;
	private static int bsnnNoField;
	private static int userIdField;
	private static int userNmField;
	private static int userDsncField;
	private static int sttsField;
	/**
	 * The order of these static declarations has no effect. Only the sequence of addField calls in
	 * the constructor sets the layout; for example, DVSN_CD is added after DVSN_NM.
	 */
	private static int dvsnCdField;
	private static int clphNoField;
	private static int emlField;
	private static int dvsnNmField;
	private static int calendarReqCntField;
	private static int prflPhtgField;
	
	/**
	 * Every call replaces mLayout with a new TxRecord. The getters therefore read through this
	 * instance's layout, while the slot numbers come from the shared statics.
	 */
	public TX_CALENDAR_LOGIN_R101_RES(Activity ctx, Object message, String jsonString) throws JSONException {
		mTxNo = "CALENDAR_LOGIN_R101";
		mLayout = new TxRecord();
		
		ptlIdField = mLayout.addField(new TxField("PTL_ID","포탈ID")); 
		chnlIdField = mLayout.addField(new TxField("CHNL_ID","채널ID"));
		lnggDsncField = mLayout.addField(new TxField("LNGG_DSNC","언어구분"));
		useInttIdField = mLayout.addField(new TxField("USE_INTT_ID","이용기관ID"));
		bsnnNmField = mLayout.addField(new TxField("BSNN_NM","사업장명"));
		bsnnNoField = mLayout.addField(new TxField("BSNN_NO","사업자번호"));
		userIdField = mLayout.addField(new TxField("USER_ID","사용자ID"));
		userNmField = mLayout.addField(new TxField("USER_NM","사용자명"));
		userDsncField = mLayout.addField(new TxField("USER_DSNC","사용자구분"));
		sttsField = mLayout.addField(new TxField("STTS","상태"));
		clphNoField = mLayout.addField(new TxField("CLPH_NO","핸드폰번호"));
		emlField = mLayout.addField(new TxField("EML","이메일"));
		dvsnNmField = mLayout.addField(new TxField("DVSN_NM","부서명"));
		dvsnCdField = mLayout.addField(new TxField("DVSN_CD","부서코드"));
		prflPhtgField = mLayout.addField(new TxField("PRFL_PHTG","IMGURL"));
		calendarReqCntField = mLayout.addField(new TxField("CALENDAR_REQ_CNT","일정요청 미확인 건수"));
		
		// 수신전문 생성
		super.initRecvMessage(ctx, message, jsonString);
	}
	
	public String getUseInttId() throws JSONException {
		return getString(mLayout.getField(useInttIdField).getId());
	}
	
	public String getUserId() throws JSONException {
		return getString(mLayout.getField(userIdField).getId());
	}
	
	public String getUserNm() throws JSONException {
		return getString(mLayout.getField(userNmField).getId());
	}
	
	/**
	 * CALENDAR_REQ_CNT comes back as a String, so callers must parse it themselves to use it as a
	 * number.
	 */
	public String getCalendarReqCnt() throws JSONException {
		return getString(mLayout.getField(calendarReqCntField).getId());
	}
}
