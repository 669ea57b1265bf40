/*
 * Builds the CALENDAR_LNK_L001 request from two values, phone number and key. The constructor
 * registers both fields and then calls initSendMessage. The setters put each value into
 * mSendMessage under its field id.
 */
package com.selrora.schedule.tx.biz;

import android.content.Context;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;
import com.webcash.sws.comm.util.BizException;

public class TX_CALENDAR_LNK_L001_REQ extends TxMessage {
	
	private static int L001_CLPH_NO_IDX;
	private static int L001_CLPH_CRTC_KEY_IDX;

	public TX_CALENDAR_LNK_L001_REQ(
			Context context, String txNo) throws BizException {
		
		mTxNo       = "CALENDAR_LNK_L001";
		mLayout     = new TxRecord();

		L001_CLPH_NO_IDX = mLayout.addField(new TxField("CLPH_NO", "사용자ID"));
		L001_CLPH_CRTC_KEY_IDX = mLayout.addField(new TxField("CLPH_CRTC_KEY", "일정 동기화 일시"));
		super.initSendMessage(context, txNo);
	}

	/**
	 * Either setter may be called first; each writes only its own key.
	 */
	public void setClphNo(String ClphNo) {
		String name = mLayout.getField(L001_CLPH_NO_IDX).getId();
		mSendMessage.put(name, ClphNo);
	}

	public void setClphCrtcKey(String ClphCrtcKey) {
		String name = mLayout.getField(L001_CLPH_CRTC_KEY_IDX).getId();
		mSendMessage.put(name, ClphCrtcKey);
	}

}
