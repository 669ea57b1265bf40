/*
 * Reads the CALENDAR_BG_COLOR_R101 response, whose one registered field, BG_COLOR_REC, is handed
 * to a TX_CALENDAR_BG_COLOR_R101_RES_REC.
 */
package com.selrora.schedule.tx.biz;

import android.content.Context;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;

import org.json.JSONException;

public class TX_CALENDAR_BG_COLOR_R101_RES extends TxMessage {

	private static int bgColorRecField;

	public TX_CALENDAR_BG_COLOR_R101_RES(Context ctx, Object message, String jsonString) throws JSONException {
		mTxNo = "CALENDAR_BG_COLOR_R101";
		mLayout = new TxRecord();

		bgColorRecField = mLayout.addField(new TxField("BG_COLOR_REC", "배경색 Record"));

		// 수신전문 생성
		super.initRecvMessage(ctx, message, jsonString);
	}

	/**
	 * This no-argument getRecord wraps what the inherited getRecord(id) returns, passing mTxNo as
	 * the third argument.
	 */
	public TX_CALENDAR_BG_COLOR_R101_RES_REC getRecord() throws JSONException {
		Object message = getRecord(mLayout.getField(bgColorRecField).getId());
		return new TX_CALENDAR_BG_COLOR_R101_RES_REC(mContext, message, mTxNo);
	}
}
