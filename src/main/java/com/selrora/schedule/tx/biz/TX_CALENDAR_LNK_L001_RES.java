/*
 * Parses the CALENDAR_LNK_L001 response, laid out as a total count TOT_CNT and a nested USER_REC
 * record.
 */
package com.selrora.schedule.tx.biz;

import android.app.Activity;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;

import org.json.JSONException;

public class TX_CALENDAR_LNK_L001_RES extends TxMessage {
	
	private static int L001_TOT_CNT_IDX;
	private static int L001_USER_REC_IDX;

	public TX_CALENDAR_LNK_L001_RES(
			Activity context, Object responseData, String txNo) throws JSONException {
		
		mTxNo       = "CALENDAR_LNK_L001";
		mLayout     = new TxRecord();

		L001_TOT_CNT_IDX = mLayout.addField(new TxField("TOT_CNT", "알림 총 건수"));
		L001_USER_REC_IDX = mLayout.addField(new TxField("USER_REC", "일정 요청 목록 Record"));
		super.initRecvMessage(context, responseData, txNo);
	}

	/**
	 * Fetches USER_REC with getRecord and wraps it in a new TX_CALENDAR_LNK_L001_RES_REC1 carrying
	 * mContext and mTxNo. A new wrapper is built on every call, so nothing is cached.
	 */
	public TX_CALENDAR_LNK_L001_RES_REC1 getUserRec() throws JSONException {
		String name = mLayout.getField(L001_USER_REC_IDX).getId();
		Object dataObj = this.getRecord(name);
		return new TX_CALENDAR_LNK_L001_RES_REC1(mContext, dataObj, mTxNo);
	}

}
