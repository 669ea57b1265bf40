/*
 * Wraps a received CALENDAR_LNK_L001 record. The constructor lays out USE_INTT_NM and USER_ID in a
 * new TxRecord, then passes the message and JSON to the base receive setup. Each getter turns its
 * stored slot into a field id and reads that key.
 */
package com.selrora.schedule.tx.biz;

import android.content.Context;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;

import org.json.JSONException;

public class TX_CALENDAR_LNK_L001_RES_REC1 extends TxMessage {	
	/**
	 * Slot numbers are static, so every instance shares them and each constructor call rewrites
	 * them.
	 */
	private static int useInttNmField;
	private static int userIdField;
	
	public TX_CALENDAR_LNK_L001_RES_REC1(Context ctx, Object message, String jsonString) throws JSONException {
		mTxNo = "CALENDAR_LNK_L001";
		mLayout = new TxRecord();
				
		useInttNmField = mLayout.addField(new TxField("USE_INTT_NM",""));
		userIdField = mLayout.addField(new TxField("USER_ID",""));
		
		// 수신전문 생성
		super.initRecvMessage(ctx, message, jsonString);
	}
	
	public String getUseInttNm() throws JSONException {
		return getString(mLayout.getField(useInttNmField).getId());
	}
	
	public String getUserId() throws JSONException {
		return getString(mLayout.getField(userIdField).getId());
	}
}
