/*
 * Parses a response into five string fields: USER_ID, USER_NM, CHNL_ID, USE_INTT_ID and PTL_ID.
 * The constructor lays them out and then passes responseData to initRecvMessage, with mTxNo set to
 * CALENDAR_LNK_L001. Three getters read user id, user name and USE_INTT_ID with getString.
 */
package com.selrora.schedule.tx.biz;

import android.app.Activity;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;

import org.json.JSONException;

public class TX_CALENDAR_LNK_C001_RES extends TxMessage {
	
	private static int C001_USER_ID_IDX;
	private static int C001_USER_NM_IDX;
	private static int C001_CHNL_ID_IDX;
	private static int C001_USE_INTT_ID_IDX;
	private static int C001_PTL_ID_IDX;

	public TX_CALENDAR_LNK_C001_RES(
			Activity context, Object responseData, String txNo) throws JSONException {
		
		mTxNo       = "CALENDAR_LNK_L001";
		mLayout     = new TxRecord();

		C001_USER_ID_IDX = mLayout.addField(new TxField("USER_ID", "사용자 ID"));
		C001_USER_NM_IDX = mLayout.addField(new TxField("USER_NM", "사용자 이름"));
		C001_CHNL_ID_IDX = mLayout.addField(new TxField("CHNL_ID", "채널아이디"));
		C001_USE_INTT_ID_IDX = mLayout.addField(new TxField("USE_INTT_ID", "이용기관 아이디"));
		C001_PTL_ID_IDX = mLayout.addField(new TxField("PTL_ID", "포탈아이디"));
		super.initRecvMessage(context, responseData, txNo);
	}

	/**
	 * Each getter resolves its id through a static index, reads the string, and declares
	 * JSONException.
	 */
	public String getUserId() throws JSONException {
		String name = mLayout.getField(C001_USER_ID_IDX).getId();
		return this.getString(name);
	}

	public String getUserNm() throws JSONException {
		String name = mLayout.getField(C001_USER_NM_IDX).getId();
		return this.getString(name);
	}

	public String getUseInttId() throws JSONException {
		String name = mLayout.getField(C001_USE_INTT_ID_IDX).getId();
		return this.getString(name);
	}

}
