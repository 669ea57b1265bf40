/*
 * Reads a background-colour record: BG_COLOR_CD through getColorCode and BG_COLOR_RGB_CD through
 * getColorValue, both as Strings.
 */
package com.selrora.schedule.tx.biz;

import android.content.Context;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;

import org.json.JSONException;

public class TX_CALENDAR_BG_COLOR_R101_RES_REC extends TxMessage {

	private static int bgColorCdField;
	private static int bgColorRgbCdField;

	/**
	 * The third argument goes to initRecvMessage unchanged; the outer response passes its mTxNo
	 * here.
	 */
	public TX_CALENDAR_BG_COLOR_R101_RES_REC(Context ctx, Object message, String jsonString) throws JSONException {
		mTxNo = "CALENDAR_BG_COLOR_R101";
		mLayout = new TxRecord();

		bgColorCdField = mLayout.addField(new TxField("BG_COLOR_CD", "배경색 코드"));
		bgColorRgbCdField = mLayout.addField(new TxField("BG_COLOR_RGB_CD", "배경색 RGB 코드"));

		// 수신전문 생성
		super.initRecvMessage(ctx, message, jsonString);
	}

	public String getColorCode() throws JSONException {
		return getString(mLayout.getField(bgColorCdField).getId());
	}

	public String getColorValue() throws JSONException {
		return getString(mLayout.getField(bgColorRgbCdField).getId());
	}
}
