/*
 * Builds the CALENDAR_LOGIN_R101 request. The constructor registers PTL_ID, CHNL_ID, USER_ID and
 * PWD, the base class creates the send message from the JSON, and the caller then sets each value
 * by key.
 */
package com.selrora.schedule.tx.biz;

import android.app.Activity;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;
import com.webcash.sws.comm.util.BizException;

/**
 * <pre>
 * 클래스절명 : 로그인  요청 TxMessage
 * </pre>
 */
public class TX_CALENDAR_LOGIN_R101_REQ extends TxMessage {
	private static int ptlIdField;
	private static int chnlIdField;
	private static int userIdField;
	private static int pwdField;
	
	/**
	 * Setters need a finished constructor, because they read both the slot statics and
	 * mSendMessage that this constructor sets up.
	 */
	public TX_CALENDAR_LOGIN_R101_REQ(Activity ctx, String jsonString) throws BizException {
		mTxNo = "CALENDAR_LOGIN_R101";
		mLayout = new TxRecord();
		
		ptlIdField = mLayout.addField(new TxField("PTL_ID","포탈ID")); 
		chnlIdField = mLayout.addField(new TxField("CHNL_ID","채널ID"));
		userIdField = mLayout.addField(new TxField("USER_ID","사용자ID"));
		pwdField = mLayout.addField(new TxField("PWD","비밀번호"));
		
		// 송신전문 생성
		super.initSendMessage(ctx, jsonString);
	}
	
	public void setPtlId(String value) {
		mSendMessage.put(mLayout.getField(ptlIdField).getId(), value);
	}
	
	public void setChnlId(String value) {
		mSendMessage.put(mLayout.getField(chnlIdField).getId(), value);
	}
	
	public void setUserId(String value) {
		mSendMessage.put(mLayout.getField(userIdField).getId(), value);
	}
	
	/**
	 * The PWD value goes into the send message as given, with no change made in this class.
	 */
	public void setPwd(String value) {
		mSendMessage.put(mLayout.getField(pwdField).getId(), value);
	}
}
