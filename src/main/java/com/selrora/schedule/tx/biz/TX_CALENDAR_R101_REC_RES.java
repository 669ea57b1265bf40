/*
 * Reads one received record for CALENDAR_R101. The constructor declares six SHRN_TRPR_* fields and
 * passes the message and JSON to the base receive setup. Each field then has a getter that reads
 * its key with getString. This class uses the same transaction number as TX_CALENDAR_R101_REQ.
 */
package com.selrora.schedule.tx.biz;

import android.content.Context;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;

import org.json.JSONException;

public class TX_CALENDAR_R101_REC_RES extends TxMessage {

	private static int shrnTrprNmField;
	private static int shrnTrprIdField;
	private static int shrnTrprUseInttIdField;
	private static int shrnTrprCorpNmField;
	private static int shrnTrprDvsnNmField;
	private static int shrnTrprGbField;

	/**
	 * It takes a Context rather than an Activity, so it can be built anywhere a Context is
	 * available, including from an Activity.
	 */
	public TX_CALENDAR_R101_REC_RES(Context ctx, Object message,
			String jsonString) throws JSONException {
		mTxNo = "CALENDAR_R101";
		mLayout = new TxRecord();

		// Only SHRN_TRPR_NM has a description, and the rest are registered with an empty one. The
		// getters never pass the description along, because they read by field id alone.
		shrnTrprNmField = mLayout.addField(new TxField("SHRN_TRPR_NM",
				"공유자명"));
		shrnTrprIdField = mLayout.addField(new TxField("SHRN_TRPR_ID", ""));
		shrnTrprUseInttIdField = mLayout.addField(new TxField("SHRN_TRPR_USE_INTT_ID", ""));
		shrnTrprCorpNmField = mLayout.addField(new TxField("SHRN_TRPR_CORP_NM", ""));
		shrnTrprDvsnNmField = mLayout.addField(new TxField("SHRN_TRPR_DVSN_NM", ""));
		shrnTrprGbField = mLayout.addField(new TxField("SHRN_TRPR_GB", ""));

		// 수신전문 생성
		super.initRecvMessage(ctx, message, jsonString);
	}

	public String getShrnTrprNm() throws JSONException {
		return getString(mLayout.getField(shrnTrprNmField).getId());
	}

	public String getShrnTrprId() throws JSONException {
		return getString(mLayout.getField(shrnTrprIdField).getId());
	}

	public String getShrnTrprUseInttId() throws JSONException {
		return getString(mLayout.getField(shrnTrprUseInttIdField).getId());
	}

	public String getShrnTrprCorpNm() throws JSONException {
		return getString(mLayout.getField(shrnTrprCorpNmField).getId());
	}

	public String getShrnTrprDvsnNm() throws JSONException {
		return getString(mLayout.getField(shrnTrprDvsnNmField).getId());
	}
	
	public String getShrnTrprGb() throws JSONException {
		return getString(mLayout.getField(shrnTrprGbField).getId());
	}
}
