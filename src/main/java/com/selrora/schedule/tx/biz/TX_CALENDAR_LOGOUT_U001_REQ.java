/*
 * Builds the CALENDAR_LOGOUT_U001 request. CLPH_NO, CLPH_CRTC_KEY and USER_ID are registered, the
 * base class starts the send message from the JSON, and three setters then store values under
 * those keys.
 */
package com.selrora.schedule.tx.biz;

import android.app.Activity;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;
import com.webcash.sws.comm.util.BizException;

/**
 * <pre>
 * 클래스절명 : 로그아웃  요청 TxMessage
 * </pre>
 */
public class TX_CALENDAR_LOGOUT_U001_REQ extends TxMessage {
	private static int clphNoField;
	private static int clphCrtcKeyField;
	private static int userIdField;
	
	/**
	 * Field registration comes before initSendMessage, and the setters rely on both mLayout and
	 * mSendMessage being in place once this constructor returns.
	 */
	public TX_CALENDAR_LOGOUT_U001_REQ(Activity ctx, String jsonString) throws BizException {
		mTxNo = "CALENDAR_LOGOUT_U001";
		mLayout = new TxRecord();
		
		clphNoField = mLayout.addField(new TxField("CLPH_NO","사용자ID")); 
		clphCrtcKeyField = mLayout.addField(new TxField("CLPH_CRTC_KEY","일정 동기화 일시"));
		userIdField = mLayout.addField(new TxField("USER_ID","사용자ID"));
		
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
}
