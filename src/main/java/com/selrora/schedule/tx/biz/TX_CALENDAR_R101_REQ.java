/*
 * Builds the CALENDAR_R101 request. CLPH_NO, CLPH_CRTC_KEY, USER_ID and SCHD_SRNO are registered
 * in a new TxRecord, the base class starts the send message from the JSON, and four setters put
 * caller values under those keys.
 */
package com.selrora.schedule.tx.biz;

import android.app.Activity;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;
import com.webcash.sws.comm.util.BizException;

public class TX_CALENDAR_R101_REQ extends TxMessage {
	private static int clphNoField;
	private static int clphCrtcKeyField;
	private static int userIdField;
	private static int schdSrnoField;

	/**
	 * The constructor declares BizException as its only checked exception, so callers building the
	 * request must handle it.
	 */
	public TX_CALENDAR_R101_REQ(Activity ctx, String jsonString) throws BizException {
		mTxNo = "CALENDAR_R101";
		mLayout = new TxRecord();
		
		clphNoField = mLayout.addField(new TxField("CLPH_NO","핸드폰번호")); 
		clphCrtcKeyField = mLayout.addField(new TxField("CLPH_CRTC_KEY","인증키")); 
		userIdField = mLayout.addField(new TxField("USER_ID","사용자ID"));
		schdSrnoField = mLayout.addField(new TxField("SCHD_SRNO","일정 일련번호"));
		
		// 송신전문 생성
		super.initSendMessage(ctx, jsonString);
	}
	
	public void setClphNo(String value) {
		mSendMessage.put(mLayout.getField(clphNoField).getId(), value);
	}
	
	public void setClphCrtcKey(String value) {
		mSendMessage.put(mLayout.getField(clphCrtcKeyField).getId(), value);
	}
	
	public void setUserId(String value) {
		mSendMessage.put(mLayout.getField(userIdField).getId(), value);
	}
	
	/**
	 * SCHD_SRNO is passed as a String, so any numeric serial must be converted by the caller
	 * before it is set.
	 */
	public void setSchdSrno(String value) {
		mSendMessage.put(mLayout.getField(schdSrnoField).getId(), value);
	}
}
