/*
 * Reads one date record from a CALENDAR_L101 response. The constructor lays out six fields and
 * then passes the raw responseData to initRecvMessage. TX_CALENDAR_L101_RES.getCommDateRec creates
 * this class from its COMM_DATE_REC record. Only the solar date is read back, through
 * getSolarDate.
 */
package com.selrora.schedule.tx.biz;

import android.content.Context;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;

import org.json.JSONException;

public class TX_CALENDAR_L101_COMM_DATE_REC extends TxMessage {
	
	private static int L101_HOLIDAY_YN_IDX;
	private static int L101_MEMO_IDX;
	private static int L101_SOLAR_DATE_IDX;
	private static int L101_LUNAR_DATE_IDX;
	private static int L101_LEAP_YN_IDX;
	private static int L101_GANJI_IDX;

	public TX_CALENDAR_L101_COMM_DATE_REC(
			Context context, Object responseData, String txNo) throws JSONException {
		
		mTxNo       = "CALENDAR_L101";
		mLayout     = new TxRecord();

		L101_HOLIDAY_YN_IDX = mLayout.addField(new TxField("HOLIDAY_YN", "일정 등록자ID"));
		L101_MEMO_IDX = mLayout.addField(new TxField("MEMO", "핸드폰번호"));
		L101_SOLAR_DATE_IDX = mLayout.addField(new TxField("SOLAR_DATE", "인증키"));
		L101_LUNAR_DATE_IDX = mLayout.addField(new TxField("LUNAR_DATE", "일정일련번호"));
		L101_LEAP_YN_IDX = mLayout.addField(new TxField("LEAP_YN", "일정 구분(1 : 내 일정, 3 : 공유일정)"));
		L101_GANJI_IDX = mLayout.addField(new TxField("GANJI", "종일여부"));
		super.initRecvMessage(context, responseData, txNo);
	}

	/**
	 * Resolves the SOLAR_DATE id through its stored index and reads it with getString. The method
	 * is declared to throw JSONException.
	 */
	public String getSolarDate() throws JSONException {
		String name = mLayout.getField(L101_SOLAR_DATE_IDX).getId();
		return this.getString(name);
	}

}
