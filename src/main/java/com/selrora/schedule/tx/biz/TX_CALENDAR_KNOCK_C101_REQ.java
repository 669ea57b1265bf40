/*
 * Builds the outgoing request for the CALENDAR_KNOCK_C101 transaction. The constructor registers
 * six named fields in a fresh TxRecord and keeps each field's position in a static index. It then
 * calls initSendMessage. Each setter looks up its field's id through that index and puts the
 * caller's value into mSendMessage under that id, so the setters can be called in any order after
 * construction.
 */
package com.selrora.schedule.tx.biz;

import android.app.Activity;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;
import com.webcash.sws.comm.util.BizException;

import java.util.HashMap;
import java.util.List;

public class TX_CALENDAR_KNOCK_C101_REQ extends TxMessage {
	
	/**
	 * Positions returned by addField. They are static, so every instance shares them and each
	 * construction writes them again.
	 */
	private static int C101_USER_ID_IDX;
	private static int C101_CLPH_NO_IDX;
	private static int C101_CLPH_CRTC_KEY_IDX;
	private static int C101_SCHD_SRNO_IDX;
	private static int C101_KNOCK_MSG_IDX;
	private static int C101_KNOCK_RCV_REC_IDX;

	public TX_CALENDAR_KNOCK_C101_REQ(
			Activity context, String txNo) throws BizException {
		
		mTxNo       = "CALENDAR_KNOCK_C101";
		mLayout     = new TxRecord();

		C101_USER_ID_IDX = mLayout.addField(new TxField("USER_ID", "사용자ID"));
		C101_CLPH_NO_IDX = mLayout.addField(new TxField("CLPH_NO", "사용자ID"));
		C101_CLPH_CRTC_KEY_IDX = mLayout.addField(new TxField("CLPH_CRTC_KEY", "일정 동기화 일시"));
		C101_SCHD_SRNO_IDX = mLayout.addField(new TxField("SCHD_SRNO", "일정 일련번호"));
		C101_KNOCK_MSG_IDX = mLayout.addField(new TxField("KNOCK_MSG", "수정 처리구분"));
		C101_KNOCK_RCV_REC_IDX = mLayout.addField(new TxField("KNOCK_RCV_REC", "반복종료일자"));
		// Runs last, once all six fields are registered in mLayout.
		super.initSendMessage(context, txNo);
	}

	public void setUserId(String UserId) {
		String name = mLayout.getField(C101_USER_ID_IDX).getId();
		mSendMessage.put(name, UserId);
	}

	/**
	 * Unlike the other setters, this stores a list of maps rather than a string under the
	 * KNOCK_RCV_REC id. The list object is put in as passed.
	 */
	public void setKnockRcvRec(List<HashMap<String, Object>> KnockRcvRec) {
		String name = mLayout.getField(C101_KNOCK_RCV_REC_IDX).getId();
		mSendMessage.put(name, KnockRcvRec);
	}

	public void setClphCrtcKey(String ClphCrtcKey) {
		String name = mLayout.getField(C101_CLPH_CRTC_KEY_IDX).getId();
		mSendMessage.put(name, ClphCrtcKey);
	}

	public void setClphNo(String ClphNo) {
		String name = mLayout.getField(C101_CLPH_NO_IDX).getId();
		mSendMessage.put(name, ClphNo);
	}

	public void setSchdSrno(String SchdSrno) {
		String name = mLayout.getField(C101_SCHD_SRNO_IDX).getId();
		mSendMessage.put(name, SchdSrno);
	}

	public void setKnockMsg(String KnockMsg) {
		String name = mLayout.getField(C101_KNOCK_MSG_IDX).getId();
		mSendMessage.put(name, KnockMsg);
	}

}
