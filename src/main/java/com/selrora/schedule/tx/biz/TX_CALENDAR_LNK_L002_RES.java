/*
 * Parses the CALENDAR_LNK_L002 response, which holds a single USE_YN value that getUseYn reads by
 * key once the base receive setup has run.
 */
package com.selrora.schedule.tx.biz;

import android.app.Activity;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;

import org.json.JSONException;

/**
 * 일정 링크 응답
 */
public class TX_CALENDAR_LNK_L002_RES extends TxMessage {	
	private static int useYnField;
	
	public TX_CALENDAR_LNK_L002_RES(Activity ctx, Object message, String jsonString) throws JSONException {
		mTxNo = "CALENDAR_LNK_L002";
		mLayout = new TxRecord();
		
		// The stored slot is used here only to look up the field's id, and that id string is what
		// getString reads.
		useYnField = mLayout.addField(new TxField("USE_YN","일정 요청 목록 Record"));
		
		// 수신전문 생성
		super.initRecvMessage(ctx, message, jsonString);
	}
	
	public String getUseYn() throws JSONException {
		return getString(mLayout.getField(useYnField).getId());
	}
}
