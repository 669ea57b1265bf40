/*
 * Builds the CALENDAR_L102 request, which carries phone number, user id, key and the schedule sync
 * timestamp SCHD_SNCH_DTTM. The constructor registers the four fields and then calls
 * initSendMessage. Each setter maps its value onto the field id found through its static index.
 */
package com.selrora.schedule.tx.biz;

import android.content.Context;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;
import com.webcash.sws.comm.util.BizException;

public class TX_CALENDAR_L102_REQ extends TxMessage {
	
	private static int L102_USER_ID_IDX;
	private static int L102_CLPH_NO_IDX;
	private static int L102_CLPH_CRTC_KEY_IDX;
	/**
	 * Static, so these indexes are shared by every instance and reset by each new construction.
	 */
	private static int L102_SCHD_SNCH_DTTM_IDX;

	public TX_CALENDAR_L102_REQ(
			Context context, String txNo) throws BizException {
		
		mTxNo       = "CALENDAR_L102";
		mLayout     = new TxRecord();

		L102_CLPH_NO_IDX = mLayout.addField(new TxField("CLPH_NO", "휴대폰번호"));
		L102_USER_ID_IDX = mLayout.addField(new TxField("USER_ID", "사용자ID"));
		L102_CLPH_CRTC_KEY_IDX = mLayout.addField(new TxField("CLPH_CRTC_KEY", "인증키"));
		L102_SCHD_SNCH_DTTM_IDX = mLayout.addField(new TxField("SCHD_SNCH_DTTM", "일정 동기화 일시"));
		super.initSendMessage(context, txNo);
	}

	public void setUserId(String UserId) {
		String name = mLayout.getField(L102_USER_ID_IDX).getId();
		mSendMessage.put(name, UserId);
	}

	public void setClphCrtcKey(String ClphCrtcKey) {
		String name = mLayout.getField(L102_CLPH_CRTC_KEY_IDX).getId();
		mSendMessage.put(name, ClphCrtcKey);
	}

	public void setClphNo(String ClphNo) {
		String name = mLayout.getField(L102_CLPH_NO_IDX).getId();
		mSendMessage.put(name, ClphNo);
	}

	/**
	 * The timestamp string is sent as given; this class neither parses nor formats it.
	 */
	public void setSchdSnchDttm(String SchdSnchDttm) {
		String name = mLayout.getField(L102_SCHD_SNCH_DTTM_IDX).getId();
		mSendMessage.put(name, SchdSnchDttm);
	}

}
