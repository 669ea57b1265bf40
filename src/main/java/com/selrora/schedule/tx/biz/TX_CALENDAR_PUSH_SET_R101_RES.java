/*
 * Parses the CALENDAR_PUSH_SET_R101 response. The layout holds only PUSH_YN, the base receive
 * setup loads the message, and getPushYn returns that key as a String.
 */
package com.selrora.schedule.tx.biz;

import android.app.Activity;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;

import org.json.JSONException;

/**
 * <pre>
 * 클래스절명 : PUSH 설정 조회 응답 TxMessage 
 * </pre>
 */
public class TX_CALENDAR_PUSH_SET_R101_RES extends TxMessage {	
	private static int pushYnField;
	
	public TX_CALENDAR_PUSH_SET_R101_RES(Activity ctx, Object message, String jsonString) throws JSONException {
		mTxNo = "CALENDAR_PUSH_SET_R101";
		mLayout = new TxRecord();
		
		pushYnField = mLayout.addField(new TxField("PUSH_YN","일정 PUSH 사용여부"));			
		
		// 수신전문 생성
		super.initRecvMessage(ctx, message, jsonString);
	}
	
	/**
	 * The value comes back as text, and any meaning given to it is left to the caller.
	 */
	public String getPushYn() throws JSONException {
		return getString(mLayout.getField(pushYnField).getId());
	}
}
