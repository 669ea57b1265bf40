/*
 * Parses the CALENDAR_L102 response. Five fields are laid out before initRecvMessage reads
 * responseData: two strings, the sync timestamp, and the nested records SCHD_REC and
 * SCHD_SHRN_REC. Only one string getter and the SCHD_REC accessor are exposed.
 */
package com.selrora.schedule.tx.biz;

import android.content.Context;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;

import org.json.JSONException;

public class TX_CALENDAR_L102_RES extends TxMessage {
	
	private static int L102_CLPH_NO_IDX;
	private static int L102_CLPH_CRTC_KEY_IDX;
	private static int L102_SCHD_SNCH_DTTM_IDX;
	private static int L102_SCHD_REC_IDX;
	private static int L102_SCHD_SHRN_REC_IDX;

	public TX_CALENDAR_L102_RES(
			Context context, Object responseData, String txNo) throws JSONException {
		
		mTxNo       = "CALENDAR_L102";
		mLayout     = new TxRecord();

		L102_CLPH_NO_IDX = mLayout.addField(new TxField("CLPH_NO", "사용자ID"));
		L102_CLPH_CRTC_KEY_IDX = mLayout.addField(new TxField("CLPH_CRTC_KEY", "일정 동기화 일시"));
		L102_SCHD_SNCH_DTTM_IDX = mLayout.addField(new TxField("SCHD_SNCH_DTTM", "일정 동기화 일시"));
		L102_SCHD_REC_IDX = mLayout.addField(new TxField("SCHD_REC", "일정정보 Record"));
		L102_SCHD_SHRN_REC_IDX = mLayout.addField(new TxField("SCHD_SHRN_REC", "일정공유 Record"));
		super.initRecvMessage(context, responseData, txNo);
	}

	/**
	 * Returns the string stored under the field at L102_SCHD_SNCH_DTTM_IDX, that is
	 * SCHD_SNCH_DTTM, read with getString.
	 */
	public String getClphNo() throws JSONException {
		String name = mLayout.getField(L102_SCHD_SNCH_DTTM_IDX).getId();
		return this.getString(name);
	}

	/**
	 * Builds a new TX_CALENDAR_L102_RES_SCHD_REC from the SCHD_REC record on every call, passing
	 * mContext and mTxNo along.
	 */
	public TX_CALENDAR_L102_RES_SCHD_REC getSchdRec() throws JSONException {
		String name = mLayout.getField(L102_SCHD_REC_IDX).getId();
		Object dataObj = this.getRecord(name);
		return new TX_CALENDAR_L102_RES_SCHD_REC(mContext, dataObj, mTxNo);
	}

}
