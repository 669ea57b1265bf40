/*
 * Wraps the CALENDAR_L101 response, whose single layout field COMM_DATE_REC holds a nested record.
 */
package com.selrora.schedule.tx.biz;

import android.content.Context;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;

import org.json.JSONException;

public class TX_CALENDAR_L101_RES extends TxMessage {
	
	private static int L101_COMM_DATE_REC_IDX;

	public TX_CALENDAR_L101_RES(
			Context context, Object responseData, String txNo) throws JSONException {
		
		mTxNo       = "CALENDAR_L101";
		mLayout     = new TxRecord();

		L101_COMM_DATE_REC_IDX = mLayout.addField(new TxField("COMM_DATE_REC", "일정공유 Record"));
		super.initRecvMessage(context, responseData, txNo);
	}

	/**
	 * Each call fetches the COMM_DATE_REC record with getRecord. It wraps the record in a new
	 * TX_CALENDAR_L101_COMM_DATE_REC built with the same context and transaction number, so
	 * nothing is cached between calls.
	 */
	public TX_CALENDAR_L101_COMM_DATE_REC getCommDateRec() throws JSONException {
		String name = mLayout.getField(L101_COMM_DATE_REC_IDX).getId();
		Object dataObj = this.getRecord(name);
		return new TX_CALENDAR_L101_COMM_DATE_REC(mContext, dataObj, mTxNo);
	}

}
