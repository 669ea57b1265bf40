/*
 * Describes one receiver entry for CALENDAR_KNOCK_C101 as a send message with two fields,
 * RCVR_USER_ID and RCVR_USER_GB. The constructor registers both fields before calling
 * initSendMessage. The two setters then write values into mSendMessage under those ids.
 */
package com.selrora.schedule.tx.biz;

import android.app.Activity;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;
import com.webcash.sws.comm.util.BizException;

public class TX_CALENDAR_KNOCK_C101_REQ_REC extends TxMessage {
	
	/**
	 * Static indexes shared by all instances and set by the constructor.
	 */
	private static int C101_RCVR_USER_ID_IDX;
	private static int C101_RCVR_USER_GB_IDX;

	public TX_CALENDAR_KNOCK_C101_REQ_REC(
			Activity context, String txNo) throws BizException {
		
		mTxNo       = "CALENDAR_KNOCK_C101";
		mLayout     = new TxRecord();

		C101_RCVR_USER_ID_IDX = mLayout.addField(new TxField("RCVR_USER_ID", "공유자ID"));
		C101_RCVR_USER_GB_IDX = mLayout.addField(new TxField("RCVR_USER_GB", "공유자 구분"));
		super.initSendMessage(context, txNo);
	}

	public void setRcvrUserId(String RcvrUserId) {
		String name = mLayout.getField(C101_RCVR_USER_ID_IDX).getId();
		mSendMessage.put(name, RcvrUserId);
	}

	public void setRcvrUserGb(String RcvrUserGb) {
		String name = mLayout.getField(C101_RCVR_USER_GB_IDX).getId();
		mSendMessage.put(name, RcvrUserGb);
	}

}
