/*
 * Builds the CALENDAR_L101 request: phone number, user id, key, search kind and search date. Each
 * index comes from addField in registration order, which differs from the declaration order of the
 * static fields above. The setters rely only on the stored indexes, never on declaration order.
 * initSendMessage runs once all five fields are registered.
 */
package com.selrora.schedule.tx.biz;

import android.content.Context;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;
import com.webcash.sws.comm.util.BizException;

public class TX_CALENDAR_L101_REQ extends TxMessage {
	
	private static int L101_CLPH_NO_IDX;
	private static int L101_CLPH_CRTC_KEY_IDX;
	private static int L101_USER_ID_IDX;
	private static int L101_SRCH_GB_IDX;
	private static int L101_SRCH_DATE_IDX;

	public TX_CALENDAR_L101_REQ(
			Context context, String txNo) throws BizException {
		
		mTxNo       = "CALENDAR_L101";
		mLayout     = new TxRecord();

		L101_CLPH_NO_IDX = mLayout.addField(new TxField("CLPH_NO", "휴대폰번호"));
		L101_USER_ID_IDX = mLayout.addField(new TxField("USER_ID", "사용자ID"));
		L101_CLPH_CRTC_KEY_IDX = mLayout.addField(new TxField("CLPH_CRTC_KEY", "인증키"));
		L101_SRCH_GB_IDX = mLayout.addField(new TxField("SRCH_GB", "인증키"));
		L101_SRCH_DATE_IDX = mLayout.addField(new TxField("SRCH_DATE", "인증키"));
		super.initSendMessage(context, txNo);
	}

	public void setUserId(String UserId) {
		String name = mLayout.getField(L101_USER_ID_IDX).getId();
		mSendMessage.put(name, UserId);
	}

	public void setClphCrtcKey(String ClphCrtcKey) {
		String name = mLayout.getField(L101_CLPH_CRTC_KEY_IDX).getId();
		mSendMessage.put(name, ClphCrtcKey);
	}

	public void setClphNo(String ClphNo) {
		String name = mLayout.getField(L101_CLPH_NO_IDX).getId();
		mSendMessage.put(name, ClphNo);
	}

	/**
	 * SRCH_GB and SRCH_DATE are put into the message unchanged; no format is checked here.
	 */
	public void setSrchGb(String SrchGb) {
		String name = mLayout.getField(L101_SRCH_GB_IDX).getId();
		mSendMessage.put(name, SrchGb);
	}

	public void setSrchDate(String SrchDate) {
		String name = mLayout.getField(L101_SRCH_DATE_IDX).getId();
		mSendMessage.put(name, SrchDate);
	}

}
