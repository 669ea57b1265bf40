/*
 * Builds the CALENDAR_LNK_C001 request, which carries phone number, key, a user id and a password.
 * The constructor registers the four fields and then calls initSendMessage. Each setter writes its
 * value into mSendMessage under the field id found through its static index.
 */
package com.selrora.schedule.tx.biz;

import android.content.Context;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;
import com.webcash.sws.comm.util.BizException;

public class TX_CALENDAR_LNK_C001_REQ extends TxMessage {
	
	/**
	 * Static indexes, shared by all instances and set by each construction.
	 */
	private static int C001_CLPH_NO_IDX;
	private static int C001_CLPH_CRTC_KEY_IDX;
	private static int C001_USER_ID_IDX;
	private static int C001_PWD_IDX;

	public TX_CALENDAR_LNK_C001_REQ(
			Context context, String txNo) throws BizException {
		
		mTxNo       = "CALENDAR_LNK_C001";
		mLayout     = new TxRecord();

		C001_CLPH_NO_IDX = mLayout.addField(new TxField("CLPH_NO", "사용자ID"));
		C001_CLPH_CRTC_KEY_IDX = mLayout.addField(new TxField("CLPH_CRTC_KEY", "일정 동기화 일시"));
		C001_USER_ID_IDX = mLayout.addField(new TxField("USER_ID", "연결할 사용자 ID"));
		C001_PWD_IDX = mLayout.addField(new TxField("PWD", "패스워드"));
		super.initSendMessage(context, txNo);
	}

	public void setClphNo(String ClphNo) {
		String name = mLayout.getField(C001_CLPH_NO_IDX).getId();
		mSendMessage.put(name, ClphNo);
	}

	public void setClphCrtcKey(String ClphCrtcKey) {
		String name = mLayout.getField(C001_CLPH_CRTC_KEY_IDX).getId();
		mSendMessage.put(name, ClphCrtcKey);
	}

	public void setUserId(String UserId) {
		String name = mLayout.getField(C001_USER_ID_IDX).getId();
		mSendMessage.put(name, UserId);
	}

	/**
	 * The password string is put into the message unchanged; nothing here encodes or masks it.
	 */
	public void setPwd(String Pwd) {
		String name = mLayout.getField(C001_PWD_IDX).getId();
		mSendMessage.put(name, Pwd);
	}

}
